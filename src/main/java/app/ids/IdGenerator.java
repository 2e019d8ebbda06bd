/*
 * Hands out sequential int ids from one static counter, starting at 1 and rising by one per call.
 */
package app.ids;

public abstract class IdGenerator {
    private static int counter = 1;

    public static final int nextId() {
        return incrementCounter();
    }

    private static final int incrementCounter() {
        int result = IdGenerator.counter;
        IdGenerator.counter = result + 1;
        return result;
    }
}

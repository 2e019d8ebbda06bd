/*
 * Checks that nextId counts 1, 2, 3, assuming nothing in this JVM drew an id earlier.
 */
package app.ids;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IdGeneratorTest {
    @Test
    public void idsCountUpFromOne() {
        assertEquals(1, IdGenerator.nextId());
        assertEquals(2, IdGenerator.nextId());
        assertEquals(3, IdGenerator.nextId());
    }
}

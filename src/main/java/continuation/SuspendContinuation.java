package continuation;

/**
 * Continuation handed to LocationProvider.start; no member of it is called.
 */
public interface SuspendContinuation {}

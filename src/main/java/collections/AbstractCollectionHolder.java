package collections;

/**
 * Common base of the legacy map bases; they call none of its members.
 */
public abstract class AbstractCollectionHolder {}

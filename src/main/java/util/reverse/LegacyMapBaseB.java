/*
 * Declares an abstract subclass of AbstractCollectionHolder that adds no members.
 */
package util.reverse;

import collections.AbstractCollectionHolder;

public abstract class LegacyMapBaseB extends AbstractCollectionHolder{}

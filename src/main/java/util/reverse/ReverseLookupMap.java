package util.reverse;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// 实现集合的双向映射
public class ReverseLookupMap extends HashMap {
    /**
     * Maps each value, or each element of a collection value, back to its key; a value shared by
     * several keys maps back to the last key put.
     */
    private final Map reverseMap = new HashMap<>();

    @Override
    public ReverseLookupMap clone() {
        ReverseLookupMap clone = new ReverseLookupMap();
        // Goes through putAll so the clone builds its own reverse map instead of sharing this one.
        clone.putAll((Map) super.clone());
        return clone;
    }

    public Object putCollection(Object key, Collection values) {
        // The old value's reverse entries go first, so it no longer maps back to the key.
        Object oldValue = remove(key);
        for (Object value : values) {
            // Elements map back to the key, while the collection itself is stored forward.
            reverseMap.put(value, key);
        }
        super.put(key, values);
        return oldValue;
    }

    @Override
    public void clear() {
        super.clear();
        reverseMap.clear();
    }

    @Override
    public Object put(Object key, Object value) {
        if (value instanceof Collection) {
            return putCollection(key, (Collection) value);
        } else {
            Object oldValue = remove(key);
            reverseMap.put(value, key);
            super.put(key, value);
            return oldValue;
        }
    }

    @Override
    public void putAll(final Map t) {
        for (Map.Entry entry : (Set<Map.Entry>) t.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Object remove(Object key) {
        // Reverse entries are dropped for the old value or for each of its elements, where they
        // still map back to this key.
        var oldValue = super.remove(key);
        
        if (oldValue instanceof Collection) {
            for (var nestedOldValue : (Collection) oldValue) {
                reverseMap.remove(nestedOldValue, key);
            }
        } else {
            reverseMap.remove(oldValue, key);
        }

        return oldValue;
    }
}

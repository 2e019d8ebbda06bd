/*
 * Checks that ReverseLookupMap keeps its private reverseMap, read here by reflection, in step with
 * its entries. A value maps back to its key, and each element of a collection value maps back on
 * its own. put, putAll, remove, clear and clone must all keep both sides consistent.
 */
package util.reverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ReverseLookupMapTest {
    /**
     * Looks the field up by name, so renaming reverseMap breaks every test here.
     */
    private static Map reverse(ReverseLookupMap map) throws Exception {
        Field field = ReverseLookupMap.class.getDeclaredField("reverseMap");
        field.setAccessible(true);
        return (Map) field.get(map);
    }

    @Test
    public void putMapsPlainValuesAndCollectionElementsBack() throws Exception {
        ReverseLookupMap map = new ReverseLookupMap();
        map.put("a", 1);
        List<Integer> values = Arrays.asList(2, 3);
        map.put("b", values);
        map.put("c", 1);

        assertEquals(values, map.get("b"));
        // 1 is held by both a and c; the later put wins, so 1 maps back to c.
        assertEquals(Map.of(1, "c", 2, "b", 3, "b"), reverse(map));
    }

    @Test
    public void putAllRemoveAndClearKeepReverseInStep() throws Exception {
        ReverseLookupMap map = new ReverseLookupMap();
        Map source = new HashMap();
        source.put("a", 1);
        source.put("b", Arrays.asList(2, 3));
        map.putAll(source);
        assertEquals(Map.of(1, "a", 2, "b", 3, "b"), reverse(map));

        assertEquals(Arrays.asList(2, 3), map.remove("b"));
        assertEquals(Map.of(1, "a"), reverse(map));
        assertEquals(1, map.remove("a"));
        assertTrue(reverse(map).isEmpty());

        map.put("c", 4);
        map.clear();
        assertTrue(map.isEmpty());
        assertTrue(reverse(map).isEmpty());
    }

    @Test
    public void replacingOrRemovingTouchesOnlyThatKeysReverseEntries() throws Exception {
        ReverseLookupMap map = new ReverseLookupMap();
        map.put("a", 1);
        assertEquals(1, map.put("a", 2));
        map.put("b", Arrays.asList(3, 4));
        // Replacing b's [3, 4] with [4] drops 3 from the reverse side, and put returns the old
        // value as Map.put does.
        assertEquals(Arrays.asList(3, 4), map.put("b", Arrays.asList(4)));
        assertEquals(Map.of(2, "a", 4, "b"), reverse(map));

        map.put("c", 5);
        map.put("d", 5);
        map.put("e", null);
        // Removing c leaves 5 with d, which took it over; the null value maps back under a null
        // key; and removing an absent key changes nothing.
        map.remove("c");
        map.remove("absent");
        Map expected = new HashMap(Map.of(2, "a", 4, "b", 5, "d"));
        expected.put(null, "e");
        assertEquals(expected, reverse(map));
    }

    @Test
    public void cloneIsAnIndependentReverseLookupMap() throws Exception {
        ReverseLookupMap map = new ReverseLookupMap();
        map.put("a", 1);
        map.put("b", Arrays.asList(2));

        ReverseLookupMap clone = map.clone();
        assertEquals(map, clone);
        // The clone must own a separate reverse map, so that later edits stay on one side.
        assertNotSame(reverse(map), reverse(clone));
        assertEquals(reverse(map), reverse(clone));

        clone.remove("a");
        clone.put("c", 5);
        assertEquals(Map.of(1, "a", 2, "b"), reverse(map));
        assertEquals(Map.of(2, "b", 5, "c"), reverse(clone));
    }
}

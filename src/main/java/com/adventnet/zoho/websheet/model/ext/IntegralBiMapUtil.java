/*
 * Static helpers that work on a TreeMap of runs, where each key starts a run of consecutive
 * integers and its IntegralFragment gives the matching start on the other side and the run length.
 * Edits that touch part of a run first call breakIfFragmentsSpanAcross to split it at the range
 * bounds. They then work on whole entries through subMap or tailMap, and may call
 * fuseFragmentIfPossibleAt to merge continuing neighbours back together. expandMap and collapseMap
 * convert between runs and one-pair-per-entry BiMaps, and getReversedMap swaps the two sides.
 */
package com.adventnet.zoho.websheet.model.ext;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

final class IntegralBiMapUtil {

    public static OptionalInt get(TreeMap<Integer, IntegralFragment> map, int key) {
        // Only the run with the greatest start not above key can contain it. For example,
        // 10→(100,3) maps 12 to 102, while 13 lies past the run and gives an empty result.
        Map.Entry<Integer, IntegralFragment> fragmentEntry = map.floorEntry(key);
        if (fragmentEntry == null) {
            return OptionalInt.empty();
        }
        int fragmentHeadLeft = fragmentEntry.getKey();
        int fragmentSize = fragmentEntry.getValue().getFragmentSize();
        int offsetFromLeftHead = key - fragmentHeadLeft;
        if (offsetFromLeftHead <= fragmentSize - 1) {
            return OptionalInt.of(fragmentEntry.getValue().getHeadIndex() + offsetFromLeftHead);
        } else {
            return OptionalInt.empty();
        }
    }

    /**
     * Splits runs at both ends so the half-open range [leftStartIndex, endKey) covers whole
     * entries. It then drops those entries without moving later keys and returns the other-side
     * values they held.
     */
    public static Set<Integer> remove(TreeMap<Integer, IntegralFragment> map, int leftStartIndex, int fragmentSize) {
        breakIfFragmentsSpanAcross(map, leftStartIndex);
        int endKey = leftStartIndex + fragmentSize;
        breakIfFragmentsSpanAcross(map, endKey);
        SortedMap<Integer, IntegralFragment> sub = map.subMap(leftStartIndex, endKey);
        Set<Integer> removedKeySet = extractExpandedValues(sub);
        // The key set is copied because sub is a live view of the map being modified.
        map.keySet().removeAll(new HashSet<>(sub.keySet()));
        return removedKeySet;
    }

    /**
     * Counts pairs, not entries, by summing run lengths.
     */
    public static int size(TreeMap<Integer, IntegralFragment> map) {
        return map.entrySet().stream()
                .mapToInt(entry -> entry.getValue().getFragmentSize()).sum();
    }

    public static boolean isEmpty(TreeMap<Integer, IntegralFragment> map) {
        return size(map) == 0;
    }

    /**
     * After the split, a run that crossed leftStartIndex has its tail moved while its head stays
     * in place. Runs further on are whole and move as they are.
     */
    public static void shiftKeys(TreeMap<Integer, IntegralFragment> map, int leftStartIndex, int shiftCount) {
        breakIfFragmentsSpanAcross(map, leftStartIndex); //no need to break at next elements immediately
        shearKeysOnOrBelow(map, leftStartIndex, shiftCount);
    }

    /*
        Breaks the fragments at both ends of the range, removes the fragments inside it
        and shifts all following keys back by the removed size.
     */

    public static Collection<Integer> deleteFragments(TreeMap<Integer, IntegralFragment> map, int leftStartIndex, int fragmentSize) {
        // For example, deleting 2 values at 3 from 0→(50,10): the splits give 0→(50,3), 3→(53,2)
        // and 5→(55,5). Then 3→(53,2) is removed and 5 shifts to 3, leaving 0→(50,3) and 3→(55,5),
        // and {53, 54} is returned.
        breakIfFragmentsSpanAcross(map, leftStartIndex);
        int endKey = leftStartIndex + fragmentSize;
        breakIfFragmentsSpanAcross(map, endKey);

        // Copied because subMap is a view, and removing its keys from map would empty it before
        // its values are returned.
        TreeMap<Integer, IntegralFragment> sub = new TreeMap<>(map.subMap(leftStartIndex, endKey));
        map.keySet().removeAll(sub.keySet());
        // Shifting by -fragmentSize lands the moved keys exactly in the emptied range, so they
        // cannot collide with the remaining keys.
        shearKeysOnOrBelow(map, endKey, -fragmentSize);
        // The run now at leftStartIndex may continue the one before it, so a merge is tried there.
        // In the example above, 50+3 is not 55, so nothing merges.
        fuseFragmentIfPossibleAt(map, leftStartIndex);
        return extractExpandedValues(sub);
    }

    /**
     * Merges the run at atIndex with the run ending just before it, then with the run starting
     * just after it, but only when both the keys and the heads continue. For example, 0→(100,2),
     * 2→(102,3) and 5→(105,1) fused at 2 become 0→(100,6). Nothing happens if no run starts at
     * atIndex.
     */
    public static void fuseFragmentIfPossibleAt(TreeMap<Integer, IntegralFragment> map, int atIndex) {
        IntegralFragment fragment = map.get(atIndex);
        if (fragment == null) {
            return;
        }
        int headIndex = fragment.getHeadIndex();
        int fragmentSize = fragment.getFragmentSize();
        Map.Entry<Integer, IntegralFragment> neighbourLeft = map.lowerEntry(atIndex);
        if (neighbourLeft != null) {
            int neighbourFragmentLeftKey = neighbourLeft.getKey();
            int neighbourFragmentLeftHeadIndex = neighbourLeft.getValue().getHeadIndex();
            int neighbourFragmentLeftSize = neighbourLeft.getValue().getFragmentSize();
            if (    neighbourFragmentLeftKey + neighbourFragmentLeftSize == atIndex &&
                    neighbourFragmentLeftHeadIndex + neighbourFragmentLeftSize == headIndex) {
                map.remove(atIndex);
                map.put(neighbourFragmentLeftKey, new IntegralFragment(neighbourFragmentLeftHeadIndex, fragmentSize += neighbourFragmentLeftSize));
                // atIndex, headIndex and fragmentSize now describe the merged run, so the next
                // check tests continuation from its new end.
                atIndex = neighbourFragmentLeftKey;
                headIndex = neighbourFragmentLeftHeadIndex;
            }
        }
        Map.Entry<Integer, IntegralFragment> neighbourRight = map.higherEntry(atIndex);
        if (neighbourRight != null) {
            int neighbourFragmentRightKey = neighbourRight.getKey();
            int neighbourFragmentRightHeadIndex = neighbourRight.getValue().getHeadIndex();
            if (
                    atIndex + fragmentSize == neighbourFragmentRightKey &&
                    headIndex + fragmentSize == neighbourFragmentRightHeadIndex) {
                int neighbourFragmentRightSize = neighbourRight.getValue().getFragmentSize();
                map.remove(neighbourFragmentRightKey);
                map.put(atIndex, new IntegralFragment(headIndex, fragmentSize+neighbourFragmentRightSize));
            }
        }
    }

    //data-shifters (ugly shifters)
    public static void shearKeysOnOrBelow( TreeMap<Integer, IntegralFragment> map, int shearPoint, int jerk) {
        // Moves every entry with a key at or above shearPoint by jerk, keeping its fragment.
        // tailMap is copied first because it is a view that removeAll would empty. A negative jerk
        // is collision-free only if the target keys were emptied first, as deleteFragments does.
        SortedMap<Integer, IntegralFragment> sub = new TreeMap<>(map.tailMap(shearPoint));
        map.keySet().removeAll(sub.keySet());
        map.putAll(sub.entrySet().stream().collect(
                Collectors.toMap((entry)->entry.getKey()+jerk, Map.Entry::getValue)));
    }

    //data-shifters (ugly segregaters)
    public static void breakIfFragmentsSpanAcross(TreeMap<Integer, IntegralFragment> map, int atIndex) {
        // Splits the run that contains atIndex so a new entry starts exactly there. Nothing
        // happens if a run already starts there, no run starts below it, or the run below ends
        // before it.
        Map.Entry<Integer, IntegralFragment> entry = map.floorEntry(atIndex);
        if (entry == null || entry.getKey() == atIndex) {
            return;
        }
        int fragmentSize = entry.getValue().getFragmentSize();
        int fragmentKey = entry.getKey();
        int fragmentHeadIndex = entry.getValue().getHeadIndex();
        // This is atIndex minus the run start, which is the length of the first piece. For
        // example, 10→(100,5) split at 12 gives 10→(100,2) and 12→(102,3), while 15 gives 5 and no
        // split.
        int relativeBreakIndex = atIndex - 1 - (fragmentKey - 1);
        if (relativeBreakIndex < fragmentSize) {
            map.put(fragmentKey, new IntegralFragment(fragmentHeadIndex, relativeBreakIndex));
            map.put(atIndex, new IntegralFragment(fragmentHeadIndex + relativeBreakIndex, fragmentSize - relativeBreakIndex));
        }
    }

    //generators
    public static <V1, V2> BiMap getValuesShuffledMap(BiMap<V1, V2> inputMap, Map<V2, V2> valueShuffleMap) {
        // Replaces each value by its valueShuffleMap entry and leaves unlisted values as they are.
        // If two keys end with the same value, HashBiMap.create throws IllegalArgumentException.
        return HashBiMap.create(
            inputMap.entrySet().stream().collect(Collectors.toMap(
                (entry) -> entry.getKey(), //initial entries of unaltered map
                (entry) -> { //actual value processor and puts it into map
                    V2 srcValue = entry.getValue(), shuffledValue = valueShuffleMap.get(srcValue);
                    return shuffledValue != null ? shuffledValue : srcValue;
                }
            ))
        );
    }

    public static <K1, V1> Map<K1, V1> getKeysShuffledMap(Map<K1, V1> inputMap, Map<K1, K1> keyShuffleMap) {
        // Renames keys through keyShuffleMap and keeps unlisted keys. Two keys renamed to the same
        // key make Collectors.toMap throw IllegalStateException.
        return inputMap.entrySet().stream().collect(Collectors.toMap(
            (entry) -> { //actual key processor and puts it into map
                K1 srcKey = entry.getKey(), shuffledKey = keyShuffleMap.get(srcKey);
                return shuffledKey != null ? shuffledKey : srcKey;
            },
            (entry) -> entry.getValue() //initial entries of unaltered map
        ));
    }

    /**
     * Sorts the pairs by key and run-length encodes them, extending a run while both key and value
     * go up by one. For example, {1=5, 2=6, 3=9} becomes 1→(5,2) and 3→(9,1).
     */
    public static TreeMap<Integer, IntegralFragment> collapseMap(BiMap<Integer, Integer> map) {
        TreeMap<Integer, IntegralFragment> leftMap = new TreeMap<>();
        List<Map.Entry<Integer, Integer>> list = new TreeMap<>(map).entrySet().stream().collect(Collectors.toList());
        if (list.isEmpty()) {
            return leftMap;
        }
        int head, key;
        int fragmentSize = 1;
        head = list.get(0).getKey();
        key = list.get(0).getValue();
        for (int i = 1; i < list.size(); i++) {
            Map.Entry<Integer, Integer> entry = list.get(i);
            int currentHead = entry.getKey();
            int currentKey = entry.getValue();
            if (head + fragmentSize == currentHead && key + fragmentSize == currentKey) {
                fragmentSize++;
            } else {
                leftMap.put(head, new IntegralFragment(key, fragmentSize));
                head = currentHead;
                key = currentKey;
                fragmentSize = 1;
            }
        }
        // The loop writes a run only when a break is found, so the last run is written here.
        leftMap.put(head, new IntegralFragment(key, fragmentSize));
        return leftMap;
    }

    /**
     * Writes one entry per covered integer. A value repeated across runs would make HashBiMap.put
     * throw.
     */
    public static BiMap<Integer, Integer> expandMap(SortedMap<Integer, IntegralFragment> compressedMap) {
        BiMap<Integer, Integer> bidirectionalMap = HashBiMap.create();
        compressedMap.entrySet().stream().forEach(entry -> {
            int leftHead = entry.getKey(), rightHead = entry.getValue().getHeadIndex(),
                    fragmentSize = entry.getValue().getFragmentSize();
            for (int temp = 0; temp < fragmentSize; temp++) {
                bidirectionalMap.put(leftHead + temp, rightHead + temp);
            }
        });
        return bidirectionalMap;
    }

    /**
     * Every key covered by any run; for example, 10→(100,3) contributes 10, 11 and 12.
     */
    public static Set<Integer> extractExpandedKeys(Map<Integer, IntegralFragment> map) {
        return map.entrySet().stream()
                .flatMap(entry -> IntStream.range(entry.getKey(),
                        entry.getKey() + entry.getValue().getFragmentSize()).boxed())
                .collect(Collectors.toSet());
    }

    /**
     * Every other-side value covered by any run; for example, 10→(100,3) contributes 100, 101 and
     * 102.
     */
    public static Set<Integer> extractExpandedValues(Map<Integer, IntegralFragment> map) {
        return map.entrySet().stream()
                .flatMap(entry -> IntStream
                        .range(entry.getValue().getHeadIndex(),
                                entry.getValue().getHeadIndex() + entry.getValue().getFragmentSize())
                        .boxed()
                ).collect(Collectors.toSet());
    }

    /**
     * Swaps the two sides of each run, so 10→(100,3) becomes 100→(10,3) and run boundaries stay
     * the same. Two runs with the same head make Collectors.toMap throw.
     */
    public static TreeMap<Integer, IntegralFragment> getReversedMap(Map<Integer, IntegralFragment> map) {
        return new TreeMap<>(map.entrySet().stream().collect(Collectors.toMap(
                (entry) -> entry.getValue().getHeadIndex(),
                (entry) -> new IntegralFragment(entry.getKey(), entry.getValue().getFragmentSize())))
        );
    }


    /**
     * Emptiness is judged by total run length, so a map whose runs all have size zero also yields
     * an empty result.
     */
    public static OptionalInt getTopBoundaryKey(TreeMap<Integer, IntegralFragment> map) {
        return isEmpty(map) ? OptionalInt.empty() : OptionalInt.of(map.firstKey());
    }

    /**
     * Last covered key, which is the last run's start plus its size minus one. For example,
     * 10→(100,3) gives 12.
     */
    public static OptionalInt getBottomBoundaryKey(TreeMap<Integer, IntegralFragment> map) {
        return isEmpty(map) ? OptionalInt.empty() : OptionalInt.of(map.lastKey()+map.lastEntry().getValue().getFragmentSize()-1);
    }
}

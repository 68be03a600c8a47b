/*
 * Represents a set of int indices as runs held in an IntegralMap whose stored values are all the
 * shared PRESENT marker, so each internal tree entry maps a run start to a ValueFragment whose
 * size is the run length. Membership, sub-range queries and the index-moving edits (insertEmpty,
 * delete, shiftAllBy, move, shuffle) go straight to that map, while the LinearIntegralRange
 * overloads turn an inclusive start..end range into the (start, length) form. The whole-set
 * operations addAll, removeAll, union, intersection and difference work range by range over
 * toLinearIntegralRangeSet. The static plus and countElementsInKeyRange walk the map's internal
 * tree directly, starting from the range that getStatusAround reports.
 */
package com.adventnet.zoho.websheet.model.ext;

import com.google.common.collect.Range;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;
import java.util.stream.Collectors;

public class TreeBasedIntegralSet implements IntegralSet, Cloneable {
    /**
     * Keys of the JSON objects written by toJson and read by fromJson; each object holds one
     * range's inclusive start and end.
     */
    private static final String END = "e";
    private static final String START = "s";
    /**
     * Single marker value stored for every run; contains only asks whether the map yields a value,
     * and toString prints runs holding this marker as start[size].
     */
    private static final Object PRESENT = new Object();
    private final IntegralMap<Object> map;

    public TreeBasedIntegralSet() {
        this.map = new IntegralMap<>();
    }

    public TreeBasedIntegralSet(TreeBasedIntegralSet other) {
        this.map = new IntegralMap<>(other.map);
    }

    private TreeBasedIntegralSet(IntegralMap<Object> other) {
        this.map = new IntegralMap<>(other);
    }

    TreeBasedIntegralSet(Map<Integer, Integer> rangeMap) { //only for internal use
        // Each entry keeps its key and is paired with PRESENT, with the entry's value becoming the
        // ValueFragment size.
        Map<Integer, ValueFragment<Object>> rangeMapWithObject = rangeMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> new ValueFragment<>(PRESENT, e.getValue())));
        this.map = new IntegralMap<>(rangeMapWithObject);
    }

    public static TreeBasedIntegralSet fromSet(Collection<Integer> from) { //no unbounded
        return new TreeBasedIntegralSet(IntegralSetUtil.getCollapsedMap(from));
    }

    public static TreeBasedIntegralSet fromLinearIntegralRangeSet(Collection<LinearIntegralRange> from) { //no unbounded
        // Collectors.toMap without a merge function throws on a duplicate key, so the collection
        // must not repeat an equal range; fromJson passes a Set for this reason.
        Map<LinearIntegralRange, Object> linearRangeMap = from.stream().collect(Collectors.toMap(x -> x, x -> PRESENT));
        return new TreeBasedIntegralSet(IntegralMap.fromLinearIntegralRangeMap(linearRangeMap));
    }

    public static TreeBasedIntegralSet fromJson(JsonArray from) { //no unbounded
        // Ranges are gathered in a HashSet, so an equal range repeated in the array is kept once
        // before it reaches the toMap in fromLinearIntegralRangeSet.
        Set<LinearIntegralRange> set = new HashSet<>();
        for (JsonElement e : from) {
            // Every element must be an object carrying both the START and END keys; any other
            // element aborts the whole parse with IllegalArgumentException.
            if (!e.isJsonObject()) {
                throw new IllegalArgumentException("invalid JsonArray to construct IntegralSet : " + from);
            } else {
                int start, end;
                JsonObject o = e.getAsJsonObject();
                start = o.get(START).getAsInt();
                end = o.get(END).getAsInt();
                set.add(new LinearIntegralRange(start, end));
            }
        }
        return TreeBasedIntegralSet.fromLinearIntegralRangeSet(set);
    }

    @Override
    public boolean contains(int index) {
        return map.get(index).isPresent();
    }

    @Override
    public Map.Entry<Range<Integer>, Boolean> getStatusAround(int index) {
        // The map reports the range around index together with an Optional value; the returned
        // read-only entry exposes that range and gives true when the Optional holds a value, that
        // is when index lies in a present run.
        Map.Entry<Range<Integer>, Optional<Object>> entry = map.getValueAndContainingRange(index);
        return new Map.Entry<Range<Integer>, Boolean>() {

            @Override
            public Range<Integer> getKey() {
                return entry.getKey();
            }

            @Override
            public Boolean getValue() {
                return entry.getValue().isPresent();
            }

            @Override
            public Boolean setValue(Boolean t) {
                throw new UnsupportedOperationException("Not supported.");
            }

        };
    }

    @Override
    public IntegralSet add(int from, int length) {
        IntegralMap<Object> res = this.map.put(from, PRESENT, length);
        return res.integralKeySet();
    }

    public IntegralSet add(LinearIntegralRange key) {
        // The inclusive end is turned into a length, so the range 3..7 becomes add(3, 5).
        return add(key.getStartInt(), key.getEndInt() - key.getStartInt() + 1);
    }

    @Override
    public IntegralSet addAll(IntegralSet other) {
        TreeBasedIntegralSet result = new TreeBasedIntegralSet();
        // Each range of other goes through this.add, and whatever each call returns is merged into
        // a fresh result set, which is what addAll returns.
        other.toLinearIntegralRangeSet().stream().forEach(key -> result.addAll(add(key)));
        return (IntegralSet) result;
    }

    @Override
    public TreeBasedIntegralSet remove(int from, int length) {
        IntegralMap<Object> res = map.remove(from, length);
        return res.integralKeySet();
    }

    public TreeBasedIntegralSet remove(LinearIntegralRange key) {
        return remove(key.getStartInt(), key.getEndInt() - key.getStartInt() + 1);
    }

    @Override
    public TreeBasedIntegralSet removeAll(IntegralSet other) {
        TreeBasedIntegralSet result = new TreeBasedIntegralSet();
        IntegralSet integralSet = other;
        // Mirrors addAll: each range of other goes through this.remove, and the sets those calls
        // return are accumulated into result.
        integralSet.toLinearIntegralRangeSet().stream().forEach(key -> result.addAll(remove(key)));
        return result;
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public TreeBasedIntegralSet subSet(int from, int to) { // greater or equal to "from" and less than "to"
        return map.subMap(from, to).integralKeySet();
    }

    public TreeBasedIntegralSet subSet(LinearIntegralRange key) {
        // subSet excludes its upper bound, so the inclusive end is raised by one: the range 3..7
        // asks for subSet(3, 8).
        return subSet(key.getStartInt(), key.getEndInt() + 1);
    }

    @Override
    public OptionalInt getMin() {
        return map.getMinKey();
    }

    @Override
    public OptionalInt getMax() {
        return map.getMaxKey();
    }

    @Override
    public Set<Integer> toSet() {
        return map.keySet();
    }

    @Override
    public Set<LinearIntegralRange> toLinearIntegralRangeSet() {
        // Each tree entry is a run start plus a fragment size, turned into an inclusive range;
        // start 10 with size 4 gives 10..13.
        Set<LinearIntegralRange> res = map.getInternalTreeMap().entrySet().stream().map(entry -> {
            return new LinearIntegralRange(entry.getKey(), entry.getKey() + entry.getValue().getFragmentSize() - 1);
        }).collect(Collectors.toSet());
        return res;
    }

    @Override
    public void insertEmpty(int atIndex, int length) {
        map.insertEmpty(atIndex, length);
    }

    public void insertEmpty(LinearIntegralRange key) {
        insertEmpty(key.getStartInt(), key.getEndInt() - key.getStartInt() + 1);
    }

    @Override
    public TreeBasedIntegralSet delete(int from, int length) {
        return map.delete(from, length).integralKeySet();
    }

    public void delete(LinearIntegralRange key) {
        delete(key.getStartInt(), key.getEndInt() - key.getStartInt() + 1);
    }

    @Override
    public void shiftAllBy(int length) {
        map.shiftAllBy(length);
    }

    @Override
    public void move(int sourceIndex, int count, int targetIndex) {
        map.move(sourceIndex, count, targetIndex);
    }

    public void move(LinearIntegralRange key, int targetIndex) {
        move(key.getStartInt(), key.size(), targetIndex);
    }

    @Override
    public void shuffle(Map<Integer, Integer> shuffleMap) {
        map.shuffle(shuffleMap);
    }

    @Override
    public JsonArray toJson() {
        JsonArray res = new JsonArray();
        // The ranges come from a set built by Collectors.toSet, so the order of objects in the
        // array is not guaranteed to follow the starts.
        this.toLinearIntegralRangeSet().stream().map(key -> {
            JsonObject o = new JsonObject();
            o.addProperty(START, key.getStartInt());
            o.addProperty(END, key.getEndInt());
            return o;
        }).forEach(o -> res.add(o));
        return res;
    }

    @Override
    public int hashCode() {
        // The hash depends only on the backing map, which keeps it consistent with equals, which
        // also compares only the maps.
        int hash = 7;
        hash = 31 * hash + Objects.hashCode(this.map);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final TreeBasedIntegralSet other = (TreeBasedIntegralSet) obj;
        if (!Objects.equals(this.map, other.map)) {
            return false;
        }
        return true;
    }

    @Override
    protected Object clone() {
        return new TreeBasedIntegralSet(this);
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("IntegralSet{");
        // Runs holding PRESENT print as start[size] and any other value as start=fragment; the
        // trailing separator is trimmed when map.size() is above zero.
        map.getInternalTreeMap().entrySet().stream().forEachOrdered(entry -> {
            Object value = entry.getValue().getValue();
            if (!PRESENT.equals(value)) {
                str.append(entry.getKey()).append("=").append(entry.getValue());
            } else {
                str.append(entry.getKey()).append("[").append(entry.getValue().getFragmentSize()).append("]");
            }
            str.append(", ");
        });
        if (map.size() > 0) {
            str.delete(str.length() - 2, str.length());
        }
        str.append("}");
        return str.toString();
    }

    /**
     * Returns the member lying offset places after baseIndex when only members are counted, where
     * baseIndex is place zero if it is a member and otherwise the first member after it is. For
     * the set 2..4, 8..9, plus(set, 3, 3) counts 3 and 4 in the first run, leaving 2, then finds 8
     * and 9 in the next run and returns 9.
     */
    public static int plus(TreeBasedIntegralSet set, int baseIndex, int offset) {
        if (offset < 0) {
            throw new IllegalArgumentException("offset: " + offset);
        }
        // Counts members rather than steps, so offset 0 asks for the first member itself.
        int offsetRemaining = offset + 1;
        Map.Entry<Range<Integer>, Boolean> containingRange = set.getStatusAround(baseIndex);
        // An unbounded range around baseIndex means no run follows it, so no member can be
        // reached.
        if (!containingRange.getKey().hasUpperBound()) {
            throw new IndexOutOfBoundsException("set: " + set + "  index: " + baseIndex + "  offset: " + offset);
        }
        int ub = containingRange.getKey().upperEndpoint();
        // Number of indices from baseIndex to ub inclusive, which are the members still available
        // in this run when baseIndex is present.
        int remainingAroundRange = ub - (baseIndex - 1);
        if (containingRange.getValue()) { //index-offset-ub are all present
            if (remainingAroundRange >= offsetRemaining) {
                return baseIndex + offsetRemaining - 1;
            } else {
                offsetRemaining -= remainingAroundRange;
            }
        }
        // Scanning resumes with the first run starting after the run or gap around baseIndex; if
        // baseIndex lay in a gap nothing was subtracted, so the full count is still to be found.
        int newTailMapIndex = remainingAroundRange + baseIndex; //newTailMapIndex = ub + 1
        Iterator<Map.Entry<Integer, ValueFragment<Object>>> it = set.map.getInternalTreeMap().tailMap(newTailMapIndex).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, ValueFragment<Object>> entry = it.next();
            int currentIndex = entry.getKey();
            int currentRangeSize = entry.getValue().getFragmentSize();
            if (currentRangeSize >= offsetRemaining) {
                return currentIndex + offsetRemaining - 1;
            } else {
                offsetRemaining -= currentRangeSize;
            }
        }
        // Reached when the runs after baseIndex hold fewer than offset + 1 members.
        throw new IndexOutOfBoundsException("set: " + set + "  index: " + baseIndex + "  offset: " + offset);
    }

    /*
     * Counts the elements of the set whose keys lie between startKey and endKey, both inclusive.
     */
    public static int countElementsInKeyRange(TreeBasedIntegralSet set, int startKey, int endKey) {
        if (startKey > endKey) {
            throw new IllegalArgumentException("startKey: " + startKey + "  endKey: " + endKey);
        }
        int remainingOffset = 0;
        Map.Entry<Range<Integer>, Boolean> containingRange = set.getStatusAround(startKey);
        boolean hasUpperBound = containingRange.getKey().hasUpperBound();
        if (!hasUpperBound) {//No elements after startIndex. so index is not yet present in the rangeMap
            return 0;
        }
        int ub = containingRange.getKey().upperEndpoint();
        if (containingRange.getValue()) { //startKey is in a present range of the set
            if (ub >= endKey) { //value can be obtained only from the first Range
                return endKey - (startKey - 1) + remainingOffset;
            }
            // Members from startKey through ub inclusive; for the run 2..4 and startKey 3 this
            // adds 2.
            int remainingAroundRange = ub - (startKey - 1);
            remainingOffset += remainingAroundRange;
        }
        // For the set 2..4, 8..9 and keys 3..8, the first run gives 2 and the run at 8 gives 8 - 7
        // = 1, so 3 is returned.
        int newTailMapIndex = ub + 1;
        Iterator<Map.Entry<Integer, ValueFragment<Object>>> it = set.map.getInternalTreeMap().tailMap(newTailMapIndex).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, ValueFragment<Object>> entry = it.next();
            int currentIndex = entry.getKey();
            int currentRangeSize = entry.getValue().getFragmentSize();
            if (endKey < currentIndex) { //endKey lies in the gap before currentRange
                return remainingOffset;
            }
            if ((currentIndex + currentRangeSize - 1) >= endKey) { //endKey is in currentRange
                return endKey - (currentIndex - 1) + remainingOffset;
            }
            remainingOffset += currentRangeSize;
        }
        // Every run ends before endKey, so all members from startKey on have been counted.
        return remainingOffset;
    }

    public static TreeBasedIntegralSet union(TreeBasedIntegralSet firstSet, TreeBasedIntegralSet secondSet) {
        // The copy starts from the set whose map reports the higher islandsCount, so the ranges
        // added one by one come from the set with the lower count.
        if (firstSet.map.islandsCount() < secondSet.map.islandsCount()) {
            TreeBasedIntegralSet temp = secondSet;
            secondSet = firstSet;
            firstSet = temp;
        }
        //firstSet.islandsCount >= secondSet.islandsCount
        TreeBasedIntegralSet unionSet = new TreeBasedIntegralSet(firstSet);
        IntegralSet inSmallerSet = secondSet;
        inSmallerSet.toLinearIntegralRangeSet().stream().forEach(range -> unionSet.add(range));
        return unionSet;
    }

    public static TreeBasedIntegralSet intersection(TreeBasedIntegralSet firstSet, TreeBasedIntegralSet secondSet) {
        // On a tie the arguments are swapped too, so firstSet ends with the lower or equal
        // islandsCount; each of its ranges cuts a subSet out of the other set and the pieces are
        // added together.
        if (firstSet.map.islandsCount() >= secondSet.map.islandsCount()) {
            TreeBasedIntegralSet temp = secondSet;
            secondSet = firstSet;
            firstSet = temp;
        }
        //firstIsLandsCount < secondIsLandsCount
        TreeBasedIntegralSet intersectionSet = new TreeBasedIntegralSet();
        TreeBasedIntegralSet inLargerSet = secondSet;
        firstSet.toLinearIntegralRangeSet().stream().forEach(range -> intersectionSet.addAll(inLargerSet.subSet(range)));
        return intersectionSet;
    }

    public static TreeBasedIntegralSet difference(TreeBasedIntegralSet firstSet, TreeBasedIntegralSet secondSet) {
        // removeAll runs on the new set built from firstSet and its return value is dropped; the
        // result is that set after every range of secondSet has been taken out.
        TreeBasedIntegralSet diffSet = new TreeBasedIntegralSet(firstSet);
        diffSet.removeAll(secondSet);
        return diffSet;
    }
}

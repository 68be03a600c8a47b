/*
 * Keeps a one-to-one mapping between two sets of integers, called left and right, stored as runs
 * of consecutive pairs. Each TreeMap entry maps the start of a run on one side to an
 * IntegralFragment that holds the matching start on the other side and the run length. Only one
 * direction is authoritative at a time. The other direction is null and is rebuilt on demand by
 * swapping each run's key and head. Every mutator fetches the direction it edits, which rebuilds
 * that direction if needed, changes it, and then nulls the opposite direction so stale runs are
 * never read.
 */
package com.adventnet.zoho.websheet.model.ext;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

/*
 * Memory efficient two-way mapping between two sets of Integers.
 *
 * Contiguous ranges of these Integers are kept as {head, size} fragments rather than one Integer for one entry,
 * keyed by the start of the range on the other side.
 * Only one direction is kept up to date; the other one is rebuilt from it when needed.
 */
public class IntegralBiMap {

    /**
     * At least one of these is non-null at any time. A null map is stale and is rebuilt from the
     * other one by the getters below.
     */
    private TreeMap<Integer, IntegralFragment> leftToRightMap,
            rightToLeftMap;
    /**
     * Property names of each run object in the JSON form that fromJson reads and toJSON writes.
     */
    private static final String LEFT = "l", RIGHT = "r", SIZE = "s";


    public IntegralBiMap() {
        leftToRightMap = new TreeMap<>();
        rightToLeftMap = null;
    }

    /**
     * Turns one-pair-per-entry input into left-to-right runs, merging pairs whose left and right
     * values both step by one.
     */
    public IntegralBiMap(BiMap<Integer, Integer> unfusedMap) {
        leftToRightMap = IntegralBiMapUtil.collapseMap(unfusedMap);
        rightToLeftMap = null;
    }

    /**
     * Copies the given runs into a new TreeMap, so a subMap view passed in by subMapByLeft or
     * subMapByRight is detached from its backing map. The direction says which side the keys
     * belong to.
     */
    private IntegralBiMap(Map<Integer, IntegralFragment> transferableMap,
            MapDirection direction) {
        if (direction == MapDirection.LEFT_TO_RIGHT) {
            leftToRightMap = new TreeMap<>(transferableMap);
            rightToLeftMap = null;
        } else {
            rightToLeftMap = new TreeMap<>(transferableMap);
            leftToRightMap = null;
        }
    }

    /**
     * Each array element must be an object with l, r and s properties that describe one run, and
     * any non-object element aborts with IllegalArgumentException. A repeated l value overwrites
     * the earlier run. The result is always held left to right.
     */
    public static IntegralBiMap fromJson(JsonArray jsonArray) {
        Map<Integer, IntegralFragment> auxMap = new TreeMap<>();
        for (JsonElement jsonElement : jsonArray) {
            if (!jsonElement.isJsonObject()) {
                throw new IllegalArgumentException("invalid JsonArray to construct IntegralMap : "+jsonArray);
            }
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            int left = jsonObject.get(LEFT).getAsInt();
            int right = jsonObject.get(RIGHT).getAsInt();
            int size = jsonObject.get(SIZE).getAsInt();
            auxMap.put(left, new IntegralFragment(right, size));
        }
        return new IntegralBiMap(auxMap, MapDirection.LEFT_TO_RIGHT);
    }

    /**
     * Refuses to drop this direction while the other one is null, since both being null would lose
     * the mapping. Callers must have built the right-to-left map first.
     */
    private void invalidateLeftToRightMap() {
        if (!isRightToLeftMapAvailable()) {
            throw new IllegalStateException("invalidateLeftToRightMap called when rightToLeftMap is null!!!");
        }
        leftToRightMap = null;
    }

    private void invalidateRightToLeftMap() {
        if (!isLeftToRightMapAvailable()) {
            throw new IllegalStateException("invalidateRightToLeftMap called when leftToRightMap is null!!!");
        }
        rightToLeftMap = null;
    }

    private boolean isLeftToRightMapAvailable() {
        return leftToRightMap != null;
    }

    private boolean isRightToLeftMapAvailable() {
        return rightToLeftMap != null;
    }

    /**
     * Rebuilds lazily from the right-to-left map. The rebuilt map is kept, so both directions stay
     * cached until the next mutation drops one of them.
     */
    private TreeMap<Integer, IntegralFragment> getLeftToRightMap() {
        if (!isLeftToRightMapAvailable()) {
            leftToRightMap = IntegralBiMapUtil.getReversedMap(rightToLeftMap);
        }
        return leftToRightMap;
    }

    private TreeMap<Integer, IntegralFragment> getRightToLeftMap() {
        if (!isRightToLeftMapAvailable()) {
            rightToLeftMap = IntegralBiMapUtil.getReversedMap(leftToRightMap);
        }
        return rightToLeftMap;
    }

    /**
     * Smallest left value, or empty when the mapping holds no pairs.
     */
    public OptionalInt getTopBoundaryLeft() {
        return IntegralBiMapUtil.getTopBoundaryKey(getLeftToRightMap());
    }

    /**
     * Largest left value, which is the last run's start plus its size minus one.
     */
    public OptionalInt getBottomBoundaryLeft() {
        return IntegralBiMapUtil.getBottomBoundaryKey(getLeftToRightMap());
    }

    public OptionalInt getTopBoundaryRight() {
        return IntegralBiMapUtil.getTopBoundaryKey(getRightToLeftMap());
    }

    public OptionalInt getBottomBoundaryRight() {
        return IntegralBiMapUtil.getBottomBoundaryKey(getRightToLeftMap());
    }

    /**
     * Finds the run whose left start is at or below left and offsets into it. A left value that
     * falls in a gap gives an empty result.
     */
    public OptionalInt getRight(int left) {
        return IntegralBiMapUtil.get(getLeftToRightMap(), left);
    }

    public OptionalInt getLeft(int right) {
        return IntegralBiMapUtil.get(getRightToLeftMap(), right);
    }

    /**
     * Maps left..left+fragmentSize-1 onto right..right+fragmentSize-1 pair by pair. A negative
     * size throws and a zero size does nothing.
     */
    public void put(int left, int right, int fragmentSize) {
        if (fragmentSize < 0) {
            throw new IllegalArgumentException("fragmentSize to put: " + fragmentSize);
        }
        if (fragmentSize == 0) {
            return;
        }

        // Clearing both ranges first drops any pair that already uses one of these left or right
        // values, so the mapping stays one-to-one. removeRight leaves only the right-to-left map
        // cached, and removeLeft then rebuilds and edits the left-to-right one.
        removeRight(right, fragmentSize);
        removeLeft(left, fragmentSize);

        if (isLeftToRightMapAvailable()) {
            getLeftToRightMap().put(left, new IntegralFragment(right, fragmentSize));
            // Merges the new run with adjacent runs that continue it on both sides. For example,
            // 0→(100,2) followed by put(2, 102, 3) becomes 0→(100,5).
            IntegralBiMapUtil.fuseFragmentIfPossibleAt(getLeftToRightMap(), left);
            invalidateRightToLeftMap();
        } else {
            getRightToLeftMap().put(right, new IntegralFragment(left, fragmentSize));
            IntegralBiMapUtil.fuseFragmentIfPossibleAt(getRightToLeftMap(), fragmentSize);
            invalidateLeftToRightMap();
        }
    }

    /**
     * Unmaps the right values rightStartIndex..rightStartIndex+fragmentSize-1 without shifting
     * anything, and returns the left values they were paired with. Right values in the range that
     * had no pair are ignored.
     */
    public Set<Integer> removeRight(int rightStartIndex, int fragmentSize) {
        Set<Integer> removedValues = IntegralBiMapUtil.remove(getRightToLeftMap(), rightStartIndex, fragmentSize);
        invalidateLeftToRightMap(); //removeRight modifies right to left mapping only
        return removedValues;
    }

    /**
     * Mirror of removeRight keyed by left values. It returns the right values that were unmapped.
     */
    public Set<Integer> removeLeft(int leftStartIndex, int fragmentSize) {
        Set<Integer> removedValues = IntegralBiMapUtil.remove(getLeftToRightMap(), leftStartIndex, fragmentSize);
        invalidateRightToLeftMap(); //removeLeft modifies left to right mapping only
        return removedValues;
    }

    /**
     * Assigning a fresh left-to-right map before invalidating is what lets
     * invalidateRightToLeftMap pass its null check.
     */
    public void clear() {
        leftToRightMap = new TreeMap<>();
        invalidateRightToLeftMap();
    }

    /**
     * Sums run sizes from whichever direction is cached, which avoids a rebuild.
     */
    public int size() {
        return IntegralBiMapUtil.size(isLeftToRightMapAvailable() ? getLeftToRightMap() : getRightToLeftMap());
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Expands the cached direction into one entry per pair. The right-to-left form is inverted so
     * the keys are always left values.
     */
    public BiMap<Integer, Integer> toBiMap() {
        return isLeftToRightMapAvailable()
                ? IntegralBiMapUtil.expandMap(getLeftToRightMap())
                : IntegralBiMapUtil.expandMap(getRightToLeftMap()).inverse();
    }

    /**
     * Left values are the keys of the left-to-right map or the run values of the right-to-left
     * map, so no rebuild is needed.
     */
    public Set<Integer> leftSet() {
        return isLeftToRightMapAvailable()
                ? IntegralBiMapUtil.extractExpandedKeys(getLeftToRightMap())
                : IntegralBiMapUtil.extractExpandedValues(getRightToLeftMap());
    }

    public Set<Integer> rightSet() {
        return isLeftToRightMapAvailable()
                ? IntegralBiMapUtil.extractExpandedValues(getLeftToRightMap())
                : IntegralBiMapUtil.extractExpandedKeys(getRightToLeftMap());
    }

    /**
     * Copies the left-to-right runs and splits any run that crosses left or left+fragmentSize, so
     * the half-open key range [left, left+fragmentSize) holds only whole runs. For example,
     * 0→(100,10) with subMapByLeft(3, 4) yields 3→(103,4). The source map is not changed.
     */
    public IntegralBiMap subMapByLeft(int left, int fragmentSize) {
        TreeMap<Integer, IntegralFragment> subMap = new TreeMap<>(getLeftToRightMap());
        IntegralBiMapUtil.breakIfFragmentsSpanAcross(subMap, left);
        IntegralBiMapUtil.breakIfFragmentsSpanAcross(subMap, left + fragmentSize);
        return new IntegralBiMap(subMap.subMap(left, left + fragmentSize), MapDirection.LEFT_TO_RIGHT);
    }

    public IntegralBiMap subMapByRight(int right, int fragmentSize) {
        TreeMap<Integer, IntegralFragment> subMap = new TreeMap<>(getRightToLeftMap());
        IntegralBiMapUtil.breakIfFragmentsSpanAcross(subMap, right);
        IntegralBiMapUtil.breakIfFragmentsSpanAcross(subMap, right + fragmentSize);
        return new IntegralBiMap(subMap.subMap(right, right + fragmentSize), MapDirection.RIGHT_TO_LEFT);
    }


    /**
     * Expands to single pairs and orders the left values by their paired right value. From the
     * right-to-left form this is simply ordering by key.
     */
    public List<Integer> leftListSortedByRight() {
        if (isLeftToRightMapAvailable()) {
            return IntegralBiMapUtil.expandMap(getLeftToRightMap()).entrySet().stream().sorted(
                    (entry1, entry2) -> Integer.compare(entry1.getValue(), entry2.getValue()))
                    .map(entry -> entry.getKey()).collect(Collectors.toList());
        } else {
            return IntegralBiMapUtil.expandMap(getRightToLeftMap()).entrySet().stream().sorted(
                    (entry1, entry2) -> Integer.compare(entry1.getKey(), entry2.getKey()))
                    .map(entry -> entry.getValue()).collect(Collectors.toList());
        }
    }

    /**
     * Right values ordered by their paired left value, computed from whichever direction is
     * cached.
     */
    public List<Integer> rightListSortedByLeft() {
        if (isLeftToRightMapAvailable()) {
            return IntegralBiMapUtil.expandMap(getLeftToRightMap()).entrySet().stream().sorted(
                    (entry1, entry2) -> Integer.compare(entry1.getKey(), entry2.getKey()))
                    .map(entry -> entry.getValue()).collect(Collectors.toList());
        } else {
            return IntegralBiMapUtil.expandMap(getRightToLeftMap()).entrySet().stream().sorted(
                    (entry1, entry2) -> Integer.compare(entry1.getValue(), entry2.getValue()))
                    .map(entry -> entry.getKey()).collect(Collectors.toList());
        }
    }
    /*
     * Simply swapping the right values as per the shufflemap defined in the operation.
     */

    public void shuffleFragmentsThroughRight(Map<Integer, Integer> shuffleMap) {
        // Right values are the map values here. Each pair's value is replaced by its shuffleMap
        // entry when one exists, and the pairs are then re-collapsed into runs. If two pairs end
        // with the same right value, HashBiMap throws.
        if (isLeftToRightMapAvailable()) {
            leftToRightMap = IntegralBiMapUtil.collapseMap(
                    IntegralBiMapUtil.getValuesShuffledMap(
                            IntegralBiMapUtil.expandMap(getLeftToRightMap()), shuffleMap)
            );
            invalidateRightToLeftMap();
        } else {
            // Right values are the keys here. The remapped pairs go through a HashBiMap because
            // collapseMap takes a BiMap, and a duplicate remapped key makes Collectors.toMap
            // throw.
            rightToLeftMap = IntegralBiMapUtil.collapseMap(
                    HashBiMap.create(
                            IntegralBiMapUtil.getKeysShuffledMap(
                                    IntegralBiMapUtil.expandMap(getRightToLeftMap()), shuffleMap)
                    )
            );
            invalidateLeftToRightMap();
        }
    }
    /*
     * Simply swapping the left values as per the shufflemap defined in the operation.
     */

    public void shuffleFragmentsThroughLeft(Map<Integer, Integer> shuffleMap) {
        // Same approach as shuffleFragmentsThroughRight with the roles swapped. Left values are
        // the values of the right-to-left map, so that direction is used when it is cached.
        if (isRightToLeftMapAvailable()) {
            rightToLeftMap = IntegralBiMapUtil.collapseMap(
                    IntegralBiMapUtil.getValuesShuffledMap(
                            IntegralBiMapUtil.expandMap(getRightToLeftMap()), shuffleMap)
            );
            invalidateLeftToRightMap();
        } else {
            leftToRightMap = IntegralBiMapUtil.collapseMap(
                    HashBiMap.create(
                            IntegralBiMapUtil.getKeysShuffledMap(
                                    IntegralBiMapUtil.expandMap(getLeftToRightMap()), shuffleMap)
                    )
            );
            invalidateRightToLeftMap();
        }
    }

    /*
     * For inserting the empty range at provided right index for provided size.
     */

    public void insertEmptyRightFragments(int rightIndex, int insertSize) {
        if (insertSize < 0) {
            throw new IllegalArgumentException("fragmentSize to insert: " + insertSize);
        }
        if (insertSize == 0) {
            return;
        }
        // Splits any run that crosses rightIndex, then moves every run starting at or after
        // rightIndex up by insertSize. This leaves right values
        // rightIndex..rightIndex+insertSize-1 unmapped, and left values are unchanged.
        IntegralBiMapUtil.shiftKeys(getRightToLeftMap(), rightIndex, insertSize);
        invalidateLeftToRightMap();
    }

    /*
     * For inserting the empty range at provided left index for provided size.
     */

    public void insertEmptyLeftFragments(int leftIndex, int insertSize) {
        if (insertSize < 0) {
            throw new IllegalArgumentException("fragmentSize to insert: " + insertSize);
        }
        if (insertSize == 0) {
            return;
        }
        // Same shift on the left side. For example, 0→(100,5) with insertEmptyLeftFragments(2, 3)
        // becomes 0→(100,2) and 5→(102,3).
        IntegralBiMapUtil.shiftKeys(getLeftToRightMap(), leftIndex, insertSize);
        invalidateRightToLeftMap();
    }

    /*
     * For deletion of ranges on right side for the provided index and size.
     */

    public Collection<Integer> deleteFragmentsThroughRight(int rightStartIndex, int fragmentsSize) {
        if (fragmentsSize < 0) {
            throw new IllegalArgumentException("delete: " + "  rightStartIndex: " + rightStartIndex + "  fragmentsSize: " + fragmentsSize);
        }
        if (fragmentsSize == 0) {
            return new HashSet<>();
        }
        // Unlike removeRight, the right values after the deleted range move down by fragmentsSize
        // to close the gap. The returned collection holds the left values that were paired with
        // the deleted right values.
        Collection<Integer> valueCollection = IntegralBiMapUtil.deleteFragments(getRightToLeftMap(), rightStartIndex, fragmentsSize);
        invalidateLeftToRightMap(); //modifies right to left mapping only
        return valueCollection;
    }

    /*
     * For deletion of ranges on left side for the provided index and size.
     */

    public Collection<Integer> deleteFragmentsThroughLeft(int leftStartIndex, int fragmentsSize) {
        if (fragmentsSize < 0) {
            throw new IllegalArgumentException("delete: " + "  leftStartIndex: " + leftStartIndex + "  fragmentsSize: " + fragmentsSize);
        }
        if (fragmentsSize == 0) {
            return new HashSet<>();
        }
        // Left-side counterpart: later left values move down and the removed right values are
        // returned.
        Collection<Integer> valueCollection = IntegralBiMapUtil.deleteFragments(getLeftToRightMap(), leftStartIndex, fragmentsSize);
        invalidateRightToLeftMap(); //modifies left to right mapping only
        return valueCollection;
    }

    /*
     * Generating the Encoded map for the Integral Entries.
     */
    public JsonArray toJSON() {
        JsonArray jsonArray = new JsonArray();
        // Writes runs from whichever direction is cached, swapping key and head for the
        // right-to-left form so every object reads as l, r and s. fromJson therefore accepts
        // either output.
        final boolean isLeftToRight = isLeftToRightMapAvailable();
        SortedMap<Integer, IntegralFragment> iblMap=isLeftToRight? getLeftToRightMap() : getRightToLeftMap();
        for (Map.Entry<Integer, IntegralFragment> entry : iblMap.entrySet()) {
            JsonObject jsonFragment = new JsonObject();
            int left, right;
            if (isLeftToRight) {
                left = entry.getKey();
                right = entry.getValue().getHeadIndex();
            } else {
                left = entry.getValue().getHeadIndex();
                right = entry.getKey();
            }
            int fragmentSize = entry.getValue().getFragmentSize();
            jsonFragment.addProperty(LEFT, left);
            jsonFragment.addProperty(RIGHT, right);
            jsonFragment.addProperty(SIZE, fragmentSize);
            jsonArray.add(jsonFragment);
        }
        return jsonArray;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so printing never triggers a
        // rebuild and a stale direction shows as null.
        final StringBuilder sb = new StringBuilder("IntegralBiMap{");
        sb.append("leftToRightMap={");
        if (leftToRightMap != null) {
            for (Map.Entry<Integer, IntegralFragment> entry : leftToRightMap.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue().getHeadIndex())
                        .append("[").append(entry.getValue().getFragmentSize()).append("], ");
            }
            if (leftToRightMap.size() > 0) {
                sb.delete(sb.length() - 2, sb.length()); //delete last ", "
            }
        } else {
            sb.append("null");
        }
        sb.append("}, rightToLeftMap={");
        if (rightToLeftMap != null) {
            for (Map.Entry<Integer, IntegralFragment> entry : rightToLeftMap.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue().getHeadIndex())
                        .append("[").append(entry.getValue().getFragmentSize()).append("], ");
            }
            if (rightToLeftMap.size() > 0) {
                sb.delete(sb.length() - 2, sb.length()); //delete last ", "
            }
        } else {
            sb.append("null");
        }
        sb.append("}}");
        return sb.toString();
    }

    /**
     * Tells the private constructor which side the supplied keys belong to.
     */
    private enum MapDirection {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }

}

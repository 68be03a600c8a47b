package com.adventnet.zoho.websheet.model.ext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Utility Methods to assist in the core task of this package:
 * Maintain Sequence of equal integral keys with that of single value object
 */
final class IntegralMapUtil {
    
    

    /**
     * Removes the given keys and shifts the following keys down to close the gap,
     * fusing the fragments that meet at startKey if their values are equal.
     * @param map
     * @param startKey
     * @param fragmentSize
     * @return deleted entries
     */
    public static <V> SortedMap<Integer,ValueFragment<V>> deleteFragments(TreeMap<Integer,ValueFragment<V>> map, int startKey,int fragmentSize){
        // Example with 0(5)=a and deleteFragments(2, 1). Removal leaves 0(2) and 3(2). The shift
        // turns 3(2) into 2(2), and fusing gives 0(4).
        SortedMap<Integer,ValueFragment<V>> deleted = remove(map,startKey,fragmentSize);
        shiftKeys(map, startKey+fragmentSize, -fragmentSize);
        fuseFragmentsIfPossibleAt(map, startKey);
        return deleted;
    }
    
    /**
     * Contains the same values as returned by input. But the keys are greater by
     * offset.
     *
     * @param map
     * @param offset
     * @return
     */
    public static <V> Map<Integer,ValueFragment<V>> getKeysShiftedMap(Map<Integer,ValueFragment<V>> map, int offset){
        return map.entrySet()
                .stream()
                .collect(
                        Collectors.toMap(
                                e->e.getKey()+offset, 
                                e->e.getValue()));
    }

    /**
     * Shifts all keys from startKey onwards by offset.
     * @param map : 
     * @param startKey
     * @param offset 
     */
    public static <V> void shiftKeys(TreeMap<Integer,ValueFragment<V>> map,int startKey,int offset){
        // A fragment crossing startKey is split so only its part from startKey onwards moves.
        breakIfFragmentsSpanAcross(map, startKey);// as long as they dont strad across startkey
        // The tail is copied because tailMap is a live view, and it is cleared on the next line.
        SortedMap<Integer,ValueFragment<V>> tail = new TreeMap<>(map.tailMap(startKey)); // inclusive startKey
        map.keySet().removeAll(tail.keySet());// remove keys that are shifted
        map.putAll(tail.entrySet().stream()
                .collect(
                        Collectors.toMap(
                                e->e.getKey()+offset,// shifted key
                                e->e.getValue())
                )
        );
    }
    
    /**
     * Proceeds in one step - find key in map - compare value and fuse as
     * required
     *
     * @param map : optimised by rb-tree with nearest key value access speed
     * @param key
     */
    public static <V> void fuseFragmentsIfPossibleAt(TreeMap<Integer,ValueFragment<V>> map,int key){
        ValueFragment<V> existing = map.get(key);
        if(existing==null) return;// just leave the caller to decide what to do when utterly uninvolved
        V equalValue = existing.getValue();
        int fuseSize = existing.getFragmentSize();
        // fuse lists to the left
        Map.Entry<Integer, ValueFragment<V>> lowerEntry = map.lowerEntry(key);
        if(lowerEntry!=null){
            int lowerKey = lowerEntry.getKey();
            V lowerValue = lowerEntry.getValue().getValue();
            int lowerFragSize = lowerEntry.getValue().getFragmentSize();
            if((lowerKey+lowerFragSize==key) 
                    && Objects.equals(lowerValue,equalValue)){ // fuse here
                // The left fragment is re-put with the combined size. Its key is lowerKey, so only
                // the entry at key needs removing.
                map.remove(key);// remove merged list first
                fuseSize += lowerFragSize;
                map.put(lowerKey, new ValueFragment(equalValue, fuseSize));// merge this
                // The right check must test the end of the merged run. For example, 0(3)=a, 3(2)=a
                // and 5(5)=a fused at 3 give 0(10)=a.
                key = lowerKey; // fuse right next
            }
        }
        
        // fuse lists to the right - NO if-else since sequence of all 3 fragments, left, middle and right could be equal
        Map.Entry<Integer, ValueFragment<V>> greaterEntry = map.higherEntry(key);
        if(greaterEntry!=null){
            int greaterKey = greaterEntry.getKey();
            V greaterValue = greaterEntry.getValue().getValue(); 
            
            if((key + fuseSize==greaterKey) 
                    && Objects.equals(greaterValue, equalValue)){
                map.remove(greaterKey);// the right fragment is merged into the one at key
                fuseSize += greaterEntry.getValue().getFragmentSize();
                map.put(key, new ValueFragment(equalValue, fuseSize));
            }
        }
    }
    
    /**
     * Puts in all elements of arg. Stuff between arg.firstKey() and the last key of arg is
     * cleared out completely before.
     * @param map
     * @param arg entries keyed in terms of map's keys
     * @return the entries removed from map
     */
    public static <V> SortedMap<Integer,ValueFragment<V>> putAllAfterClearingSubSpaceCompletely(TreeMap<Integer,ValueFragment<V>> map,TreeMap<Integer,ValueFragment<V>> arg){
        Map.Entry<Integer, ValueFragment<V>> lastEntry = arg.lastEntry();
        // arg must not be empty, since lastEntry would be null. endEx is the inclusive last key of
        // arg, not an exclusive end.
        int endEx = lastEntry.getKey() + lastEntry.getValue().getFragmentSize()-1;
        int fromI = arg.firstKey();
        SortedMap<Integer, ValueFragment<V>> remove = remove(map, fromI, endEx-fromI+1);
        map.putAll(arg);
        return remove;
    }
    
    /**
     * Removes that portion of map, which lies between startKey and startKey+howBig
     * @param map
     * @param startKey the first integral key included for removal
     * @param howBig howmuch removed
     * @return removed collection of same type
     */
    public static <V> SortedMap<Integer,ValueFragment<V>> remove(TreeMap<Integer,ValueFragment<V>> map,int startKey,int howBig){
        // Both bounds are split so that no fragment lies partly inside the removed span. For
        // example, with 10(5), remove(12, 2) leaves 10(2) and 14(1) and returns 12(2).
        breakIfFragmentsSpanAcross(map, startKey);
        int endEx = startKey+howBig; // endkey, exclusive , endEx-1 is last removed key
        breakIfFragmentsSpanAcross(map, endEx);
        SortedMap<Integer,ValueFragment<V>> submap = new TreeMap<>(map.subMap(startKey, endEx)); // put all removed fragments in here
        map.keySet().removeAll(new TreeSet<>(submap.keySet()));
        return submap;
    }



    /**
     * Quick hatchet to pick out values from a compact form expression
     * @param <V>
     * @param map
     * @return 
     */
    public static <V> Set<V> extractValues(Map<Integer,ValueFragment<V>> map){
        return map.values()
                .stream()
                .map(ValueFragment::getValue)
                .collect(Collectors.toSet());
    }

    
    /**
     * Ensures any fragments present on both sides of integer key are split correctly
     * at the key, to the interval before the key and one including the key.
     * @param map ordinarily, map must NOT intersect on itself
     * @param key
     * Both parts share the same value reference.
     */
    public static <V> void breakIfFragmentsSpanAcross(TreeMap<Integer,ValueFragment<V>> map, int key){
        Map.Entry<Integer, ValueFragment<V>> entry = map.floorEntry(key);
        if(entry==null) return;
        else if(entry.getKey()==key) return; // no breaks, just exists
        else{
            int fragSize = entry.getValue().getFragmentSize();
            int oldKey = entry.getKey();
            // This equals key - oldKey. For a fragment at 10 with size 5 and key 12, it gives
            // 10(2) and 12(3).
            int len1 = key-1-(oldKey-1);// size of the part before key
            V value = entry.getValue().getValue();
            // If the fragment ends before key, len1 is not below fragSize and nothing is split.
            // For example, 10(5) with key 15 is not split.
            if(len1 < fragSize){
                map.put(oldKey, new ValueFragment(value, len1));
                map.put(key, new ValueFragment(value, fragSize-len1));
            } // else, no split required
        }
    }

    
    /**
     * Expands the compact coded map into full expansion
     * @param coll
     * @return 
     * <V> be careful of the memory implications of this expansion
     */
    public static <V> Map<Integer, V> expandMap(TreeMap<Integer, ValueFragment<V>> coll) {
        Map<Integer,V> map = new TreeMap<>();
        coll.entrySet().forEach((entry) -> {
            int key =  (int)entry.getKey();
            V value = entry.getValue().getValue();
            int fSize = entry.getValue().getFragmentSize();
            for(int j=0;j<fSize;j++){
                map.put(key + j, value);
            }
        });
        return map;
    }

    /**
     * Builds an entire map of collapsed lists from the given map.
     * Gain over the discrete values approach is evident in this case
     * @param <V>
     * @param map to be collapsed into fragments
     * @return new
     */
    public static <V> TreeMap<Integer,ValueFragment<V>> collapseMap(Map<Integer, V> map){
        TreeMap<Integer,ValueFragment<V>> coll = new TreeMap<>();
        if(map.isEmpty()) return coll;
        // The TreeMap copy sorts the keys, which the scan for consecutive runs depends on.
        // Objects.equals lets null values form runs too.
        List<Map.Entry<Integer, V>> keyZSet  = new TreeMap<>(map).entrySet().stream().collect(Collectors.toList());
        int keyFrom = keyZSet.get(0).getKey() ;
        V contentVal = keyZSet.get(0).getValue();
        int fragSize = 1; // there is atleast one frag standing here
        for(int i=1;i<keyZSet.size();i++){
            Map.Entry<Integer, V> entry = keyZSet.get(i);
            int nextKey = entry.getKey() ;
            V nextVal = entry.getValue();
            // A run continues only when the key is exactly one past the run and the value is
            // equal. For example, {1:a, 2:a, 3:b, 5:b} gives 1(2)=a, 3(1)=b and 5(1)=b.
            if((keyFrom+fragSize == nextKey) // no intermediates between last adjacent for fusion
                    && Objects.equals(contentVal, nextVal)){
                fragSize++; // no splits present
            }else{// a split
                coll.put(keyFrom, new ValueFragment(contentVal,fragSize)); // no collissions!
                contentVal = nextVal;
                keyFrom = nextKey;
                fragSize = 1;// reset all
            }
        }
        int fragKey = keyFrom ;
        coll.put(fragKey, new ValueFragment(contentVal, fragSize));// the last fragment
        return coll;
    }
    
    /**
     * Fuses fragments to perfect alignment - sequential fragments having equal contents can be fused.
     * @param <V>
     * @param coll
     * @return
     * The given map is copied, not modified.
     */
    public static <V> TreeMap<Integer,ValueFragment<V>> getNormalisedMap(Map<Integer,ValueFragment<V>> coll){
        TreeMap<Integer,ValueFragment<V>> map = new TreeMap<>(coll);
        if(hasIntersectingFragments(map)){
            throw new IllegalArgumentException("intersecting fragments encountered in map: "+ coll);
        }
        List<Integer> keySet = new ArrayList<>(map.keySet());
        // The keys are iterated from a copied list because fusing removes entries. A key already
        // fused away has no entry, so fuseFragmentsIfPossibleAt returns early for it.
        keySet.forEach(key->fuseFragmentsIfPossibleAt(map, key));
        return map;
    }

    public static <V> boolean hasIntersectingFragments(TreeMap<Integer, ValueFragment<V>> map) {
        return map.entrySet()
                .stream()
                .anyMatch((Map.Entry<Integer, ValueFragment<V>> entry) -> {
                    int start = entry.getKey(), size = entry.getValue().getFragmentSize();
                    Integer nextHigherKey = map.higherKey(start);
                    if(nextHigherKey!=null){
                        // Two fragments overlap when the next start falls before this fragment's
                        // exclusive end. For example, 0(3) and 2(1) overlap.
                        return (int)nextHigherKey < start + size;
                    }
                    return false;
                });
    }

   public static <V> boolean hasIntersectingLinearRanges(Map<LinearIntegralRange, V> map) {
        TreeMap<LinearIntegralRange,V> sorted =
                new TreeMap<LinearIntegralRange,V>((o1, o2) -> Integer.compare(o1.getStartInt(),o2.getStartInt()));
        sorted.putAll(map);
        // ranges sharing a start integer collapse into one key, and they intersect at that start
        if(sorted.size() < map.size()) return true;
        return hasIntersectingLinearRanges(sorted);
    }
   
   
    public static <V> boolean hasIntersectingLinearRanges(TreeMap<LinearIntegralRange, V> map) {
        return map.entrySet()
                .stream()
                .anyMatch((Map.Entry<LinearIntegralRange, V> entry) -> {
                    LinearIntegralRange nextHigherKey = map.higherKey(entry.getKey());
                    // end is inclusive, so a shared end key is an intersection
                    return (nextHigherKey!=null) && (nextHigherKey.getStartInt() <= entry.getKey().getEndInt());
                });
    }
    
    public static <V> int hashCode(SortedMap<Integer, ValueFragment<V>> map) {
        int hash = 5;
        Iterator<Map.Entry<Integer, ValueFragment<V>>> iterator = map.entrySet().iterator();
        while(iterator.hasNext()){
            // 7 is mersenne prime, still one more way to weigh the hashcode against a particular one
            hash = 7 * hash + iterator.next().hashCode();
        }
        return hash;
    }
    
    public static <V> boolean equals(SortedMap<Integer, ValueFragment<V>> map1, SortedMap<Integer, ValueFragment<V>> map2) {
        if(map1.size()!=map2.size()) return false;
        Iterator<Map.Entry<Integer, ValueFragment<V>>> iterator1 = map1.entrySet().iterator();
        Iterator<Map.Entry<Integer, ValueFragment<V>>> iterator2 = map2.entrySet().iterator();
        // Both maps have equal size here, so both iterators run out together.
        while(iterator1.hasNext() || iterator2.hasNext()){
            Map.Entry<Integer, ValueFragment<V>> nxt1 = iterator1.next();
            Map.Entry<Integer, ValueFragment<V>> nxt2 = iterator2.next();
            if(!nxt1.equals(nxt2)) return false;
        }
        return true;
    }
    
    
}

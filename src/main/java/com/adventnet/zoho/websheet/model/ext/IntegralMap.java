package com.adventnet.zoho.websheet.model.ext;

import com.google.common.collect.Range;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Just like a map, keyed by integers, but with the added benefit that intervals of keys associated to the same value takes up the memory of just one - a great gain when we have a truly huge number of keys. 
 * In other words, this map associates integer keys with values. The integer keys here however
 * have characteristics different from normal java integers - In case of latter, 1, 2, and 3 are distinct integers and ofcourse
 * distinct keys. This map allows you however to have the same value for consecutive keys, and stores them more efficiently.
 * @param <V> values that the integral keys map to.
 */
public class IntegralMap<V>{

    /**
     * Each entry maps the first key of a run to its value and run length. Runs never overlap, and
     * neighbouring runs with equal values are meant to be fused into one.
     */
    private TreeMap<Integer, ValueFragment<V>> map; // integer keys to ValueFragment of v objects

    public IntegralMap() {
        this.map = new TreeMap<>(); 
    }
    
    public IntegralMap(IntegralMap<V> integralMap) {
        // The TreeMap is copied, but the ValueFragment objects are shared with the source map.
        this.map = new TreeMap<>(integralMap.map); // new copy
    }
    
    IntegralMap(Map<Integer,ValueFragment<V>> map){
        this.map = new TreeMap<>(map);
    }
    
    /**
     * Builds an IntegralMap from a map of discrete keys, fusing runs of
     * consecutive keys having equal values into single fragments.
     * @param <V>
     * @param map
     * @return 
     */
    public static <V> IntegralMap<V> fromMap(Map<Integer,V> map){
        Map<Integer,ValueFragment<V>> coll = IntegralMapUtil.collapseMap(map);
        return new IntegralMap(coll);
    }
    
    public static <V> IntegralMap<V> fromLinearIntegralRangeMap(Map<LinearIntegralRange,V> map){
        // This check runs before toMap. Non-overlapping ranges have distinct starts, so keying by
        // start collides only if two ranges share a start.
        if(IntegralMapUtil.hasIntersectingLinearRanges(map)){
            throw new IllegalArgumentException("intersecting fragments encountered in map: "+ map);
        }
        Map<Integer,ValueFragment<V>> frags = map.entrySet()
                .stream()
                .collect(Collectors
                        .toMap(
                                e->e.getKey().getStartInt(), 
                                e->{
                                    int fragSize = e.getKey().size();
                                    V value = e.getValue();
                                    return new ValueFragment<>(value,fragSize);
                                })
                        );
        
        // Adjacent ranges with equal values are fused here, so [0..2]=a and [3..5]=a become
        // 0(6)=a.
        return new IntegralMap<>(IntegralMapUtil.getNormalisedMap(frags));
    }

    SortedMap<Integer, ValueFragment<V>> getInternalTreeMap(){
        // This is a read-only view, not a snapshot. It reflects later changes to this map.
        return Collections.unmodifiableSortedMap(map); // to allow limited internal reference for efficiency
    }
    
    public Optional<V> get(int key){
        return getValueAndContainingRange(key).getValue();
    }
    
    /**
     * 
     * @param key
     * @return the range containing the queried key-integer, and its value.
     * If the key has no value, the range is the gap of absent keys containing it.
     */
    public Map.Entry<Range<Integer>,Optional<V>> getValueAndContainingRange(final int key){
        // TODO - see if a more efficient floor function is possible
        Map.Entry<Integer, ValueFragment<V>> floorEntry = map.floorEntry(key);
        Optional<V> value ;
        Range<Integer> valueRange ;
        if(floorEntry==null) {
            value = Optional.empty();
            Map.Entry<Integer, ValueFragment<V>> ceilingEntry = map.ceilingEntry(key);
            if(ceilingEntry==null){
                valueRange = Range.all();
            } else {
                valueRange = Range.atMost((int)ceilingEntry.getKey()-1);
            }
        }else{
            // floorEnd is inclusive. A fragment at 10 with size 3 ends at 12.
            int floorStart = floorEntry.getKey(),floorEnd = floorEntry.getKey()+floorEntry.getValue().getFragmentSize()-1;
            if(key <= floorEnd) {
                value = Optional.of(floorEntry.getValue().getValue()) ;
                valueRange = Range.closed(floorStart, floorEnd);
            }else{
                value = Optional.empty();
                Map.Entry<Integer, ValueFragment<V>> ceilingEntry = map.ceilingEntry(key);
                valueRange = (ceilingEntry == null) ? 
                        Range.atLeast(floorEnd+1) : 
                        Range.closed(floorEnd + 1, ceilingEntry.getKey() - 1);
            }
        }
        Optional<V> valueOpt = value;
        return new Map.Entry<Range<Integer>, Optional<V>>() {
            @Override
            public Range<Integer> getKey() {
                return valueRange;
            }
            @Override
            public Optional<V> getValue() {
                return valueOpt;
            }
            @Override
            public Optional<V>setValue(Optional<V> v) {
                throw new UnsupportedOperationException("Not supported.");
            }
        };
        
    }
    /**
     * Like standard LinkedHashMap's put API, but in a way that takes care of the promise of fusing sequences of equal values
     * Size of sequence of equal values can be big, and putting each one regular style can put a heavy burden on memory, which we are aiming to solve wth this map.
     * A null value only clears the given keys.
     * @param startInteger
     * @param value
     * @param fragmentSize
     * @return the entries that were replaced
     */
    public IntegralMap<V> put(int startInteger, V value, int fragmentSize){
        // A size of 0 returns an empty map and leaves this map unchanged.
        if(fragmentSize<0){
            throw new IllegalArgumentException("fragmentSize to put: "+fragmentSize);
        }
        if(fragmentSize==0){
            return new IntegralMap<>(); // return an empty map
        }
        // remove entries in the way: they'll be returned
        IntegralMap<V> removed = remove(startInteger, fragmentSize);
        if(value!=null){
            map.put(startInteger, new ValueFragment<>(value, fragmentSize));
            // The new run may equal its left and right neighbours, so it is fused with them to
            // keep runs maximal.
            IntegralMapUtil.fuseFragmentsIfPossibleAt(map,startInteger);// no need for map.put(startInteger, value) before it
        }
        return removed;
    }
    
    public IntegralMap<V> put(LinearIntegralRange lir, V value){
        return put(lir.getStartInt(), value, lir.size());
    }
    
    
    /**
     * Puts all the entries of the params. Any overlapping values will be overwritten by those in the params
     * @param arg the entries to put
     * @return a copy of this map after the entries were put
     */
    public IntegralMap<V> putAll(IntegralMap<V> arg){
        TreeMap<Integer, ValueFragment<V>> overlapped = new TreeMap<>();
        arg.toLinearIntegralRangeMap()
                .entrySet()
                .stream()
                .forEach((e) -> {
                    IntegralMap<V> put = this.put(e.getKey(),e.getValue());
                    overlapped.putAll(put.map);
                });
        return new IntegralMap<>(map); // the state of this map has changed because of calls to above this.put
    }
    
    public IntegralMap<V> remove(int startInt, int fragmentSize){
        return new IntegralMap<>(IntegralMapUtil.remove(map, startInt, fragmentSize));
    }
    
    public IntegralMap<V> remove(LinearIntegralRange lir){
        return remove(lir.getStartInt(), lir.size());
    }
    
    /**
     * Removes all entries whose keys are present in this arg.
     * If any key cannot be found, it is just ignored
     * @param arg
     * @return 
     */
    public IntegralMap<V> removeAll(TreeBasedIntegralSet arg){
        IntegralMap<V> removed = new IntegralMap<>();
        arg.toLinearIntegralRangeSet().stream()
                .forEach((k) -> {
                    // one by one
                    IntegralMap<V> r = remove(k);
                    // putAll fuses the pieces collected so far, so adjacent removed runs with
                    // equal values come back as one fragment.
                    removed.putAll(r);
                });
        return removed;
    }

    public void clear(){
        this.map = new TreeMap<>();
    }
    
    
    /**
     * This counts keys, not fragments, by summing run lengths. It walks every fragment, and so
     * does isEmpty.
     */
    public int size(){
        return this.map.values().stream().mapToInt((v)->v.getFragmentSize()).sum();
    }
    

    public boolean isEmpty(){
        return this.size()==0;
    }
    
    /**
     * Number of islands of keys
     * @return 
     */
    public int islandsCount(){
        return this.map.size();
    }
    

    public Set<Integer> keySet(){
        // This expands every run into single keys, so memory grows with the key count rather than
        // the fragment count.
        return this.map.entrySet()
                .stream()
                .flatMapToInt(ent->IntStream.range(ent.getKey(), ent.getKey()+ent.getValue().getFragmentSize()))
                .boxed()
                .collect(Collectors.toSet());
    }
    
    public TreeBasedIntegralSet integralKeySet(){
        Map<Integer,Integer> entries = map
                .entrySet()
                .stream()
                .collect(Collectors.toMap((Map.Entry<Integer, ValueFragment<V>> t) -> t.getKey(), (Map.Entry<Integer, ValueFragment<V>> t) -> t.getValue().getFragmentSize()));
        return new TreeBasedIntegralSet(entries);
    }

    
    /**
     * Value collection can be HUGE. A set is returned to drop repeated elements
     */
    public Collection<V> values(){
        return this.map.values()
                .stream()
                .map(ValueFragment::getValue)
                .collect(Collectors.toSet());
    }
    
    public IntegralMap<V> subMap(int startInt, int endInt){
        // The breaks are made on a copy so this map is untouched. A fragment straddling either
        // bound is trimmed. For example, with 10(5), subMap(12, 14) gives 12(2).
        TreeMap<Integer, ValueFragment<V>> breaked = new TreeMap<>(map);
        IntegralMapUtil.breakIfFragmentsSpanAcross(breaked, startInt);
        IntegralMapUtil.breakIfFragmentsSpanAcross(breaked, endInt);
        return new IntegralMap<>(breaked.subMap(startInt, endInt)); // inclusive, exclusive convention of Java maps
    }


    public OptionalInt getMinKey(){
        return map.isEmpty() ? OptionalInt.empty() : OptionalInt.of(map.firstKey());
    }
    
    public OptionalInt getMaxKey(){
        // This is the last key of the last run. A last fragment at 20 with size 2 gives 21.
        return map.isEmpty() ? OptionalInt.empty() : OptionalInt.of(map.lastKey()+map.lastEntry().getValue().getFragmentSize()-1);
    }
    
    /**
     * Returns all the keys with one of the repeated values accompanying those very keys.
     * Be warned, this method gives a New Map that is heavy in memory
     * @return 
     */
    public Map<Integer, V> toMap(){
        Map<Integer, V> mapRet = new TreeMap<>();
        map.entrySet().forEach((entry) -> {
            int key =  (int)entry.getKey();
            V value = entry.getValue().getValue();
            int fSize = entry.getValue().getFragmentSize();
            for(int j=0;j<fSize;j++){
                mapRet.put(key + j, value);
            }
        });
        return mapRet;
    }
    public Map<LinearIntegralRange,V> toLinearIntegralRangeMap(){
        return map.entrySet()
                .stream()
                .collect(Collectors.toMap(e->new LinearIntegralRange(e.getKey(), e.getKey()+e.getValue().getFragmentSize()-1), e->e.getValue().getValue()));
    }
    
    
    public void shiftAllBy(int n) {
        // Every key moves by the same amount, so the order and gaps between fragments are kept.
        map = new TreeMap<>(IntegralMapUtil.getKeysShiftedMap(map, n));
    }

    /**
     * Move a long list signified by its start and size to a new 
     * position indicated by a new start key.
     * Sense of direction follows that of cursor drag - drop.
     * Whatever lies at the destination is overwritten.
     *
     */
    public void move(int origStartKey, int origFragmentSize, int newStart){
        // Fragments straddling the source bounds are split first, so only keys
        // origStartKey..origStartKey+size-1 move. The range is empty when nothing lies there, and
        // then the move changes nothing.
        TreeMap<Integer, ValueFragment<V>> removed = (TreeMap<Integer, ValueFragment<V>>)IntegralMapUtil.remove(map, origStartKey, origFragmentSize);
        if(!removed.isEmpty()){
            IntegralMapUtil.shiftKeys(removed, origStartKey, newStart-origStartKey);
            // Everything between the first and last moved key at the destination is cleared,
            // including gaps between moved fragments.
            IntegralMapUtil.putAllAfterClearingSubSpaceCompletely(map, removed);
        }
    }
    
    public void move(LinearIntegralRange lir, int newStart){
        move(lir.getStartInt(), lir.size(), newStart);
    }


    /**
     * Inserts a run of empty keys at startKey, shifting all keys from
     * startKey onwards up by howBig.
     * @param startKey
     * @param howBig 
     */
    public void insertEmpty(int startKey, int howBig) {
        if(howBig<0){
            throw new IllegalArgumentException("fragmentSize to insert: "+howBig);
        }
        if(howBig==0){
            return;
        }

        // A fragment straddling startKey is split. Its head stays and its tail moves up, leaving a
        // gap. For example, 0(5) with insertEmpty(2, 3) becomes 0(2) and 5(3).
        IntegralMapUtil.shiftKeys(map, startKey, howBig);
    }
    
    public void insertEmpty(LinearIntegralRange lir){
        insertEmpty(lir.getStartInt(), lir.size());
    }

    public IntegralMap<V> delete(int startKey, int howBig) {
        if(howBig<0){
            throw new IllegalArgumentException("fragmentSize to delete: "+howBig);
        }
        if(howBig==0){
            return new IntegralMap<>(); // blank map
        }
        // The keys after the removed span shift down by howBig, and the runs that meet at startKey
        // are fused.
        SortedMap<Integer, ValueFragment<V>> removed = IntegralMapUtil.deleteFragments(map, startKey, howBig);
        return new IntegralMap<>(removed);
    }
    
    public IntegralMap<V> delete(LinearIntegralRange lir){
        return delete(lir.getStartInt(), lir.size());
    }
    
    public void shuffle(Map<Integer,Integer> origToDestIndexMap){
        // Shuffling works key by key on a fully expanded copy. Memory therefore scales with the
        // number of keys.
        Map<Integer,V> expanded = IntegralMapUtil.expandMap(map);
        Map<Integer,V> nuSellers = IntegralBiMapUtil.getKeysShuffledMap(expanded, origToDestIndexMap);
        this.map = IntegralMapUtil.collapseMap(nuSellers);
    }
    
    @Override
    public int hashCode() {
        int hash = 5;
        // This relies on the fragment layout in key order, so equal content hashes alike only
        // while runs are fused the same way.
        hash = 79 * hash + IntegralMapUtil.hashCode(map);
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
        
        final IntegralMap<V> other = (IntegralMap<V>) obj;
        return IntegralMapUtil.equals(this.map, other.map);       
    }

    @Override
    public String toString() {
        StringBuilder buff = new StringBuilder();
        buff.append("IntegralMap{");
        map.entrySet()
                .stream()
                .forEach((e) -> {
                    buff.append(e.getKey());
                    buff.append("=");
                    buff.append(e.getValue());
                    buff.append(", ");
                });
        // This drops the trailing ", " left by the last entry. An empty map has none to drop.
        if(map.size()>0) buff.delete(buff.length()-2, buff.length());
        buff.append("}");
        return buff.toString();
    }
    
    
}

/*
 * Collapses a collection of integer keys into a sorted map from the first key of each run of
 * consecutive keys to that run's length; an empty collection gives an empty map.
 */
package com.adventnet.zoho.websheet.model.ext;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

class IntegralSetUtil {
    static Map<Integer,Integer> getCollapsedMap(Collection<Integer> keySet){
        TreeMap<Integer, Integer> map = new TreeMap<>();
        if(keySet.isEmpty()) return map;
        // The TreeSet sorts the keys and drops duplicates, so a repeated key never lengthens a
        // run.
        List<Integer> keyZSet  = new TreeSet<>(keySet).stream().collect(Collectors.toList());
        int keyFrom = keyZSet.get(0);
        int fragSize = 1; // there is atleast one frag standing here
        for(int i=1;i<keyZSet.size();i++){
            int nextKey = keyZSet.get(i) ;
            // Example: keys 3,4,5,9 give {3=3, 9=1}, because 3+3 is 6, not 9, so the run ends
            // there.
            if((keyFrom+fragSize == nextKey)){
                fragSize++; // no splits present, continue
            }else{// a split
                map.put(keyFrom, fragSize);
                keyFrom = nextKey;
                fragSize = 1;// reset all
            }
        }
        // A run is stored only when a gap ends it, so the last run is stored here.
        int fragKey = keyFrom ;
        map.put(fragKey,fragSize);// the last fragment
        return map;
    }
}

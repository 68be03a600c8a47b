/*
 * Picks which of a set of DataType candidates fits a stream of values by feeding each non-empty
 * value to every still-live candidate and dropping those that reject it. Inclusion and exclusion
 * maps let one type's acceptance vouch for or rule out others within the same value, and
 * sufficientValuesSizes caps how many values are read. Priorities break the final tie after the
 * acceptOnlyWithDuplicates filter. DiscreteDataType candidates collect values as they swallow and
 * are shared by all calls, so detectType clears them before returning and hands back a copy of the
 * winner.
 */
package com.adventnet.zoho.websheet.model.analyse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class TypeDetecter<R> {

   private final Set<DataType<R>> dataTypeSet;
   /**
    * For each type, the types it rules out for the current value when it accepts that value.
    */
   private final Map<DataType<R>, Set<DataType<R>>> exclusionSets;
   /**
    * For each type, the types counted as accepted for the current value once it accepts; these
    * then only swallow, without testing their predicate.
    */
   private final Map<DataType<R>, Set<DataType<R>>> inclusionSets;
   /**
    * How many non-empty values a type needs before reading can stop; a missing entry means no
    * limit.
    */
   private final Map<DataType<R>, Integer> sufficientValuesSizes;
   /** When after all dataTypes finished swallowing the data, if there are more than one dataType left to be finalized
    * this priorities decide which one has to be choosed.
    */
   private final Map<DataType<R>, Integer> priorities;
   /** any dataType that are present in this set will be accepted only if there are duplicates in the value set.
    *
    */
   private final Set<DiscreteDataType<R, ?>> acceptOnlyWithDuplicates;
   /**
    * Values for which emptyPredicate.test() returns true are skipped
    */
   private final Predicate<R> emptyPredicate;

   public TypeDetecter(final Set<DataType<R>> dataTypes,
                       final Map<DataType<R>, Set<DataType<R>>> exclusionSets,
                       final Map<DataType<R>, Set<DataType<R>>> inclusionSets,
                       final Map<DataType<R>, Integer> sufficientValuesSizes,
                       final Map<DataType<R>, Integer> priorities,
                       final Set<DiscreteDataType<R, ?>> acceptOnlyWithDuplicates,
                       final Predicate<R> emptyPredicate) {
      //types with more inclusion and exclusion entries are tried first
      final List<DataType<R>> dataTypesList = new ArrayList<>(dataTypes);
      // Example: a type with two inclusions and one exclusion (count 3) is placed before one with
      // a single exclusion (count 1), so its rules apply to the other before that one is tried.
      dataTypesList.sort((d1, d2) -> {
         final int d1ExceptionsCount =  inclusionSets.getOrDefault(d1, new HashSet<>()).size() +
                                                exclusionSets.getOrDefault(d1, new HashSet<>()).size();
         final int d2ExceptionsCount =  inclusionSets.getOrDefault(d2, new HashSet<>()).size() +
                                                exclusionSets.getOrDefault(d2, new HashSet<>()).size();
         return -Integer.compare(d1ExceptionsCount, d2ExceptionsCount);
      });
      // The LinkedHashSet keeps the sorted order for later iteration.
      this.dataTypeSet = new LinkedHashSet<>(dataTypesList);
      this.exclusionSets = exclusionSets;
      this.inclusionSets = inclusionSets;

      this.sufficientValuesSizes = sufficientValuesSizes;
      this.priorities = priorities;
      this.acceptOnlyWithDuplicates = acceptOnlyWithDuplicates;
      this.emptyPredicate = emptyPredicate;
   }

   public DataType detectType(final Iterator<R> iterator) {
      // Works on a copy so that removals don't shrink the configured type set.
      final Set<DataType<R>> candidates = new LinkedHashSet<>(dataTypeSet);
      int valuesCount = 0;
      while(iterator.hasNext()) {
         final R current = iterator.next();
         if (isEmpty(current)) {
            continue;
         }

         valuesCount++;

         // Reading stops once the count passes the largest limit among the remaining candidates:
         // limits 10 and 20 let 20 values through and stop at the 21st. One candidate without a
         // limit keeps reading to the end.
         final int sufficientValuesSize = candidates.stream().mapToInt(d -> sufficientValuesSizes.getOrDefault(d, Integer.MAX_VALUE)).max().orElse(Integer.MAX_VALUE);
         // An empty candidate set also stops reading, and the method then returns null.
         if (candidates.isEmpty() || valuesCount > sufficientValuesSize) {
            break;
         }
         //resolve the accepted types
         final Set<DataType<R>> aggregatedAcceptedTypes = new HashSet<>();
         final Set<DataType<R>> aggregatedRejectedTypes = new HashSet<>();
         for (final DataType<R> candidate : candidates) {
            // A type excluded by an earlier candidate for this value is skipped, and removed
            // below, even if it was also included.
            if (aggregatedRejectedTypes.contains(candidate)) {
               continue;
            }
            boolean accepted;
            // Included types skip their own acceptance predicate but still swallow, so a discrete
            // type can still reject by going over its unique-value limit.
            if (aggregatedAcceptedTypes.contains(candidate)) {
               accepted = candidate.swallow(current);
            } else {
               accepted = candidate.acceptAndSwallow(current);
            }
            if (accepted) {
               final Set<DataType<R>> exclusionListOfCandidate = exclusionSets.get(candidate);
               if (exclusionListOfCandidate != null) {
                  aggregatedRejectedTypes.addAll(exclusionListOfCandidate);
               }
               aggregatedAcceptedTypes.add(candidate);
               final Set<DataType<R>> inclusionSetOfCandidate = inclusionSets.get(candidate);
               if (inclusionSetOfCandidate != null) {
                 aggregatedAcceptedTypes.addAll(inclusionSetOfCandidate);
               }
            } else {
               // A single rejection removes a type for the rest of the values.
               aggregatedRejectedTypes.add(candidate);
            }
         }
         // Removed after the loop so the set isn't changed while it is iterated; this also drops a
         // type accepted earlier in the loop if a later candidate excluded it.
         candidates.removeAll(aggregatedRejectedTypes);
      }
      // Discrete types in acceptOnlyWithDuplicates survive only if some value was seen more than
      // once. The highest priority then wins, a missing priority counts as lowest, and ties fall
      // to the unspecified order of the intermediate set; if no candidate is left, the result is
      // null.
      final DataType dataType = candidates.stream()
                                   .filter(d -> d instanceof DiscreteDataType ? !acceptOnlyWithDuplicates.contains(d) || ((DiscreteDataType<R, ?>)d).hasDuplicates() : true)
                                   .collect(Collectors.toSet())
                                   .stream()
                                   .max((c1, c2) -> Integer.compare(priorities.getOrDefault(c1, Integer.MIN_VALUE), priorities.getOrDefault(c2, Integer.MIN_VALUE)))
                                   .orElse(null);
      DataType<R> returnedDataTypeWithQuallifiedValueSet = null;
      if (dataType instanceof DiscreteDataType) {
         // Copied before the reset below, so the returned type keeps the values it collected.
         returnedDataTypeWithQuallifiedValueSet = new DiscreteDataType((DiscreteDataType)dataType);
      } else {
         returnedDataTypeWithQuallifiedValueSet = dataType;
      }
      //reset the shared types; the returned discrete type keeps its own copy of the value set
      for (final DataType<R> dataType1: dataTypeSet) {
         if (dataType1 instanceof DiscreteDataType) {
            ((DiscreteDataType)dataType1).reInitValueSet();
         }
      }
      return returnedDataTypeWithQuallifiedValueSet;
   }

   private boolean isEmpty(final R data) {
      return emptyPredicate.test(data);
   }

}

package com.adventnet.zoho.websheet.model.analyse;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;

import java.util.Collections;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/** The occurence of values from valueSet in the data can be used to detect whether a set of data is of this particular type.
 *  Values will be dynamically extracted from the data for any type value for R. User must specify how the value set has to be
 *  extracted from whole data happen to come in, in the function passed as valuesSplitFunction.
 * @param <R> value type
 * @param <V> value type
 */
public class DiscreteDataType<R, V> extends DataType<R> {

   private final Function<R, Set<V>> valuesSplitFunction;
   private final int maxUniqueValueSetSize;
   private final Multiset<V> valueSet;

   public DiscreteDataType(String name, Predicate<R> acceptancePredicate, Function<R, Set<V>> valuesSplitFunction, int maxUniqueValueSetSize) {
      super(name, acceptancePredicate);
      this.valuesSplitFunction = valuesSplitFunction;
      this.maxUniqueValueSetSize = maxUniqueValueSetSize;
      this.valueSet = HashMultiset.create();
   }

   public DiscreteDataType(DiscreteDataType discreteDataType) {
      super(discreteDataType);
      valuesSplitFunction = discreteDataType.valuesSplitFunction;
      maxUniqueValueSetSize = discreteDataType.maxUniqueValueSetSize;
      // The multiset is copied, so clearing the source's values later leaves this copy's values
      // intact.
      valueSet = HashMultiset.create(discreteDataType.valueSet);
   }

   @Override
   public boolean swallow(R value) {
      Set<V> extractedValueSet = valuesSplitFunction.apply(value);
      valueSet.addAll(extractedValueSet);
      // Values are recorded even when this returns false. With a max of 3, after values a, b, c, d
      // there are four unique values, and every later call also returns false.
      return valueSet.elementSet().size() <= maxUniqueValueSetSize;
   }

   public void reInitValueSet() {
      valueSet.clear();
   }

   public Set<V> getUniqueValueSet() {
      return Collections.unmodifiableSet(valueSet.elementSet());
   }

   public boolean hasDuplicates() {
      // True once any value has been added more than once. For example, a, b, a gives size 3
      // against 2 unique.
      return valueSet.size() > valueSet.elementSet().size();
   }

   @Override
   public String toString() {
      return "DiscreteDataType{ name = " + getName() + " ,  valueSet = " + getUniqueValueSet() + "}";
   }
}

package com.adventnet.zoho.websheet.model.analyse;

import java.util.function.Predicate;

/**
 * A named data type whose predicate decides whether a single value fits it.
 */
public class DataType<R> {
   private final Predicate<R> acceptancePredicate;
   private final String name;

   public DataType(String name, Predicate<R> acceptancePredicate) {
      this.name = name;
      this.acceptancePredicate = acceptancePredicate;
   }

   /**
    * Copies the name and the predicate reference, so both instances share one predicate.
    */
   public DataType(DataType dataType) {
      this(dataType.name, dataType.acceptancePredicate);
   }

   /** This method if to be used only if it is confirmed that the subclass needs to swallow the data if acceptance is true. Else,
    * swallow alone should be used.
    * @param object
    * @return
    */
   public boolean acceptAndSwallow(R object) {
      // Short-circuit: swallow runs only after the predicate accepts, so a rejected value never
      // reaches a subclass's state.
      return acceptancePredicate.test(object) && swallow(object);
   }

   /**
    * The base class just accepts the data. Subclass need to override this function if the
    * data has to maintain some data model for further to narrow down.
    * @param object
    * @return
    */
   public boolean swallow(R object) {
      return true;
   }

   public String getName() {
      return name;
   }

   @Override
   public String toString() {
      return "DataType{ name = " + getName() + " }";
   }
}

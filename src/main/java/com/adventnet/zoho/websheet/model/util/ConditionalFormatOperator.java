/*
 * Defines integer codes for conditional-format comparisons, text tests, relative date periods,
 * blank and error checks, and duplicate or unique values. It publishes them as a JSON string keyed
 * by constant name, built once by reflection over the class's public fields and cached in a shared
 * volatile field.
 */
package com.adventnet.zoho.websheet.model.util;

import java.lang.reflect.Field;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONObject;

public class ConditionalFormatOperator
{
  public static final Logger LOGGER = Logger.getLogger(ConditionalFormatOperator.class.getName());

  /**
   * Cache for the name-to-code map; it stays null until the first call to
   * getConditionalFormatOperatorInJson.
   */
  public static volatile JSONObject conditionalFormatOperatorsInJson = null;
  public static final int GREATER_THAN = 1;

  public static final int LESS_THAN = 2;

  public static final int GREATER_EQUAL = 3;

  public static final int LESS_EQUAL = 4;

  public static final int EQUAL = 5;

  public static final int NOT_EQUAL = 6;

  public static final int BETWEEN = 7;

  public static final int NOT_BETWEEN = 8;

  public static final int TEXT_CONTAINING = 9;

  public static final int TEXT_NOTCONTAINING = 10;

  public static final int TEXT_BEGINNINGWITH = 11;

  public static final int TEXT_ENDINGWITH = 12;

  public static final int TEXT_ISVALIDEMAIL = 13;

  public static final int TEXT_ISVALIDURL = 14;

  public static final int YESTERDAY = 15;

  public static final int TODAY = 16;

  public static final int TOMORROW = 17;

  public static final int LAST_7_DAYS = 18;

  public static final int NEXT_7_DAYS = 19;

  public static final int LAST_WEEK = 20;

  public static final int THIS_WEEK = 21;

  public static final int NEXT_WEEK = 22;

  public static final int LAST_MONTH = 23;

  public static final int THIS_MONTH = 24;

  public static final int NEXT_MONTH = 25;

  public static final int LAST_YEAR = 26;

  public static final int THIS_YEAR = 27;

  public static final int NEXT_YEAR = 28;

  public static final int ISBLANK = 29;

  public static final int ISNOTBLANK = 30;

  public static final int ISERROR = 31;

  public static final int ISNOTERROR = 32;

  public static final int DUPLICATE_VALUES = 33;

  public static final int UNIQUE_VALUES = 34;

  public static String getConditionalFormatOperatorInJson()
  {
    // Two threads may both see null and both build the map. Each fills a local object before
    // publishing it, so readers never see a partly filled map through this field.
    if (conditionalFormatOperatorsInJson == null)
    {
      JSONObject operatorsInJson = new JSONObject();
      // An instance is created only to pass to Field.get; for static fields that argument is
      // ignored.
      ConditionalFormatOperator conditionalFormatOperator = new ConditionalFormatOperator();
      Field[] fields = conditionalFormatOperator.getClass().getFields();
      for (int i = 0; i < fields.length; i++) {
        try
        {
          Object obj = fields[i].get(conditionalFormatOperator);
          // getFields also returns LOGGER and the cache field, which are not Integers. Only the
          // int constants, boxed by Field.get, are kept, so GREATER_THAN maps to 1 and
          // UNIQUE_VALUES to 34.
          if ((obj instanceof Integer)) {
            operatorsInJson.put(fields[i].getName(), ((Integer)obj).intValue());
          }
        }
        catch (IllegalArgumentException ex)
        {
          // A field that cannot be read is logged and left out, and the loop continues with the
          // rest.
          LOGGER.log(Level.WARNING, null, ex);
        }
        catch (IllegalAccessException ex)
        {
          LOGGER.log(Level.WARNING, null, ex);
        }
      }
      conditionalFormatOperatorsInJson = operatorsInJson;
    }
    return conditionalFormatOperatorsInJson.toString();
  }

  public static enum ConditionType {
    ANY_VALUE, DECIMAL, WHOLENUMBER, DATE, TEXT, TEXT_LENGTH, FORMULA, LIST, CELL;
  }
}

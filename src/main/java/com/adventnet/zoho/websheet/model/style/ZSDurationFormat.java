/*
 * Formats a spreadsheet date value as an elapsed duration. The constructor checks a display
 * pattern, removes its one bracket pair and keeps the rest for DurationFormatUtils. toPattern
 * returns the pattern exactly as it was given. format turns the date into milliseconds and renders
 * them with the stripped pattern.
 */
package com.adventnet.zoho.websheet.model.style;

import com.adventnet.zoho.websheet.model.util.DateUtil;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.time.DurationFormatUtils;

public class ZSDurationFormat extends SimpleDateFormat {

  /**
   * Pattern with the brackets removed, e.g. "[HH]:mm:ss" becomes "HH:mm:ss"; quotes are kept, so
   * DurationFormatUtils still reads quoted text as literal.
   */
  private final String format;

  private final String formattedPattern;

  /**
   * Only these letters may appear unquoted, and case matters, so "h" or "M" is rejected.
   */
  private final String patternChars = "HmsS";

  public ZSDurationFormat(String dateTimeFormat) {
    if (dateTimeFormat == null || dateTimeFormat.isEmpty()) {
      throw new IllegalArgumentException("Cannot format the given String as Duration >>> "+dateTimeFormat);
    }
    final StringBuilder sb = new StringBuilder();
    boolean isErroneousString=false;
    int quoteCount = 0;
    boolean inBrackets = false;
    boolean foundBrackets = false;
    for (int i = 0; i < dateTimeFormat.length(); i++) {
      Character c = dateTimeFormat.charAt(i);
      // Quote state is read before this character is counted, so the quote characters themselves
      // are appended and text between an opening and closing quote skips every check.
      boolean inQuotes = (quoteCount % 2 != 0);
      if (c == '\'') {
        quoteCount++;
      }
      else {
        if (!inQuotes) {
          if (c == '[') {
            // consider only first time of bracket
            if (foundBrackets == false && inBrackets == false) {
              inBrackets = true;
              c = null;
            }
            else {
              isErroneousString=true;
              break;
            }
          }
          else if (c == ']') {
            if (inBrackets == true) {
              inBrackets = false;
              foundBrackets = true;
              c = null;
            }
            else {
              isErroneousString=true;
              break;
            }
          }
          else if((String.valueOf(c).matches("(?i)[A-Z]") && ((!inBrackets && !foundBrackets) || patternChars.indexOf(c) == -1))){
            // letters are allowed only after a bracket has been opened, and only the H, m, s and S pattern chars
            isErroneousString=true;
            break;
          }
        }
      }

      if (c != null) {
        sb.append(c);
      }
    }
    if(isErroneousString) {
      throw new IllegalArgumentException("Cannot format the given String as Duration >>> "+dateTimeFormat); 
    }
    format = sb.toString();
    formattedPattern = dateTimeFormat;
  }

  @Override
  public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
    // The number is taken as days: 1.5 gives 1.5 * 86400000 = 129600000 ms, which "HH:mm:ss"
    // renders as "36:00:00" because hours is the largest unit in the pattern.
    final double value = DateUtil.convertDateToNumber(date).doubleValue();
    final long diffInMs = Math.round(value * 86400000);
    return toAppendTo.append(DurationFormatUtils.formatDuration(diffInMs, format));
  }

  @Override
  public String toLocalizedPattern() {
    return this.toPattern();
  }

  @Override
  public String toPattern() {
    return formattedPattern;
  }
}

/*
 * Formats numbers as proper fractions such as 1 3/4 on top of commons-math ProperFractionFormat,
 * using separate DecimalFormats for the whole part, numerator and denominator. The constructors
 * set those three formats either from a pattern of digits and '?' signs or from digit counts, and
 * they record maxDenomDigits. format(Object) turns a Number into a Fraction, capping the
 * denominator at 10 to the power maxDenomDigits when that count is positive, and format(Fraction)
 * writes the parts. toLocalizedPattern builds a pattern string back from the same settings.
 */
package com.adventnet.zoho.websheet.model.ext;

import com.adventnet.zoho.websheet.model.ext.functions.Rept;
import com.adventnet.zoho.websheet.model.util.EngineConstants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.math.fraction.Fraction;
import org.apache.commons.math.fraction.FractionConversionException;
import org.apache.commons.math.fraction.ProperFractionFormat;

public class ZFractionFormat extends ProperFractionFormat {

	public static Logger logger = Logger.getLogger(ZFractionFormat.class.getName());
    /**
     * Either the count of characters from the first '?' to the end of the denominator text or the
     * value passed in; when positive it caps the denominator at 10 to this power in format.
     */
    private int maxDenomDigits=0;


    public ZFractionFormat(Locale locale){
        // A null locale falls back to EngineConstants.DEFAULT_LOCALE for the digit symbols.
        super(new DecimalFormat("0",new DecimalFormatSymbols( (locale==null)?EngineConstants.DEFAULT_LOCALE:locale )));
    }

    public ZFractionFormat(String fractionformatString, Locale locale){
        this(locale);
        if(locale == null)locale=EngineConstants.DEFAULT_LOCALE;
        DecimalFormat wholeFormat;
        DecimalFormat numeratorFormat;
        DecimalFormat denominatorFormat;
        fractionformatString = fractionformatString.trim();
        // The pattern must contain a slash; with none, the substring(0, -1) call below throws
        // StringIndexOutOfBoundsException.
        int lastSlashIndex=fractionformatString.indexOf('/');
        String unparsedDenominator = fractionformatString.substring(fractionformatString.indexOf("/")+1);
        String unparsedNuminator;
        String denominator;
        String numinator = "0";
        String whole ="#";
        int questioInDenominatorIndex = unparsedDenominator.indexOf("?");
        // For "# ??/???" the text after the slash is "???" with its first '?' at 0, so
        // maxDenomDigits becomes 3 and the empty denominator pattern becomes "0"; with no '?', the
        // whole text after the slash is used as the denominator pattern.
        if(questioInDenominatorIndex == -1){
           denominator = unparsedDenominator;
        }
        else{
            maxDenomDigits = unparsedDenominator.length() - questioInDenominatorIndex;
            denominator = unparsedDenominator.substring(0, questioInDenominatorIndex);
            if(denominator.length()==0){
                denominator = "0";
            }
        }
        unparsedNuminator = fractionformatString.substring(0, lastSlashIndex).trim();
        // A space splits off the whole part: in the same example the whole pattern stays "#", and
        // the numerator text "??" loses its '?' signs and becomes "0".
        int lastSpaceIndex = unparsedNuminator.indexOf(' ');
        if(lastSpaceIndex != -1){
            whole = unparsedNuminator.substring(0, lastSpaceIndex).replace("?", "");
            if(whole.length() == 0 ) whole = "0";
            unparsedNuminator = unparsedNuminator.substring(lastSpaceIndex).trim();
        }
        numinator = unparsedNuminator.replace("?", "");
        if(numinator.length() == 0 ){
            numinator = "0";
        }
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(locale);
        wholeFormat = new DecimalFormat(whole, decimalFormatSymbols);
        numeratorFormat = new DecimalFormat(numinator, decimalFormatSymbols);
        denominatorFormat = new DecimalFormat(denominator, decimalFormatSymbols);
        setWholeFormat(wholeFormat);
        setNumeratorFormat(numeratorFormat);
        setDenominatorFormat(denominatorFormat);
    }
    public ZFractionFormat( int wholeDigits, int minDigitsNumerator, int maxDigitsDenominator, Locale locale){
        this(locale);
        this.maxDenomDigits = maxDigitsDenominator;
        // The numerator keeps at least one digit, while wholeDigits is used as given; 0 lets
        // format(Fraction) leave out a zero whole part.
        if(minDigitsNumerator < 1) minDigitsNumerator = 1;
        this.getNumeratorFormat().setMinimumIntegerDigits(minDigitsNumerator);
        this.getWholeFormat().setMinimumIntegerDigits(wholeDigits);
    }
    

    /**
     * <p>Formats the specified number as a proper fraction.</p>
     * <p> This method examines the type of the number object supplied
     * and passes it to the correct overloaded format method.</p>
     *
     * @param obj    the object to format, a Fraction or a Number.
     * @param toAppendTo   where the text is to be appended
     * @param pos    On input: an alignment field, if desired.
     *               On output: the offsets of the alignment field
     * @return the formatted text.
     * @throws IllegalArgumentException if cannot format given Object as a Fraction
     */
    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo,
            FieldPosition pos) {
            StringBuffer sbuf = null;
            if (obj instanceof Fraction) {
                sbuf = format((Fraction) obj, toAppendTo, pos);
            } else if (obj instanceof Number) {
            	// For a Number the result is a new buffer holding a copy of toAppendTo's full
            	// content after formatting, not toAppendTo itself.
            	sbuf = new StringBuffer();
                double todouble = ((Number) obj).doubleValue();
                // Whole numbers become n/1 so that only the whole part is written; values outside
                // the int range cannot form a Fraction and yield "###" instead.
                if (0 == (todouble) % 1.0) {//No I18N
                    if (todouble > Integer.MAX_VALUE || todouble < Integer.MIN_VALUE) {
                        sbuf = new StringBuffer("###");
                        logger.log(Level.INFO, "UNABLE TO CONVERT NUMBER TO FRACTION OBJECT : {0}", obj);
                    } else {
                    Fraction fraction = new Fraction(Double.valueOf(todouble).intValue(),1);
                    sbuf.append(format(fraction, toAppendTo, pos));
                    }
                }
                else{
                	try{
                		Fraction fraction;
                		if(this.getMaxDenomDigits()>0){	
							// maxDenomDigits 3 gives a denominator limit of 1000; if that
							// conversion fails the default conversion is tried, and only a failure
							// there produces "###".
							int denom = Double.valueOf(Math.pow(10, this.getMaxDenomDigits())).intValue();
							try {
								fraction = new Fraction(todouble, denom);
							} catch (FractionConversionException ex) {
								fraction = new Fraction(todouble);
							}
						}
						else
		            		fraction = new Fraction(todouble);
	                    sbuf.append(format(fraction, toAppendTo, pos));
                	}
                	catch (FractionConversionException e){
                		sbuf = new StringBuffer("###");
                		logger.log(Level.INFO, "UNABLE TO CONVERT NUMBER TO FRACTION OBJECT : {0}", obj);
                	}
                }
            } else {
                throw new IllegalArgumentException("argument should be a Number or Fraction object....");//No I18N
            }
        return sbuf;
    }

    @Override
    public StringBuffer format(Fraction fraction, StringBuffer toAppendTo, FieldPosition pos){
        // The alignment field is reset to 0..0 rather than tracking any part.
        pos.setBeginIndex(0);
        pos.setEndIndex(0);
        int num = fraction.getNumerator();
        int den = fraction.getDenominator();
        // Integer division truncates toward zero, so 7/4 gives whole 1 and -7/4 gives whole -1.
        int whole = num / den;
        int rnm;
        // The whole part is written when it is nonzero, when its format requires digits or when
        // the fraction is zero; a negative fraction smaller than one in size is written through
        // -0.0 so the minus sign stays on the whole part.
        if (whole != 0 || getWholeFormat().getMinimumIntegerDigits()>0 || num==0 ) {
            if (whole == 0 && num < 0) {
                getWholeFormat().format(-0.0d, toAppendTo, pos);
            } else {
                getWholeFormat().format(whole, toAppendTo, pos);
            }
            toAppendTo.append(' ');
            // After a whole part the numerator keeps only the remainder without its sign: 7/4
            // leaves 3 and -7/4 leaves 3, giving 1 3/4 and -1 3/4.
            if(whole != 0 ) num = num % den;
            rnm = Math.abs(num);
        } else {
            // With no whole part the numerator keeps its sign, so -1/2 is written as -1/2.
            rnm = num;
        }
        if(rnm != 0){
            getNumeratorFormat().format(rnm, toAppendTo, pos);
            toAppendTo.append("/");
             getDenominatorFormat().format(den, toAppendTo, pos);
        }else{
            // Reached only after the whole-part branch, because otherwise num is nonzero; it
            // removes the space appended there, so 2/1 prints only its whole part.
            toAppendTo.deleteCharAt(toAppendTo.length() - 1);
        }
        return toAppendTo;
    }
    
    public String toLocalizedPattern() {
        // One character of the denominator format's rendering of 0 is used as the localized digit
        // character in the pattern.
        String denZero = this.getDenominatorFormat().format(0l);
        String denOneDigit = denZero.substring(denZero.length() - 1);
        // Each part's minimum integer digit count drives its section of the pattern; the whole
        // section and its following space are left out when that count is 0, and the denominator
        // section also appends Rept.rept of "?" with maxDenomDigits.
        int wholeMinInt = this.getWholeFormat().getMinimumIntegerDigits();
        String wholePattern = wholeMinInt > 0 ? Rept.rept(denOneDigit, wholeMinInt) : null;
        int numMinInt = this.getNumeratorFormat().getMinimumIntegerDigits();
        String numPattern = Rept.rept(denOneDigit, numMinInt);
        int denMinInt = this.getDenominatorFormat().getMinimumIntegerDigits();
        String denPattern = Rept.rept(denOneDigit, denMinInt)+Rept.rept("?",this.getMaxDenomDigits());
        StringBuilder pattern = new StringBuilder();
        if (wholePattern != null) {
            pattern.append(wholePattern);
            pattern.append(' ');
        }
        pattern.append(numPattern);
        pattern.append("/");
        pattern.append(denPattern);
        return pattern.toString();
    }
    
    public int getMaxDenomDigits(){
        return this.maxDenomDigits;
    }
}

/*
 * Describes one number, date, time or text style, read from attributes and an ordered list of
 * child elements, and turns it on demand into a Pattern that formats cell values. getPattern
 * builds that Pattern once through initPattern. initPattern resolves a locale, picks a java.text
 * Format builder by cell type, links the Pattern back to this style, and adds one conditional
 * Pattern for each map style. getAttributes and getValues are parallel arrays used to write the
 * style out. clone and absoluteClone make deep copies, including the cached Pattern.
 */
package com.adventnet.zoho.websheet.model.style;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.SpecialFormat;
import com.adventnet.zoho.websheet.model.ext.ZFractionFormat;
import com.adventnet.zoho.websheet.model.util.LocaleUtil;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Setters do not reset isPatternInitialized, so edits made after the first getPattern call leave
 * the cached Pattern as it was.
 */
public class NumberStyle
        implements Cloneable{

    public static Logger logger = Logger.getLogger(NumberStyle.class.getName());
    /**
     * Order matters: initNumberFormat uses position relative to the number element to decide
     * prefix versus suffix, and the date pattern is appended element by element.
     */
    private List<NumberElement> numberElementList;
    /**
     * Each entry points at another NumberStyle by name and carries the condition under which that
     * style's Pattern is used instead.
     */
    private List<MapStyle> mapStyleList;
    private TextStyle textStyle;
    /**
     * Chooses which Format builder initPattern uses and which element name getStyleType returns.
     */
    private Cell.Type type;
    private String styleName;
    private String displayName;
    /**
     * With country, overrides the workbook function locale; each part falls back independently
     * when null.
     */
    private String language;
    private String country;
    private String title;
    private boolean isStyleVolatile;
    /**
     * Kept as a string; only a value that parses as true drops language and country from
     * getValues.
     */
    private String autoOrder;
    private String formatSource;
    private Pattern pattern;
    /**
     * Takes effect only when type is CURRENCY, both in initNumberFormat and in getValues.
     */
    private boolean isAccountingFormat = false;
    /**
     * Set once initPattern has run or setPattern was called, even if the resulting pattern is
     * null.
     */
    private boolean isPatternInitialized = false;
    /**
     * When false, date and time styles use ZSDurationFormat and get square brackets around the
     * first hours, minutes or seconds field.
     */
    private boolean isTruncateOnOverflow = true;

    public NumberStyle() {
        this.mapStyleList = new ArrayList<MapStyle>();
        this.numberElementList = new ArrayList<NumberElement>();
        this.textStyle = null;
        this.isStyleVolatile = false;
        this.isTruncateOnOverflow = Boolean.valueOf(true);
        this.isPatternInitialized=false;
    }

    public void setType(final Cell.Type type) {
        this.type = type;
    }

    public void setAccountingBoolean(boolean isAccountingFormat) {
        this.isAccountingFormat = isAccountingFormat;
    }
    
	/**
	 * Runs at most once per instance. The Format built here depends on type, elements, locale and
	 * flags read at this moment.
	 */
	private void initPattern(Workbook w) {
		if ( ! isPatternInitialized) {
			// No text style means no color is passed to the Pattern.
			String color = this.getTextStyle() != null ? this.getTextStyle()
					.getColor() : null;
			// Boolean.parseBoolean gives true only for "true", ignoring case; null or any other
			// text gives false.
			boolean autoOrder = getAutoOrder() != null ? Boolean
					.parseBoolean(getAutoOrder()) : false;
			Cell.Type cellType = getType();
			Locale workbookLocale = w.getFunctionLocale();
			// Each part is resolved separately. For example, a style language "de" with no
			// country, in a workbook whose locale is en_US, yields de with country US.
			final Locale locale = LocaleUtil
					.getLocale(this.getLanguage() == null ? workbookLocale
							.getLanguage() : this.getLanguage(),
							this.getCountry() == null ? workbookLocale
									.getCountry() : this.getCountry());

			switch (cellType) {
				case PERCENTAGE:
				case FLOAT:
				case CURRENCY:
				case SCIENTIFIC:
				case FRACTION:
					// Only the number types pass the accounting flag; date and text patterns
					// always get false.
					pattern = new Pattern(getType(), locale,
							initNumberFormat(locale), color, autoOrder,
							isStyleVolatile(), isAccountingFormat);
					break;
	
				case DATETIME:
				case DATE:
				case TIME:
					pattern = new Pattern(type, locale,
							initDateTimeFormat(locale), color, autoOrder,
							isStyleVolatile(), false);
					break;
	
				case STRING:
					pattern = new Pattern(Cell.Type.STRING, locale,
							initTextFormat(locale), color, autoOrder,
							isStyleVolatile(), false);
					break;
	
				// BOOLEAN and any other type leave pattern null, so getPattern returns null for
				// them.
				default:
					// no format needed
			}

			// Set NumberStyle
			if (pattern != null && ! getStyleName().contains("P")) {
				pattern.setNumberStyle(this, w);
				// MapStyles
				if (!getMapStyleList().isEmpty()) {
					String styleName;
					String condition;
					NumberStyle ns;
					Pattern pat;
					for (MapStyle mapstyle : getMapStyleList()) {
						// The cast expects every map style to apply a NumberStyle.
						styleName = ((NumberStyle) mapstyle.getApplyStyle())
								.getStyleName();
						if (styleName != null) {
							// The workbook's registered style of that name is used, so its Pattern
							// is built and cached on that instance; unknown names and styles
							// without a pattern are skipped.
							ns = w.getNumberStyle(styleName);
							if (ns != null) {
								// Recurses through getPattern, so a referenced style builds its
								// own pattern, and its own map styles, before it is attached here.
								pat = ns.getPattern(w); // initialize pattern
								if (pat != null) {
									condition = mapstyle
											.getConditionToWrite(w);
									// Only the "value()" text is removed, so a condition written
									// as value()<0 is passed on as <0.
									condition = condition.replace("value()", "");
									pattern.addConditionalPatternFromParser(
											condition, pat);
								}
							}
						}
					}
				}
			}
			// Set even when no pattern was built, so unsupported types are not retried on every
			// call.
			isPatternInitialized = true;
		}
    }

    public Cell.Type getType() {
        return type;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(final TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    public List<MapStyle> getMapStyleList() {
        return mapStyleList;
    }

    public void addMapStyle(final MapStyle mapStyle) {
        this.mapStyleList.add(mapStyle);
    }

    public List<NumberElement> getNumberElementList() {
        return numberElementList;
    }

    public void setNumberElementList(final List<NumberElement> numberElementList) {
        this.numberElementList = numberElementList;
    }

    public void addNumberElement(final NumberElement numberElement) {
        this.numberElementList.add(numberElement);
    }

    /**
     * Index i here names the attribute whose value is at index i of getValues.
     */
    public String[] getAttributes() {
        return new String[]{"style:name", "style:display-name", "number:language", "number:country", "number:title", "style:volatile", "number:format-source", "number:automatic-order", "number:truncate-on-overflow", "number:is-accounting"};
    }

    public String[] getValues() {
        // masknull turns a missing autoOrder into "false" before parsing.
        final boolean autoOrder=Boolean.valueOf(Utility.masknull(getAutoOrder(), "false"));

        // A null entry means the attribute is left out. Defaults give null: volatile false,
        // truncate-on-overflow true, and accounting unless the type is CURRENCY. When autoOrder is
        // true, language and country are dropped and automatic-order is written as "true".
        return new String[]{getStyleName(), getDisplayName(), autoOrder?null:getLanguage(), autoOrder?null:getCountry(), getTitle(), !isStyleVolatile()?null:"true", getFormatSource(),autoOrder?"true":null,isTruncateOnOverflow()?null:"false", this.getType() == Cell.Type.CURRENCY && this.isAccountingFormat ? "true" : null };
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(final String styleName) {
        this.styleName = styleName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public boolean isStyleVolatile() {
        return isStyleVolatile;
    }

    public void setStyleVolatile(final boolean isStyleVolatile) {
        this.isStyleVolatile = isStyleVolatile;
    }

    public String getAutoOrder() {
        return autoOrder;
    }

    public void setAutoOrder(final String autoOrder) {
        this.autoOrder = autoOrder;
    }

    /**
     * FLOAT, FRACTION and SCIENTIFIC share number-style, and DATETIME and DATE share date-style.
     * Any other type is logged and yields null.
     */
    public String getStyleType() {
        switch (getType()) {
            case BOOLEAN:
                return "boolean-style";

            case FLOAT:
            case FRACTION:
            case SCIENTIFIC:
                return "number-style";

            case PERCENTAGE:
                return "percentage-style";

            case CURRENCY:
                return "currency-style";

            case TIME:
                return "time-style";

            case DATETIME:
            case DATE:
                return "date-style";

            case STRING:
                return "text-style";

            default:
                logger.log(Level.INFO, "new number:{0}-style  :  {1}", new Object[]{getType(), getType()});
        }
        return null;
    }

    public String getFormatSource() {
        return formatSource;
    }

    public void setFormatSource(String formatSource) {
        this.formatSource = formatSource;
    }

    /**
     * Walks the elements in order and collects the pieces of the format. Text and currency symbols
     * seen before the number element go to the prefix; those seen after it go to the suffix. A
     * fraction element returns a ZFractionFormat at once. Otherwise the result is a SpecialFormat
     * when any decoration was found or no DecimalFormat was built, and the plain DecimalFormat
     * when neither holds.
     */
    private Format initNumberFormat(final Locale locale) {
        DecimalFormat df = null;
        SpecialFormat sf;
        // 1 means no scaling; only a display factor above 1 replaces it.
        double factor = 1d;
        SpecialFormat.RepeatLocation repeatLocation = null;
        int repeatIndex = -1;
        String repeatChar = null;
        String prefix = null;
        String suffix = null;
        String currencySymbol = null;
        List<Integer> spaceIndexes = null;
        Locale formatLocale = locale;
        Map<Integer,String> embeds=null;
        // before and firstBeforeNumber both turn false at the number element. before routes text
        // to prefix or suffix, while firstBeforeNumber places a fill character.
        boolean before = true, firstBeforeNumber = true, requiredSpecialFormat = false;
        for (NumberElement ne : getNumberElementList()) {
            if (ne.getTagName() == null) {
                continue;
            }

            switch (ne.getTagName()) {
                case "number":
                    df = new DecimalFormat();
                    df.setMinimumIntegerDigits(ne.getMinIntDigits());
                    // A negative decimal count means none was given, which allows zero to two
                    // fraction digits. With a decimal replacement the minimum is 0, so trailing
                    // zeros are dropped. For example, places 2 with min 1 gives one to two digits.
                    if(ne.getDecimalPlaces() >= 0){
                        if(ne.getDecimalReplacement() != null){
                            df.setMinimumFractionDigits(0);
                        }
                        else {
                            df.setMinimumFractionDigits(ne.getMinDecimalPlaces() >= 0 ? ne.getMinDecimalPlaces() : ne.getDecimalPlaces());
                        }
                        df.setMaximumFractionDigits(ne.getDecimalPlaces());
                    }
                    else {
                        df.setMinimumFractionDigits(0);
                        df.setMaximumFractionDigits(2);
                    }
                    df.setGroupingUsed(ne.isGroupingUsed());
                    if(ne.getEmbeddedTextsList()!=null && !ne.getEmbeddedTextsList().isEmpty()){
                        // Keyed by position, so two embedded texts at the same position leave only
                        // the last one.
                        embeds = new HashMap<>();
                        for(EmbeddedText et:ne.getEmbeddedTextsList()){
                            embeds.put(et.getPosition(), et.getContent());
                        }
                        requiredSpecialFormat = true;
                    }
                    if(ne.getSpaceIndexs()!=null && !ne.getSpaceIndexs().isEmpty()){
                        spaceIndexes = ne.getSpaceIndexs();
                        requiredSpecialFormat = true;
                    }
                    if(ne.getRepeatIndex() != -1){
                        repeatIndex = ne.getRepeatIndex();
                        repeatChar = ne.getRepeatChar();
                        repeatLocation = ne.getRepeatLocation();
                        requiredSpecialFormat = true;
                    }
                    // A factor such as 1000 goes to SpecialFormat; both branches mark the number
                    // as seen.
                    if (ne.getDisplayFactor() > 1d) {   // Required special format
                        factor = ne.getDisplayFactor();
                        before = false;
                        firstBeforeNumber = false;
                        requiredSpecialFormat = true;
                    }
                    else {
                        before = false;
                        firstBeforeNumber = false;
                    }
                    break;

                case "fraction":
                    // Returns immediately: later elements, and any prefix or suffix gathered so
                    // far, are not used.
                    return new ZFractionFormat(ne.getMinIntDigits(), ne.getMinNumDigits(), ne.getMinDenomDigits(), locale);

                case "scientific-number":
                    // A minimum of 3 exponent digits gives "0.00E000", and 0 or 1 both give
                    // "0.00E0". Like "number", this branch marks the number as seen, so later text
                    // goes to the suffix.
                    String expr = "0.00E0";
                    for (int i = 1; i < ne.getMinExpDigits(); i++) expr += "0";
                    df = new DecimalFormat(expr);
                    before = false;
                    firstBeforeNumber = false;
                    break;

                case "text":
                    // Any text element forces SpecialFormat, even one without content.
                    requiredSpecialFormat = true;
                    if (before) {
                        if (ne.getContent() != null) {
                            // prefix and suffix stay null until text is appended, so SpecialFormat
                            // gets null rather than an empty string when there is none.
                            if (prefix == null) {
                                prefix = "";
                            }
                            prefix += ne.getContent();
                        }
                    } else {
                        if (ne.getContent() != null) {
                            if (suffix == null) {
                                suffix = "";
                            }
                            suffix += ne.getContent();
                        }
                    }
                    break;

                case "currency-symbol":
                    currencySymbol = ne.getContent();
                    // A currency element without content is ignored and does not force
                    // SpecialFormat.
                    if(currencySymbol == null) {
                        break;
                    }
                    requiredSpecialFormat = true;
                    // Missing element language or country falls back to the style locale; the
                    // result becomes the locale handed to SpecialFormat.
                    String country = ne.getCountry() != null ? ne.getCountry() : locale.getCountry();
                    String language = ne.getLanguage() != null ? ne.getLanguage() : locale.getLanguage();
                    formatLocale = LocaleUtil.getLocale(language, country);
                    // The symbol shown comes from the locale's currency code through LocaleUtil;
                    // written text that differs is replaced by it.
                    String expectedSymbol = LocaleUtil.getCurrencySymbol((new DecimalFormatSymbols(formatLocale)).getCurrency().getCurrencyCode());
                    if (!currencySymbol.equals(expectedSymbol)) {
                        // Wrong currency pattern
                        currencySymbol = expectedSymbol;
                    }
                    if (before) {
                        if (prefix == null) {
                            prefix = "";
                        }
                        prefix += currencySymbol;
                    } else {
                        if (suffix == null) {
                            suffix = "";
                        }
                        suffix += currencySymbol;
                    }
                    break;
                    
                case "fill-character":
                    requiredSpecialFormat = true;
                    // Index is an offset into the prefix or suffix built so far. For example, a
                    // fill after prefix "$ " sits at index 2 of the prefix, and a fill after
                    // suffix "kg" sits at index 2 of the suffix.
                    repeatLocation = firstBeforeNumber ? SpecialFormat.RepeatLocation.PREFIX : SpecialFormat.RepeatLocation.SUFFIX;
                    repeatIndex = 0 + (prefix != null && repeatLocation != SpecialFormat.RepeatLocation.SUFFIX ? prefix.length() : 0)
                            + (suffix != null ? suffix.length() : 0);
                    repeatChar = ne.getContent();
                    break;
            }
        }

        if (df != null) {
            // Applied after all elements, using the style locale rather than the currency
            // element's locale, so separators follow the style.
            df.setDecimalFormatSymbols(new DecimalFormatSymbols(locale));
            // A percentage style shows the value times 100 (0.25 as 25%); its "%" is a text element.
            if (this.type == Cell.Type.PERCENTAGE) {
                df.setMultiplier(100);
            }
        }

        // Accounting overrides any fill element: a space repeats in the prefix right after the
        // currency symbol, at the symbol's length, or at index 1 when there is no symbol.
        if(this.type == Cell.Type.CURRENCY && this.isAccountingFormat){
            repeatIndex = currencySymbol != null ? currencySymbol.length() : 1;
            repeatLocation = SpecialFormat.RepeatLocation.PREFIX;
            repeatChar = " ";
        }

        // Styles with only text and no number still get a SpecialFormat, built with a null
        // DecimalFormat.
        if(requiredSpecialFormat || df == null ) {
        	sf = new SpecialFormat(embeds,prefix, suffix, df, spaceIndexes, factor, formatLocale, repeatIndex, repeatLocation, repeatChar);
        }
        else{
            sf = null;
        }
        return sf != null ? sf : df;
    }

    /**
     * Creates the format for a date-style: a {@link SimpleDateFormat}, or a
     * {@link ZSDurationFormat} when truncate-on-overflow is off.
     *
     * @param locale of the date-style
     * @return the format
     */
    private Format initDateTimeFormat(final Locale locale) {
        // Truncate-on-overflow is passed as allowSquareBracket, so brackets appear only when
        // truncation is off.
        final String patternString = generatePatternStringFromNumberElementList(numberElementList, isTruncateOnOverflow());
        return !isTruncateOnOverflow()?new ZSDurationFormat(patternString):new SimpleDateFormat(patternString, locale);
    }

    /**
     * Generates patternstring from a list of {@link NumberElement}s.
     *
     * @param numberElements list of {@link NumberElement} from which the pattern to be constructed
     * @param allowSquareBracket when false, the first 24-hour, minute or second field is wrapped in square brackets
     * @return patternstring
     */
    protected static String generatePatternStringFromNumberElementList(final List<NumberElement> numberElements, final boolean allowSquareBracket) {
        final StringBuilder sb = new StringBuilder();
        // Starting true suppresses brackets entirely; starting false brackets only the first
        // qualifying field. For example, hours (short), text ":" and minutes (short) give "[H]:m"
        // when truncation is off.
        boolean usedSquareBrackets = allowSquareBracket;
        for (final NumberElement ne : numberElements) {
            if (ne == null || ne.getTagName() == null) {
                continue;
            }
            switch (ne.getTagName()) {
                case "am-pm":
                    sb.append("a");
                    break;

                case "era":
                    sb.append("G");
                    break;

                case "week-of-year":
                    sb.append("w");
                    break;

                case "day-of-week":
                    if (ne.getStyle().equals("long")) {
                        sb.append("EEEE");
                    } else {
                        sb.append("EEE");
                    }
                    break;

                case "day":
                    if (ne.getStyle().equals("long")) {
                        sb.append("dd");
                    } else {
                        sb.append("d");
                    }
                    break;

                case "hours":
                    // An am-pm element anywhere in the list, before or after, switches to 12-hour
                    // letters. That branch adds no brackets and leaves usedSquareBrackets
                    // unchanged, so a later minutes field can still be bracketed.
                    boolean amPmExists = false;
                    for (final NumberElement ne1 : numberElements) {
                        if ("am-pm".equals(ne1.getTagName())) {
                            amPmExists = true;
                            break;
                        }
                    }
                    if (!amPmExists) {
                        if (!usedSquareBrackets) {
                            sb.append("[");
                        }
                        if("long".equals(ne.getStyle())) {
                            sb.append("HH");
                        }
                        else {
                            sb.append("H");
                        }
                        if (!usedSquareBrackets) {
                            sb.append("]");
                        }
                        usedSquareBrackets = true;
                    } else {
                        if ("long".equals(ne.getStyle())) {
                            sb.append("hh");
                        } else {
                            sb.append("h");
                        }
                    }
                    break;

                case "minutes":
                    if (!usedSquareBrackets) {
                        sb.append("[");
                    }
                    if ("long".equals(ne.getStyle())) {
                        sb.append("mm");
                    } else {
                        sb.append("m");
                    }
                    if (!usedSquareBrackets) {
                        sb.append("]");
                    }
                    usedSquareBrackets = true;
                    break;

                case "seconds":
                    if (!usedSquareBrackets) {
                        sb.append("[");
                    }
                    if ("long".equals(ne.getStyle())) {
                        sb.append("ss");
                    } else {
                        sb.append("s");
                    }
                    if (!usedSquareBrackets) {
                        sb.append("]");
                    }
                    usedSquareBrackets = true;
                    break;

                case "month":
                    // Long numeric gives MM and long textual gives MMMM; short numeric gives M and
                    // short textual gives MMM.
                    if (ne.getStyle().equals("long")) {
                        if (!ne.isTextual()) {
                            sb.append("MM");
                        } else {
                            sb.append("MMMM");
                        }
                    } else if (!ne.isTextual()) {
                        sb.append("M");
                    } else {
                        sb.append("MMM");
                    }
                    break;

                case "year":
                    if (ne.getStyle().equals("long")) {
                        sb.append("yyyy");
                    } else {
                        sb.append("yy");
                    }
                    break;

                case "text":
                    String text = ne.getContent();
                    if (text != null) {
                        // Text equal to one of these after trimming is emitted unquoted, with any
                        // surrounding spaces kept; z and Z then act as SimpleDateFormat time-zone
                        // letters. All other text is quoted as a literal.
                        String[] arr = new String[]{"[", "]","/", "-", ".", ",", " ", ":", "z", "Z"};
                        boolean found = false;

                        if(text.contains("'")){
                            // Doubles each quote, since SimpleDateFormat reads '' as one literal
                            // quote. For example, o'clock becomes 'o''clock'.
                            text = text.replace("'","\'\'");
                        }

                        for(String e : arr){
                            if(e.equals(text) || e.equals(text.trim())){
                                sb.append(text);
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            sb.append("'");
                            sb.append(text);
                            sb.append("'");
                        }
                    }
                    break;

                default:
                    // Unknown tags add nothing to the pattern.
                    logger.log(Level.INFO, "These tags are not yet handled : {0}", ne.getTagName());
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * text-content becomes the {0} argument, and literal text is quoted so braces in it stay
     * literal. For example, "Total: " followed by text-content gives 'Total: '{0}.
     */
    private Format initTextFormat(final Locale locale) {
        StringBuilder builder = new StringBuilder();
        for (NumberElement ne : getNumberElementList()) {
            if (ne.getTagName().equals("text-content")) {
                builder.append("{0}");
            } else if(ne.getTagName().equals("text")) {
                if(ne.getContent() != null){
                    String text = ne.getContent();
                    if(text.contains("'")){
                        text = text.replace("'","\'\'");
                    }
                    builder.append("'");
                    builder.append(text);
                    builder.append("'");
                }
            }
        }
        return new MessageFormat(builder.toString(), locale);
    }

    /**
     * Marks the style as initialized, so initPattern never replaces this value, even when it is
     * null.
     */
    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
        this.isPatternInitialized=true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String[] values = getValues();
        String[] attributes = getAttributes();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                sb.append(attributes[i]);
                sb.append(" : ");
                sb.append(values[i]);
                sb.append(" , ");
            }
        }
        if (getTextStyle() != null) {
            sb.append(getTextStyle().toString());
        }
        for (NumberElement ne : getNumberElementList()) {
            sb.append(ne.toString());
        }
        for (MapStyle ms : getMapStyleList()) {
            sb.append(ms.toString());
        }
        return sb.toString();
    }

    /**
     * The workbook is used only on the first call; later calls return the cached value.
     */
    public Pattern getPattern(final Workbook workbook) {
        if(!isPatternInitialized) {
            this.initPattern(workbook);
        }
        return pattern;
    }

    public boolean isTruncateOnOverflow() {
        return isTruncateOnOverflow;
    }

    public void setTruncateOnOverflow(final boolean truncateOnOverflow) {
        this.isTruncateOnOverflow = truncateOnOverflow;
    }

    /**
     * Replaces the map styles copied by clone with copies made by MapStyle.absoluteClone(wb). Any
     * exception is logged, and null is returned.
     */
    public NumberStyle absoluteClone(Workbook wb) {
        try {
            final NumberStyle ns=clone();
            //make mapstyles absolute
            if(this.mapStyleList!=null){
                ns.mapStyleList=new ArrayList<MapStyle>();
                for(MapStyle ms:this.mapStyleList){
                    ns.mapStyleList.add((MapStyle) ms.absoluteClone(wb));
                }

            }
            return ns;
        }
        catch (Exception e){
            logger.log(Level.WARNING,"Error while cloning number style ",e);
        }
        return null;
    }

    @Override
    public NumberStyle clone() {
        try {
            final NumberStyle ns = (NumberStyle) super.clone();
            if(this.numberElementList!=null) {
                ns.numberElementList = new ArrayList<>();
                for(NumberElement numElement:this.numberElementList)
                    ns.numberElementList.add(numElement.clone());
            }
            if(this.mapStyleList!=null) {
                ns.mapStyleList = new ArrayList<>();
                for(MapStyle mapStyle:this.mapStyleList)
                    ns.mapStyleList.add(mapStyle.clone());
            }
            if(this.pattern!=null)
                ns.pattern=this.pattern.clone();
            if(this.textStyle!=null)
                ns.textStyle=this.textStyle.clone();
            return ns;
        } catch (Exception e) {
            logger.log(Level.WARNING,"Error while cloning",e);
            e.printStackTrace();
        }
        return null;
    }
}

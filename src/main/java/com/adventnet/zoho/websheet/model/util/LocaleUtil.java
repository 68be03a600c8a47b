package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.ext.SpecialFormat;
import com.adventnet.zoho.websheet.model.ext.ZSDate;
import com.adventnet.zoho.websheet.model.style.ZSDurationFormat;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Locale helpers of the engine: locales by language and country, currency symbols, the order of
 * day, month and year in a locale's dates, and the default number, date and time formats.
 */
public final class LocaleUtil {

    private static final Map<String, Locale> LOCALES = new ConcurrentHashMap<>();
    private static final Map<String, String> CURRENCY_SYMBOLS = new ConcurrentHashMap<>();

    private LocaleUtil() {
    }

    /** The locale of this language and country (either may be null), one shared instance each. */
    public static Locale getLocale(String language, String country) {
        String lang = language == null ? "" : language;
        String ctry = country == null ? "" : country;
        return LOCALES.computeIfAbsent(lang + "_" + ctry, k -> new Locale(lang, ctry));
    }

    /**
     * The symbol of a currency as the countries that use it write it ("$" for USD, "€" for EUR),
     * or the code itself when the code is unknown.
     */
    public static String getCurrencySymbol(String currencyCode) {
        if (currencyCode == null) {
            return "";
        }
        return CURRENCY_SYMBOLS.computeIfAbsent(currencyCode, code -> {
            Currency currency;
            try {
                currency = Currency.getInstance(code);
            } catch (IllegalArgumentException e) {
                return code;
            }
            // the shortest of the symbols used by the countries of this currency ("$", not "US$")
            String symbol = currency.getSymbol(Locale.US);
            for (Locale locale : Locale.getAvailableLocales()) {
                if (locale.getCountry().isEmpty()) {
                    continue;
                }
                try {
                    if (currency.equals(Currency.getInstance(locale)) && currency.getSymbol(locale).length() < symbol.length()) {
                        symbol = currency.getSymbol(locale);
                    }
                } catch (IllegalArgumentException e) {
                    // a country with no currency of its own
                }
            }
            return symbol;
        });
    }

    /** The symbol of the currency of this locale's country. */
    public static String getCurrencySymbol(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale).getCurrencySymbol();
    }

    /** The order of day, month and year in this locale's short dates. */
    public static DateUtil.DateFormatType getDateFormatType(Locale locale) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        String pattern = format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern() : "M/d/y";
        int y = pattern.indexOf('y');
        int m = pattern.indexOf('M');
        int d = pattern.indexOf('d');
        if (y >= 0 && (m < 0 || y < m) && (d < 0 || y < d)) {
            return DateUtil.DateFormatType.YMD;
        }
        if (d >= 0 && m >= 0 && d < m) {
            return DateUtil.DateFormatType.DMY;
        }
        return DateUtil.DateFormatType.MDY;
    }

    /** Plain numbers of this locale: no grouping, up to 15 fraction digits. */
    public static NumberFormat getDefaultNumberFormat(Locale locale) {
        DecimalFormat format = new DecimalFormat("0.###############", DecimalFormatSymbols.getInstance(locale));
        format.setGroupingUsed(false);
        return format;
    }

    /** A date, a time or both, with day, month and year in this locale's order. */
    public static DateFormat getDefaultDateFormat(Locale locale, boolean isDate, boolean isTime) {
        String pattern = "";
        if (isDate) {
            DateUtil.DateFormatType type = getDateFormatType(locale);
            pattern = type == DateUtil.DateFormatType.MDY ? "MM/dd/yyyy" : type == DateUtil.DateFormatType.DMY ? "dd/MM/yyyy" : "yyyy/MM/dd";
        }
        if (isTime) {
            pattern = pattern.isEmpty() ? "HH:mm:ss" : pattern + " HH:mm:ss";
        }
        return new SimpleDateFormat(pattern, locale);
    }

    /**
     * A time of day, or for DURATION an elapsed time whose hours run past 24; with or without
     * the seconds.
     */
    public static Format getDefaultTimeFormat(Locale locale, boolean withSeconds, ZSDate.TimeType timeType) {
        String pattern = withSeconds ? "HH:mm:ss" : "HH:mm";
        if (timeType == ZSDate.TimeType.DURATION) {
            return new ZSDurationFormat("[HH]" + pattern.substring(2));
        }
        return new SimpleDateFormat(pattern, locale);
    }

    /**
     * The two halves of the default accounting format for currencyLocale's currency, written with
     * locale's digit symbols: the currency symbol, a fill of spaces, then the amount with two
     * decimals. negative true gives the pattern shown in parentheses, false the one for amounts
     * of zero and above (a trailing space keeps them aligned with the parenthesised ones).
     */
    public static SpecialFormat getDefaultAccountingFormat(Locale locale, Locale currencyLocale, boolean negative) {
        String symbol = getCurrencySymbol(currencyLocale);
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(locale));
        String prefix = negative ? symbol + "(" : symbol;
        String suffix = negative ? ")" : " ";
        return new SpecialFormat(new java.util.HashMap<Integer, String>(), prefix, suffix, decimalFormat, new java.util.ArrayList<Integer>(), 1,
                currencyLocale, symbol.length(), SpecialFormat.RepeatLocation.PREFIX, " ");
    }

    /**
     * The function names of a formula language as {English names, names in locale}, or null when
     * formulas in locale use the English names (no translated names are shipped).
     */
    public static Object[] getFunctionNames(Locale locale) {
        return null;
    }
}

/*
 * Fetches one ticker's time-series data from the Alpha Vantage query API and turns it into stock
 * attributes in the shared result map. getApiRequestUrls builds four URLs (daily, weekly, compact
 * intraday, full intraday) at fixed array slots, but the overriding run fetches only the full
 * intraday one. parseApiResponse reads the meta "1. Information" text and sends the response to
 * the daily, weekly or intraday parser, each of which writes under tickerSymbols[0]. Daily fills
 * price, open, high, low, volume, previous close and percent change; weekly fills the 52-week high
 * and low; intraday fills time, latest price and the day's high, low and summed volume.
 */
package com.adventnet.zoho.websheet.model.externalDataFeeds.stockDataFeeds;

import com.adventnet.zoho.websheet.model.util.EnginePropertyUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class AlphaVantageStockFeed extends AbstractStockDataFeed {

    private static Logger logger = Logger.getLogger(AlphaVantageStockFeed.class.getName());

    /**
     * Read once when the class loads, then appended as the apikey parameter of every request URL.
     */
    private static final String ALPHA_VANTAGE_API_KEY = EnginePropertyUtil.getStockDataFeedPropertyValue("IS_STOCK_ENABLED");

    //indexes of url defined in getApiRequestUrls response array
    private final int dailyUrlIndex = 0;
    private final int weeklyUrlIndex = 1;
    private final int intraDayCompactUrlIndex = 2;
    private final int intraDayFullUrlIndex = 3;

    AlphaVantageStockFeed(TickerSymbol[] symbols, Attribute[] attributes) {
        super(symbols, attributes);
    }

    /**
     * fetches the data from the apiResponse and puts it inside the result map
     */
    public void run() {

        // These checks repeat the base class because run is overridden, and they guarantee
        // tickerSymbols[0] exists in getApiRequestUrls.
        if (tickerSymbols.length == 0) {
            logger.log(Level.WARNING, "No Ticker-Symbols present");
            return;
        }

        if (attributes.length == 0) {
            logger.log(Level.WARNING, "No Attributes/Functions present");
            return;
        }

        String[] apiRequestUrls =  getApiRequestUrls(tickerSymbols, attributes);
        if(null == apiRequestUrls)
        {
            return;
        }
        StringBuilder data;
        // Only the full intraday URL is requested; if the request fails, run logs and returns with
        // result unchanged.
        try {
            data = getData(apiRequestUrls[intraDayFullUrlIndex]); // we need to check all the stock properties take full-size intra-day result
        } catch (IOException e) {
            logger.log(Level.SEVERE, "[AlphaVantageStockFeed] can't get response from url:\n: - "+ apiRequestUrls[intraDayFullUrlIndex] +",\n exception: \n" + e);
            return;
        }
        try {
            // A JSONException from any parser is logged here, and entries already written to
            // result are kept.
            parseApiResponse(new JSONObject(data.toString()));
        } catch (JSONException e) {
            logger.log(Level.WARNING, "[AlphaVantageStockFeed] parsing of url ({0}) \nresponse ({1}) is unsuccessful. \nexception: {2}", new Object[]{apiRequestUrls[intraDayFullUrlIndex], data.toString(), e});
        }
    }

    @Override
    public int getNoOfSymbolsPerCall() {
        // One symbol per request; getApiRequestUrls throws for more.
        return 1;
    }

    /**
     * only one symbol is supported per call
     * @param tickerSymbols array of stock's ticker-symbol
     * @param attributes array of attributes of stock's prices
     * @return urls got through adding params to create proper symbol query
     */
    public String[] getApiRequestUrls(TickerSymbol[] tickerSymbols, Attribute[] attributes) {
        // An array longer than one is rejected; an empty array passes this check and then fails at
        // index 0, which run prevents by returning early.
        if(tickerSymbols.length > getNoOfSymbolsPerCall()) {
            throw new IllegalArgumentException("tickerSymbols are more then number of symbols per call supported by the api");
        }

        final TickerSymbol tickerSymbol = tickerSymbols[0];
        if(tickerSymbol == null) {
            throw new IllegalArgumentException("couldn't create api-request-url from null tickerSymbol");
        }
        final String symbol = tickerSymbol.getSymbol();
        if(symbol == null) {
            throw new IllegalArgumentException("couldn't create api-request-url from null tickerSymbol");
        }

        final String symbolTag = "&symbol=" + symbol;
        final String apiKeyTag = "&apikey=" + ALPHA_VANTAGE_API_KEY;

        // attributes are not used here, the time series queries return all the prices
        String dailyBaseUrl = "https://www.alphavantage.co/query?function=TIME_SERIES_DAILY" +
                symbolTag +
                "&outputsize=compact" +
                apiKeyTag;
        String weeklyBaseUrl = "https://www.alphavantage.co/query?function=TIME_SERIES_WEEKLY" +
                symbolTag +
                apiKeyTag;
        String intraDayCompactBaseUrl = "https://www.alphavantage.co/query?function=TIME_SERIES_INTRADAY" +
                symbolTag +
                "&interval=1min" +
                "&outputsize=compact" +
                apiKeyTag;
        String intraDayFullBaseUrl = "https://www.alphavantage.co/query?function=TIME_SERIES_INTRADAY" +
                symbolTag +
                "&interval=1min" +
                "&outputsize=full" +
                apiKeyTag;

        // Slot positions come from the index fields, so callers pick a URL by index, e.g. slot 3
        // (intraDayFullUrlIndex) is the full one-minute intraday query.
        String[] apiUrlsArray = new String[4];
        apiUrlsArray[dailyUrlIndex] = dailyBaseUrl;
        apiUrlsArray[weeklyUrlIndex] = weeklyBaseUrl;
        apiUrlsArray[intraDayCompactUrlIndex] = intraDayCompactBaseUrl;
        apiUrlsArray[intraDayFullUrlIndex] = intraDayFullBaseUrl;
        return apiUrlsArray;
    }

    /**
     * No attribute mapping is needed because the time-series queries ignore attributes.
     */
    public String getEquivalentAttribute(Attribute attribute) {
        return null;
    }

    @Override
    public Set<TickerSymbol> getSupportedSymbols() throws IOException {
        // Returns a new empty set on every call without any network request.
        return new HashSet<>();
    }

    /**
     * @param urlString url to send the GET request
     * @return the response of GET request to the url
     */
    public StringBuilder getData(String urlString) throws IOException {
        // Sends a GET with 30-second connect and read timeouts and joins the response lines
        // without separators, which leaves JSON intact. The reader and stream close through
        // try-with-resources, and the connection is disconnected in finally even when reading
        // throws. An HTTP error status makes getInputStream throw an IOException.
        URL url = new URL(urlString);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setDoOutput(true);
        urlConnection.setReadTimeout(30000);
        urlConnection.setConnectTimeout(30000);
        try (InputStream stream = urlConnection.getInputStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String input;
            StringBuilder data = new StringBuilder();
            while ((input = reader.readLine()) != null) {
                data.append(input);
            }
            return  data;
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * adds the parsed output to result map
     * @param responseJsonObject response JSON-Object of the query
     */
    public void parseApiResponse(JSONObject responseJsonObject) throws JSONException {
        JSONObject metaObj = responseJsonObject.getJSONObject("Meta Data");
        String information = metaObj.getString("1. Information");
        // The response type is chosen by a fixed-length prefix of the Information text, e.g. text
        // starting with "Weekly" fails the five-character "Daily" test and matches the
        // six-character "Weekly" test.
        if("Daily".equals(information.substring(0, 5))) {
            parseDailyResponse(tickerSymbols[0], responseJsonObject);
        }
        else if("Weekly".equals(information.substring(0, 6))) {
            parseWeeklyResponse(tickerSymbols[0], responseJsonObject);
        }
        else if ("Intraday".equals(information.substring(0,8))) {
            parseIntraDayResponse(tickerSymbols[0], responseJsonObject);
        }
        else
        {
            logger.log(Level.SEVERE, "[AlphaVantageStockFeed] Incorrect Time - Series : {0} ", new Object[]{information});
        }
    }

    /**
     * parses daily api response
     * @param symbol stock's ticker-symbol
     * @param responseJsonObject response JSON-Object of daily query
     */
    private void parseDailyResponse(TickerSymbol symbol, JSONObject responseJsonObject) {
        JSONObject metaObj = responseJsonObject.getJSONObject("Meta Data");
        // An existing map is reused, so attributes from an earlier parse are merged rather than
        // replaced; a new map is added to result only at the end.
        Map<Attribute, String> stockDataMap = result.get(symbol);
        if (null == stockDataMap) {
            stockDataMap = new HashMap<>();
        }
        JSONObject timeSeriesObj = responseJsonObject.getJSONObject("Time Series (Daily)");
        String lastRefreshed = metaObj.getString("3. Last Refreshed");
        // The last-refreshed date string is also the key of that day's bar, whose close becomes
        // PRICE.
        JSONObject lastRefreshedDateObj = timeSeriesObj.getJSONObject(lastRefreshed);
        String closePrice = lastRefreshedDateObj.getString("4. close");
        stockDataMap.put(Attribute.PRICE, closePrice);
        String openPrice = lastRefreshedDateObj.getString("1. open");
        stockDataMap.put(Attribute.OPEN, openPrice);
        String highPrice = lastRefreshedDateObj.getString("2. high");
        stockDataMap.put(Attribute.HIGH, highPrice);
        String lowPrice = lastRefreshedDateObj.getString("3. low");
        stockDataMap.put(Attribute.LOW, lowPrice);
        String volume = lastRefreshedDateObj.getString("5. volume");
        stockDataMap.put(Attribute.VOLUME, volume);

        // finding latest close price
        JSONObject date = null;
        Date today;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A date that is not in yyyy-MM-dd form is logged and parsing stops here, before CLOSE
            // and CHANGE are computed.
            today = dateFormat.parse(lastRefreshed);
        } catch (ParseException e) {
            logger.log(Level.SEVERE, "[AlphaVantageStockFeed] error in parsing apiResponse : "+e);
            return;
        }
        if (today != null) {
            Calendar cal = new GregorianCalendar(); //setting date to today's
            cal.setTime(today);
            // Steps back a day at a time to find the previous trading day. For example, if the
            // last refreshed day is a Monday, the Sunday and Saturday keys are absent, so the loop
            // stops at i = 3 on Friday's entry. If no entry is found within 7 days, CLOSE and
            // CHANGE are not set.
            for (int i = 1; i <= 7; i++) { // looks back at most 7 days
                cal.add(Calendar.DATE, -1); //going back in date
                String prevDateStr = dateFormat.format(cal.getTime()); //dateFormat instance to convert into string
                if (timeSeriesObj.has(prevDateStr)) {
                    date = timeSeriesObj.getJSONObject(prevDateStr);
                    break;
                }
            }
        }

        if(null != date) {
            final String latestClosedPrice = date.getString("4. close");
            stockDataMap.put(Attribute.CLOSE, latestClosedPrice);

            // Percent change from the previous close: price 105 with previous close 100 gives (105
            // - 100) / 100 * 100 = 5.0, stored as "5.0".
            double changePer = (Double.valueOf(stockDataMap.get(Attribute.PRICE)) - Double.valueOf(latestClosedPrice))/Double.valueOf(latestClosedPrice)*100;
            stockDataMap.put(Attribute.CHANGE, String.valueOf(changePer));
        }

        // Only a newly created map needs adding; a map taken from result was already changed in
        // place.
        if (!stockDataMap.isEmpty() && !result.containsKey(symbol)) {
            result.put(symbol, stockDataMap);
        }
    }

    /**
     * parses weekly api response
     * @param symbol stock's ticker-symbol
     * @param responseJsonObject response JSON-Object of weekly query
     */
    private void parseWeeklyResponse(TickerSymbol symbol, JSONObject responseJsonObject) {
        JSONObject metaObj = responseJsonObject.getJSONObject("Meta Data");
        String lastRefreshed = metaObj.getString("3. Last Refreshed");
        Date today;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            today = dateFormat.parse(lastRefreshed);
        } catch (ParseException e) {
            logger.log(Level.SEVERE, "[AlphaVantageStockFeed] error in parsing apiResponse : "+e);
            return;
        }

        JSONObject timeSeriesObj = responseJsonObject.getJSONObject("Weekly Time Series");
        Calendar cal = new GregorianCalendar(); // find prices by looking for values of prev nth weeks, where n = 52
        cal.setTime(today);
        double highest = Double.MIN_VALUE;
        double lowest = Double.MAX_VALUE;
        // Starts at the last refreshed date (i = 0, no step back) and walks back one week per pass
        // for at most 52 weeks. The scan stops at the first week whose key is absent, so a single
        // gap ends it early.
        for(int i=0;i<52;i++) {
            if (i > 0) {
                cal.add(Calendar.DATE, -7); // one week back
            }
            String prevWeekDateStr = dateFormat.format(cal.getTime()); //dateFormat instance to convert into string
            if(timeSeriesObj.has(prevWeekDateStr)) {
                JSONObject prevWeekObj = timeSeriesObj.getJSONObject(prevWeekDateStr);
                double weekHigh = prevWeekObj.getDouble("2. high");
                if(highest<weekHigh) {
                    highest = weekHigh;
                }
                double weekLow = prevWeekObj.getDouble("3. low");
                if(lowest > weekLow) {
                    lowest = weekLow;
                }
            }
            else {
                break;
            }
        }
        // The sentinels are still unchanged only when not even the first week was found, and then
        // nothing is stored.
        if(highest == Double.MIN_VALUE || lowest == Double.MAX_VALUE) {
            return;
        }
        // Unlike the daily and intraday parsers, this one puts a new map into result straight
        // away, before filling it.
        Map<Attribute, String> stockDataMap = result.get(symbol);
        if(null == stockDataMap) {
            stockDataMap = new HashMap<>();
            result.put(symbol, stockDataMap);
        }
        stockDataMap.put(Attribute._52WEEKSHIGH, String.valueOf(highest));
        stockDataMap.put(Attribute._52WEEKSLOW, String.valueOf(lowest));
    }

    /**
     * parses intraday api response
     * @param symbol stock's ticker-symbol
     * @param responseJsonObject response JSON-Object of intraday query
     */
    private void parseIntraDayResponse(TickerSymbol symbol, JSONObject responseJsonObject)
    {
        JSONObject metaObj = responseJsonObject.getJSONObject("Meta Data");
        String dateTime = metaObj.getString("3. Last Refreshed");
        String interval = metaObj.getString("4. Interval");
        // The series key is built from the reported interval, e.g. "1min" gives "Time Series
        // (1min)".
        JSONObject timeSeriesObj = responseJsonObject.getJSONObject("Time Series ("+interval+")");
        Iterator<?> keys = timeSeriesObj.keys();
        Map<Attribute, String> stockDataMap = result.get(symbol);
        if (null == stockDataMap) {
            stockDataMap = new HashMap<>();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The timestamp is read in the response's own time zone and stored as epoch
            // milliseconds; a parse failure is logged and parsing carries on without TIME.
            dateFormat.setTimeZone(TimeZone.getTimeZone(metaObj.getString("6. Time Zone")));
            Date date = dateFormat.parse(dateTime);
            stockDataMap.put(Attribute.TIME, String.valueOf(date.getTime()));
        } catch (ParseException e) {
            logger.log(Level.SEVERE, "[AlphaVantageStockFeed] error in last refreshed date and time parsing: "+e);
        }

        // Only a full-size response goes on to the price and day-range steps.
        if(!"Full size".equals(metaObj.getString("5. Output Size"))) {     //condition to check if high and low is present in response and parse it accordingly
            return;
        }
        // If PRICE is already set, for example by an earlier daily parse into the same map, the
        // intraday price, high, low and volume are left untouched.
        if(stockDataMap.containsKey(Attribute.PRICE)) {
            return;
        }
        // The latest bar is looked up by the exact last-refreshed timestamp, so that key must
        // exist in the series.
        JSONObject latestTimePriceObj = timeSeriesObj.getJSONObject(dateTime);
        String closePrice = latestTimePriceObj.getString("4. close");
        stockDataMap.put(Attribute.PRICE, closePrice);


        double dayHigh = Double.MIN_VALUE;
        double dayLow = Double.MAX_VALUE;
        long totalDayVolume = 0;
        // Aggregates every bar of the last refreshed day, matched by the first ten characters
        // (yyyy-MM-dd) of the key. For example, bars with highs 10.2 and 10.5 and volumes 100 and
        // 250 give HIGH 10.5 and VOLUME 350.
        while (keys.hasNext()) {
            String key = (String) keys.next();
            // only entries of the last refreshed day are taken
            if (!dateTime.substring(0, 10).equals(key.substring(0, 10))) {
                continue;
            }
            JSONObject prevTimePriceObj = timeSeriesObj.getJSONObject(key);
            double timeHigh = prevTimePriceObj.getDouble("2. high");
            if (dayHigh < timeHigh) {
                dayHigh = timeHigh;
            }
            double timeLow = prevTimePriceObj.getDouble("3. low");
            if (dayLow > timeLow) {
                dayLow = timeLow;
            }
            long timeVolume = prevTimePriceObj.getLong("5. volume");
            totalDayVolume = totalDayVolume + timeVolume;
        }
        // Each value is stored only if at least one bar moved it off its starting sentinel; a
        // total volume of 0 is not stored.
        if(dayHigh!=Double.MIN_VALUE) {
            stockDataMap.put(Attribute.HIGH, String.valueOf(dayHigh));
        }
        if(dayLow!=Double.MAX_VALUE) {
            stockDataMap.put(Attribute.LOW, String.valueOf(dayLow));
        }
        if(totalDayVolume != 0) {
            stockDataMap.put(Attribute.VOLUME, String.valueOf(totalDayVolume));
        }
        if (!stockDataMap.isEmpty() && !result.containsKey(symbol)) {
            result.put(symbol, stockDataMap);
        }
    }

    /**
     * Manual run: one sample ticker with every Attribute value, using the live API.
     */
    public static void main(String[] args) throws IOException {
        String[] tickerSymbolList = new String[]{"RELIANCE"};
        TickerSymbol[] tickers = new TickerSymbol[tickerSymbolList.length];
        int i = 0;
        for (String tick : tickerSymbolList) {
            tickers[i++] = new TickerSymbol(tick);
        }
        Instant stop_watch_start = Instant.now();
        StockDataFeed stockDataFeed = new AlphaVantageStockFeed(tickers, Attribute.values());
        stockDataFeed.run();
        Duration.between(stop_watch_start, Instant.now());
    }
}

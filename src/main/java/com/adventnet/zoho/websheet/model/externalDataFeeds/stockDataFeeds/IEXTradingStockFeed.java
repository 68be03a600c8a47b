/*
 * Fetches quotes for many tickers in one request to the IEX Trading batch endpoint and relies on
 * the inherited run loop to fetch and parse. getApiRequestUrls joins the non-null symbols and the
 * API tags of the requested attributes into a single URL. parseApiResponse reads each symbol's
 * "quote" object and stores, per requested attribute, any value that is present and not "null".
 * getSupportedSymbols downloads the reference list of symbols through the same getData.
 */
package com.adventnet.zoho.websheet.model.externalDataFeeds.stockDataFeeds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TimeZone;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

class IEXTradingStockFeed extends AbstractStockDataFeed {

    private static Logger logger = Logger.getLogger(IEXTradingStockFeed.class.getName());

    IEXTradingStockFeed(TickerSymbol[] tickerSymbols, Attribute[] attributes) {
        super(tickerSymbols, attributes);
    }

    @Override
    public String[] getApiRequestUrls(TickerSymbol[] tickerSymbols, Attribute[] attributes) {
        // Attributes are mapped to IEX tags through getEquivalentAttribute and joined with commas.
        String apiFilterString = getApiFilterString(attributes);
        String apiTickerString = getApiTickerString(tickerSymbols);
        String type = "&types=quote&last=1"; //last=1 to get the latest data from the API
        String base = "https://api.iextrading.com/1.0/stock/market/batch?symbols=";

        String[] filteredApiRequest = new String[1];
        // all symbols are sent in a single api-query
        filteredApiRequest[0] = base + apiTickerString + "&filter=" + apiFilterString + type;
        return  filteredApiRequest;
    }

    private String getApiFilterString(Attribute[] attributes) {
        StringJoiner stringJoiner = new StringJoiner(",");
        for (int i = 0; i < attributes.length; i++) {
            stringJoiner.add(getEquivalentAttribute(attributes[i]));
        }
        return stringJoiner.toString();
    }

    private String getApiTickerString(TickerSymbol[] tickerSymbols) {
        StringJoiner stringJoiner = new StringJoiner(",");
        for (int i = 0; i < tickerSymbols.length; i++) {
            TickerSymbol symbol = tickerSymbols[i];
            // Null entries are left out of the query, and parseApiResponse skips them as well.
            if(symbol != null) {
                stringJoiner.add(symbol.getSymbol());
            }
        }
        return stringJoiner.toString();
    }

    /**
     * @param attribute attribute which is requested to fetch
     * @return returns the corresponding API tag for IEXTrading-API and returns null if there is no corresponding tag
     */
    public String getEquivalentAttribute(Attribute attribute) {
        // Maps each attribute to the quote field with that meaning; for example, CLOSE reads
        // previousClose, the earlier session's close, and CHANGE reads changePercent.
        switch (attribute) {
            case CLOSE: return "previousClose";
            case OPEN: return "open";
            case PRICE: return "latestPrice";
            case HIGH: return "high";
            case LOW: return "low";
            case TIME: return "latestUpdate";
            case CHANGE: return "changePercent";
            case VOLUME: return "latestVolume";
            case _52WEEKSLOW: return "week52Low";
            case _52WEEKSHIGH: return "week52High";
        }
        return null;
    }

    /**
     * can be used to get all companies whose stocks are available
     */
    @Override
    public Set<TickerSymbol> getSupportedSymbols() throws IOException {
        // Each element's "symbol" field becomes a TickerSymbol. A fetch failure propagates as
        // IOException, and a response that is not a JSON array fails in the JSONArray constructor.
        final String urlString = "https://api.iextrading.com/1.0/ref-data/symbols";
        StringBuilder stringBuilder = getData(urlString);
        JSONArray jsonArray = new JSONArray(stringBuilder.toString());
        Set<TickerSymbol> s = new HashSet<>();
        for(int i=0;i<jsonArray.length();i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            final String tickerCode = obj.getString("symbol");
            s.add(new TickerSymbol(tickerCode));
        }
        return s;
    }

    /**
     * @param urlString url to send the GET request
     * @return the response of GET request to the url
     */
    public StringBuilder getData(String urlString) throws IOException {
        // Uses a plain URLConnection with its default request method and 30-second timeouts. An
        // IOException from opening or reading reaches run, which logs it and skips that URL. The
        // elapsed time is measured around the request.
        Instant t1 = Instant.now();
        URL batchUrl = new URL(urlString);
        URLConnection urlConnection = batchUrl.openConnection();
        urlConnection.setReadTimeout(30000);
        urlConnection.setConnectTimeout(30000);
        InputStream getRequestStream = urlConnection.getInputStream();
        StringBuilder responseAsStringBuilder = new StringBuilder();

        try (BufferedReader getRequestStreamReader = new BufferedReader(new InputStreamReader(getRequestStream))) {
            String readLine;
            while ((readLine = getRequestStreamReader.readLine()) != null) {
                responseAsStringBuilder.append(readLine);
            }
        }
        Instant t2 = Instant.now();
        Duration.between(t1,t2);
        return responseAsStringBuilder;
    }

    public void parseApiResponse(JSONObject responseJsonObject)  {
        for (int i = 0;i < tickerSymbols.length; i++) {
            TickerSymbol symbol = tickerSymbols[i];
            if(symbol == null) {
                continue; // skip null tickers
            }
            // Symbols missing from the response, such as unknown tickers, get no entry in result.
            if(!responseJsonObject.has(symbol.getSymbol())) {
                continue;
            }
            Map<Attribute, String> stockDataMap = new HashMap<>();
            JSONObject apiResponse = responseJsonObject.getJSONObject(symbol.getSymbol());
            JSONObject quote = apiResponse.getJSONObject("quote");
            // parsing only the attributes requested & saving it inside the stockDataMap
            for (Attribute attribute : attributes) {
                String tag = getEquivalentAttribute(attribute);
                // Only the requested attributes are read; a JSON null comes back as the text
                // "null" and is dropped.
                if(quote.has(tag)) {
                    String value = quote.getString(tag);
                    if(!"null".equals(value)) {
                        stockDataMap.put(attribute, value);
                    }
                }
            }
            // A symbol with at least one value replaces any earlier map stored for it.
            if (!stockDataMap.isEmpty()) {
                result.put(symbol, stockDataMap);
            }
        }
    }

    /**
     * Manual run: one sample ticker with every Attribute value; the returned map is not printed.
     */
    public static void main(String[] args) throws IOException {
        String[] tickerSymbolList = new String[]{"AAPL"};
        TickerSymbol[] tickers = new TickerSymbol[tickerSymbolList.length];
        int i = 0;
        for (String tick : tickerSymbolList) {
            tickers[i++] = new TickerSymbol(tick);
        }
        StockDataFeed stockDataFeed = new IEXTradingStockFeed(tickers, Attribute.values());
        stockDataFeed.run();
        stockDataFeed.getData();

        SimpleDateFormat  simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        System.currentTimeMillis();
    }

    @Override
    public int getNoOfSymbolsPerCall() {
        // At most 100 tickers are reported as fitting in one batch request.
        return 100;
    }
}

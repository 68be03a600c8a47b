/*
 * Runs one feed pass: it checks that tickers and attributes are present, asks the subclass for
 * request URLs, fetches each URL and hands the parsed JSON back to the subclass. The subclass's
 * parseApiResponse writes into the shared result map, and getData() returns that map. A fetch or
 * parse failure on one URL is logged and the loop moves on to the next URL.
 */
package com.adventnet.zoho.websheet.model.externalDataFeeds.stockDataFeeds;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

abstract class AbstractStockDataFeed implements StockDataFeed {

    private static Logger logger = Logger.getLogger(AbstractStockDataFeed.class.getName());

    /**
     * Keyed by ticker, then by attribute. It starts empty, is filled only by subclass parsing, and
     * getData() returns this same instance.
     */
    protected final Map<TickerSymbol, Map<Attribute, String>> result;
    protected final TickerSymbol[] tickerSymbols;
    protected final Attribute[] attributes;

    AbstractStockDataFeed(TickerSymbol[] tickerSymbols, Attribute[] attributes) {
        result = new HashMap<>();
        this.tickerSymbols = tickerSymbols;
        this.attributes = attributes;
    }

    public void run() {
        if (tickerSymbols.length == 0) {
            logger.log(Level.WARNING, "No Ticker-Symbols present");
            return;
        }

        if (attributes.length == 0) {
            logger.log(Level.WARNING, "No Attributes/Functions present");
            return;
        }

        String[] apiRequestUrls =  getApiRequestUrls(tickerSymbols, attributes);
        // A null URL array means there is nothing to fetch, so run ends and result stays as it
        // was.
        if(null == apiRequestUrls) {
            return;
        }
        StringBuilder data;
        for (int i = 0; i < apiRequestUrls.length; i++) {
            try {
                data = getData(apiRequestUrls[i]);
            } catch (IOException e) {
                logger.log(Level.SEVERE, "[AbstractStockDataFeed] can't get response from url:\n: - "+ apiRequestUrls[i] +",\n exception: \n" + e);
                // Skipping to the next URL keeps one failed request from dropping the data of the
                // others.
                continue;
            }
            try {
                parseApiResponse(new JSONObject(data.toString()));
            } catch (JSONException e) {
                logger.log(Level.WARNING, "[AbstractStockDataFeed] parsing of url ({0}) \nresponse ({1}) is unsuccessful. \nexception: {2}", new Object[]{apiRequestUrls[i], data.toString(), e});
            }
        }
    }

    public Map<TickerSymbol, Map<Attribute, String>> getData(){
        return result;
    }
}

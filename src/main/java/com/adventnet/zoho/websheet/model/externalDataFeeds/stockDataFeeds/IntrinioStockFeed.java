/*
 * Defines a feed whose URL, attribute-mapping and symbol-list methods return null and whose parser
 * does nothing. Because getApiRequestUrls returns null, the inherited run returns before any
 * request, so result stays empty. getData is the one working method: it sends a GET with an HTTP
 * Basic Authorization header built from a fixed credentials string.
 */
package com.adventnet.zoho.websheet.model.externalDataFeeds.stockDataFeeds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.Set;
import java.util.logging.Logger;

import net.sf.json.JSONObject;

public class IntrinioStockFeed extends AbstractStockDataFeed {

    private static Logger logger = Logger.getLogger(IntrinioStockFeed.class.getName());

    IntrinioStockFeed(TickerSymbol[] tickerSymbols, Attribute[] attributes) {
        super(tickerSymbols, attributes);
    }

    public String[] getApiRequestUrls(TickerSymbol[] tickerSymbols, Attribute[] attributes) {
        // A null return makes the inherited run stop before fetching anything.
        return null;
    }

    public String getEquivalentAttribute(Attribute attribute) {
        return null;
    }


    public Set<TickerSymbol> getSupportedSymbols() throws IOException {
        // Returns null rather than an empty set, so callers must check for null before using the
        // result.
        return null;
    }

    @Override
    public int getNoOfSymbolsPerCall() {
        // Reports zero symbols per call.
        return 0;
    }

    public StringBuilder getData(String urlString) throws IOException {

        URL url = new URL(urlString);
        String creds = "YOUR_API_USERNAME:YOUR_API_PASSWORD";
        // Basic authentication: the "user:password" text is UTF-8 encoded, then Base64 encoded,
        // and sent after the "Basic " prefix.
        String encodedCreds = Base64.getEncoder().encodeToString(creds.getBytes("UTF-8"));
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setDoOutput(true);
        urlConnection.setRequestProperty("Authorization","Basic "+encodedCreds);

        // The reader closes through try-with-resources, and the connection is disconnected in
        // finally whether or not reading succeeds.
        try {
        InputStream getRequestStream = urlConnection.getInputStream();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getRequestStream))) {
        StringBuilder responseString = new StringBuilder();
        String responeLine;
        while ((responeLine = reader.readLine()) != null) {
            responseString.append(responeLine);
        }
        return responseString;
        }
        } finally {
            urlConnection.disconnect();
        }
    }

    public void parseApiResponse(JSONObject responseJsonObject) {
    }

    public static void main(String[] args) throws IOException {
    }

}

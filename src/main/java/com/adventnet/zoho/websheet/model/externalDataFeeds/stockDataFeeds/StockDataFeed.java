/*
 * Defines a stock quote client that runs as a Runnable task and is then read for the values it
 * collected, keyed by ticker symbol and attribute. Attribute converts between its constants and
 * external attribute names, and TickerSymbol holds an upper-cased symbol and the feed that served
 * it.
 */
package com.adventnet.zoho.websheet.model.externalDataFeeds.stockDataFeeds;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

/**
 * The agent reads getData() after run() returns or after its wait times out, so whatever the map
 * holds then is used as the result.
 */
public interface StockDataFeed extends Runnable {

  String[] getApiRequestUrls(StockDataFeed.TickerSymbol[] symbolNames, Attribute[] attributes);

  Map<TickerSymbol,Map<Attribute,String>> getData();

  StringBuilder getData(String response) throws IOException;

  void parseApiResponse(JSONObject reponse) throws JSONException;

  Set<TickerSymbol> getSupportedSymbols() throws IOException;

  int getNoOfSymbolsPerCall();

  String getEquivalentAttribute(Attribute attribute);

  //List of all supported attributes
  enum Attribute {
    PRICE, OPEN,CLOSE,HIGH,LOW,VOLUME,CHANGE,_52WEEKSHIGH,_52WEEKSLOW,TIME;

    /**
     * The input is upper-cased first, so "dayOpen" yields OPEN; unknown names throw
     * IllegalArgumentException.
     */
    public static Attribute getAttribute(String attributeName) {
      switch (attributeName.toUpperCase()) {
        case "PRICE":
          return PRICE;
        case "DAYOPEN":
          return OPEN;
        case "CLOSE":
          return CLOSE;
        case "DAYLOW":
          return LOW;
        case "DAYHIGH":
          return HIGH;
        case "TRADETIME":
          return TIME;
        case "VOLUME":
          return VOLUME;
        case "CHANGE":
          return CHANGE;
        case "52WEEKHIGH":
          return _52WEEKSHIGH;
        case "52WEEKLOW":
          return _52WEEKSLOW;
        default:
          throw (new IllegalArgumentException());
      }

    }

    /**
     * Reverses getAttribute, for example OPEN becomes "DAYOPEN".
     */
    public static String toString(Attribute attribute) {
      switch (attribute) {
        case PRICE:
          return "PRICE";
        case OPEN:
          return "DAYOPEN";
        case CLOSE:
          return "CLOSE";
        case LOW:
          return "DAYLOW";
        case HIGH:
          return "DAYHIGH";
        case TIME:
          return "TRADETIME";
        case VOLUME:
          return "VOLUME";
        case CHANGE:
          return "CHANGE";
        case _52WEEKSHIGH:
          return "52WEEKHIGH";
        case _52WEEKSLOW:
          return "52WEEKLOW";
      }
      return null;
    }
  }

  /**
   * No equals or hashCode is defined, so maps and sets keyed by TickerSymbol match by instance:
   * two objects for "AAPL" are separate keys.
   */
  class TickerSymbol {
    /**
     * Null until the agent's single-symbol fetch records the feed that returned data.
     */
    private StockDataFeedAgent.DataFeed dataFeed;
    private final String symbol;

    public TickerSymbol(String symbol) {
      this.symbol = symbol.toUpperCase();
    }

    public String getSymbol() {
      return symbol;
    }

    public StockDataFeedAgent.DataFeed getDataFeed() {
      return dataFeed;
    }

    public void setDataFeed(StockDataFeedAgent.DataFeed dataFeed) {
      this.dataFeed = dataFeed;
    }

    @Override
    public String toString() {
      return symbol;
    }
  }


}

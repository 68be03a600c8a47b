/*
 * Fetches quotes from the configured feeds, settings for which are read once at class load. The
 * private fetchData splits one feed's symbols into batches sized to that feed's per-call limit,
 * runs one client per batch on a fixed thread pool, waits up to WAIT_SECONDS_PER_FEED, and then
 * merges what each client holds. The public overloads skip feeds disabled in properties and add
 * any symbol that came back without data to failedTickerSymbols. That set belongs to the instance
 * and grows across calls.
 */
package com.adventnet.zoho.websheet.model.externalDataFeeds.stockDataFeeds;

import com.adventnet.zoho.websheet.model.util.EnginePropertyUtil;

import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StockDataFeedAgent {
  /**
   * Integer.valueOf throws NumberFormatException on a missing or non-numeric value, failing class
   * initialisation; Boolean.valueOf turns a missing value into false.
   */
  public static final boolean IS_STOCK_ENABLED = Boolean.valueOf(EnginePropertyUtil.getStockDataFeedPropertyValue("IS_STOCK_ENABLED"));
  public static final boolean IS_ORG_CHECK_ENABLED = Boolean.valueOf(EnginePropertyUtil.getStockDataFeedPropertyValue("IS_ORG_CHECK_ENABLED"));
  public static final int UPDATE_INTERVAL_IN_MIN = Integer.valueOf(EnginePropertyUtil.getStockDataFeedPropertyValue("UPDATE_INTERVAL_IN_MIN"));
  public static final int ALLOWED_INACTIVE_DAYS = Integer.valueOf(EnginePropertyUtil.getStockDataFeedPropertyValue("ALLOWED_INACTIVE_DAYS"));
  public static final int MAX_ALLOWED_FAILS = Integer.valueOf(EnginePropertyUtil.getStockDataFeedPropertyValue("MAX_ALLOWED_FAILS"));
  private static final int NEW_SYMBOL_WAIT_IN_SEC = Integer.valueOf(EnginePropertyUtil.getStockDataFeedPropertyValue("NEW_SYMBOL_WAIT_IN_SEC"));
  private static final int WAIT_SECONDS_PER_FEED = Integer.valueOf(EnginePropertyUtil.getStockDataFeedPropertyValue("WAIT_SECONDS_PER_FEED"));
  private static final int MAX_THREADS_PER_FEED = Integer.valueOf(EnginePropertyUtil.getStockDataFeedPropertyValue("MAX_THREADS_PER_FEED"));
  private static Logger logger = Logger.getLogger(StockDataFeedAgent.class.getName());
  private final Set<StockDataFeed.TickerSymbol> failedTickerSymbols = new HashSet<>();

  public enum State {
    ENABLED,
    DISABLED;

    /**
     * Only 0 maps to DISABLED; every other integer counts as ENABLED.
     */
    public static State getSymbolState(int i) {
      switch (i) {
        case 0:
          return DISABLED;
        case 1:
          return ENABLED;
        default:
          return ENABLED;
      }
    }

    /**
     * Enum.valueOf is case-sensitive, so a property value such as "disabled" throws
     * IllegalArgumentException.
     */
    public static State getDataFeedState(String state) {
      return State.valueOf(state);
    }

    public static int symbolStateToInt(State state) {
      switch (state) {
        case DISABLED:
          return 0;
        default:
          return 1;
      }
    }

    public static String dataFeedStateToString(State state) {
      return state.toString();
    }
  }

  public enum DataFeed {
    IEX,
    ALPHA_VANTAGE
  }

  private int getMaximumSymbolsPerCall(DataFeed dataFeed) {
    switch (dataFeed) {
      case ALPHA_VANTAGE:
        return 1;
      case IEX:
        return 100;
      default:
        throw new IllegalArgumentException("this dataFeed is dummy and can't be used to fetch quote");
    }
  }

  /**
   * Any feed other than ALPHA_VANTAGE gets an IEX client.
   */
  private StockDataFeed getStockDataFeedApi(DataFeed dataFeed, StockDataFeed.TickerSymbol[] symbolNames, StockDataFeed.Attribute[] attributes) {
    switch (dataFeed) {
      case ALPHA_VANTAGE:
        return (new AlphaVantageStockFeed(symbolNames, attributes));
      default:
        return (new IEXTradingStockFeed(symbolNames, attributes));
    }
  }

  /**
   * Returns an empty map for null or empty input, which also keeps noOfCalls at least 1 for the
   * pool size below.
   */
  private Map<StockDataFeed.TickerSymbol, Map<StockDataFeed.Attribute, String>> fetchData(StockDataFeed.TickerSymbol[] symbols, StockDataFeed.Attribute[] attributes, DataFeed dataFeed) {
    Map<StockDataFeed.TickerSymbol, Map<StockDataFeed.Attribute, String>> result = new HashMap<>();
    if (symbols == null || symbols.length == 0 || attributes == null || attributes.length == 0) {
      return (result);
    }
    Instant start = Instant.now();

    int maxSymbolsPerCall = getMaximumSymbolsPerCall(dataFeed);
    // Example: 250 IEX symbols at 100 per call leave 50, so noOfCalls is 2 + 1 = 3, with batches
    // of 100, 100 and 50. ALPHA_VANTAGE allows 1 per call, so every symbol gets its own client.
    int remainingSymbols = symbols.length % maxSymbolsPerCall;
    int noOfCalls = symbols.length / maxSymbolsPerCall + ((remainingSymbols == 0) ? 0 : 1);
    StockDataFeed[] clients = new StockDataFeed[noOfCalls];
    int minSize;
    for (int i = 0; i < noOfCalls; i++) {
      if (i == noOfCalls - 1 && remainingSymbols != 0) {
        minSize = remainingSymbols;
      } else {
        minSize = maxSymbolsPerCall;
      }
      StockDataFeed.TickerSymbol[] newSymbols = new StockDataFeed.TickerSymbol[minSize];
      for (int j = 0; j < minSize; j++) {
        newSymbols[j] = symbols[i * maxSymbolsPerCall + j];
      }
      clients[i] = getStockDataFeedApi(dataFeed, newSymbols, attributes);
    }

    // Capping the threads at noOfCalls avoids idle threads for small batches; extra clients queue
    // until a thread frees up.
    ExecutorService executorService = Executors.newFixedThreadPool(Math.min(MAX_THREADS_PER_FEED, noOfCalls));
    for (int i = 0; i < noOfCalls; i++) {
      executorService.execute(clients[i]);
    }
    executorService.shutdown();

    // Wait until all calls finish or the time limit per feed is reached
    Duration timeElapsed = Duration.between(start, Instant.now());
    // Spins without sleeping until every task finishes or the limit passes.
    while (timeElapsed.getSeconds() < WAIT_SECONDS_PER_FEED && !executorService.isTerminated()) {
      timeElapsed = Duration.between(start, Instant.now());
    }
    // Interrupts clients still running at the deadline, and their data is read below anyway.
    executorService.shutdownNow();

    for (int i = 0; i < noOfCalls; i++) {
      // A symbol appearing in more than one batch keeps the last batch's values.
      clients[i].getData().forEach((symbolName, data) -> result.put(symbolName, data));
    }
    timeElapsed = Duration.between(start, Instant.now());
    // The warning is only logged when the time limit was reached.
    if (timeElapsed.getSeconds() >= WAIT_SECONDS_PER_FEED) {
      logger.log(Level.WARNING, "[StockDataFeedAgent][TIME-TAKEN]:{0}sec, DataFeed:{1}, Symbols:{2}", new Object[]{timeElapsed.getSeconds(), dataFeed.toString(), Arrays.asList(symbols).toString()});
    }

    return (result);
  }

  public Map<StockDataFeed.TickerSymbol, Map<StockDataFeed.Attribute, String>> fetchData(Map<DataFeed, List<StockDataFeed.TickerSymbol>> feeds, StockDataFeed.Attribute[] attributes) {

    Map<StockDataFeed.TickerSymbol, Map<StockDataFeed.Attribute, String>> result = new HashMap<>();
    if (feeds == null || feeds.isEmpty() || attributes == null || attributes.length == 0) {
      return (result);
    }

    Set<DataFeed> disabledFeeds = getDisabledDataFeeds();
    // Feeds run one after another, each bounded by its own wait. Symbols of a disabled feed are
    // neither returned nor marked failed.
    feeds.forEach((dataFeed, symbolsList) -> {
      if (disabledFeeds.contains(dataFeed)) {
        return;
      }
      Map<StockDataFeed.TickerSymbol, Map<StockDataFeed.Attribute, String>> temp = fetchData(symbolsList.toArray(new StockDataFeed.TickerSymbol[symbolsList.size()]), attributes, dataFeed);
      symbolsList.forEach((symbolName) -> {
        // This lookup is by TickerSymbol instance, so only the objects passed in can match.
        if (temp.containsKey(symbolName)) {
          result.put(symbolName, temp.get(symbolName));
        } else {
          failedTickerSymbols.add(symbolName);
        }
      });
    });
    return (result);
  }

  /**
   * Tries each enabled feed in enum order, IEX then ALPHA_VANTAGE, synchronously on the calling
   * thread with no time limit. It stops at the first non-empty result and records that feed on the
   * symbol.
   */
  public Map<StockDataFeed.Attribute, String> fetchData(StockDataFeed.TickerSymbol symbolName, StockDataFeed.Attribute[] attributes) {
    Map<StockDataFeed.Attribute, String> data = new HashMap<>();
    if (attributes == null || attributes.length == 0) {
      return (data);
    }
    Set<DataFeed> disableDataFeeds = getDisabledDataFeeds();
    for (DataFeed dataFeed : DataFeed.values()) {
      if (disableDataFeeds.contains(dataFeed)) {
        continue;
      }
      StockDataFeed apiFeed = getStockDataFeedApi(dataFeed, new StockDataFeed.TickerSymbol[]{symbolName}, attributes);
      apiFeed.run();
      Map<StockDataFeed.TickerSymbol, Map<StockDataFeed.Attribute, String>> tempData = apiFeed.getData();
      if (!tempData.isEmpty()) {
        symbolName.setDataFeed(dataFeed);
        data.putAll(tempData.get(symbolName));
        break;
      }
    }

    // Reached empty only when every enabled feed returned nothing, or when all feeds are disabled.
    if (data.isEmpty()) {
      failedTickerSymbols.add(symbolName);
    }
    return (data);
  }

  /**
   * Unlike the fallback overload above, a disabled feed returns an empty map without marking the
   * symbol failed.
   */
  public Map<StockDataFeed.Attribute, String> fetchData(StockDataFeed.TickerSymbol symbolName, StockDataFeed.Attribute[] attributes, DataFeed dataFeed) {
    Map<StockDataFeed.Attribute, String> data = new HashMap<>();
    if (attributes == null || attributes.length == 0) {
      return (data);
    }
    if (getDisabledDataFeeds().contains(dataFeed)) {
      return (data);
    }
    StockDataFeed apiFeed = getStockDataFeedApi(dataFeed, new StockDataFeed.TickerSymbol[]{symbolName}, attributes);
    apiFeed.run();
    Map<StockDataFeed.TickerSymbol, Map<StockDataFeed.Attribute, String>> temp = apiFeed.getData();
    Map<StockDataFeed.Attribute, String> tempData = temp.get(symbolName);
    if (tempData != null)
      data.putAll(tempData);
    if (data.isEmpty()) {
      failedTickerSymbols.add(symbolName);
    }
    return (data);
  }

  /**
   * Reads a property named after each constant, such as "IEX", on every call; a missing property
   * leaves that feed enabled.
   */
  public static Set<DataFeed> getDisabledDataFeeds() {
    Set<DataFeed> result = new HashSet<>();
    for (DataFeed feed : DataFeed.values()) {
      String feedState = EnginePropertyUtil.getStockDataFeedPropertyValue(feed.toString());
      if (feedState != null && State.getDataFeedState(feedState) == State.DISABLED) {
        result.add(feed);
      }
    }
    return (result);
  }

  /**
   * Returns the live instance set, so callers see later additions and any change they make alters
   * it.
   */
  public Set<StockDataFeed.TickerSymbol> getFailedTickerSymbols() {
    return (failedTickerSymbols);
  }
}

/*
 * Downloads a feed response off the main thread and hands it to a TwitterFeedHandler; for "live"
 * feeds it keeps refreshing by chaining a new task after each result. An AsyncTask executes only
 * once, so each refresh creates a fresh instance and runs it from a Handler after a delay based on
 * how many fetched entries are still unshown. The next URL carries a since_id taken from the
 * response's max_id_str, so later requests ask only for newer statuses. A failed or non-200
 * request yields null and, for live feeds, is retried.
 */
package com.zoho.show.shape.shaperenderer.embed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class TwitterFeedLoaderTask extends AsyncTask<String, Void, String> {

    private ViewGroup shape;
    private Context context;
    private String shapeId;
    private String feedType;
    private TwitterFeedHandler twitterFeed;
    /**
     * Points to this task until a refresh is scheduled, then to the next task in the chain.
     */
    private TwitterFeedLoaderTask refreshTask;
    /**
     * Only the success path of onPostExecute updates this, so a failed fetch is retried after
     * 15,000 ms.
     */
    private long nextRefreshTime = 15000;
    private String tweetUrl;

    public TwitterFeedLoaderTask(ViewGroup shape, Context context, String shapeId, String feedType, TwitterFeedHandler twitterFeed) {
        this.shape = shape;
        this.context = context;
        this.shapeId = shapeId;
        this.feedType = feedType;
        this.twitterFeed = twitterFeed;
        refreshTask = this;
    }

    @Override
    protected String doInBackground(String... url) {
        String result = null;
        try {
            // Stored before the request, so a failed fetch can still be retried with the same URL.
            tweetUrl = url[0];
            result = requestFeeds(url[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins body lines without separators, which is harmless for JSON. Any status other than 200
     * returns null.
     */
    private String requestFeeds(String twitterFeedUrl) throws IOException {
        StringBuilder result = new StringBuilder();
        URL url = new URL(twitterFeedUrl);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        try {
            if(urlConnection.getResponseCode()==200){
                BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()), 8192);
                try {
                    String line;
                    while ((line = rd.readLine()) != null) {
                        result.append(line);
                    }
                } finally {
                    rd.close();
                }
                return result.toString();
            }  else {
                return null;
            }
        } finally {
            urlConnection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(final String stringFeed) {
        if (stringFeed != null) {
            if (twitterFeed == null) {
                refreshTask.cancel(true);
                return;
            } else if(!twitterFeed.addFeedsToList(stringFeed)) {
                return;
            }
            twitterFeed.onTweetsRecived();
            int reminingFeeds = twitterFeed.masterFeedList.size() - twitterFeed.feedList.size();
            nextRefreshTime = calculateNextRefreshTime(reminingFeeds);
            if (feedType.equals("live")) {
                refreshTask = new TwitterFeedLoaderTask(shape, context, shapeId, feedType, twitterFeed);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The since_id update runs only when the delay elapses, on this task's
                        // tweetUrl, which the new task then receives and stores as its own.
                        updateTweetUrl(stringFeed);
                        refreshTask.execute(tweetUrl);
                    }
                }, nextRefreshTime);
            }
        } else if (feedType.equals("live") && tweetUrl != null) {
            refreshTask = new TwitterFeedLoaderTask(shape, context, shapeId, feedType, twitterFeed);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshTask.execute(tweetUrl);
                }
            }, nextRefreshTime);
        }
    }

    /**
     * The delay falls as more entries wait, with a floor of one minute: 0 or 1 remaining gives 20
     * × 15,000 = 300,000 ms, 4 gives 75,000 ms, and 10 gives 30,000, raised to 60,000. Integer
     * division makes 20 / n zero beyond 20 entries, which also gives 60,000.
     */
    private long calculateNextRefreshTime(int reminingFeeds) {
        int feedCount = reminingFeeds == 0 ? 1 : reminingFeeds;
        int feedLoadStickyTime = 15000;
        long refreshTime = ((20 / feedCount) * feedLoadStickyTime);
        return Math.max(refreshTime, 60 * 1000);
    }

    /**
     * Replaces everything from "&since_id" to the end, so "...&q=x&since_id=5" becomes
     * "...&q=x&since_id=9" and any parameter after since_id is dropped. Without max_id_str the URL
     * is left unchanged.
     */
    public void updateTweetUrl(String resultFeed) {
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(resultFeed).getAsJsonObject();
        String maxId = null;
        if (jsonObject.has("tweets")) {
            jsonObject = jsonParser.parse(jsonObject.get("tweets").getAsString()).getAsJsonObject();
            if (jsonObject.has("data")) {
                jsonObject = jsonObject.getAsJsonObject("data");
                if (jsonObject.has("search_metadata")) {
                    jsonObject = jsonObject.getAsJsonObject("search_metadata");
                    if (jsonObject.has("max_id_str")) {
                        maxId = jsonObject.get("max_id_str").getAsString();
                    }
                }
            }
        }
        if (maxId != null) {
            if (!tweetUrl.contains("&since_id")) {
                tweetUrl = tweetUrl + "&since_id=" + maxId;
            } else {
                tweetUrl = tweetUrl.substring(0, tweetUrl.indexOf("&since_id"));
                tweetUrl = tweetUrl + "&since_id=" + maxId;
            }
        }
    }
}

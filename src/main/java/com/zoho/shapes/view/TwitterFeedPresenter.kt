/*
 * Fetches tweets for an embedded Twitter shape and hands them to a renderer as FeedDataObject
 * rows. Constructing it starts one request, live or marked depending on the data's type, with this
 * object as the callback. onResponse turns the returned JSON into Gson objects, finds the status
 * array and maps each status to name, text, relative age and avatar URL. It then passes the list
 * to loadFeeds.
 */
package com.zoho.shapes.view

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps.EmbedFile.TwitterData
import com.zoho.shapes.ShapeNetworkRequestApi

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

class TwitterFeedPresenter(twitter: TwitterData, private val shapeNetworkRequestApi: ShapeNetworkRequestApi, private val iTalkToTwitterRenderer: ITalkToTwitterRenderer) : TwitterRequestCallback {

    /**
     * Only construction triggers a request, and a type other than LIVE or MARKED sends nothing, so
     * the renderer is never called.
     */
    init {
        if (twitter.type == TwitterData.TwitterType.LIVE) {

            fetchLiveFeeds(twitter)
        } else if (twitter.type == TwitterData.TwitterType.MARKED) {

            fetchMarkedFeeds(twitter)
        }
    }

    private fun fetchMarkedFeeds(twitter: TwitterData) {
        val userId = twitter.userId
        val ids = twitter.idsList

        // Joins the ids with "__": [a, b, c] gives "a__b__c", a single id gets no separator and an
        // empty list gives an empty string.
        val builder = StringBuilder()
        for (i in ids.indices) {
            builder.append(ids[i])
            if (i != ids.size - 1) {
                builder.append("__")
            }
        }
        val id = builder.toString()
        shapeNetworkRequestApi.requestMarkedFeeds(userId, id, this)
    }

    private fun fetchLiveFeeds(twitter: TwitterData) {
        val userId = twitter.userId
        // Only the first key is sent, and spaces become "+": "a b c" is sent as "a+b+c".
        var key = twitter.getKeys(0)
        key = key.replace(" ".toRegex(), "+")
        shapeNetworkRequestApi.requestLiveFeeds(userId, key, this)
    }

    override fun onResponse(jsonObject: JSONObject) {
        val feedDataList = arrayListOf<FeedDataObject>()

        val parser = JsonParser()
        // The "tweets" value is serialized and parsed again so the rest of the parsing works on
        // Gson types. A value that is not a JSON object makes asJsonObject throw.
        val tweets = JsonParser().parse(jsonObject.get("tweets").toString()).asJsonObject
        // getStatus can return null (no "data", or an object without "statuses"), and an empty
        // array is used then.
        val currentTweetArray = getStatus(tweets!!) ?: JsonArray()

        val iterator = currentTweetArray!!.iterator()
        // Every element of the status array must be a JSON object, or asJsonObject throws and no
        // list is rendered.
        while (iterator.hasNext()) {
            val iterator2 = iterator.next()
            feedDataList.add(FeedDataObject(getUserName(iterator2.asJsonObject), getTweet(iterator2.asJsonObject), getTweetTime(iterator2.asJsonObject), getDpUrl(iterator2.asJsonObject)))
        }
        renderView(feedDataList)
    }

    private fun renderView(feedDataList: ArrayList<FeedDataObject>) {

        iTalkToTwitterRenderer.loadFeeds(feedDataList)
    }

    /**
     * Accepts two shapes of "data". An object holding a "statuses" array returns that array. If
     * "data" is not an object, asJsonObject throws and the catch parses it again as a bare array.
     * An object without "statuses" returns null.
     */
    private fun getStatus(tweets: JsonObject): JsonArray? {
        val parser = JsonParser()
        if (tweets.has("data")) {
            try {
                val data = JsonParser().parse(tweets.get("data").toString()).asJsonObject
                if (data.has("statuses"))
                    return data.getAsJsonArray("statuses")
            } catch (exp: Exception) {
                return JsonParser().parse(tweets.get("data").toString()).asJsonArray
            }
        }
        return null
    }

    private fun getUserName(status: JsonObject): String {
        if (status.has("user")) {
            val user = status.getAsJsonObject("user")
            if (user.has("name")) {
                return user.get("name").asString
            }
        }
        // A missing user or name yields an empty string, while getTweet and getDpUrl fall back to
        // a single space.
        return ""
    }

    private fun getTweet(status: JsonObject): String {
        return if (status.has("full_text")) {
            status.get("full_text").asString
        } else {
            " "
        }
    }

    private fun getTweetTime(status: JsonObject): String {
        if (status.has("created_at")) {
            val dateTime = status.get("created_at").asString
            // The pattern reads weekday, month, day, time, numeric zone offset and year.
            // Locale.ENGLISH lets the names parse whatever the device locale is. A mismatching
            // string makes parse throw ParseException.
            val formatter = SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)
            val tweetDate = formatter.parse(dateTime)
            val diff = Date().time - tweetDate.time

            //Calculate time diff between two dates
            val diffDays = diff / (24 * 60 * 60 * 1000)
            val diffHours = diff / (60 * 60 * 1000) % 24
            val diffMinutes = diff / (60 * 1000) % 60
            val diffseconds = diff / 1000 % 60

            // Returns only the largest nonzero unit, so the example above shows "1d". Under one
            // second shows "0s". A timestamp in the future gives a negative difference, and
            // -300,000 ms shows as "-5m".
            return if (1 == if (diffDays != 0L) 1 else 0) diffDays.toString() + "d"
            else if (1 == if (diffHours != 0L) 1 else 0) diffHours.toString() + "h"
            else if (1 == if (diffMinutes != 0L) 1 else 0) diffMinutes.toString() + "m"
            else if (1 == if (diffseconds != 0L) 1 else 0) diffseconds.toString() + "s"
            else
                "0s"

        } else {
            return " "
        }
    }

    private fun getDpUrl(status: JsonObject): String {
        if (status.has("user")) {
            val user = status.getAsJsonObject("user")
            if (user.has("profile_image_url_https")) {
                return user.get("profile_image_url_https").asString
            }
        }
        return " "
    }
}

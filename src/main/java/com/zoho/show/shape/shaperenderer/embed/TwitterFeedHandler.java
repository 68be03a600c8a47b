/*
 * Runs a tweet-feed embed inside a shape: it inflates the feed layout at the shape's bounds, keeps
 * every parsed status in masterFeedList and reveals them one at a time into feedList, the list
 * that backs the FeedAdapter. Data enters through addFeedsToList, which TwitterFeedLoaderTask
 * calls with each response. A Runnable on a Handler moves the next master entry to the top of the
 * visible list every moveDuration milliseconds while feedsRunning is true. The play button, user
 * scrolling and loss of focus act on that loop or on the cancelHandler flag, and a custom item
 * animator slides new and shifted rows down over the same duration.
 */
package com.zoho.show.shape.shaperenderer.embed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.RectF;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zoho.show.shape.renderer.R;
import com.zoho.show.shape.shaperenderer.customViews.PausePlayButton;
import com.zoho.show.shape.shaperenderer.utils.ShapeInterface;
import com.zoho.show.text.utils.TextInterface;

import java.util.ArrayList;
import java.util.List;

public class TwitterFeedHandler {

    private static final long HIDE_SHOW_ANIMATION_DURATION = 180;
    /**
     * Every parsed status in arrival order; feedIndex is the index of the next one to reveal, so
     * entries from feedIndex onward are still pending.
     */
    List<Feed> masterFeedList = new ArrayList<>();
    /**
     * Revealed entries, the latest at index 0. The same list instance backs FeedAdapter, so every
     * change to it must be followed by an adapter notify call.
     */
    List<Feed> feedList = new ArrayList<>();
    private int feedIndex = 0;
    /**
     * Milliseconds between reveals, and also the length of the add and move animations.
     */
    private int moveDuration = 1500;
    /**
     * Handler() binds to the looper of the thread that builds this object, so the reveal loop runs
     * on that thread; construction needs a thread with a Looper.
     */
    private Handler mHandler = new Handler();
    private boolean feedsRunning = false;
    private View root;
    private Runnable thread;
    String tag = null;
    private LinearLayoutManager layoutManager;
    private FeedAdapter feedAdapter;
    private ShapeInterface shapeInterface;
    /**
     * Set once focus is lost and never reset; from then on addFeedsToList rejects new data, which
     * also ends the loader's refresh chain.
     */
    private boolean cancelHandler;

    public TwitterFeedHandler(ViewGroup shape, String shapeId, String feedType, TextInterface textInterface, Object volleyTag, boolean showPlayButton, ShapeInterface shapeInterface, RectF shapeBounds) {
        this.tag = shapeId;
        this.shapeInterface = shapeInterface;
        root = LayoutInflater.from(shape.getContext()).inflate(R.layout.twitter_feed, shape, false);
        RecyclerView feedRecyclerView = (RecyclerView) root.findViewById(R.id.feed_recyclerView);
        feedRecyclerView.setFocusable(false);
        shape.setClipChildren(true);
        // root takes its size and left/top margins from shapeBounds; bounds (10, 20, 310, 220)
        // give a 300×200 view at margins 10 and 20.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) shapeBounds.width(), (int) shapeBounds.height());
        params.leftMargin = (int) shapeBounds.left;
        params.topMargin = (int) shapeBounds.top;
        root.setLayoutParams(params);
        root.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    cancelHandler();
                }
            }
        });
        // Passing the shape width as the size factor makes card text and photos scale with the
        // shape.
        feedAdapter = new FeedAdapter(feedList, textInterface, volleyTag, shapeBounds.width());
        layoutManager = new LinearLayoutManager(shape.getContext());
        RecyclerView.ItemAnimator animator = getItemAnimator();
        feedRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        feedRecyclerView.setLayoutManager(layoutManager);
        feedRecyclerView.setAdapter(feedAdapter);
        feedRecyclerView.setItemAnimator(animator);
        // A user scroll removes the pending reveal so no row is inserted mid-scroll, and the
        // runnable is posted again one moveDuration after the list settles.
        feedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mHandler.postDelayed(thread, moveDuration);
                } else {
                    mHandler.removeCallbacks(thread);
                }
            }
        });

        if (!showPlayButton) {
            hidePausePlayButton(false);
        }

        root.findViewById(R.id.pause_play_feed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseOrPlay();
            }
        });
        root.setTag("embed_" + shapeId);
        shape.addView(root);
        // While entries are pending, it reveals one when running (addFeed posts it again) or stops
        // otherwise. Once all are shown, a running "marked" feed stops and hides the play button,
        // and every other case posts again, so entries the loader appends later are still picked
        // up. It is assigned before startPlaying because startPlaying posts this runnable.
        thread = new Runnable() {
            @Override
            public void run() {
                int feedSize = masterFeedList.size();
                if (feedIndex < feedSize) {
                    if (!feedsRunning) {
                        stopLoop();
                    } else {
                        addFeed();
                    }
                } else {
                    if (feedsRunning && feedType.equals("marked")) {
                        stopLoop();
                        hidePausePlayButton(true);
                    } else {
                        mHandler.postDelayed(thread, moveDuration);
                    }
                }
            }
        };
        startPlaying();
    }

    /**
     * Uses the state from before the toggle: a running feed is stopped and a paused one restarted,
     * and the shape interface is then given true when the feed is now paused.
     */
    public void pauseOrPlay() {
        PausePlayButton pausePlayButton = (PausePlayButton) root.findViewById(R.id.pause_play_feed);
        pausePlayButton.toggle();
        stopOrStartFeeds(feedsRunning);
        shapeInterface.pausePlayEmbed(!feedsRunning, tag);
    }

    public void hidePausePlayButton(boolean showAnimation) {
        final View pausePlayButton = root.findViewById(R.id.pause_play_feed);
        if (pausePlayButton != null) {
            // The animated path shrinks the button to zero scale over 180 ms and sets GONE only
            // when the animation ends, so the button keeps its space while shrinking.
            if (showAnimation) {
                ObjectAnimator scaleTo0X = ObjectAnimator.ofFloat(pausePlayButton, View.SCALE_X, 1.0f, 0.0f);
                ObjectAnimator scaleTo0Y = ObjectAnimator.ofFloat(pausePlayButton, View.SCALE_Y, 1.0f, 0.0f);
                AnimatorSet scaleOutSet = new AnimatorSet();
                scaleOutSet.playTogether(scaleTo0X, scaleTo0Y);
                scaleOutSet.setDuration(HIDE_SHOW_ANIMATION_DURATION);
                scaleOutSet.start();
                scaleOutSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        pausePlayButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            } else {
                pausePlayButton.setVisibility(View.GONE);
            }
        }
    }

    public void showPausePlayButton(boolean showAnimation) {
        final View pausePlayButton = root.findViewById(R.id.pause_play_feed);
        if (pausePlayButton != null) {
            if (showAnimation) {
                // Made visible before scaling up from zero, because a GONE view would not draw the
                // animation.
                pausePlayButton.setVisibility(View.VISIBLE);
                ObjectAnimator scaleTo1X = ObjectAnimator.ofFloat(pausePlayButton, View.SCALE_X, 0.0f, 1.0f);
                ObjectAnimator scaleTo1Y = ObjectAnimator.ofFloat(pausePlayButton, View.SCALE_Y, 0.0f, 1.0f);
                AnimatorSet scaleOutSet = new AnimatorSet();
                scaleOutSet.playTogether(scaleTo1X, scaleTo1Y);
                scaleOutSet.setDuration(HIDE_SHOW_ANIMATION_DURATION);
                scaleOutSet.start();
            } else {
                pausePlayButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void stopOrStartFeeds(boolean stop) {
        if (stop) {
            stopLoop();
        } else {
            startPlaying();
        }
    }

    /**
     * The feedsRunning guard stops repeated calls from posting the runnable twice, which would
     * double the reveal rate.
     */
    private void startPlaying() {
        if (!feedsRunning) {
            feedsRunning = true;
            mHandler.postDelayed(thread, moveDuration);
        }
    }

    private void stopLoop() {
        // While the constructor has not yet assigned thread this does nothing, and feedsRunning
        // keeps its value.
        if (mHandler != null && thread != null) {
            feedsRunning = false;
            mHandler.removeCallbacks(thread);
        }
    }

    /**
     * Add and move animations start at once rather than waiting for runPendingAnimations, and each
     * calls dispatchAddFinished or dispatchMoveFinished when it ends so RecyclerView can finish
     * with the holder. Removals and changes return false, so no animation runs for them, and
     * isRunning always reports false.
     */
    public RecyclerView.ItemAnimator getItemAnimator() {
        return new SimpleItemAnimator() {
            @Override
            public boolean animateAdd(final RecyclerView.ViewHolder viewHolder) {
                // A new row starts one row height above its slot and slides down into it.
                ObjectAnimator addAnimator = ObjectAnimator.ofFloat(viewHolder.itemView, View.TRANSLATION_Y, -viewHolder.itemView.getHeight(), 0.0f);
                addAnimator.setDuration(moveDuration);
                addAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        dispatchAddFinished(viewHolder);
                    }
                });
                addAnimator.start();
                return true;
            }

            @Override
            public boolean animateMove(final RecyclerView.ViewHolder viewHolder, int i, int i1, int i2, int i3) {
                // The parameters are fromX, fromY, toX and toY. The row is already laid out at its
                // new place, so translating it by -(toY - fromY) puts it back where it was: a move
                // from y 0 to 180 starts at -180 and slides to 0.
                ObjectAnimator addAnimator = ObjectAnimator.ofFloat(viewHolder.itemView, View.TRANSLATION_Y, -(i3 - i1), 0.0f);
                addAnimator.setDuration(moveDuration);
                addAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        dispatchMoveFinished(viewHolder);
                    }
                });
                addAnimator.start();
                return true;
            }

            @Override
            public boolean animateChange(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1, int i, int i1, int i2, int i3) {
                return false;
            }

            @Override
            public boolean animateRemove(RecyclerView.ViewHolder viewHolder) {
                return false;
            }

            @Override
            public void endAnimation(RecyclerView.ViewHolder viewHolder) {

            }

            @Override
            public void endAnimations() {

            }

            @Override
            public boolean isRunning() {
                return false;
            }

            @Override
            public void runPendingAnimations() {

            }
        };
    }

    /**
     * Requires feedIndex < masterFeedList.size(), which the runnable checks before calling; ends
     * by posting the runnable again for the next reveal.
     */
    public void addFeed() {
        feedList.add(0, masterFeedList.get(feedIndex));
        feedAdapter.notifyItemInserted(0);
        RecyclerView feedRecyclerView = (RecyclerView) root.findViewById(R.id.feed_recyclerView);
        // Runs only once the list has laid out a child, and scrolls to the position the layout
        // manager reports before the insertion has been laid out.
        if (feedRecyclerView.getChildAt(0) != null) {
            feedRecyclerView.scrollToPosition(layoutManager.findFirstVisibleItemPosition());
        }
        feedIndex++;
        mHandler.postDelayed(thread, moveDuration);
    }

    /**
     * Returns false without parsing once focus has been lost; otherwise it appends to
     * masterFeedList and returns true even when no status was usable. The array is walked from
     * last to first, so once a batch is fully revealed its first status sits uppermost. Statuses
     * without a user name are skipped, "text" wins over "full_text", and a missing created_at is
     * stored as "". Parse errors from getStatuses propagate to the caller.
     */
    public boolean addFeedsToList(String stringFeed) {
        if (cancelHandler) {
            return false;
        }
        JsonArray feedsArray = getStatuses(stringFeed);
        int feedsArraySize = feedsArray != null ? feedsArray.size() : 0;
        String name;
        String profileImageUrl;
        String tweetText;
        JsonObject statusJsonElement;
        for (int i = feedsArraySize - 1; i >= 0; i--) {
            statusJsonElement = feedsArray.get(i).getAsJsonObject();
            name = getUserName(statusJsonElement);
            profileImageUrl = getProfileUrl(statusJsonElement);
            String createdAt = statusJsonElement.has("created_at") ? statusJsonElement.get("created_at").getAsString() : "";
            if (statusJsonElement.has("text")) {
                tweetText = statusJsonElement.get("text").getAsString();
            } else if (statusJsonElement.has("full_text")) {
                tweetText = statusJsonElement.get("full_text").getAsString();
            } else {
                tweetText = "";
            }
            if (name != null) {
                Feed feed = new Feed(name, tweetText, profileImageUrl, createdAt);
                masterFeedList.add(feed);
            }
        }
        return true;
    }

    /**
     * The list moves 100 dp in pixels, so at density 2.0 it moves 200 px; a positive direction
     * scrolls down, and zero or negative scrolls up.
     */
    public void scrollFeed(int direction) {
        RecyclerView feedRecyclerView = (RecyclerView) root.findViewById(R.id.feed_recyclerView);
        if (direction > 0) {
            float height = root.getContext().getResources().getDisplayMetrics().density * 100;
            feedRecyclerView.smoothScrollBy(0, (int) height);
        } else {
            float height = root.getContext().getResources().getDisplayMetrics().density * -100;
            feedRecyclerView.smoothScrollBy(0, (int) height);
        }
    }

    private String getProfileUrl(JsonObject statusJsonElement) {
        String profileImageUrl = "";
        if (statusJsonElement.has("user")) {
            JsonObject user = statusJsonElement.getAsJsonObject("user");
            if (user.has("profile_image_url_https")) {
                profileImageUrl = user.get("profile_image_url_https").getAsString();
            }
        }
        return profileImageUrl;
    }

    private String getUserName(JsonObject statusJsonElement) {
        String name = null;
        if (statusJsonElement.has("user")) {
            JsonObject user = statusJsonElement.getAsJsonObject("user");
            if (user.has("name")) {
                name = user.get("name").getAsString();
            }
        }
        return name;
    }

    /**
     * The "tweets" field holds JSON encoded as a string, so it is parsed a second time. Returns
     * null when "tweets", "data" or "statuses" is missing, and addFeedsToList treats null as zero
     * statuses.
     */
    private JsonArray getStatuses(String resultFeed) {
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(resultFeed).getAsJsonObject();
        JsonArray itemsArray = null;
        if (jsonObject.has("tweets")) {
            jsonObject = jsonParser.parse(jsonObject.get("tweets").getAsString()).getAsJsonObject();
            if (jsonObject.has("data")) {
                try {
                    // "data" is an object holding the "statuses" array
                    jsonObject = jsonObject.getAsJsonObject("data");
                    if (jsonObject.has("statuses")) {
                        itemsArray = jsonObject.getAsJsonArray("statuses");
                    }
                } catch (Exception e) {
                    // "data" is the status array itself
                    itemsArray = jsonObject.getAsJsonArray("data");
                }
            }
        }
        return itemsArray;
    }

    public void cancelHandler() {
        cancelHandler = true;
    }

    public void onTweetsRecived() {
        View progressBar = root.findViewById(R.id.progress_bar);
        if(progressBar.getVisibility()!=View.GONE){
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Inner non-static class, so each instance keeps a reference to its handler; profileImageUrl
     * and createdAt may be empty strings when the status lacks them.
     */
    public class Feed {
        public String name, tweet;
        String profileImageUrl;
        public String createdAt;

        public Feed(String name, String tweet, String profileImageUrl, String createdAt) {
            this.name = name;
            this.tweet = tweet;
            this.profileImageUrl = profileImageUrl;
            this.createdAt = createdAt;
        }
    }
}

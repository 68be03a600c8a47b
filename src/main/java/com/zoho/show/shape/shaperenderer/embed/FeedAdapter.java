package com.zoho.show.shape.shaperenderer.embed;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.zoho.show.extendedvolley.ShowImageLoader;
import com.zoho.show.extendedvolley.ShowImageLoaderInstance;
import com.zoho.show.shape.renderer.R;
import com.zoho.show.text.utils.TextInterface;

import java.util.Date;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedHolder> {

    List<TwitterFeedHandler.Feed> feeds;
    TextInterface textInterface;
    private Object volleyTag;
    /**
     * Width of the embed shape in pixels; every size set in onBindViewHolder is a fixed fraction
     * of it.
     */
    private float sizeFactor;

    public FeedAdapter(List<TwitterFeedHandler.Feed> feeds, TextInterface textInterface, Object volleyTag, float sizeFactor){
        this.feeds = feeds;
        this.textInterface = textInterface;
        this.volleyTag = volleyTag;
        this.sizeFactor = sizeFactor;
    }

    @Override
    public FeedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.twitter_card,parent,false);
        return new FeedHolder(cell);
    }

    @Override
    public void onBindViewHolder(final FeedHolder holder, final int position) {
        holder.personName.setText(feeds.get(position).name);
        // setTextSize works in sp. For a shape 600 wide the name is 10, the tweet about 8.6 and
        // the age 7.5, and the photo below is 60 pixels square.
        holder.personName.setTextSize(sizeFactor / 60f);
        holder.tweet.setText(applyStyle(feeds.get(position).tweet));
        // The ClickableSpans added by applyStyle only receive taps when the TextView uses
        // LinkMovementMethod.
        holder.tweet.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tweet.setTextSize(sizeFactor / 70f);
        SpannableString toDate = new SpannableString(getDate(feeds.get(position).createdAt));
        holder.createdAt.setText(toDate);
        holder.createdAt.setTextSize(sizeFactor / 80f);
        // Cleared first so a recycled holder does not keep showing the previous item's photo while
        // the new one loads.
        holder.personPhoto.setImageBitmap(null);
        holder.personPhoto.getLayoutParams().width = (int) (sizeFactor/10);
        holder.personPhoto.getLayoutParams().height = (int) (sizeFactor/10);
        ShowImageLoader imageLoader = ShowImageLoaderInstance.getInstance().getSlideShowImageLoader();
        imageLoader.get(feeds.get(position).profileImageUrl, new ShowImageLoader.ImageListener() {
            @Override
            public void onResponse(ShowImageLoader.ImageContainer response, boolean isCached) {
                // Skip if the holder was rebound to another item meanwhile
                if (position == holder.getAdapterPosition()) {
                    if (response.getBitmap() != null) {
                        holder.personPhoto.setImageBitmap(response.getBitmap());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, volleyTag, true);
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    private SpannableString applyStyle(String tweetString) {
        SpannableString spannableString = new SpannableString(tweetString);
        int tweetLength = tweetString.length();
        int startIndex = -1;
        int endIndex = 0;
        int secureIndex = -1;
        for (int i = 0; i < tweetLength; i++) {
            startIndex++;
            startIndex = tweetString.indexOf("http://", startIndex);
            if (secureIndex == -1 && startIndex != -1) {
                endIndex = tweetString.indexOf(" ",startIndex+1);
                int secondPriority = tweetString.indexOf("\n",startIndex+1);
                if(secondPriority != -1 && (endIndex == -1 || secondPriority < endIndex)){
                    endIndex = secondPriority;
                }
                if(endIndex==-1){
                    endIndex = tweetString.length();
                }
                spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                setUrlSpan(spannableString, startIndex, endIndex);
            } else {
                startIndex = tweetString.indexOf("https://", secureIndex + 1);
                secureIndex = startIndex;
                if (startIndex != -1) {
                    endIndex = tweetString.indexOf(" ", startIndex+1);
                    int secondPriority = tweetString.indexOf("\n",startIndex+1);
                    if(endIndex == -1 && secondPriority == -1) {
                        endIndex = tweetString.length();
                    } else if(endIndex == -1 || (endIndex>secondPriority && secondPriority!=-1)){
                        endIndex = secondPriority;
                    }
                    spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    setUrlSpan(spannableString, startIndex, endIndex);
                }
            }
            if(endIndex == tweetString.length() || startIndex == -1) {
                break;
            }
        }
        return spannableString;
    }

    /**
     * The span reads its own start and end back from the TextView's text when tapped, and sends
     * that text as "link", with action "hyperlink" and type "link", to textInterface.onHyperLink.
     * The clicked view is cast to TextView.
     */
    public void setUrlSpan(SpannableString spannableString, int startIndex, int endIndex) {
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                TextView textView = (TextView) view;
                Spanned s = (Spanned) textView.getText();
                String link = s.subSequence(s.getSpanStart(this), s.getSpanEnd(this)).toString();
                ArrayMap<String,Object> hyperLinkArg = new ArrayMap<>();
                hyperLinkArg.put("action","hyperlink");
                hyperLinkArg.put("type","link");
                hyperLinkArg.put("link",link);
                textInterface.onHyperLink(hyperLinkArg);
            }
        }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Returns the time since createdDate as its largest non-zero whole unit only, truncated: 26 h
     * 30 min gives "1d", 90 min gives "1h", 45 s gives "45s" and under one second gives "0s".
     * Date(String) throws IllegalArgumentException on text it cannot parse.
     */
    private String getDate(String createdDate){
        Date toDate = new Date();
        Date fromDate = new Date(createdDate);

        long time = toDate.getTime() - fromDate.getTime();

        // 1000*60*60*24 is 86,400,000, which fits in an int, so the constant does not overflow
        // before the long division.
        long day  =   (time / (1000*60*60*24));
        time = time % (1000*60*60*24);

        long hour = ( time / (1000*60*60)) % 24;
        time = time % (1000*60*60);

        long minutes  =   (time/(1000*60)) % 60;
        time = time % (1000*60);

        long seconds  =   (time/(1000)) % 60;

        if(day!=0){
            return day+"d";
        } else if(hour!=0){
            return hour+"h";
        } else if(minutes != 0){
            return minutes+"m";
        } else if(seconds!=0){
            return seconds+"s";
        } else {
            return "0s";
        }
    }

    /**
     * Looks up the four views of the twitter_card layout once per holder, so binding does not
     * repeat findViewById.
     */
    public class FeedHolder extends RecyclerView.ViewHolder {

        public ImageView personPhoto;
        public TextView personName;
        public TextView createdAt;
        public TextView tweet;

        public FeedHolder(View itemView) {
            super(itemView);
            this.personPhoto = (ImageView) itemView.findViewById(R.id.person_photo);
            this.personName = (TextView) itemView.findViewById(R.id.person_name);
            this.createdAt = (TextView) itemView.findViewById(R.id.createdAt);
            this.tweet = (TextView) itemView.findViewById(R.id.tweet);
        }
    }
}

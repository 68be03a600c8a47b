/*
 * Shows parsed tweets in a RecyclerView, one row per FeedDataObject, with text and avatar sizes
 * scaled from the shape's width. onCreateViewHolder inflates the row layout for each new holder.
 * onBindViewHolder fills that row from the list entry at its position and has Glide load the
 * avatar.
 */
package com.zoho.shapes.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.show.zoho.shapes.R

class TwitterFeedAdapter(private val feedDataList: ArrayList<FeedDataObject>, val shapeWidth:Float) : RecyclerView.Adapter<TwitterFeedAdapter.TwitterFeedHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TwitterFeedAdapter.TwitterFeedHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.twitter_feed_view_holder, parent, false)
        return TwitterFeedHolder(view)
    }

    override fun onBindViewHolder(holder: TwitterFeedAdapter.TwitterFeedHolder, position: Int) {
        holder.userName!!.text = feedDataList[position].userName
        // Text sizes shrink from name to tweet to time. For a 600 px wide shape they are 10, about
        // 8.57 and 7.5, in sp, the unit the textSize setter uses.
        holder.userName!!.textSize = shapeWidth/60

        holder.tweet!!.text = feedDataList[position].tweet
        holder.tweet!!.textSize = shapeWidth/70

        holder.time!!.text = feedDataList[position].time
        holder.time!!.textSize = shapeWidth/80

        // The avatar is a square a tenth of the shape's width, truncated to whole pixels, so 600
        // gives 60 by 60.
        holder.userImage!!.layoutParams.width = (shapeWidth/10).toInt()
        holder.userImage!!.layoutParams.height = (shapeWidth/10).toInt()

        Glide.with(holder.itemView.context).load(feedDataList[position].dpUrl).into(holder.userImage!!)
    }

    override fun getItemCount(): Int {
        return feedDataList.size
    }

    /**
     * Looks up the four row views once per holder, so rebinding a recycled row skips findViewById.
     */
    class TwitterFeedHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val userImage: ImageView? = itemView.findViewById(R.id.user_image)
        internal val userName: TextView? = itemView.findViewById(R.id.user_name)
        internal val tweet: TextView? = itemView.findViewById(R.id.tweet)
        internal val time: TextView? = itemView.findViewById(R.id.time)
    }
}

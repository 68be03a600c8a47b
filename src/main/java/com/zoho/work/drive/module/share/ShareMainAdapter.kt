/*
 * Renders a list of FileSharedData rows, each as a title plus either a link text or a nested
 * horizontal list of Permission entries. setSharedData swaps the backing list and redraws
 * everything. onCreateViewHolder inflates item_share through data binding, and onBindViewHolder
 * hands the row to the holder's onBind. onBind picks the row layout from listChildType, and rows
 * with members or collaborators get a fresh ShareMemberHorizontalAdapter built from their
 * permission list.
 */
package com.zoho.work.drive.module.share

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.teamdrive.sdk.model.Permission
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.ItemShareBinding
import com.zoho.work.drive.model.FileSharedData

/**
 * fileSharedData is var so setSharedData can swap it; the list itself is only read here.
 */
class ShareMainAdapter(private var fileSharedData: List<FileSharedData>): RecyclerView.Adapter<ShareMainAdapter.ShareMainViewHolder>() {

    class ShareMainViewHolder (private val itemBinding: ItemShareBinding): RecyclerView.ViewHolder(itemBinding.root){

        fun onBind(fileSharedData: FileSharedData){
            // The horizontal layout manager is set again on every bind, so a recycled holder
            // always scrolls its nested list sideways.
            itemBinding.itemShareHorizontalRv.layoutManager = LinearLayoutManager(itemBinding.root.context, LinearLayoutManager.HORIZONTAL, false)
            // 0: members, 1: external share, 2: collaborators, 3: team folder permalink
            when(fileSharedData.listChildType){
                0 -> {
                    val tempStringTitle = itemBinding.root.context.resources.getString(R.string.share_member_title)
                    // position marks where the text after the title string starts. The span runs
                    // from there to the end of the resource name and leaves the count in
                    // parentheses uncoloured. Example: a 6-character title and a 4-character name
                    // give a 11-character string, so the span is 6..11, which covers the space
                    // plus the name.
                    val position = tempStringTitle.length
                    val tempDataTitle = "$tempStringTitle ${fileSharedData.sharedMetaResourceName}"
                    val positionEnd = tempDataTitle.length
                    val title = SpannableString("$tempDataTitle (${fileSharedData.permissionList.size})")
                    title.setSpan(ForegroundColorSpan(Color.BLACK), position, positionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemBinding.itemShareTitleTv.text =  title
                    itemBinding.itemShareLinkTv.visibility = View.GONE
                    itemBinding.itemShareHorizontalRv.visibility = View.VISIBLE
                    setCollaboratorsRv(fileSharedData.permissionList, itemBinding.itemShareHorizontalRv)
                }
                1 -> {
                    itemBinding.itemShareTitleTv.text = "External Share"
                    itemBinding.itemShareLinkTv.visibility = View.VISIBLE
                    itemBinding.itemShareHorizontalRv.visibility = View.GONE
                    itemBinding.itemShareLinkTv.text = fileSharedData.sharedLink
                }
                2 -> {
                    itemBinding.itemShareTitleTv.text = "Collabrators"
                    itemBinding.itemShareLinkTv.visibility = View.GONE
                    itemBinding.itemShareHorizontalRv.visibility = View.VISIBLE
                    setCollaboratorsRv(fileSharedData.permissionList, itemBinding.itemShareHorizontalRv)
                }
                3 -> {
                    val text = "Permalink - Team folder members"
                    val title = SpannableString(text)
                    // Indices 0..9 cover exactly the word "Permalink", which is nine characters
                    // long, so only that word turns black.
                    title.setSpan(ForegroundColorSpan(Color.BLACK), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemBinding.itemShareTitleTv.text =  title
                    itemBinding.itemShareLinkTv.visibility = View.VISIBLE
                    itemBinding.itemShareHorizontalRv.visibility = View.GONE
                    itemBinding.itemShareLinkTv.text = fileSharedData.sharedLink
                    itemBinding.itemShareLinkTv.setTextColor(ContextCompat.getColor(itemBinding.root.context, R.color.azureRadiance))
                }
            }
        }

        private fun setCollaboratorsRv(
            permissionList: List<Permission>,
            itemShareHorizontalRv: RecyclerView
        ) {
            // Each bind builds a new nested adapter over the given list instead of reusing the
            // previous one.
            itemShareHorizontalRv.adapter = ShareMemberHorizontalAdapter(permissionList)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareMainViewHolder {
        return ShareMainViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_share,
                parent,
                false
            ),
        )
    }

    override fun onBindViewHolder(holder: ShareMainViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    /**
     * There is no bounds check; RecyclerView only asks for positions below getItemCount.
     */
    private fun getItem(position: Int): FileSharedData {
        return fileSharedData[position]
    }

    override fun getItemCount(): Int {
        return fileSharedData.size
    }

    /**
     * Replaces the list reference outright with no copy or diff, and notifyDataSetChanged rebinds
     * every visible row.
     */
    fun setSharedData(sharedData: List<FileSharedData>) {
        fileSharedData = sharedData
        notifyDataSetChanged()
    }
}

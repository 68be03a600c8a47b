/*
 * Applies the results that CommentsUtilPreview reports to a CommentsAdapterPreview, choosing the
 * update by the integer code `which`. Every branch posts its work through
 * adapter.viewControllr.runOnUiThread, so changes to the list, the listener and the views happen
 * on the UI thread. When layoutType is 3, branches change commentsList directly and send
 * item-level insert or remove notices. Otherwise most of them redraw with notifyDataSetChanged or
 * pass the comment to the listener. Several branches also dismiss moreOptionsMenu once the update
 * is done.
 */
package com.zoho.sheet.android.integration.editor.view.comments

import com.zoho.sheet.android.integration.utils.ZSLoggerPreview

class CommentsAdapterPreviewCallBackListener(private val adapter: CommentsAdapterPreview) : CommentsUtilPreview.OnComplete{
    override fun onResponseReceived(which: Int, commentInfo: DiscussionDetailsPreview?, position: Int) {
        ZSLoggerPreview.LOGD("CommentsAdapter", "onResponseReceived")

        when (which) {
            // These codes only redraw the whole list; commentInfo and position are ignored.
            0, 3, 4, 8 -> {
                adapter.viewControllr.runOnUiThread(object : Runnable{
                    override fun run() {
                        adapter.notifyDataSetChanged()
                    }

                })
            }

            1, 7 -> {
                adapter.viewControllr.runOnUiThread(object :Runnable{
                    override fun run() {
                        // In layout 3 the comment goes on the end of the list, and the new last
                        // index is announced: a list of 4 grows to 5 and position 4 is inserted.
                        // If commentInfo is null, nothing changes here, but the menu is still
                        // dismissed.
                        if (adapter.layoutType == 3) {
                            if (commentInfo != null) {
                                adapter.commentsList.add(commentInfo)
                                adapter.listener?.updateTopAndBottomBar(commentInfo)
                                adapter.notifyItemInserted(adapter.commentsList.size - 1)
                            }
                        } else {
                            // Outside layout 3 the listener gets commentInfo even when it is null.
                            adapter.listener?.updateListContent(commentInfo)
                        }
                        adapter.moreOptionsMenu.dismiss()
                    }

                })
            }

            2, 12 -> {
                adapter.viewControllr.runOnUiThread(object :Runnable{
                    override fun run() {
                        if (adapter.layoutType == 3) {
                            if (commentInfo != null) {
                                adapter.commentsList.add(commentInfo)
                                adapter.notifyItemInserted(adapter.commentsList.size - 1)
                            }
                            // Both codes append the comment, but only code 2 scrolls to the new
                            // last item; code 12 leaves the scroll position as it is.
                            if (which != 12) {
                                adapter.recyclerView.scrollToPosition(adapter.commentsList.size - 1)
                            }
                        } else {
                            adapter.notifyDataSetChanged()
                        }
                        adapter.moreOptionsMenu.dismiss()
                    }

                })
            }
            // Removes the comment by equality but notifies by the given position, so position must
            // be the index the comment had in commentsList.
            5 ->{
                adapter.viewControllr.runOnUiThread(object :Runnable{
                    override fun run() {
                        if (adapter.layoutType == 3) {
                            if (commentInfo != null) {
                                adapter.commentsList.remove(commentInfo)
                            }
                            // This notice is sent even when commentInfo is null and nothing was
                            // removed.
                            adapter.notifyItemRemoved(position)
                        } else {
                            adapter.notifyDataSetChanged()
                        }
                    }


                })
            }
            // Codes 6 and 9 behave the same: the comment is only handed to the listener.
            6 -> {
                adapter.viewControllr.runOnUiThread(object :Runnable{
                    override fun run() {
                        adapter.listener?.updateListContent(commentInfo)

                    }


                })

            }
            9 ->{
                adapter.viewControllr.runOnUiThread(object :Runnable{
                    override fun run() {
                        adapter.listener?.updateListContent(commentInfo)

                    }


                })
            }

            10, 11 ->{
                adapter.viewControllr.runOnUiThread(object :Runnable{
                    override fun run() {
                        // layoutType is read before updateListContent runs, so the decision to
                        // call moveToNextPage uses the value as it was when the runnable started.
                        val layoutType = adapter.layoutType
                        adapter.listener?.updateListContent(commentInfo)
                        if (layoutType == 3) {
                            adapter.listener?.moveToNextPage()
                        }
                    }


                })

            }
            13 ->{
                // Outside layout type 3, shows the comment through the listener when the list is empty, otherwise appends it
                adapter.viewControllr.runOnUiThread(object :Runnable{
                    override fun run() {
                        if (adapter.layoutType != 3) {
                            if (adapter.commentsList.size == 0) {
                                adapter.listener?.updateListContent(commentInfo)

                            } else {
                                if (commentInfo != null)
                                    adapter.commentsList.add(commentInfo)
                                adapter.notifyItemInserted(adapter.commentsList.size - 1)
                                adapter.recyclerView.scrollToPosition(adapter.commentsList.size - 1)
                            }
                        } else {
                            adapter.notifyDataSetChanged()
                        }
                        adapter.moreOptionsMenu.dismiss()
                    }

                })

            }
            else ->{
                // Any code not listed above falls back to a full redraw.
                adapter.viewControllr.runOnUiThread(object :Runnable{
                    override fun run() {
                        adapter.notifyDataSetChanged()
                    }


                })
            }
        }
    }


}

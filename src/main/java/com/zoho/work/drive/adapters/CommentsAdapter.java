/*
 * Shows a list of comments in a RecyclerView and keeps that list in step with add, update, remove
 * and merge calls from outside. Each change finds the matching entry with the list's contains and
 * indexOf, so it relies on Comment's equals. It then sends the matching fine-grained notify call
 * so only the affected rows redraw. After most changes the new row count is passed to the owning
 * CommentsFragment through setCommentsCount. Tapping a row forwards that comment and the whole
 * list to the navigation listener, if one was set.
 */
package com.zoho.work.drive.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.model.Comment;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.ZDocsURL;
import com.zoho.work.drive.fragments.CommentsFragment;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	  /**
	   * Position of the row tapped most recently; it stays -1 until a tap reaches a listener.
	   */
	  public int lastPosition = -1;
	   private CommentsFragment mCommentsFragment;
	   private IDocsListSelectionListener mNavigationListener;
	   private List<Comment> mCommentList;
	   
	  	    /**
	  	     * The type argument is not stored. The list starts empty, so getItemCount is 0 until
	  	     * setListValue or addCommentsObject adds entries.
	  	     */
	  	    public CommentsAdapter(CommentsFragment zallRecentDocs, String type) {
	  	    	mCommentsFragment = zallRecentDocs;
	  	    	mCommentList = new ArrayList<Comment>();
	  	    }
	   
	   @Override
	    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_child_layout, parent, false);
	        return new CommentHolder(view);
	    }
	   
	 /**
	  * Caches the four child views of one row so binding does not repeat findViewById, and makes
	  * the whole row clickable.
	  */
	 private class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	    private TextView personName;
	    private TextView commentedText;
	    private TextView commentedTime;
	    private AvatarImageView avatarImage;

	        public CommentHolder(final View itemView){
	            super(itemView);

	            avatarImage = (AvatarImageView) itemView.findViewById(R.id.avatar_image);
	            personName = (TextView) itemView.findViewById(R.id.person_name);
	            commentedTime = (TextView) itemView.findViewById(R.id.commented_time);
	            commentedText = (TextView) itemView.findViewById(R.id.comment_content);
	            itemView.setOnClickListener(this);
	        }

	        @Override
	        public void onClick(View v) {
	            if(mNavigationListener != null) {
	            	// getPosition is read at tap time, so a row that has moved since binding still
	            	// maps to its current comment.
	            	Comment docsFiles = mCommentList.get(getPosition());
	            	PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsAdapter onClick:"+docsFiles.getCommentHtml());
	                if (mNavigationListener != null) {
	                    // Passes the tapped comment together with the full backing list, so the
	                    // listener can act on its neighbours as well.
	                    mNavigationListener.onMoreButtonClick("more_button", getPosition(), mCommentList, docsFiles);
	                    lastPosition = getPosition();
	                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check CommentsAdapter onClick CommentedBy:"+docsFiles.getCommentedBy()+":"+getItemCount());
	                }
	            }
	        }
	 }


	    @Override
	    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    	// Any exception from one comment is logged and swallowed. For example, a null comment
	    	// HTML makes trim throw. The row then keeps whatever fields were already set, and the
	    	// app does not crash.
	    	try{
	    		if(mCommentList != null) {
	    			Comment docsFiles = mCommentList.get(position);
			    	
	    			((CommentHolder)holder).commentedText.setText(Html.fromHtml(docsFiles.getCommentHtml().trim()));

	    			((CommentHolder)holder).personName.setText(docsFiles.getCommentedBy() == null ? "" : docsFiles.getCommentedBy());
			    	
	    			// The commenter's numeric id becomes part of a URL for the avatar. The
	    			// initials and text colour come from the commenter's name as a fallback
	    			// display.
	    			String userInfo = ZDocsURL.getRequiredURL(123, Long.toString(docsFiles.getCommentedByZuid()), false, -1, false, 0, false);
			        ((CommentHolder)holder).avatarImage.setMember(docsFiles, userInfo, false, DocsUtil.getInitialStrings(docsFiles.getCommentedBy()), DocsUtil.avatarTextColorValue(docsFiles.getCommentedBy()), false, false);
	    			
	    			// Visibility is set on both branches because holders are recycled. A row that
	    			// was hidden for an earlier comment would otherwise stay hidden.
	    			if(docsFiles.getCreatedTime() == null) {
	    				((CommentHolder)holder).commentedTime.setVisibility(View.GONE);
	    			} else {
	    				((CommentHolder)holder).commentedTime.setVisibility(View.VISIBLE);
	    				((CommentHolder)holder).commentedTime.setText(docsFiles.getCreatedTime());
	    			}
	    		}
	    	} catch(Exception e) {
		    	PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check CommentsAdapter Exception:"+e.toString());
		    }
	    }

	    @Override
	    public int getItemCount() {
	        return mCommentList == null ? 0: mCommentList.size();
	    }

	    public void setNavigationListener(IDocsListSelectionListener listener) {
	        this.mNavigationListener = listener;
	    }
	    
	    /**
	     * Merges incoming comments rather than replacing the list. Example: the list holds [A,B]
	     * and the input is [B,C]. B replaces index 1 with notifyItemChanged(1), C is appended with
	     * notifyItemInserted(2), and the fragment is told 3. A null input changes nothing and does
	     * not update the count.
	     */
	    public void setListValue(List<Comment> mDocsFilesList) {
	    	if(mDocsFilesList == null) {
	    		return;
	    	}
	    	if(mCommentList == null) {
	    		mCommentList = new ArrayList<Comment>();
	    	}
	    	int len = mDocsFilesList.size();
	    	for(int i = 0; i < len; i++) {
	    		Comment docsFiles = mDocsFilesList.get(i);
	    		if(mCommentList.contains(docsFiles)) {
	    			mCommentList.set(mCommentList.indexOf(docsFiles), docsFiles);
	    			// The index is looked up again after set. It is the same index, because set
	    			// does not shift entries.
	    			notifyItemChanged(mCommentList.indexOf(docsFiles));
	    		} else {
	    			mCommentList.add(docsFiles);
	    			notifyItemInserted(mCommentList.size()-1);
	    		}
	    	}
	    	mCommentsFragment.setCommentsCount(getItemCount());
	    	PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check CommentsAdapter setListValue Size:"+mCommentList.size()+":"+mDocsFilesList.size());
	    }
	    
	    public void removeCommentsObject(Comment docsFiles) {
    		if(docsFiles == null) {
    			PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check CommentsAdapter removeCommentsObject NULL Object-------");
    			return;
    		}
    		if(mCommentList == null) {
        		PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check CommentsAdapter removeCommentsObject NULL List---------");
    			return;
    		}
    		// Removes only the first equal entry. Example: with 4 comments, removing index 1 calls
    		// notifyItemRemoved(1). notifyItemRangeChanged then rebinds the rows that moved up, so
    		// their cached positions are correct on the next tap.
    		if(mCommentList.contains(docsFiles)) {
    			int len = mCommentList.indexOf(docsFiles);
    			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check CommentsAdapter removeCommentsObject:"+len);
    			mCommentList.remove(len);
    			notifyItemRemoved(len);
    			notifyItemRangeChanged(len, mCommentList.size());
    		} else {
    			PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-------Check CommentsAdapter removeCommentsObject NOT Found------");
    		}
    		// Runs even when nothing was removed, so the fragment's count is always refreshed.
    		mCommentsFragment.setCommentsCount(getItemCount());
    	}
	    
	    public boolean isListContainsCommentObject(Comment docsFiles) {
    		if(mCommentList == null) {
    			return false;
    		}
    		return mCommentList.contains(docsFiles);
    	}
	    
	    /**
	     * Replaces the equal entry in place, keeping its position. Both notify calls target that
	     * one row, the second carrying the comment as a payload.
	     */
	    public void updateCommentsObject(Comment docsFiles) {
    		if(docsFiles == null) {
    			PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check CommentsAdapter updateCommentsObject NULL Object-------");
    			return;
    		}
    		if(mCommentList == null) {
        		PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check CommentsAdapter updateCommentsObject NULL List---------");
    			return;
    		}
    		if(mCommentList.contains(docsFiles)) {
    			int len = mCommentList.indexOf(docsFiles);
    			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check CommentsAdapter updateCommentsObject:"+len);
    			mCommentList.set(len, docsFiles);
    			notifyItemChanged(len);
    			notifyItemChanged(len, docsFiles);
    		} else {
    			PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-------Check CommentsAdapter updateCommentsObject NOT Found------");
    		}
    		mCommentsFragment.setCommentsCount(getItemCount());
    	}
	    
	    /**
	     * New comments are appended at the end. An equal comment already present goes through
	     * updateCommentsObject instead, which sets the count itself before this method sets it
	     * again.
	     */
	    public void addCommentsObject(Comment docsFiles) {
    		if(docsFiles == null) {
    			return;
    		}
    		if(mCommentList == null) {
    			return;
    		}
    		if(!mCommentList.contains(docsFiles)) {
    			int resultLen = mCommentList.size();
    			mCommentList.add(resultLen, docsFiles);
    			notifyItemInserted(mCommentList.size()-1);
    			PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check CommentsAdapter addCommentsObject:"+mCommentList.size()+":"+(mCommentList.size()-1));
    		} else {
    			updateCommentsObject(docsFiles);
    		}
    		mCommentsFragment.setCommentsCount(getItemCount());
    	}
	    
	    /**
	     * Empties the list in place and redraws every row.
	     */
	    public void clearListValues() {
	    	if(mCommentList != null) {
	    		mCommentList.clear();
	    		notifyDataSetChanged();
	    	}
	    }
	    	   
}

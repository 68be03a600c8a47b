/*
 * Suggests people for an '@' mention while a comment is typed. The word after the last '@' is
 * matched, ignoring case, against the display name and email of each User or Contacts entry in the
 * given list, and the matches go to a MemberCommentsAdapter. performFiltering builds the match
 * list on a worker thread. publishResults then either invalidates the adapter when nothing
 * matched, or hands it the list and notifies a change. convertResultToString supplies the text a
 * chosen suggestion is shown as.
 */
package com.zoho.work.drive.filters;

import android.widget.Filter;

import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.adapters.MemberCommentsAdapter;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentsFilter<T> extends Filter {

    /**
     * Source list of mention candidates, kept by reference; entries that are neither User nor
     * Contacts are never matched.
     */
    private List<T> mStringFilterList = null;
    private MemberCommentsAdapter filterAdapter = null;

    public CommentsFilter(MemberCommentsAdapter filterAdapter, List<T> stringList) {
        this.filterAdapter = filterAdapter;
        this.mStringFilterList = stringList;
    }

    /**
     * User and Contacts both give their display name; any other type goes through the User cast.
     */
    @Override
    public CharSequence convertResultToString(Object resultValue) {
        if (resultValue instanceof User)
            return ((User) resultValue).getDisplayName();
        else if (resultValue instanceof Contacts)
            return ((Contacts) resultValue).getDisplayName();
        else
            return (((User) resultValue).getDisplayName());
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();

        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check CommentsFilter FilterResults performFiltering:" + constraint);

        // Text without any '@' skips matching and returns FilterResults with count 0 and null
        // values, which publishResults turns into notifyDataSetInvalidated.
        if (constraint != null && constraint.toString().contains("@")) {
            // The search term is the word starting at the last '@'
            String allChar = constraint.toString();
            // Uses the last '@', not the first. For example, "hi @ann smith @bo" gives "@bo",
            // which has no space to cut at, and then "bo" once the '@' is
            // removed.
            int first = allChar.lastIndexOf("@");
            String strLastWord = allChar.substring(first);
            // The term ends at the first space after the '@'; with no space it runs to the end of
            // the text.
            int last = strLastWord.indexOf(" ");
            if (last != -1) {
                strLastWord = strLastWord.substring(0, last);
            }
            StringBuilder mCommentSearchTerm = new StringBuilder(strLastWord);
            // substring(0) copies the whole term, and because the term begins at an '@', this
            // check holds and the '@' is dropped. Text ending in "@" leaves an empty term, and
            // because every string contains the empty string, every candidate then matches.
            String firstChar = mCommentSearchTerm.substring(0);
            if (firstChar.startsWith("@")) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check CommentsFilter firstChar-------" + firstChar);
                mCommentSearchTerm.deleteCharAt(0);
            }
            List<T> filterList = new ArrayList<T>();
            if (this.mStringFilterList != null) {
                for (T storeData : this.mStringFilterList) {
                    if (storeData instanceof User) {
                        User user = (User) storeData;
                        PrintLogUtils.getInstance().printLog(
                                1,
                                this.getClass().getName(),
                                "----Check CommentsFilter performFiltering Comparing User:"
                                        + mCommentSearchTerm + " with " + user.getDisplayName());
                        // A hit on either the display name or the email adds the user. Both sides
                        // are lowercased and the test is a substring match, so typing "AN" finds a
                        // display name of "Joanna".
                        if (user.getDisplayName().toLowerCase().contains(
                                mCommentSearchTerm.toString().toLowerCase()) || (user.getEmailId().toLowerCase()).contains(mCommentSearchTerm.toString().toLowerCase())) {
                            PrintLogUtils.getInstance().printLog(
                                    1,
                                    this.getClass().getName(),
                                    "----Check CommentsFilter performFiltering  Found and adding-------"
                                            + mCommentSearchTerm
                                            + " with "
                                            + user.getDisplayName());
                            filterList.add((T) user);
                        }
                    } else if (storeData instanceof Contacts) {
                        Contacts contacts = (Contacts) storeData;
                        PrintLogUtils.getInstance().printLog(
                                1,
                                this.getClass().getName(),
                                "----Check CommentsFilter performFiltering Comparing Contact:"
                                        + mCommentSearchTerm + " with " + contacts.getDisplayName());
                        // Contacts get the same name-or-email substring test as User.
                        if (contacts.getDisplayName().toLowerCase().contains(
                                mCommentSearchTerm.toString().toLowerCase()) || (contacts.getEmailId().toLowerCase()).contains(mCommentSearchTerm.toString().toLowerCase())) {
                            PrintLogUtils.getInstance().printLog(
                                    1,
                                    this.getClass().getName(),
                                    "----Check CommentsFilter performFiltering  Found and adding-------"
                                            + mCommentSearchTerm
                                            + " with "
                                            + contacts
                                            .getDisplayName());
                            filterList.add((T) contacts);
                        }
                    }
                }
            }
            // Set only on the '@' path; count mirrors the list size so that publishResults can
            // tell an empty match apart.
            filterResults.values = filterList;
            filterResults.count = filterList.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (constraint != null && results != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check CommentsFilter publishResults:" + constraint + ":" + results.count);
        } else if (constraint != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check CommentsFilter publishResults constraint:" + constraint);
        } else if (results != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check CommentsFilter publishResults results:" + results.count);
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check CommentsFilter publishResults NULL-------");
        }
        // When nothing matched, the adapter is invalidated instead of being given an empty list.
        // Otherwise, non-null values replace the adapter's list through an ArrayList cast, which
        // the ArrayList built in performFiltering satisfies, and the adapter is then notified of
        // the change.
        if (results != null && results.count == 0)
            filterAdapter.notifyDataSetInvalidated();
        else {
            if (results != null && results.values != null) {
                filterAdapter.setList((ArrayList) results.values, false);
            }
            filterAdapter.notifyDataSetChanged();
        }
    }

}

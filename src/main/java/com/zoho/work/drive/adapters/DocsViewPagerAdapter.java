/*
 * Feeds a ViewPager from two index-aligned lists, one of page fragments and one of tab titles.
 * Position n serves the fragment and title at index n. getItemPosition always returns
 * POSITION_NONE, so every notifyDataSetChanged makes the pager treat all pages as changed. The
 * update methods build argument bundles, hand them to a page fragment's updateArguments and then
 * notify the pager to refresh.
 */
package com.zoho.work.drive.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.fragments.BaseFragment;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DocsViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();
    private ArrayList<String> mFragmentTitleList = new ArrayList<String>();
    private Context context;

    public DocsViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // Clears the list returned by getFragments on the given manager before this adapter adds
        // its own pages.
        if(fm != null && fm.getFragments() != null) {
            fm.getFragments().clear();
        }
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    @Override
    public BaseFragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    /**
     * Both lists grow together, so each fragment's title stays at the same index.
     */
    public void addFragment(BaseFragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    /**
     * Keeps the caller's lists by reference, so later changes the caller makes to them show up in
     * this adapter. The two lists must be the same length, or getPageTitle can go out of range.
     */
    public void setList(ArrayList<BaseFragment> mFragmentList, ArrayList<String> mFragmentTitleList) {
        this.mFragmentList = mFragmentList;
        this.mFragmentTitleList = mFragmentTitleList;
    }


    public ArrayList<BaseFragment> getFragmentList() {
        return mFragmentList;
    }


    /**
     * Swaps in new empty lists instead of clearing the old ones. Lists given out by
     * getFragmentList or passed to setList keep their contents. The pager is not notified here.
     */
    public void removeFragment() {
        mFragmentList = new ArrayList<BaseFragment>();
        mFragmentTitleList = new ArrayList<String>();
    }

    public void updateArguments(int position, Workspace workspace, List breadCrumbsList, String title, String workspaceId, String id, int itemType, int currentType, boolean loadWorkspaceResourceInfo) {
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putString("title", title);
        arguments.putSerializable("workspace_object", workspace);
        // id is added only when non-empty, and item_type only when positive.
        if(id != null && !id.isEmpty()) {
            arguments.putString("id", id);
        }
        if(itemType > 0) {
            arguments.putInt("item_type", itemType);
        }
        arguments.putBoolean("flag", true);
        arguments.putString("workspace_id", workspaceId);
        arguments.putBoolean("load_workspace_resource_info", loadWorkspaceResourceInfo);
        notifyDataSetChanged();
    }

    public void updateMoveCopyArguments(int position, int currentType, String workspaceId) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check DocsViewPagerAdapter updateMoveCopyArguments:"+position+":"+currentType+":"+workspaceId);
        Bundle arguments = new Bundle();
        arguments.putString("workspace_id", workspaceId);
        arguments.putInt("item_type_folder_workspace", currentType);
        // position must be a valid index into the fragment list, or get throws
        // IndexOutOfBoundsException.
        mFragmentList.get(position).updateArguments(arguments);
        notifyDataSetChanged();
    }

    /**
     * currentType is used directly as the page index. workspace and files must be non-null,
     * because their ids are read. breadCrumbsList must be a Serializable list implementation, or
     * the cast throws ClassCastException.
     */
    public void updateSearchArguments(int currentType, Workspace workspace, List<BreadCrumbs> breadCrumbsList, String breadCrumbsLinkType, String breadCrumbsItemType, boolean breadCrumbsFolderType, Files files) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check DocsViewPagerAdapter updateSearchArguments:"+currentType+":"+breadCrumbsLinkType+":"+breadCrumbsItemType);

        Bundle arguments = new Bundle();
        arguments.putBoolean("search_folder_clicked", true);
        arguments.putInt("item_type_folder_workspace", currentType);
        arguments.putString("workspace_id", workspace.getWorkspaceId());
        arguments.putSerializable("workspace_object", workspace);
        arguments.putSerializable("bread_crumbs_list", (Serializable) breadCrumbsList);
        arguments.putString("bread_crumbs_link_type", breadCrumbsLinkType);
        arguments.putString("bread_crumbs_item_type", breadCrumbsItemType);
        arguments.putBoolean("bread_crumbs_folder_type", breadCrumbsFolderType);
        arguments.putSerializable("folder", files);
        arguments.putString("folderId", files.getResourceId());

        mFragmentList.get(currentType).updateArguments(arguments);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Returning POSITION_NONE for every page makes the pager discard and re-query all pages
     * whenever notifyDataSetChanged runs. This is how the argument updates above reach the screen.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

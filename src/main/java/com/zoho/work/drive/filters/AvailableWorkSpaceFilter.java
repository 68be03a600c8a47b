/*
 * Narrows a list of workspaces to those whose name starts with the typed text, ignoring case, and
 * pushes the matches into a BrowseWorkSpaceAdapter's temporary data. As an android.widget.Filter,
 * performFiltering builds the match list on a worker thread, then publishResults replaces the
 * adapter's temporary data with it on the UI thread. The workspace list is held by reference, not
 * copied, so each search reads it as it stands at that moment.
 */
package com.zoho.work.drive.filters;

import android.widget.Filter;

import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.adapters.BrowseWorkSpaceAdapter;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.util.ArrayList;
import java.util.List;

public class AvailableWorkSpaceFilter extends Filter {
    private ArrayList<Workspace> mWorkSpaceList;
    private BrowseWorkSpaceAdapter filterAdapter;

    public AvailableWorkSpaceFilter(BrowseWorkSpaceAdapter filterAdapter, ArrayList<Workspace> mWorkSpaceList) {
        this.filterAdapter = filterAdapter;
        this.mWorkSpaceList = mWorkSpaceList;
    }

    @Override
    protected Filter.FilterResults performFiltering(final CharSequence constraint) {
        // Holds the matches from doWorkSpaceNameSearch and is handed out as results.values, which
        // publishResults casts back to ArrayList, so it has to stay an ArrayList.
        List<Workspace> result = new ArrayList<Workspace>();
        String filterString = constraint.toString();
        PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check BrowseWorkSpaceAdapter performFiltering1:" + filterString);
        FilterResults results = new FilterResults();
        // An empty search gives no FilterResults at all, so publishResults takes its clearing
        // branch instead of listing every workspace.
        if ((filterString == null) || (filterString.length() == 0)) {
            return null;
        }
        result.clear();
        PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check BrowseWorkSpaceAdapter performFiltering2:" + mWorkSpaceList.size() + "::" + filterString);
        doWorkSpaceNameSearch(filterString.toLowerCase(), result);
        results.count = result.size();
        results.values = result;
        PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check BrowseWorkSpaceAdapter performFiltering3 result count:" + results.count);
        return results;
    }

    @Override
    protected void publishResults(final CharSequence constraint, final Filter.FilterResults results) {
        // results is null when the search text is empty
        if (results != null && results.count > 0) {
            PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check BrowseWorkSpaceAdapter publishResults:" + results.count);
            // Temporary data is cleared first so matches from an earlier search do not stay beside
            // the new ones.
            filterAdapter.clearTempData();
            ArrayList<Workspace> workspaceArrayList = ((ArrayList<Workspace>) results.values);
            int iLen = workspaceArrayList.size();
            for (int iLoop = 0; iLoop < iLen; iLoop++) {
                filterAdapter.addTempData(workspaceArrayList.get(iLoop));
            }
        } else {
            filterAdapter.clearTempData();
        }
    }

    /**
     * Two passes: the first gathers the workspaces whose lowercased name starts with the
     * lowercased constraint, and the second copies the entries that pass the same test into
     * outList, in list order. For example, "pro" keeps "Projects" and "PRODUCT team" but not "My
     * Projects".
     */
    private void doWorkSpaceNameSearch(String constraint, List<Workspace> outList) {
        PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check BrowseWorkSpaceAdapter doWorkSpaceNameSearch:" + constraint);
        int iLen;
        List<Workspace> searchResultArray = new ArrayList<Workspace>();
        Workspace workspace = null;
        String matchString = "";
        iLen = mWorkSpaceList.size();
        for (int iLoop = 0; iLoop < iLen; iLoop++) {
            try {
                workspace = mWorkSpaceList.get(iLoop);
                matchString = workspace.name;
            } catch (Exception e) {
                e.printStackTrace();
                matchString = " ";
            }
            // The name is lowercased to compare against the lowercased search text.
            if (matchString.toLowerCase().startsWith(constraint)) {
                searchResultArray.add(workspace);
            }
        }
        Workspace temporaryWorkSpaceExtension = null;
        iLen = searchResultArray.size();
        for (int arrayLoop = 0; arrayLoop < iLen; arrayLoop++) {
            temporaryWorkSpaceExtension = searchResultArray.get(arrayLoop);
            if (temporaryWorkSpaceExtension.name.toLowerCase().startsWith(constraint)) {
                outList.add(temporaryWorkSpaceExtension);
            }
        }
    }
}

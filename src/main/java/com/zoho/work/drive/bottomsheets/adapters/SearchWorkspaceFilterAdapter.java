/*
 * Supplies workspace names to a spinner from one list of Workspace objects. getView draws the
 * closed selection and getDropDownView draws the rows of the open list. Both use the same layout
 * and find the name's TextView in it. A null list gives zero rows. setWorkspaceFilterList changes
 * the held list's contents and then calls notifyDataSetChanged so the spinner redraws.
 */
package com.zoho.work.drive.bottomsheets.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchWorkspaceFilterAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null, and may be the same list object the caller passed to the constructor.
     */
    private List<Workspace> workspaceList;
    private LayoutInflater mInflater;

    public SearchWorkspaceFilterAdapter(Context context, List<Workspace> workspaceList) {
        this.context = context;
        this.workspaceList = workspaceList;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the spinner does not ask for a view of any position.
        return workspaceList == null ? 0 : workspaceList.size();
    }

    @Override
    public Object getItem(int i) {
        // There is no bounds check, so the index must be below getCount.
        return workspaceList.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when the rows before it change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchSpinnerHolder holder = null;
        // A view built by getDropDownView carries the tag string DROPDOWN, so it is never reused
        // here.
        if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
            convertView = mInflater.inflate(R.layout.search_spinner_child_view, null);
            holder = new SearchSpinnerHolder();
            convertView.setTag(holder);

        } else {
            holder = (SearchSpinnerHolder) convertView.getTag();
        }
        // With no list the freshly inflated row is returned empty.
        if (workspaceList == null) {
            return convertView;
        }
        holder.workSpaceTXT = (TextView) convertView.findViewById(R.id.search_text_view);
        Workspace spaceObj = workspaceList.get(position);
        // A null entry leaves the text from the inflated layout unchanged.
        if (spaceObj != null) {
            holder.workSpaceTXT.setText(spaceObj.name);

        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Only a view tagged DROPDOWN is reused, which keeps rows built by getView out of the
        // drop-down list.
        if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the row.
            convertView = inflater.inflate(R.layout.search_spinner_child_view, parent, false);
            convertView.setTag("DROPDOWN");
        }
        TextView workSpaceTXT = (TextView) convertView.findViewById(R.id.search_text_view);
        if (workspaceList == null) {
            return convertView;
        }
        Workspace spaceObj = workspaceList.get(position);
        if (spaceObj != null) {
            workSpaceTXT.setText(spaceObj.name);
            // The Workspace is stored on the TextView's tag, so the object can be read back from a
            // drop-down row.
            workSpaceTXT.setTag(spaceObj);

        }
        // Text colour, size and background are set on every bind, so a reused row always looks the
        // same as a new one.
        workSpaceTXT.setTextColor(this.context.getResources().getColor(R.color.docs_txt_black));
        workSpaceTXT.setTextSize(16.0F);
        convertView.setBackgroundColor(this.context.getResources().getColor(R.color.docs_txt_white));

        return convertView;
    }

    private class SearchSpinnerHolder {
        private TextView workSpaceTXT;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the contents are copied into the
     * held list, unless it is that same list. When the held list came from the constructor, clear
     * and addAll act on the caller's own list object.
     */
    public void setWorkspaceFilterList(List<Workspace> workspaceList) {
        if (workspaceList != null) {
            Logger.INSTANCE.print("-----Check SearchWorkspaceFilterAdapter setWorkspaceFilterList workspaceList1:" + workspaceList.size(), this.getClass().getName(), 1);
        }
        if (workspaceList == null) {
            return;
        }
        if (this.workspaceList == null) {
            this.workspaceList = new ArrayList<Workspace>();
            this.workspaceList.addAll(workspaceList);
        } else if (workspaceList != null && this.workspaceList != null && this.workspaceList != workspaceList) {
            this.workspaceList.clear();
            this.workspaceList.addAll(workspaceList);
        }
        if (this.workspaceList != null) {
            Logger.INSTANCE.print("-----Check SearchWorkspaceFilterAdapter setWorkspaceFilterList workspaceList2:" + this.workspaceList.size(), this.getClass().getName(), 1);
        }else{
            Logger.INSTANCE.print("-----Check SearchWorkspaceFilterAdapter setWorkspaceFilterList workspaceList NULL-------", this.getClass().getName(), 1);
        }
        notifyDataSetChanged();
    }
}

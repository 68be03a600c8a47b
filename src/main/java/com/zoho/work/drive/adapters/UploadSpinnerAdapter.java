/*
 * Adapts a mixed list of teams, workspaces and private-space entries for a spinner, drawing one
 * layout for the closed selection and another for each dropdown row. The list is filled through
 * setSpinnerListValue or setSpinnerWorkSpaceObject, each of which replaces the contents and calls
 * notifyDataSetChanged so the spinner redraws. Both view methods read the same list and pick what
 * to show by each item's runtime class. Whether the lock icon shows depends on the item type and
 * on the workspace public flag. Dropdown divider visibility depends on itemType and
 * isActionTypeCopy, which are fixed at construction.
 */
package com.zoho.work.drive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.model.PrivateSpaceModel;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadSpinnerAdapter<T> extends BaseAdapter{
     private Context context;
     private LayoutInflater mInflater;

    /**
     * Only read when a workspace row is drawn in the dropdown with itemType 5001, where true hides
     * the divider.
     */
    private final boolean isActionTypeCopy;
    /**
     * Chooses the dropdown divider rule for workspace rows: 5002 hides it, 5001 defers to
     * isActionTypeCopy, and any other value shows it.
     */
    private final int itemType;
     public UploadSpinnerAdapter(Context context,boolean isActionTypeCopy,int itemType){
                    this.context = context;
                    this.itemType = itemType;
                    this.isActionTypeCopy = isActionTypeCopy;
                    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check UploadSpinnerAdapter:"+itemType);
     }
     /**
      * Owned by the adapter and never reassigned; the setters clear it and copy into it, so later
      * changes to the caller's list do not reach the spinner.
      */
     private List<T> valueList = new ArrayList<>();
    @Override
    public int getCount() {
        return valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Shared by every getView call and replaced on each one, so it only ever holds the row being
     * drawn.
     */
    private SpinnerHolder holder = null;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when its tag's string form is "NON_DROPDOWN"; otherwise a
        // fresh selection layout is inflated and tagged with a new holder.
        if(convertView != null&&convertView.getTag().toString().equals("NON_DROPDOWN")) {
            holder = (SpinnerHolder) convertView.getTag();
        }else {
            convertView = mInflater.inflate(R.layout.upload_spinner_selection_view,null);
            holder = new SpinnerHolder();
            convertView.setTag(holder);
        }
        if(valueList == null)
            return convertView;
        // The text and icon are looked up again on every call, so a reused view works even if its
        // holder fields were never filled.
        holder.workSpaceTXT = (TextView)convertView.findViewById(R.id.dropdown_text);
        holder.workSpacePrivateImage = (ImageView)convertView.findViewById(R.id.private_image);
        // The closed selection always hides the divider, whatever the item type.
        convertView.findViewById(R.id.divider_view).setVisibility(View.GONE);
        Object currentObject =  valueList.get(position);
        if(currentObject instanceof Team){
            Team currentTeam = (Team)valueList.get(position);
            if(currentTeam != null){
                holder.workSpaceTXT.setText(currentTeam.name);
                holder.workSpacePrivateImage.setVisibility(View.VISIBLE);

            }
        }else if(currentObject instanceof Workspace){
            Workspace currentWorksapce = (Workspace)valueList.get(position);
            if(currentWorksapce != null){
                holder.workSpaceTXT.setText(currentWorksapce.name);
                // Public workspaces hide the lock icon and private ones show it, so {
                // isPublicWithinTeam = true } gives no icon.
                if(currentWorksapce.isPublicWithinTeam){
                    holder.workSpacePrivateImage.setVisibility(View.GONE);
                }else
                    holder.workSpacePrivateImage.setVisibility(View.VISIBLE);
            }
        }else if(currentObject instanceof PrivateSpaceModel){
            PrivateSpaceModel currentModel = (PrivateSpaceModel)valueList.get(position);
            holder.workSpaceTXT.setText(currentModel.getPrivateSpaceName());
            holder.workSpacePrivateImage.setVisibility(View.GONE);
        }else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check UploadSpinnerAdapter getView currentObject:"+currentObject);
        }
        return convertView;
        }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it carries the "DROPDOWN" tag, so a view from the
        // closed selection is never reused as a row.
        if(convertView == null||!convertView.getTag().toString().equals("DROPDOWN")) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.upload_spinner_drop_down_view,parent,false);
            convertView.setTag("DROPDOWN");
        }
        TextView workSpaceTXT = (TextView)convertView.findViewById(R.id.dropdown_text);
        ImageView workSpacePrivateImage = (ImageView)convertView.findViewById(R.id.private_image);
        View dividerView = convertView.findViewById(R.id.divider_view);
        if(valueList == null)
            return convertView;
        Object currentObject =  valueList.get(position);
        if(currentObject instanceof Team){
            Team currentTeam = (Team)valueList.get(position);
            if(currentTeam != null){
                workSpaceTXT.setText(currentTeam.name);
                workSpacePrivateImage.setVisibility(View.VISIBLE);

            }
        }else if(currentObject instanceof Workspace){
            Workspace currentWorksapce = (Workspace)valueList.get(position);
            if(currentWorksapce != null){
                workSpaceTXT.setText(currentWorksapce.name);
                // Workspace rows expose their list index as content description; other row types
                // leave the value a recycled view already had.
                workSpaceTXT.setContentDescription(String.valueOf(position));
                if(currentWorksapce.isPublicWithinTeam){
                    workSpacePrivateImage.setVisibility(View.GONE);
                }else {
                    workSpacePrivateImage.setVisibility(View.VISIBLE);
                }
            }
            // Example: itemType 5001 with isActionTypeCopy false takes the visible branch and sets
            // the divider height to 1 pixel; with true the divider is hidden.
            switch (itemType) {
                case 5002:
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check UploadSpinnerAdapter dividerView 1 Gone-----");
                    dividerView.setVisibility(View.GONE);
                    break;
                case 5001:
                    if(isActionTypeCopy) {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check UploadSpinnerAdapter dividerView 2 Gone-----");
                        dividerView.setVisibility(View.GONE);
                    }
                        else {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check UploadSpinnerAdapter dividerView 3 Visible-----");
                        dividerView.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams params = dividerView.getLayoutParams();
                        params.height = 1;
                        dividerView.setLayoutParams(params);
                    }
                    break;
                default:
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check UploadSpinnerAdapter dividerView 4 Visible-----");
                    dividerView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = dividerView.getLayoutParams();
                    params.height = 1;
                    dividerView.setLayoutParams(params);
            }
        }else if(currentObject instanceof PrivateSpaceModel){
            PrivateSpaceModel currentModel = (PrivateSpaceModel)valueList.get(position);
            workSpaceTXT.setText(currentModel.getPrivateSpaceName());
            // The divider shows only under the entry whose name matches the shared-with-me string,
            // ignoring case.
            if(currentModel.getPrivateSpaceName().equalsIgnoreCase(context.getString(R.string.shared_with_me))){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check UploadSpinnerAdapter dividerView 5 Visible-----");
                dividerView.setVisibility(View.VISIBLE);
            }else {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check UploadSpinnerAdapter dividerView 6 Gone-----");
                dividerView.setVisibility(View.GONE);
            }
            workSpacePrivateImage.setVisibility(View.GONE);
        }else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check UploadSpinnerAdapter getDropDownView currentObject:"+currentObject);
        }
        // Applied to every row type, including unknown ones, so styling never depends on the
        // recycled view. Team rows never touch the divider and keep whatever visibility the layout
        // or a recycled view had.
        workSpaceTXT.setTextColor(context.getResources().getColor(R.color.docs_txt_black));
        convertView.setBackgroundColor(context.getResources().getColor(R.color.docs_txt_white));
        // setTextSize with a plain float is taken in scaled pixels.
        workSpaceTXT.setTextSize(16);
        return convertView;
    }

    /**
     * A null list is logged and ignored, so the previous contents stay on screen; an empty list
     * clears the spinner.
     */
    public void setSpinnerListValue(List<T> valueList_){
                    if(valueList_ == null) {
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check UploadSpinnerAdapter setSpinnerListValue valueList NULL-----");;
                        return;
                    }
                    valueList.clear();
                    valueList.addAll(valueList_);
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check UploadSpinnerAdapter setSpinnerListValue valueList:"+valueList.size());;
                    notifyDataSetChanged();
     }

     /**
      * Replaces the contents with this single workspace. The cast to T is unchecked, and a null
      * workspace leaves the list as it was.
      */
     public void setSpinnerWorkSpaceObject(Workspace currentObject){
                    if(currentObject == null) {
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check UploadSpinnerAdapter setSpinnerWorkSpaceObject Workspace NULL-----");;
                        return;
                    }
                    valueList.clear();
                    valueList.add((T)currentObject);
                  PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check UploadSpinnerAdapter setSpinnerWorkSpaceObject valueList:"+valueList.size());;
                    notifyDataSetChanged();
     }

    private class SpinnerHolder { private TextView workSpaceTXT;
    private ImageView workSpacePrivateImage;
    }


}

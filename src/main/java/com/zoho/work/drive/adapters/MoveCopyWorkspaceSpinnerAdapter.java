/*
 * Backs an Android spinner of Workspace objects, showing each name with a private icon when the
 * workspace is not public within its team. setWorkspaceSpinnerListValue replaces the whole list,
 * setMoveCopySpinnerWorkSpaceObject narrows it to one entry and clearWorkSpaceList empties it.
 * Each of these calls notifyDataSetChanged so the spinner rebuilds its rows. getView builds the
 * collapsed header row with its divider hidden. getDropDownView builds open-list rows whose
 * divider depends on the itemType and isActionTypeCopy values fixed in the constructor.
 */
package com.zoho.work.drive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.util.ArrayList;
import java.util.List;

public class MoveCopyWorkspaceSpinnerAdapter extends BaseAdapter
{
    private Context context;
    private List<Workspace> valueList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Holder for the view last built by getView; each call overwrites it.
     */
    private CopyMoveSpinnerHolder holder = null;
    /**
     * Picks the divider rule in getDropDownView: 5001 defers to isActionTypeCopy, 5002 hides the
     * divider, and any other value shows it.
     */
    private final int itemType;
    private final boolean isActionTypeCopy;

    public MoveCopyWorkspaceSpinnerAdapter(Context context, boolean isActionTypeCopy, int itemType)
    {
        this.context = context;
        this.itemType = itemType;
        this.isActionTypeCopy = isActionTypeCopy;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyWorkspaceSpinnerAdapter:"+itemType);
    }
    @Override
    public int getCount()
    {
        return valueList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return valueList.get(i);
    }

    @Override
    public long getItemId(int i) { return i; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The view is reused only when its tag's string form is "NON_DROPDOWN"; otherwise a fresh
        // header layout is inflated and tagged with a new holder.
        if(convertView != null && convertView.getTag().toString().equals("NON_DROPDOWN")) {
            holder = (CopyMoveSpinnerHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.move_copy_spinner_header_view, null);
            holder = new CopyMoveSpinnerHolder();
            convertView.setTag(holder);
        }
        if(valueList==null){
            return convertView;
        }
        holder.workSpaceTXT= (TextView) convertView.findViewById(R.id.dropdown_text);
        holder.workSpacePrivateImage= (ImageView) convertView.findViewById(R.id.private_image);
        View dividerView = // Just a divider.
                convertView.findViewById(R.id.divider_view);
        // The header row keeps its divider hidden whatever itemType is.
        dividerView.setVisibility(View.GONE);
        Workspace ws = valueList.get(position);
        // A null entry leaves the freshly set-up text and icon exactly as inflated.
        if(ws!=null){
            holder.workSpaceTXT.setText(ws.name);
            // The private icon shows only when isPublicWithinTeam is false.
            if(ws.isPublicWithinTeam){
                holder.workSpacePrivateImage.setVisibility(View.GONE);
            }else{
                holder.workSpacePrivateImage.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // Only a view carrying the string tag "DROPDOWN" is reused; any other view is replaced by
        // the child layout, inflated against parent without attaching.
        if(convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.move_copy_spinner_child_view, parent, false);
            convertView.setTag("DROPDOWN");
        }
        TextView workSpaceTXT = (TextView) convertView.findViewById(R.id.dropdown_text);
        ImageView workSpacePrivateImage = (ImageView) convertView.findViewById(R.id.private_image);
        View dividerView =
                convertView.findViewById(R.id.divider_view);
        convertView.findViewById(R.id.arrow_spinner).setVisibility(View.GONE);
        if(valueList==null){
            return convertView;
        }
        Workspace ws = valueList.get(position);
        if(ws!=null){
            workSpaceTXT.setText(ws.name);
            // The content description holds the row's position as text; the third row, for
            // example, gets "2".
            workSpaceTXT.setContentDescription(String.valueOf(position));
            if(ws.isPublicWithinTeam){
                workSpacePrivateImage.setVisibility(View.GONE);
            }else{
                workSpacePrivateImage.setVisibility(View.VISIBLE);
            }
            // The grey tint is applied whether the icon ends up visible or hidden.
            workSpacePrivateImage.setColorFilter(context.getResources().getColor(R.color.docs_batch_txt_grey));
        }
        // Worked cases: itemType 5001 with isActionTypeCopy false shows the divider, and so does
        // any itemType other than 5001 and 5002. In both of these cases the divider's height is
        // set to 1 pixel, because LayoutParams height is measured in pixels. itemType 5001 with a
        // copy hides the divider, and so does 5002.
        switch(itemType){
            case 5001:
                if(!isActionTypeCopy){
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyWorkspaceSpinnerAdapter dividerView 3 Visible-----");
                    dividerView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp = dividerView.getLayoutParams();
                    lp.height = 1;
                    dividerView.setLayoutParams(lp);
                }else{
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyWorkspaceSpinnerAdapter dividerView 2 Gone-----");
                    dividerView.setVisibility(View.GONE);
                }
                break;
            case 5002:
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyWorkspaceSpinnerAdapter dividerView 1 Gone-----");
                dividerView.setVisibility(View.GONE);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyWorkspaceSpinnerAdapter dividerView 4 Visible-----");
                dividerView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = dividerView.getLayoutParams();
                lp.height = 1;
                dividerView.setLayoutParams(lp);
                break;
        }
        // Fixed black text, white background and 16sp text size are applied to every dropdown row,
        // replacing whatever a reused view carried.
        workSpaceTXT.setTextColor(context.getResources().getColor(R.color.docs_txt_black));
        convertView.setBackgroundColor(context.getResources().getColor(R.color.docs_txt_white));
        workSpaceTXT.setTextSize(16);
        return convertView;
    }

    /**
     * After this call getCount returns 0, and the spinner shows no entries until one of the
     * setters refills the list.
     */
    public void clearWorkSpaceList() {
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyWorkspaceSpinnerAdapter clearWorkSpaceList:"+valueList.size());
        valueList.clear();
        notifyDataSetChanged();
    }




    /**
     * Caches the header's text and icon views; getView looks both up again on each call and stores
     * them here.
     */
    private class CopyMoveSpinnerHolder {
        private TextView workSpaceTXT;
        private ImageView workSpacePrivateImage;
    }

    /**
     * A null list is ignored and the current entries stay. Otherwise the adapter's own list is
     * cleared and refilled with the given elements, so later changes to the caller's list don't
     * appear until this is called again.
     */
    public void setWorkspaceSpinnerListValue(List<Workspace> workSpaceSpinnerList) {
        if(workSpaceSpinnerList==null){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyWorkspaceSpinnerAdapter setWorkspaceSpinnerListValue valueList NULL-----");
            return;
        }
        this.valueList.clear();
        this.valueList.addAll(workSpaceSpinnerList);
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyWorkspaceSpinnerAdapter setWorkspaceSpinnerListValue valueList:"+valueList.size());
        notifyDataSetChanged();
    }

    /**
     * Replaces every entry with the one workspace given, so getCount becomes 1 and position 0
     * returns it. A null argument leaves the list unchanged.
     */
    public void setMoveCopySpinnerWorkSpaceObject(Workspace ws) {
        if(ws==null){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyWorkspaceSpinnerAdapter setSpinnerWorkSpaceObject Workspace NULL-----");
            return;
        }
        valueList.clear();
        valueList.add(ws);
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyWorkspaceSpinnerAdapter setSpinnerWorkSpaceObject valueList:"+valueList.size());
        notifyDataSetChanged();
    }
}

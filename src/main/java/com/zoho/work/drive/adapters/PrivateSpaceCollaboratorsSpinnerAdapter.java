/*
 * Feeds a Spinner whose items are Collaborators or PrivateSpaceModel objects, showing each item's
 * name in both the closed view and the dropdown rows. getView and getDropDownView inflate
 * different layouts and check a recycled view's tag before reusing it, so a view built for one
 * role is not reused in the other. setCollaboratorSpinnerListValue replaces the contents and
 * refreshes the spinner.
 */
package com.zoho.work.drive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.teamdrive.sdk.model.Collaborators;
import com.zoho.work.drive.R;
import com.zoho.work.drive.model.PrivateSpaceModel;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter Class which handle CollaboratorSpinner item.
 */
public class PrivateSpaceCollaboratorsSpinnerAdapter<T> extends BaseAdapter {
    /**
     * May be null; the count then reads as zero and both view methods return an inflated view with
     * no item text set.
     */
    private List<T> valueList;
    private LayoutInflater mInflater;
    private Context context;

    public PrivateSpaceCollaboratorsSpinnerAdapter(Context context, List<T> valueList) {
        this.context = context;
        this.valueList = valueList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return valueList == null ? 0 : valueList.size();
    }

    public Object getItem(int i) {
        return valueList.get(i);
    }

    public long getItemId(int i) {
        return valueList == null ? 0 : valueList.size();
    }

    /**
     * A recycled view is reused only when its tag's string form is "NON_DROPDOWN"; otherwise a
     * fresh header layout is inflated with a new holder as its tag. getTag is dereferenced, so any
     * recycled view passed in must carry a tag.
     */
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        CollaboratorSpinnerHolder collaboratorSpinnerHolder = null;
        if (convertView != null && "NON_DROPDOWN".equals(convertView.getTag().toString())) {
            collaboratorSpinnerHolder = (CollaboratorSpinnerHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.move_copy_spinner_header_view, null);
            collaboratorSpinnerHolder = new CollaboratorSpinnerHolder();
            convertView.setTag(collaboratorSpinnerHolder);
        }
        if(valueList == null) {
            return convertView;
        }
        collaboratorSpinnerHolder.workSpaceTXT = (TextView)convertView.findViewById(R.id.dropdown_text);
        collaboratorSpinnerHolder.workSpacePrivateImage = (ImageView)convertView.findViewById(R.id.private_image);
        // The divider and the private icon are hidden for both item kinds, so the closed spinner
        // shows only the name.
        View dividerView =  convertView.findViewById(R.id.divider_view);
        dividerView.setVisibility(View.GONE);
        // Only Collaborators and PrivateSpaceModel items get text; any other object is logged and
        // its view returned without text being set.
        Object object = valueList.get(position);
        if(object instanceof Collaborators) {
            Collaborators collaboratprName = (Collaborators) (valueList.get(position));
            collaboratorSpinnerHolder.workSpaceTXT.setText(collaboratprName.getName());
            collaboratorSpinnerHolder.workSpacePrivateImage.setVisibility(View.GONE);
        }else if(object instanceof PrivateSpaceModel){
            PrivateSpaceModel privateSpaceModel = (PrivateSpaceModel) (valueList.get(position));
            collaboratorSpinnerHolder.workSpaceTXT.setText(privateSpaceModel.getPrivateSpaceName());
            collaboratorSpinnerHolder.workSpacePrivateImage.setVisibility(View.GONE);
        }else{
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateSpaceCollaboratorsSpinnerAdapter getView currentObject:" + object);
        }

        return convertView;
    }

    /**
     * Any view not tagged "DROPDOWN" is replaced by a newly inflated child layout carrying that
     * tag, so header views from getView are never reused as dropdown rows. Arrow visibility, text
     * colour, text size and background are applied on every call, so recycled rows look the same
     * as new ones.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || (!("DROPDOWN".equals(convertView.getTag().toString())))) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.move_copy_spinner_child_view, parent, false);
            convertView.setTag("DROPDOWN");
        }

        TextView nameView = (TextView) convertView.findViewById(R.id.dropdown_text);
        ImageView privateImageView = (ImageView) convertView.findViewById(R.id.private_image);
        View spinnerArrow = convertView.findViewById(R.id.arrow_spinner);
        spinnerArrow.setVisibility(View.GONE);
        if(valueList == null) {
            return convertView;
        }

        Object object = valueList.get(position);
        if(object instanceof Collaborators) {
            nameView.setText(((Collaborators) (valueList.get(position))).getName());
            privateImageView .setVisibility(View.GONE);
        }else if(object instanceof PrivateSpaceModel){
            nameView.setText(((PrivateSpaceModel) (valueList.get(position))).getPrivateSpaceName());
            privateImageView .setVisibility(View.GONE);
        }else{
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateSpaceCollaboratorsSpinnerAdapter getDropDownView currentObject:" + object);
        }
        nameView.setTextColor(context.getResources().getColor(R.color.docs_txt_black));
        convertView.setBackgroundColor(context.getResources().getColor(R.color.docs_txt_white));
        nameView.setTextSize(16);
        return convertView;
    }

    private class CollaboratorSpinnerHolder{
        private TextView workSpaceTXT;
        private ImageView workSpacePrivateImage;
    }

    /**
     * A null argument is ignored and the current contents kept. Otherwise the new items are copied
     * into the list the adapter holds, created if missing; when that is still the list given to
     * the constructor, that caller's list object is cleared and refilled.
     */
    public void setCollaboratorSpinnerListValue(List<T> valueList1){
        if(valueList1 != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateSpaceCollaboratorsSpinnerAdapter setCollaboratorSpinnerListValue valueList1:" + valueList1.size());
        }
        if(valueList1 == null){
            return;
        }
        if(valueList == null){
            valueList = new ArrayList<>();
        }
        valueList.clear();
        valueList.addAll(valueList1);
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateSpaceCollaboratorsSpinnerAdapter setCollaboratorSpinnerListValue valueList2:" + valueList.size());

        notifyDataSetChanged();

    }

}

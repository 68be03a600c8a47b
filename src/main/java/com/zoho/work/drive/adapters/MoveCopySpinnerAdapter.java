/*
 * Supplies rows for a spinner whose items of type T may be teams, workspaces or private spaces.
 * getView draws the closed, header state with a header layout, and getDropDownView draws each open
 * entry with a child layout. Both choose the text and the private icon by the runtime class of the
 * item, and the dropdown also sets a divider from itemType and the copy flag. Data enters only
 * through setMoveCopySpinnerListValue or setMoveCopySpinnerWorkSpaceObject, each of which replaces
 * the whole list and notifies the spinner.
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

public class MoveCopySpinnerAdapter<T> extends BaseAdapter {


    private Context context;
    /**
     * Shared across getView calls and overwritten on each one, so it refers to the holder of the
     * view drawn last.
     */
    private MoveCopySpinnerAdapter<T>.CopyMoveSpinnerHolder holder = null;
    private LayoutInflater mInflater;
    private List<T> valueList = new ArrayList<>();
    /**
     * Read only for Workspace entries when itemType is 5001: true hides their divider, and false
     * shows a 1-pixel one.
     */
    private final boolean isActionTypeCopy;
    /**
     * Chooses the Workspace divider rule in getDropDownView: 5001 depends on the copy flag, 5002
     * hides the divider, and any other value shows it.
     */
    private final int itemType;

    public MoveCopySpinnerAdapter(Context contextInstance, boolean isActionTypeCopy, int itemType) {
        context = contextInstance;
        this.itemType = itemType;
        this.isActionTypeCopy = isActionTypeCopy;
        mInflater = (LayoutInflater) contextInstance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopySpinnerAdapter:"+this.itemType);
    }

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
        // The position doubles as the id, so ids shift whenever the list is replaced.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when its tag prints as NON_DROPDOWN; otherwise the header
        // layout is inflated and a fresh holder becomes its tag.
        if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
            convertView = mInflater.inflate(R.layout.move_copy_spinner_header_view, null);
            convertView.setTag(holder = new CopyMoveSpinnerHolder());
        } else {
            holder = (CopyMoveSpinnerHolder) convertView.getTag();
        }
        
        if(valueList == null) {
            return convertView;
        }

        // The child views are looked up again on every call, so the holder only carries them
        // through this call.
        holder.workSpaceTXT = convertView.findViewById(R.id.dropdown_text);
        holder.workSpacePrivateImage = convertView.findViewById(R.id.private_image);

        // The header never shows the divider.
        View dividerView = convertView.findViewById(R.id.divider_view);
        dividerView.setVisibility(View.GONE);

        T currentObject = valueList.get(position);
        // Teams always show the private icon, workspaces show it only when they are not public
        // within the team, and private spaces never show it. Any other type keeps the view's
        // current content and is only logged.
        if (currentObject instanceof Team) {
            Team teamDetailsState = (Team) valueList.get(position);
            if (teamDetailsState != null) {
                holder.workSpaceTXT.setText(teamDetailsState.name);
                holder.workSpacePrivateImage.setVisibility(View.VISIBLE);
            }
        } else if (currentObject instanceof Workspace) {
            Workspace workspaceObject = (Workspace) valueList.get(position);
            if (workspaceObject != null) {
                holder.workSpaceTXT.setText(workspaceObject.name);
                if (workspaceObject.isPublicWithinTeam) {
                    holder.workSpacePrivateImage.setVisibility(View.GONE);
                } else {
                    holder.workSpacePrivateImage.setVisibility(View.VISIBLE);
                }
            }
        } else if (currentObject instanceof PrivateSpaceModel) {
            PrivateSpaceModel privateSpaceModel = (PrivateSpaceModel) valueList.get(position);
            holder.workSpaceTXT.setText(privateSpaceModel.getPrivateSpaceName());
            holder.workSpacePrivateImage.setVisibility(View.GONE);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopySpinnerAdapter getView currentObject:" + currentObject);
        }

        return convertView;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Views made here carry the string tag DROPDOWN, so only they are reused in this path and
        // header views are inflated afresh.
        if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.move_copy_spinner_child_view, parent, false);
            convertView.setTag("DROPDOWN");
        }

        TextView workSpaceTXT = convertView.findViewById(R.id.dropdown_text);
        ImageView workSpacePrivateImage = convertView.findViewById(R.id.private_image);

        View dividerView = convertView.findViewById(R.id.divider_view);

        View arrowSpinner = convertView.findViewById(R.id.arrow_spinner);
        // A dropdown entry never shows the spinner arrow.
        arrowSpinner.setVisibility(View.GONE);


        if(valueList == null) {
            return convertView;
        }
        T currentObject = valueList.get(position);
        if (currentObject instanceof Team) {
            Team teamDetailsState = (Team) valueList.get(position);
            if (teamDetailsState != null) {
                workSpaceTXT.setText(teamDetailsState.name);
                workSpacePrivateImage.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
            }
        } else if (currentObject instanceof Workspace) {
            Workspace workspaceObject = (Workspace) valueList.get(position);
            if (workspaceObject != null) {
                workSpaceTXT.setText(workspaceObject.name);
                // The position is exposed as the text's content description.
                workSpaceTXT.setContentDescription(String.valueOf(position));
                if (workspaceObject.isPublicWithinTeam) {
                    workSpacePrivateImage.setVisibility(View.GONE);
                } else {
                    workSpacePrivateImage.setVisibility(View.VISIBLE);
                }
                workSpacePrivateImage.setColorFilter(context.getResources().getColor(R.color.docs_batch_txt_grey));
            }

            // This rule runs even when the workspace is null. With itemType 5001 a copy hides the
            // divider and a move shows it, 5002 hides it, and other values show it. A height of 1
            // means one pixel, since LayoutParams sizes are in pixels.
            switch (itemType) {
                case 5001:{
                    if(isActionTypeCopy) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopySpinnerAdapter dividerView 2 Gone-----");
                        dividerView.setVisibility(View.GONE);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopySpinnerAdapter dividerView 3 Visible-----");
                        dividerView.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
                        layoutParams.height = 1;
                        dividerView.setLayoutParams(layoutParams);
                    }
                }
                break;
                case 5002:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopySpinnerAdapter dividerView 1 Gone-----");
                    dividerView.setVisibility(View.GONE);
                    break;
                default:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopySpinnerAdapter dividerView 4 Visible-----");
                    dividerView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = dividerView.getLayoutParams();
                    params.height = 1;
                    dividerView.setLayoutParams(params);
                    break;
            }
        } else if (currentObject instanceof PrivateSpaceModel) {
            PrivateSpaceModel privateSpaceModel = (PrivateSpaceModel) valueList.get(position);
            workSpaceTXT.setText(privateSpaceModel.getPrivateSpaceName());
            // Only the private space whose name matches the shared-with-me string, ignoring case,
            // gets a visible divider, at whatever height the view currently has.
            if (privateSpaceModel.getPrivateSpaceName().equalsIgnoreCase(context.getString(R.string.shared_with_me))) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopySpinnerAdapter dividerView 5 Visible-----");
                dividerView.setVisibility(View.VISIBLE);
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopySpinnerAdapter dividerView 6 Gone-----");
                dividerView.setVisibility(View.GONE);
            }
            workSpacePrivateImage.setVisibility(View.GONE);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopySpinnerAdapter getDropDownView currentObject:" + currentObject);
        }

        // The text colour, white background and 16 sp text size are applied again on every call,
        // for every item type.
        workSpaceTXT.setTextColor(context.getResources().getColor(R.color.docs_txt_black));
        convertView.setBackgroundColor(context.getResources().getColor(R.color.docs_txt_white));
        workSpaceTXT.setTextSize(16);

        return convertView;
    }



    /**
     * To update and set the spinner list value
     */
    public void setMoveCopySpinnerListValue(List<T> valueListTempList) {
        // A null list is ignored and keeps the current items. Otherwise the items are copied, so
        // later changes to the argument do not reach the spinner.
        if (valueListTempList == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopySpinnerAdapter setSpinnerListValue valueList NULL-----");
            return;
        }

        valueList.clear();
        valueList.addAll(valueListTempList);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopySpinnerAdapter setSpinnerListValue valueList:" + valueList.size());
        notifyDataSetChanged();
    }


    /**
     * To set the workspace object in the spinner
     */
    public void setMoveCopySpinnerWorkSpaceObject(Workspace workSpaceObject) {
        if (workSpaceObject == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopySpinnerAdapter setSpinnerWorkSpaceObject Workspace NULL-----");
            return;
        }

        // Replaces all items with this one workspace. The cast is unchecked because of type
        // erasure, so T must admit Workspace or a caller reading getItem as T will fail later.
        valueList.clear();
        valueList.add((T) workSpaceObject);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopySpinnerAdapter setSpinnerWorkSpaceObject valueList:" + valueList.size());
        notifyDataSetChanged();
    }


    private class CopyMoveSpinnerHolder {
        private TextView workSpaceTXT;
        private ImageView workSpacePrivateImage;
    }
}

/*
 * Backs an Android spinner whose entries are Team or PrivateSpaceModel objects kept in one generic
 * list, showing each entry's name as its text. Callers fill the list through
 * setEnterpriseTeamSpinnerList, which copies the entries and calls notifyDataSetChanged so the
 * spinner asks again for getCount, getView and getDropDownView. getView builds the collapsed
 * header row tinted with the colour given to the constructor. getDropDownView builds each
 * open-list row with fixed black text on white and decides whether that row's divider shows. Items
 * of any other type are logged and keep the layout's default text.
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
import com.zoho.work.drive.R;
import com.zoho.work.drive.model.PrivateSpaceModel;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.util.ArrayList;
import java.util.List;

public class MoveCopyTeamSpinnerAdapter<T> extends BaseAdapter
{
    private Context context;
    private List<T> mTeamList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Holder for the view last built by getView; each call overwrites it, so it carries nothing
     * from one row to the next.
     */
    private CopyMoveSpinnerHolder holder = null;
    private final int itemType;
    /**
     * When false, dropdown rows for Team items show their divider; when true they hide it.
     */
    private final boolean isActionTypeCopy;
    /**
     * Passed straight to setTextColor for header text, so it must be a packed colour value rather
     * than a colour resource id.
     */
    private final int colorCode;

    public MoveCopyTeamSpinnerAdapter(Context context, boolean isActionTypeCopy, int itemType,int colorCode )
    {
        this.context = context;
        this.itemType = itemType;
        this.isActionTypeCopy = isActionTypeCopy;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.colorCode = colorCode;
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyTeamSpinnerAdapter:"+itemType+":"+isActionTypeCopy);
    }
    @Override
    public int getCount()
    {
        return mTeamList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mTeamList.get(i);
    }

    @Override
    public long getItemId(int i) { return mTeamList.size(); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The view is reused only when its tag's string form is "NON_DROPDOWN". Otherwise a fresh
        // header layout is inflated without a parent and tagged with a new holder.
        if(convertView != null && convertView.getTag().toString().equals("NON_DROPDOWN")) {
            holder = (CopyMoveSpinnerHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.move_copy_spinner_header_view, null);
            holder = new CopyMoveSpinnerHolder();
            convertView.setTag(holder);
        }
        if(mTeamList==null){
            return convertView;
        }
        holder.teamNameTXT= (TextView) convertView.findViewById(R.id.dropdown_text);
        holder.teamPrivateImage= (ImageView) convertView.findViewById(R.id.private_image);
        // Header rows keep the private icon and the divider hidden for every item type; both are
        // hidden before the text is set.
        holder.teamPrivateImage.setVisibility(View.GONE);
        View dividerView = // Just a divider.
                convertView.findViewById(R.id.divider_view);
        dividerView.setVisibility(View.GONE);
        // Position must lie in 0 to getCount() minus 1, since List.get throws outside that range.
        T object = mTeamList.get(position);
        // Both known types use colorCode for the text colour. An item of another type keeps the
        // text and colour the layout was inflated with.
        if (object instanceof Team) {
            Team team = (Team) object;
            if (team != null) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MoveCopyTeamSpinnerAdapter getView Team:" + team.name + ":" + colorCode);
                holder.teamNameTXT.setText(team.name);
                holder.teamNameTXT.setTextColor(colorCode);
            }
        } else if (object instanceof PrivateSpaceModel) {
            PrivateSpaceModel model = (PrivateSpaceModel) object;
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MoveCopyTeamSpinnerAdapter getView PrivateSpaceModel:" + model.getPrivateSpaceName());
            holder.teamNameTXT.setText(model.getPrivateSpaceName());
            holder.teamNameTXT.setTextColor(colorCode);
        }
        else{
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyTeamSpinnerAdapter getView else:"+object);
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // Only a view tagged with the string "DROPDOWN" is reused. Anything else is replaced by
        // the child layout, inflated against parent without attaching, so it gets layout params
        // suited to the list.
        if(convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.move_copy_spinner_child_view, parent, false);
            convertView.setTag("DROPDOWN");
        }
        TextView teamNameTXT = (TextView) convertView.findViewById(R.id.dropdown_text);
        ImageView teamPrivateImage = (ImageView) convertView.findViewById(R.id.private_image);
        View dividerView =
                convertView.findViewById(R.id.divider_view);
        // Every dropdown row hides the arrow view that the child layout contains.
        convertView.findViewById(R.id.arrow_spinner).setVisibility(View.GONE);
        if(mTeamList==null){
            return convertView;
        }
        T object = mTeamList.get(position);
        if (object instanceof Team) {
            Team team = (Team) object;
            if (team != null) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MoveCopyTeamSpinnerAdapter getDropDownView Team:" + team.name);
                teamNameTXT.setText(team.name);
                teamPrivateImage.setVisibility(View.GONE);
                // For a move, when isActionTypeCopy is false, every Team row shows its divider;
                // for a copy, no Team row does.
                if (!isActionTypeCopy) {
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                }
            }
        } else if (object instanceof PrivateSpaceModel) {
            PrivateSpaceModel model = (PrivateSpaceModel) object;
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MoveCopyTeamSpinnerAdapter getDropDownView PrivateSpaceModel:" + model.getPrivateSpaceName());
            teamNameTXT.setText(model.getPrivateSpaceName());
            teamPrivateImage.setVisibility(View.GONE);
            // The divider shows only under the private space whose name matches the shared_with_me
            // string resource, with letter case ignored; every other private space hides it. The
            // name must be non-null, because equalsIgnoreCase is called on it.
            if(model.getPrivateSpaceName().equalsIgnoreCase(context.getString(R.string.shared_with_me))){
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyTeamSpinnerAdapter dividerView Visible-----");
                dividerView.setVisibility(View.VISIBLE);
            }else{
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyTeamSpinnerAdapter dividerView Gone-----");
                dividerView.setVisibility(View.GONE);
            }
        }else{
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyTeamSpinnerAdapter getDropDownView ELSE:"+object);
        }
        // These styles apply after every branch, including unknown types, and replace whatever a
        // reused view carried. setTextSize with a float takes scaled pixels, so 16 means 16sp.
        teamNameTXT.setTextColor(context.getResources().getColor(R.color.docs_txt_black));
        convertView.setBackgroundColor(context.getResources().getColor(R.color.docs_txt_white));
        teamNameTXT.setTextSize(16);
        return convertView;
    }

    /**
     * Caches the header's text and icon views; getView looks both up again on each call and stores
     * them here.
     */
    private class CopyMoveSpinnerHolder {
        private TextView teamNameTXT;
        private ImageView teamPrivateImage;
    }

    /**
     * A null list is ignored and the current entries stay. Otherwise the adapter's own list is
     * cleared and refilled with the given elements, so later changes to the caller's list don't
     * appear until this is called again.
     */
    public void setEnterpriseTeamSpinnerList(List<T> enterpriseTeamSpinnerList) {
        if(enterpriseTeamSpinnerList==null){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyTeamSpinnerAdapter setEnterpriseTeamSpinnerList mTeamList NULL-----");
            return;
        }
        this.mTeamList.clear();
        this.mTeamList.addAll(enterpriseTeamSpinnerList);
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check MoveCopyTeamSpinnerAdapter setEnterpriseTeamSpinnerList mTeamList:"+mTeamList.size());
        notifyDataSetChanged();
    }
}

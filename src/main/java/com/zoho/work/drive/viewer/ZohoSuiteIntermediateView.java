/*
 * Shows a full-screen prompt for one of three suite apps, chosen by the item type 3001, 3002 or
 * 3003 passed in the fragment arguments, and lets the user dismiss it or go to the app's Play
 * Store page. onCreateView captures the hosting ViewerActivity, and onViewCreated then registers
 * with it, reads the arguments and styles the layout, in that order, because setRequiredZohoShite
 * needs both the inflated views and the item type. Both buttons end by popping the back stack. The
 * activity's preview callback is stored in mPreviewObject so addRequiredFragment can pass it on.
 */
package com.zoho.work.drive.viewer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.ViewerActivity;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.components.ZohoSheetUtils;
import com.zoho.work.drive.components.ZohoShowUtils;
import com.zoho.work.drive.components.ZohoWriterUtils;
import com.zoho.work.drive.fragments.BaseFragment;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.PrintLogUtils;

/**
 * This is ZohoSuiteIntermediateView is a Fragment class that suggests the Zoho suite app
 * for the current file type and lets the user open it in the Play Store.
 */
public class ZohoSuiteIntermediateView extends BaseFragment implements View.OnClickListener, IViewerInterface {

    /**
     * Filled from the "document_ID" and "document_name" arguments and written back under the same
     * keys by addRequiredFragment.
     */
    private String documentID = null;
    private String documentName = null;
    private int fileItemType;
    /**
     * Restored from the serializable "files_object" argument; stays null when that key is absent.
     */
    private Files mFileObject=null;
    private PreviewInfo mPreviewObject=null;

    // UI Variables
    private RelativeLayout parentLayout;
    private ImageView imageView;
    private TextView textContentTXT;

    /**
     * color, res and mDescription are set only by setRequiredZohoShite; for an item type outside
     * 3001 to 3003 they keep their defaults of 0, 0 and null.
     */
    private int color;
    private int res;
    private String mDescription;

    /**
     * Stays null when the host is not a ViewerActivity, and then no preview listener is
     * registered.
     */
    private ViewerActivity mViewerActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Start analytics screen tracking
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        setHasOptionsMenu(true);
        if (getActivity() instanceof ViewerActivity) {
            mViewerActivity = (ViewerActivity) getActivity();
        }
        return inflater.inflate(R.layout.zoho_suite_intermediate_layout, container, false);
    }

    //Override onDestroyView
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    //Override onViewCreated
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check ZohoSuiteIntermediateView---------");
        // Registers this fragment through setFilePreviewListener so the activity can deliver
        // results to onFilePreviewObject and onFilePreviewError below.
        if(mViewerActivity!=null)
            mViewerActivity.setFilePreviewListener(this);

        parentLayout=(RelativeLayout)view.findViewById(R.id.parent_layout);
        imageView=(ImageView)view.findViewById(R.id.image_view);
        textContentTXT=(TextView)view.findViewById(R.id.description_text);

        //Get buttons from layout
        TextView noThanksTXT=(TextView)view.findViewById(R.id.no_thanks_text);
        TextView downloadTXT=(TextView)view.findViewById(R.id.go_to_app_text);

        noThanksTXT.setOnClickListener(this);
        downloadTXT.setOnClickListener(this);

        // Each key is checked on its own, so a bundle may carry any subset; fileItemType stays 0
        // if "docs_file_item_type" is missing.
        if (getArguments() != null) {
            // The name and extension are read only when "document_ID" is present; the extension is
            // only logged, not stored.
            if (getArguments().containsKey("document_ID")) {
                documentID = getArguments().getString("document_ID");
                documentName = getArguments().getString("document_name");
                String documentExtension = getArguments().getString("docs_file_extension");
                PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check ZohoSuiteIntermediateView Bundle documentID:" + documentID);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check ZohoSuiteIntermediateView Bundle documentName:" + documentName);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check ZohoSuiteIntermediateView Bundle fileExtension:" + documentExtension);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check ZohoSuiteIntermediateView Bundle fileItemType:" + fileItemType);
            }

            //File ItemType
            if (getArguments().containsKey("docs_file_item_type")) {
                fileItemType = getArguments().getInt("docs_file_item_type");
            }

            if (getArguments().containsKey("files_object")) {
                mFileObject = (Files)getArguments().getSerializable("files_object");
            }
        }
        // Must run after the findViewById calls above, since it writes to parentLayout, imageView
        // and textContentTXT.
        setRequiredZohoShite(fileItemType);
    }

    /**
     * Method used to set required zoho apps
     * @param fileItemType
     */
    private void setRequiredZohoShite(int fileItemType){
        // Each case picks a background colour, an icon and a description string; an unmatched type
        // falls through to the three setters with the field defaults.
        switch(fileItemType){
            case 3001: //Zoho Sheet
                // The strings are #AARRGGBB, so the leading FF makes each background fully opaque.
                color=Color.parseColor("#FF48C2A9");
                res=R.drawable.new_ic_zoho_sheet;
                mDescription=getResources().getString(R.string.intermediate_view_zoho_sheet);
                break;
            case 3002: //Zoho Writer
                color=Color.parseColor("#FF4990E2");
                res=R.drawable.new_ic_zoho_writer;
                mDescription=getResources().getString(R.string.intermediate_view_zoho_writer);
                break;
            case 3003: //Zoho Show
                color=Color.parseColor("#FFD88E14");
                res=R.drawable.new_ic_zoho_show;
                mDescription=getResources().getString(R.string.intermediate_view_zoho_show);
                break;
        }
        parentLayout.setBackgroundColor(color);
        imageView.setImageResource(res);
        textContentTXT.setText(mDescription);
    }

    //Override onClick
    @Override
    public void onClick(View view) {
        // With the "no thanks" button, every known type only closes this screen; the per-type
        // cases differ only in their log text. Any other type leaves the screen open.
        if(view.getId()==R.id.no_thanks_text){
            switch (fileItemType) {
                case 3001: //Zoho Sheet
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZohoSuiteIntermediateView onClick FILE_TYPE_ZOHO_SHEET 1------");
                    closeCurrentFragment();
                    break;

                case 3002: //Zoho Writer
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZohoSuiteIntermediateView onClick FILE_TYPE_ZOHO_WRITER 1-1-----");
                    closeCurrentFragment();
                    break;

                case 3003: //Zoho Show
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZohoSuiteIntermediateView onClick FILE_TYPE_ZOHO_SHOW 1------");
                    closeCurrentFragment();
                    break;

            }

        } else if(view.getId()==R.id.go_to_app_text){
            // Opens the store page with the application context rather than the activity, then
            // closes this screen. An item type outside 3001 to 3003 does nothing.
            switch (fileItemType) {
                case 3001: //Zoho Sheet
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZohoSuiteIntermediateView onClick FILE_TYPE_ZOHO_SHEET 2------");
                    ZohoSheetUtils.openZohoSheetPlayStore(ZohoDocsApplication.getContext());
                    closeCurrentFragment();
                    break;

                case 3002: //Zoho Writer
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZohoSuiteIntermediateView onClick FILE_TYPE_ZOHO_WRITER 2------");
                    ZohoWriterUtils.openZohoWriterPlayStore(ZohoDocsApplication.getContext());
                    closeCurrentFragment();
                    break;

                case 3003: //Zoho Show
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZohoSuiteIntermediateView onClick FILE_TYPE_ZOHO_SHOW 2------");
                    ZohoShowUtils.openZohoShowPlayStore(ZohoDocsApplication.getContext());
                    closeCurrentFragment();
                    break;

            }
        }
    }

    /**
     * Method used to close the current fragment
     */
    private void closeCurrentFragment(){
        // A detached fragment has no activity, so nothing is popped and only a log line is
        // written.
        if(getActivity() !=null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZohoSuiteIntermediateView closeCurrentFragment-----");
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.getBackStackEntryCount();
                // popBackStackImmediate removes the top back-stack entry at once, which normally
                // returns to the screen shown before this one; if the stack is empty it pops
                // nothing. The transaction begun above has no operations, so its commit changes
                // nothing.
                fragmentManager.popBackStackImmediate();
                fragmentTransaction.commit();
            }
        }else{
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZohoSuiteIntermediateView closeCurrentFragment getActivity NULL-----");
        }
    }

    /**
     * This method used to add fragment based on the file itemType to UI
     * @param fragment
     * @param fileItemType
     */
    private void addRequiredFragment(Fragment fragment,int fileItemType){
        // Does nothing when either the fragment or the activity is null.
        if(fragment!=null) {
            if (getActivity() != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZohoSuiteIntermediateView addRequiredFragment:" + fileItemType + ":" + fragment);
                Bundle bundle = new Bundle();
                bundle.putString("document_ID", documentID);
                bundle.putString("document_name", documentName);
                // Reads the parent id, extension and type from mFileObject without a null check,
                // so "files_object" must have been supplied in the arguments.
                bundle.putString("current_folder_id", mFileObject.getParentId());
                bundle.putString("docs_file_extension", mFileObject.getExtn());
                bundle.putString("docs_file_type", mFileObject.getType());
                // Uses the same argument keys that onViewCreated reads, so the target fragment
                // receives this screen's file details unchanged.
                bundle.putInt("docs_file_item_type", fileItemType);
                bundle.putSerializable("files_object",mFileObject);
                // The preview info is added only once onFilePreviewObject has delivered a non-null
                // object; otherwise the key is absent from the bundle.
                if(mPreviewObject!=null) {
                    bundle.putSerializable("files_preview_object",mPreviewObject);
                }
                fragment.setArguments(bundle);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Replaces whatever sits in the viewer container, and addToBackStack lets the back
                // button restore this screen.
                ft.replace(R.id.viewer_fragment, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }

        }
    }

    //Override existing Methods
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * This screen has no document content, so the network, refresh, toolbar and scroll callbacks
     * from the viewer interface do nothing here.
     */
    @Override
    public void onNetWorkStatus(boolean isNetworkAvailable) {

    }


    @Override
    public void onRefresh() {

    }


    @Override
    public void onDownloadClick() {

    }

    @Override
    public void onShareButtonClick() {

    }


    @Override
    public void onMoreButtonClick() {

    }


    @Override
    public void onDocumentScroll(int dy) {

    }


    @Override
    public void onDocScrollStops(int newState) {

    }


    @Override
    public void onDocumentClick(int page) {

    }

    @Override
    public void onFilePreviewObject(PreviewInfo previewObject, int previewArgs, int itemViewType) {
        // Stored even when null, which clears any earlier preview; only the log line needs a
        // non-null object.
        mPreviewObject=previewObject;
        if(mPreviewObject!=null)
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ZohoSuiteIntermediateView onFilePreviewObject:" + previewArgs+":"+mPreviewObject.getId());
    }

    @Override
    public void onFilePreviewError(Throwable mThrowError, int previewErrorType,Files mDocsFileObject,int itemViewType) {
        // Errors are only logged; the screen stays as it is and mPreviewObject keeps its last
        // value.
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShowSheetFragment onFilePreviewError:" + previewErrorType);
    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

}

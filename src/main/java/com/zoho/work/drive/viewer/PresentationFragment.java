/*
 * A fragment that hands a presentation to SlideShowActivity and then closes its own host activity.
 * It also provides static helpers that configure the slide-show renderer's sign-in and base URL,
 * check whether a separate viewer app is installed, and open that app's store page. onCreate reads
 * the id, type and name from the arguments, records an audit entry, starts the activity and
 * finishes the host. The DocumentListener methods and the refresh and argument hooks have empty
 * bodies.
 */
package com.zoho.work.drive.viewer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.show.renderer.acitvities.SlideShowActivity;
import com.zoho.show.renderer.constants.ShowConfig;
import com.zoho.show.renderer.constants.Urls;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.FileOpenAuditLoader;
import com.zoho.work.drive.fragments.BaseFragment;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.viewer.utils.DocumentListener;

public class PresentationFragment extends BaseFragment implements DocumentListener {


    private String documentID, documentName, docType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three keys must be present; if any is missing, all three fields stay null and the
        // slide show is still started with null extras.
        if(null != getArguments() && getArguments().containsKey("document_ID") && getArguments().containsKey("docs_file_type") && getArguments().containsKey("document_name")){
            docType = getArguments().getString("docs_file_type");
            documentID = getArguments().getString("document_ID");
            documentName = getArguments().getString("document_name");
        }

        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PresentationFragment documentName:"+documentName);
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PresentationFragment ePubFileID:"+documentID);
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PresentationFragment docType:"+docType);
        // The audit entry is written before the launch, whether or not the arguments were read.
        FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
        Intent intent = new Intent(getActivity(), SlideShowActivity.class);
        // readMode is always false here.
        intent.putExtra("readMode", false);
        intent.putExtra("resourceId",documentID);
        intent.putExtra("documentName",documentName);
        startActivity(intent);
        // Finishing the host means Back from the slide show does not return to it. getActivity is
        // null once the fragment is detached, hence the check.
        if(null != getActivity()){
            getActivity().finish();
        }
    }

    @Override
    public void onNetWorkStatus(boolean networkAvailable) {

    }

    /**
     * Hands the account SDK instance to the renderer and sets its base URL from the application.
     * Any failure shows a toast instead of propagating.
     */
    public static void initIAMForZohoShow(Context context){
        PrintLogUtils.getInstance().printLog(1,"","-----Check PresentationFragment initIAMForZohoShow-----");
        try {
            ShowConfig.getConfig().updateIAM(IAMOAuth2SDK.getInstance(context));
            Urls.setDocsUrl(ZohoDocsApplication.team_drive_url, true);
        } catch (Exception pe){
            Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Enables OAuth in the renderer's user config and then applies that config with the
     * application context. A failure is logged at level 3 and not rethrown.
     */
    public static void initZohoShowConfig(){
        PrintLogUtils.getInstance().printLog(1,"","-----Check PresentationFragment initZohoShowConfig-----");
        ShowConfig.UserConfig config = ShowConfig.getConfig().getUserConfig();
        config.setoAuthEnabled(true);
        try {
            ShowConfig.getConfig().config(ZohoDocsApplication.getInstance().getApplicationContext(), config);
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(3,"","-----Check PresentationFragment initZohoShowConfig Exception:"+e.toString());
        }
    }

    /**
     * True only when the package manager has a launch intent for that package, meaning the app is
     * installed and has a launcher entry.
     */
    public static boolean checkZohoShow(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage("com.zoho.docs.viewer")
                != null;
    }

    public static void openZohoShowPlayStore(Context context) {
        String appPackageName = "com.zoho.docs.viewer";
        try {
            // Tries the store app's scheme first. When no app handles it, the
            // ActivityNotFoundException branch opens the web store page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void setFileObject(Files files_object, Activity activity, int itemType) {

    }

    @Override
    public void showDocs() {

    }

    @Override
    public void closeFile() {

    }

    @Override
    public void saveOffline(String string) {

    }

    @Override
    public void onFileLoading() {

    }

    @Override
    public void isFilePreviewLoaded(boolean status) {

    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void updateArguments(Bundle arguments) {

    }

}

/*
 * Screen for deleting a workspace through a single button. A click looks up a matching workspace
 * in the local store, and a view tagged "delete" fetches the team-drive connector asynchronously.
 * The delete request is then sent with this activity as its response listener. Each callback
 * reports its outcome only as a toast, and no screen state is changed.
 */
package com.zoho.work.drive.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class DeleteTeamFolderForAutomation extends AppCompatActivity implements View.OnClickListener ,IDocsApiResponseListener {

    private Button deleteWS;
    private Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_team_folder);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only this button gets the click listener, so onClick runs only for presses on button4.
        deleteWS = (Button)findViewById(R.id.button4);
        deleteWS.setOnClickListener(this);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }



    @Override
    public void onClick(View v) {
        // Selects the workspace whose id equals the preferred team ID, with is_partof above 0 and
        // role_id 1. When nothing matches, the lookup returns null and the click does nothing.
        final Workspace workspace = WorkSpaceLoader.getWorkspaceObject("id = ? AND is_partof > ? AND role_id = 1 " ,
                new String[]{ZDocsPreference.instance.getPreferredTeamID(),"0"});
        if(workspace != null) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check workspace test workspace name: " + workspace.name + " RoleId: " + workspace.getRoleId() + " IsPartOf:" + workspace.getIsPartof());
            // Deletion needs the clicked view's tag to read "delete", compared without regard to
            // case; this class never sets that tag, so it must already be on the view.
            if (v.getTag().toString().equalsIgnoreCase("delete") && workspace != null) {
                ZohoDocsApplication.getInstance();
                // The connector arrives through a callback, so the delete call is made only once
                // the connector is available. It does not happen synchronously inside onClick.
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        // This activity receives the result callbacks, and 89 is the response tag
                        // passed back to them. None of the handlers below look at the tag.
                        DocsSdkApiFetch.deleteWorkSpaceObject(workspace, DeleteTeamFolderForAutomation.this, 89, zTeamDriveAPIConnector);
                    }
                });
            }
        }
    }

    @Override
    public void onSuccessAPIObjectList(List obj, Object key, String appendUrl, boolean ashasMore, int responseTag) {
        Toast.makeText(ZohoDocsApplication.getContext(),"onSuccessAPIObjectList",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccessAPIObject(Object obj, boolean bln, int responseTag) {
        Toast.makeText(ZohoDocsApplication.getContext(),"onSuccessAPIObject",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccessAPIBoolean(boolean bln, Object key, String forwaringURL, int responseTag) {
        // Reports success for any boolean result, because bln is not examined.
        Toast.makeText(ZohoDocsApplication.getContext(),"workspace deleted successfully",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onApiException(Throwable error, int responseTag) {
        Toast.makeText(ZohoDocsApplication.getContext(),"ApiException",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSDKException(Throwable error, String appendUrl, int responseTag) {
        Toast.makeText(ZohoDocsApplication.getContext(),"SDKException",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRxDisposable(Disposable disposable) {

    }
}

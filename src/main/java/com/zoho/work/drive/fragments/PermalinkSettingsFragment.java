package com.zoho.work.drive.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.utils.Logger;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Who the file's permalink opens for (the share screen's link settings): the team's members,
 * anyone with the link, or the web (offered when the document may be published). Saving posts a
 * permalink permission of that shared type for the file (docs_file_object) and hands the server's
 * permission to the listener; cancel only tells the listener.
 */
public class PermalinkSettingsFragment extends Fragment implements IDocsApiResponseListener {

    public interface OnPermalinkSettingListener {
        void onSettingsUpdate(Permission permission);

        void onUpdatePermaLinkObject(Permission permission);

        void onSettingsCancel();
    }

    private OnPermalinkSettingListener onPermalinkSettingListener;

    public void setOnPermalinkSettingListener(OnPermalinkSettingListener onPermalinkSettingListener) {
        this.onPermalinkSettingListener = onPermalinkSettingListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.permalink_settings_layout, container, false);
        RadioGroup sharedTypeGroup = view.findViewById(R.id.permalink_settings_group);
        sharedTypeGroup.check(R.id.permalink_settings_team_members);
        view.findViewById(R.id.permalink_settings_publish).setVisibility(requireArguments().getBoolean("can_publish_document") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.permalink_settings_cancel).setOnClickListener(v -> onPermalinkSettingListener.onSettingsCancel());
        view.findViewById(R.id.permalink_settings_save).setOnClickListener(v -> savePermalinkSettings(sharedTypeGroup.getCheckedRadioButtonId()));
        return view;
    }

    private void savePermalinkSettings(int checkedId) {
        Permission permission = new Permission();
        permission.setResourceId(((Files) requireArguments().getSerializable("docs_file_object")).getResourceId());
        if (checkedId == R.id.permalink_settings_everyone) {
            permission.setSharedType(Constants.SHARED_TYPE_EVERYONE);
        } else if (checkedId == R.id.permalink_settings_publish) {
            permission.setSharedType(Constants.SHARED_TYPE_PUBLISH);
        } else {
            permission.setSharedType(Constants.SHARED_TYPE_TEAM_MEMBERS);
        }
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(@NonNull ZTeamDriveAPIConnector connector) {
                DocsSdkApiFetch.updatePermalinkSettings(permission, connector, PermalinkSettingsFragment.this, Constants.TYPE_UPDATE_PERMALINK_SETTING);
            }
        });
    }

    @Override
    public void onSuccessAPIObject(@NonNull Object any, boolean isSuccess, int type) {
        Permission permission = (Permission) any;
        onPermalinkSettingListener.onUpdatePermaLinkObject(permission);
        onPermalinkSettingListener.onSettingsUpdate(permission);
    }

    @Override
    public void onApiException(@NonNull Throwable throwable, int type) {
        Logger.INSTANCE.print("-----Check PermalinkSettingsFragment onApiException:" + throwable, getClass().getSimpleName());
    }

    @Override
    public void onSDKException(@NonNull Throwable throwable, @NonNull String sdkTitle, int type) {
        Logger.INSTANCE.print("-----Check PermalinkSettingsFragment onSDKException:" + sdkTitle, getClass().getSimpleName());
    }

    @Override
    public void onRxDisposable(@NonNull Disposable disposable) {
    }

    @Override
    public void onSuccessAPIObjectList(List list, Object any, String docsID, boolean isSuccess, int type) {
    }

    @Override
    public void onSuccessAPIBoolean(boolean flag, Object any, String docsID, int type) {
    }
}

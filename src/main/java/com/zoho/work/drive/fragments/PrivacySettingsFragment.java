/*
 * Shows the privacy settings screen: it inflates its layout, installs its toolbar with a back
 * arrow as the host activity's action bar, and opens the privacy policy in a web preview fragment
 * when the policy row is tapped. Screen tracking runs across the view's lifetime, entering in
 * onCreateView and leaving in onDestroyView. The policy link is chosen from the device's default
 * language. The preview is stacked over this screen in the parent fragment manager, so Back
 * returns here.
 */
package com.zoho.work.drive.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.AppSettingsActivity;
import com.zoho.work.drive.fragments.navigation.ContentPreviewWebviewFragment;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.Logger;

import java.util.Locale;

public class PrivacySettingsFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Assigned in onViewCreated, so it is null before the view exists and must not be touched
     * earlier.
     */
    private Toolbar toolbar;

    /**
     * Must run only after toolbar has been looked up. The cast requires the host to be an
     * AppSettingsActivity; any other non-null host throws ClassCastException here.
     */
    private void setActionBarLayout() {
        toolbar.setTitle(getResources().getString(R.string.privacy));
        AppSettingsActivity activity = (AppSettingsActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
        }
        toolBarBackPressed();
    }

    public void toolBarBackPressed() {
        toolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        // The back arrow hands off to the activity's back handling, which pops the preview if one
        // is stacked or leaves this screen. The null check covers a click that arrives after the
        // fragment has been detached.
        toolbar.setNavigationOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppticsScreenTracker.INSTANCE.inScreen(getClass().getSimpleName());
        return inflater.inflate(R.layout.privacy_settings_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fragment is the click listener, and onClick tells clicks apart by view id.
        view.findViewById(R.id.privacy_policy).setOnClickListener(this);
        toolbar = (Toolbar) view.findViewById(R.id.privacy_settings_tool_bar);
        setActionBarLayout();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.privacy_policy) {
            String link = "https://www.vendor.example/privacy.html";
            // Comparing language codes rather than whole locales matches every Chinese-language
            // region. For example, both zh_CN and zh_TW give "zh" and select the alternate link.
            if (Locale.getDefault().getLanguage().equals(new Locale("zh").getLanguage())) {
                link = "https://www.vendor-cn.example/privacy.html";
            }
            showContentPreviewFragment(getResources().getString(R.string.app_settings_privacy_policy_text), link);
        } else {
            Logger.INSTANCE.print("-----Check PrivacySettingsFragment onClick default-----", getClass().getName(), 1);
        }
    }

    private void showContentPreviewFragment(String Privacy_Text, String link) {
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ContentPreviewWebviewFragment contentPreviewWebviewFragment = new ContentPreviewWebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", Privacy_Text);
        bundle.putString("url", link);
        contentPreviewWebviewFragment.setArguments(bundle);
        // Using add rather than replace keeps this screen underneath. The back-stack entry makes
        // Back remove only the preview.
        fragmentTransaction.add(R.id.fragment_container, contentPreviewWebviewFragment);
        fragmentTransaction.addToBackStack("content_preview");
        fragmentTransaction.commit();
    }

    @Override
    public void onNetWorkStatus(boolean isWorkspaceCreate) {

    }
}

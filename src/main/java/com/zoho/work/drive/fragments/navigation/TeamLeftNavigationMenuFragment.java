/*
 * Builds the left navigation drawer, which shows the signed-in user, their organization or
 * enterprise with its licence and storage, and a list of teams or organizations to switch to.
 * onViewCreated reads the organization type from preferences, falling back to the last viewed
 * organization, and fills the header for type 1, 2 or 3. Unless a fetch marker row already exists,
 * it also starts a background API fetch. Fetched lists are written to the database on an io
 * thread, and initListFromDB then restarts a CursorLoader whose onLoadFinished hands the rows to
 * the adapter. Licence responses arrive in onSuccessAPIObject, which caches them, records a fetch
 * marker so they are not requested again, and refreshes the edition or storage text. The close
 * listener should be set before onViewCreated, because initRecyclerView passes its value to the
 * adapter then, and onClick calls it without a null check.
 */
package com.zoho.work.drive.fragments.navigation;

import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.navigation.TeamNavigationMenuListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.api.WorkDriveURL;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.NavigationTeamCloseListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.GlideApp;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.view.AvatarImageView;
import com.zoho.work.drive.view.CircularTextView;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

//Left navigation menu which displays Account Details (current user and organization details),Team/org list and close view.
// The list is populated from the DB in @onLoadFinished; API results from onSuccessAPIObjectList are stored in the DB and then reloaded

public class TeamLeftNavigationMenuFragment<T> extends Fragment implements IDocsApiResponseListener, IDocsListSelectionListener, LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    /**
     * Created in initRecyclerView during onViewCreated; setTeamNavigationAdapter skips the update
     * while this is still null.
     */
    private TeamNavigationMenuListAdapter mAdapter = null;
    /**
     * Supplied by the host through setOnNavigationTeamCloseListener. The adapter receives the
     * reference held at initRecyclerView time, so assigning a new listener later only affects
     * onClick here.
     */
    private NavigationTeamCloseListener mNavigationTeamCloseListener;
    /**
     * storageTextView is bound only in the personal-edition branch of onViewCreated and stays null
     * otherwise, which makes showStorageUsed a no-op. switchTeamTxt and orgEditionTxt are
     * null-checked by later callbacks because those callbacks can run before the view exists.
     */
    private TextView storageTextView,switchTeamTxt,orgEditionTxt;
    /**
     * Loader id for the team-info table; initListFromDB picks it when the organization type is 3,
     * and onCreateLoader uses it to choose the team query.
     */
    private final int mListTypeTeam = 1;
    /**
     * Loader id for the organization table; it is used for every organization type other than 3,
     * and onCreateLoader treats any id other than mListTypeTeam as this one.
     */
    private final int mListTypeOrg  = 2;
    /**
     * Organization type from preferences. The switches in onViewCreated act on 1, 2 and 3; a
     * negative value triggers the fallback to the last viewed organization, and initListFromDB
     * re-reads preferences only when it is exactly -1.
     */
    private int userCurrentEditionInt;
    /**
     * Last viewed organization, loaded only for type 3. It is the fallback argument for the
     * enterprise team fetch and the argument of the enterprise licence request.
     */
    private Organization organizationObjectForEnterprise = null;
    /**
     * Enterprise id from preferences for type 3. It is the resourceId used to look up the cached
     * licence and the key of the 127 fetch marker.
     */
    private String enterpriseID;
    /**
     * Storage row in the personal layout; showStorageUsed makes it visible only when both the used
     * and the allowed space are known. Nothing in this class hides it again.
     */
    private View storageLayout;
    private View storageLayoutLineView;
    /**
     * Licence currently displayed. It is loaded from the database by the check methods and
     * replaced by each License object that arrives in onSuccessAPIObject.
     */
    private License mLicenseObject = null;

    /**
     * Passes an empty arguments bundle, since the fragment takes all of its state from preferences
     * and the database rather than from arguments.
     */
    public static TeamLeftNavigationMenuFragment newInstance() {
        Bundle bundle = new Bundle();
        TeamLeftNavigationMenuFragment fragment = new TeamLeftNavigationMenuFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Starts screen tracking for this fragment; onDestroyView makes the matching outScreen
        // call.
        AppticsScreenTracker.INSTANCE.inScreen(getClass().getSimpleName());
        return inflater.inflate(R.layout.team_fragment_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //check Edition and UserType, then initRecyclerView and initView
        userCurrentEditionInt = ZDocsUserPreference.instance.getOrganizationType();
        ZDocsUserPreference.instance.getLicencePlanType();

        // The adapter receives the type as read from preferences, before the negative-value
        // fallback below runs, so it can get a different value from the one the header switch
        // later uses.
        initRecyclerView(view);
        initView(view);

        View enterpriseDataLayout = view.findViewById(R.id.enterprise_data_layout);
        View orgDataLayout = view.findViewById(R.id.org_data_layout);

        // Both the enterprise and organization header blocks start out visible; the
        // personal-edition branch below hides the organization block when the user's edition is
        // personal.
        enterpriseDataLayout.setVisibility(View.VISIBLE);
        orgDataLayout.setVisibility(View.VISIBLE);

        switchTeamTxt = view.findViewById(R.id.switch_team_txt);
        TextView userNameView = view.findViewById(R.id.user_name_view);
        TextView userRoleView = view.findViewById(R.id.user_role);
        TextView userEmailView = view.findViewById(R.id.user_email_view);
        TextView orgNameView = view.findViewById(R.id.org_name_view);
        orgEditionTxt =view.findViewById(R.id.org_edition_view);
        AvatarImageView userImageView = view.findViewById(R.id.user_imageView);
        ImageView orgImageView = view.findViewById(R.id.org_imageView);
        TextView orgInitialText = view.findViewById(R.id.org_initial_text);

        // The default header shows the switch-team title and hides the personal header; case 1
        // below reverses both.
        view.findViewById(R.id.personal_header_layout).setVisibility(View.GONE);
        view.findViewById(R.id.switch_team_header_txt).setVisibility(View.VISIBLE);

        // Fallback when preferences hold no type. For example, with -1 stored and a last viewed
        // organization of type 2, the field becomes 2 and 2 is saved. Because the assignment sits
        // inside the condition, a type of 0 still overwrites the field but is not saved, so
        // neither switch below matches.
        if(userCurrentEditionInt < 0){
            Organization organization = OrganizationLoader.getLastViewedOrganization();
            if(organization != null && organization.getOrganizationType() != null
                    && (userCurrentEditionInt = organization.getOrganizationType()) > 0) ZDocsUserPreference.instance.saveOrganizationType(userCurrentEditionInt);
        }
        //check with user edition and show/hide corrosponding data
        switch (userCurrentEditionInt) {
            // Type 1 shows the user's name and email, hides the role and switch-team text, and
            // uses the app name and launcher icon in place of an organization identity.
            case 1: {
                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onCreateView PERSONAL_EDITION-----",getClass().getName(),1);
                userNameView.setText(ZDocsUserPreference.instance.getUserName());
                userEmailView.setText(ZDocsUserPreference.instance.getUserEmailID());
                userRoleView.setVisibility(View.GONE);
                switchTeamTxt.setVisibility(View.GONE);
                orgNameView.setText(getResources().getString(R.string.work_drive_app_name));
                view.findViewById(R.id.switch_team_header_txt).setVisibility(View.GONE);
                view.findViewById(R.id.personal_header_layout).setVisibility(View.VISIBLE);

                // Glide is bound to the activity when one is attached and to the context
                // otherwise; if neither exists the icon is not loaded.
                if (getActivity() != null){
                    orgImageView.setVisibility(View.VISIBLE);
                    orgInitialText.setVisibility(View.GONE);
                    GlideApp.with(getActivity())
                            .load(R.mipmap.ic_launcher)
                            .placeholder(R.mipmap.ic_launcher)
                            .into(orgImageView);

                } else if (getContext() != null){
                    orgImageView.setVisibility(View.VISIBLE);
                    orgInitialText.setVisibility(View.GONE);

                    GlideApp.with(getContext())
                            .load(R.mipmap.ic_launcher)
                            .placeholder(R.mipmap.ic_launcher)
                            .into(orgImageView);
                }

                //To set current user image view
                User user = UserLoader.getLoggedInUser();
                // Shows text initials instead of an avatar image, with the stroke and fill color
                // derived from the display name, so a given name always maps to the same color.
                if (user != null) {
                    userImageView.setVisibility(View.GONE);
                    CircularTextView userInitialText = view.findViewById(R.id.user_initial_text);
                    userInitialText.setVisibility(View.VISIBLE);
                    userInitialText.setText(StringUtil.INSTANCE.getInitialStrings(user.getDisplayName()));

                    String hexColor = General.INSTANCE.avatarTextColorValue(user.getDisplayName());
                    userInitialText.setStrokeWidth(1);
                    userInitialText.setStrokeColor(hexColor);
                    userInitialText.setSolidColor(hexColor);
                }
                // When the current user edition matches the personal edition string (ignoring
                // case), the organization block, account-switching row and team divider are
                // hidden. The storage views are bound here because showStorageUsed needs them
                // before getOrganizationLicence calls it.
                if(ZDocsUserPreference.instance.getCurrentUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_personal))){
                    orgDataLayout.setVisibility(View.GONE);
                    view.findViewById(R.id.personal_account_layout).setVisibility(View.GONE);
                    view.findViewById(R.id.personal_account_layout_view).setVisibility(View.GONE);
                    view.findViewById(R.id.team_line_view).setVisibility(View.GONE);
                    storageTextView = view.findViewById(R.id.storage_text_view);
                    storageLayout =  view.findViewById(R.id.storage_layout);
                    storageLayoutLineView =  view.findViewById(R.id.storage_layout_line_view);
                    // true asks for the storage line to be filled at once from the cached licence;
                    // the network response refreshes it later through case 211 of
                    // onSuccessAPIObject.
                    getOrganizationLicence(true);

                }
                break;
            }

            case 2: {
                // Runs first so that mLicenseObject is already filled from the database when the
                // edition text is chosen below.
                checkTeamLicenceObject();
                userNameView.setText(ZDocsUserPreference.instance.getUserName());
                // Plan type 21 replaces both the header and the body switch-team text with the
                // common format filled with the family label.
                if(ZDocsUserPreference.instance.getLicencePlanType() == 21) {
                    ((TextView)view.findViewById(R.id.switch_team_header_txt)).setText(String.format(getResources().getString(R.string.wd_switch_team_common),getResources().getString(R.string.wd_family_txt)));
                    switchTeamTxt.setText(String.format(getResources().getString(R.string.wd_switch_team_common),getResources().getString(R.string.wd_family_txt)));
                }
                User ZDocsUserObject = UserLoader.getLoggedInUser();

                if (ZDocsUserObject != null) {
                    // Member type 2 shows the client label whatever the role id is; otherwise role
                    // ids 30, 31 and 32 map to member, admin and super-admin labels, and any other
                    // id hides the role view.
                    if(ZDocsUserPreference.instance.getOrganizationMemberType() == 2){
                        userRoleView.setText(getString(R.string.client_user));
                    } else {
                        switch (ZDocsUserObject.getRoleId()) {
                            case 30: {
                                userRoleView.setText(getString(R.string.team_role_team_member));
                                break;
                            }
                            case 31: {
                                userRoleView.setText(getString(R.string.team_role_team_admin));
                                break;
                            }
                            case 32: {
                                userRoleView.setText(getString(R.string.team_role_super_admin));
                                break;
                            }
                            default: {
                                userRoleView.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }

                    // A cached licence's localized plan name wins. Without one, the user's edition
                    // string is matched case-insensitively: "team" and "enterprise" map to
                    // localized labels, and any other value is shown as stored.
                    if(mLicenseObject != null){
                        orgEditionTxt.setText(mLicenseObject.getI18nLabelPlanName());
                    } else {
                        if (ZDocsUserObject.getEdition().equalsIgnoreCase("Team")) {
                            orgEditionTxt.setText(getString(R.string.edition_type_team));
                        } else if (ZDocsUserObject.getEdition().equalsIgnoreCase("Enterprise")) {
                            orgEditionTxt.setText(getString(R.string.edition_type_enterprise));
                        } else {
                            orgEditionTxt.setText(ZDocsUserObject.getEdition());
                        }
                    }

                    // The avatar is given a URL built from the user's zuid, along with the
                    // display-name initials and the color derived from that name.
                    userImageView.setMember(ZDocsUserObject,WorkDriveURL.getRequiredURL(123,ZDocsUserObject.getZuid(),0,false),false, StringUtil.INSTANCE.getInitialStrings(ZDocsUserObject.getDisplayName()), General.INSTANCE.avatarTextColorValue(ZDocsUserObject.getDisplayName()),false,false);

                } else {
                    userRoleView.setVisibility(View.GONE);
                }

                // Looks up the logo stored for the preferred organization id. When it is present,
                // Glide loads it into the image view; otherwise the initials of the organization
                // name are shown in its place.
                String organisationLogo = OrganizationLoader.getOrganizationLogo(ZDocsUserPreference.instance.getOrganizationID());

                if (organisationLogo != null && !TextUtils.isEmpty(organisationLogo)) {
                    ImageUtils.setContactImageViewWithGlideUrl(organisationLogo,orgImageView,getActivity(),5,false);
                    orgImageView.setVisibility(View.VISIBLE);
                    orgInitialText.setVisibility(View.GONE);
                } else {
                    orgImageView.setVisibility(View.GONE);
                    orgInitialText.setVisibility(View.VISIBLE);
                    orgInitialText.setText(StringUtil.INSTANCE.getInitials(ZDocsUserPreference.instance.getOrganizationName()));
                }

                userEmailView.setText(ZDocsUserPreference.instance.getUserEmailID());
                // In this edition the organization line shows the preferred team name from
                // ZDocsPreference, not the organization name used for the initials above.
                orgNameView.setText(ZDocsPreference.instance.getPreferredTeamName());
                break;
            }

            // Type 3 loads the enterprise id and the last viewed organization before checking the
            // licence, because the licence request inside checkEnterpriseLicenceObject reads
            // organizationObjectForEnterprise.
            case 3: {
                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onCreateView ENTERPRISE_EDITION-----",getClass().getName(),1);

                enterpriseID = ZDocsUserPreference.instance.getEnterpriseID();
                organizationObjectForEnterprise = OrganizationLoader.getLastViewedOrganization();

                checkEnterpriseLicenceObject(enterpriseID);

                User currentUserObject = UserLoader.getLoggedInUser();
                if (currentUserObject != null) {
                    Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onCreateView currentUserObject:" + currentUserObject.getDisplayName() + ":" + currentUserObject.getEdition() + ":" + currentUserObject.getRoleId() + ":" + currentUserObject.getId(), getClass().getName(), 1);

                    // Name and email come from the logged-user preference object, while the role
                    // and avatar come from the User row.
                    userNameView.setText(ZDocsUserPreference.instance.getZDocsLoggedUser().zDocsUserName);
                    // Enterprise role mapping: 30 and 31 use enterprise-specific labels and 32
                    // reuses the team super-admin label; any other id hides the role view.
                    switch (currentUserObject.getRoleId()) {
                        case 30: {
                            userRoleView.setText(getString(R.string.enterprise_role_team_member));
                            break;
                        }
                        case 31: {
                            userRoleView.setText(getString(R.string.enterprise_role_team_admin));
                            break;
                        }
                        case 32: {
                            userRoleView.setText(getString(R.string.team_role_super_admin));
                            break;
                        }
                        default: {
                            userRoleView.setVisibility(View.GONE);
                            break;
                        }
                    }
                    userEmailView.setText(ZDocsUserPreference.instance.getZDocsLoggedUser().zDocsUserEmailID);
                    orgNameView.setText(ZDocsUserPreference.instance.getEnterpriseName());
                    orgInitialText.setText(StringUtil.INSTANCE.getInitials(ZDocsUserPreference.instance.getEnterpriseName()));
                    orgEditionTxt.setText(getString(R.string.edition_type_enterprise));

                    userImageView.setMember(currentUserObject,WorkDriveURL.getRequiredURL(123,currentUserObject.getZuid(),0,false),false, StringUtil.INSTANCE.getInitialStrings(currentUserObject.getDisplayName()), General.INSTANCE.avatarTextColorValue(currentUserObject.getDisplayName()),false,false);

                    Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onCreateView User AvatarUrl:" + currentUserObject.getAvatarUrl(), getClass().getName(), 1);

                }
                break;
            }
        }

        //check with user edition and fetch the corrosponding list
        switch (userCurrentEditionInt) {
            // Type 1 starts no fetch here; its list comes only from the database load in onResume.
            case 1: {
                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onCreateView ORGANIZATION_PERSONAL-----",getClass().getName(),1);

                break;
            }

            case 2: {
                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onCreateView ORGANIZATION_TEAM-----",getClass().getName(),1);

                // If an earlier run recorded the organization-list marker, the API call is skipped
                // and the return ends onViewCreated; onResume then shows the stored rows.
                if (APIFetchLoader.isPagingIDExists("table_organization",
                        "table_organization", Constants.ORGANIZATION_LIST)) {
                    return;
                }

                // The connector is delivered asynchronously through the callback, so everything
                // below runs whenever the helper supplies it.
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        // The fetch goes ahead even when this returns null; only the log line
                        // differs.
                        User currentUserObject = UserLoader.getUserSlashMe();

                        if (currentUserObject != null) {
                            Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onCreateView ORGANIZATION_TEAM:" + currentUserObject.getDisplayName() + ":" + currentUserObject.getId(), getClass().getName(), 1);
                        } else {
                            Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onCreateView ORGANIZATION_TEAM currentUserObject NULL-----", getClass().getName(),1);
                        }

                        // The network call runs on an io thread and its result is delivered on the
                        // main thread. Its disposable is added to BaseActivity's shared composite.
                        InitialApiFetch.
                                doOrganisationBasedInitialAPICalls(currentUserObject,true, zTeamDriveAPIConnector).
                                subscribeOn(Schedulers.io()).
                                observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<List<Organization>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        BaseActivity.compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(List<Organization> organizationList) {
                                        // Writes the list and then the marker back on an io
                                        // thread, since onSuccess runs on the main thread. If the
                                        // insert throws, the marker is not written and the next
                                        // view creation fetches again.
                                        Completable.fromAction(() -> {
                                                    OrganizationLoader.insertOrUpdateOrganizationList(organizationList, true);
                                                    APIFetchLoader.insertApiFetchID("table_organization", "table_organization", Constants.ORGANIZATION_LIST);
                                                })
                                                .subscribeOn(Schedulers.io())
                                                .subscribe(new CompletableObserver() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {

                                                        BaseActivity.compositeDisposable.add(d);
                                                    }

                                                    @Override
                                                    public void onComplete() {

                                                        // onComplete has no observeOn, so it runs on the io
                                                        // thread; initListFromDB moves the loader restart
                                                        // onto the UI thread itself.
                                                        initListFromDB();
                                                        Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment insert ORGANIZATION_LIST onComplete--------", "----TeamLeftNavigationMenuFragment----", 3);

                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // A failed insert is only logged; the drawer keeps
                                                        // whatever the last database load showed.
                                                        Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment insert ORGANIZATION_LIST onError:" + e, "----TeamLeftNavigationMenuFragment----", 3);
                                                    }

                                                });
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed fetch is only logged, and no marker is written,
                                        // so the fetch is tried again the next time the view is
                                        // created.
                                        Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment ORGANIZATION_TEAM onError:" + e, getClass().getName(), 1);
                                    }
                                });
                    }
                });

                break;
            }

            case 3: {
                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onCreateView ORGANIZATION_ENTERPRISE-----",getClass().getName(),1);
                // Fetches enterprise teams only when the TEAMS_LIST marker is missing. The
                // enterprise id is preferred over the last viewed organization; if both are null
                // nothing is requested. Results come back through onSuccessAPIObjectList with
                // TYPE_ENTERPRISE_TEAM_LIST.
                if(!APIFetchLoader.isPagingIDExists("table_team_info","table_team_info", Constants.TEAMS_LIST)) {
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            if (enterpriseID != null) {
                                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onViewCreated ORGANIZATION_ENTERPRISE User ID:" + enterpriseID, getClass().getName(), 1);
                                DocsSdkApiFetch.getEnterpriseTeamList(enterpriseID,zTeamDriveAPIConnector, TeamLeftNavigationMenuFragment.this, Constants.TYPE_ENTERPRISE_TEAM_LIST);
                            } else if (organizationObjectForEnterprise != null) {
                                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onViewCreated ORGANIZATION_ENTERPRISE User:" + organizationObjectForEnterprise.name + ":" + organizationObjectForEnterprise.getId(), getClass().getName(), 1);
                                DocsSdkApiFetch.getEnterpriseTeamList(organizationObjectForEnterprise,zTeamDriveAPIConnector, TeamLeftNavigationMenuFragment.this, Constants.TYPE_ENTERPRISE_TEAM_LIST);
                            } else {
                                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onViewCreated ORGANIZATION_ENTERPRISE User ID NULL-----", getClass().getName(), 1);
                            }
                        }
                    });
                }
                break;
            }

            // Any other type, such as 0 left by the fallback above, fetches nothing.
            default: break;
        }

    }

    /**
     * Shows the storage line only when every piece is present: the bound views, the last viewed
     * organization's used storage, and the licence's display allowed space. For example, "1.2 GB"
     * used with "5 GB" allowed gives "1.2 GB", the used label, then "5 GB", joined by spaces.
     */
    private void showStorageUsed(){
        Organization organization = OrganizationLoader.getLastViewedOrganization();
        if(storageTextView != null && storageLayout != null && organization != null && organization.getStorageInfo() != null && organization.getStorageInfo().getStorageUsed() != null && mLicenseObject != null && mLicenseObject.getDisplayAllowedSpace() != null){
            storageLayout.setVisibility(View.VISIBLE);
            storageLayoutLineView.setVisibility(View.VISIBLE);
            storageTextView.setText(organization.getStorageInfo().getStorageUsed()+" "+getResources().getString(R.string.wd_storage_used)+" "+mLicenseObject.getDisplayAllowedSpace());
        }
    }
    /**
     * Loads the cached enterprise licence by resourceId. A refresh is requested only when no 127
     * marker exists for this enterprise id, a cached licence was found, and the device is online.
     * The response arrives as type 127, and that case writes the marker.
     */
    private void checkEnterpriseLicenceObject(String enterpriseID){
        if(enterpriseID != null) {
            mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ",new String[]{enterpriseID});
            boolean checkUserLicense = APIFetchLoader.isPagingIDExists(enterpriseID, enterpriseID, 127);
            Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment checkEnterpriseLicenceObject checkUserLicense:" + checkUserLicense, getClass().getName(), 1);
            if(!checkUserLicense && mLicenseObject != null && NetworkUtil.isOnline()) {
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        DocsSdkApiFetch.getEnterpriseLicense(organizationObjectForEnterprise, TeamLeftNavigationMenuFragment.this, 127, zTeamDriveAPIConnector);
                    }
                });
            }
        }
    }
    /**
     * Team licence keyed by the preferred team id. A refresh happens only when a cached row
     * already exists, no 108 marker is stored under that id, and the device is online; case 108 of
     * onSuccessAPIObject handles the response.
     */
    private void checkTeamLicenceObject(){
        if(ZDocsPreference.instance.getPreferredTeamID() != null) {
            mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ",new String[]{ZDocsPreference.instance.getPreferredTeamID()});
            if(mLicenseObject != null) {
                String preferredTeamID = ZDocsPreference.instance.getPreferredTeamID();
                boolean checkUserLicense = APIFetchLoader.isPagingIDExists(preferredTeamID, preferredTeamID, 108);
                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment checkTeamLicenceObject checkUserLicense:" + checkUserLicense, getClass().getName(), 1);
                if (!checkUserLicense && NetworkUtil.isOnline()) {
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            DocsSdkApiFetch.getCurrentTeamLicense(ZDocsPreference.instance.getPreferredTeamID(), TeamLeftNavigationMenuFragment.this, 108, zTeamDriveAPIConnector);
                        }});
                }
            }
        }
    }

    private void getOrganizationLicence(boolean showStorage){
        if(ZDocsUserPreference.instance.getOrganizationID() != null) {
            // For type 1 with a current licence id, the licence is found by licenseId; in every
            // other case it is found by the organization id as resourceId.
            if(userCurrentEditionInt == 1 && ZDocsPreference.instance.getCurrentLicenseID() != null) {
                mLicenseObject = LicenseLoader.getLicenseObject("licenseId = ? ", new String[]{ZDocsPreference.instance.getCurrentLicenseID()});
            } else {
                mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", new String[]{ZDocsUserPreference.instance.getOrganizationID()});
            }
            // The storage line is drawn from the cached licence straight away, so it appears even
            // when offline or when the refresh is skipped.
            if(showStorage){
                showStorageUsed();
            }
            String organizationID = ZDocsUserPreference.instance.getOrganizationID();
            boolean checkUserLicense = APIFetchLoader.isPagingIDExists(organizationID, organizationID, 108);
            Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment getOrganizationLicence checkUserLicense:" + checkUserLicense, getClass().getName(), 1);
            // The request is sent only when no marker is found for the organization id and the
            // device is online; the response arrives as type 211.
            if (!checkUserLicense && NetworkUtil.isOnline()) {
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        DocsSdkApiFetch.getOrganizationLicense(ZDocsUserPreference.instance.getOrganizationID(), TeamLeftNavigationMenuFragment.this, 211, zTeamDriveAPIConnector);
                    }});
            }
        }
    }

    /**
     * Re-queries the database into the adapter. It is called from onResume and from io-thread
     * completion callbacks, so the restart is posted with runOnUiThread. restartLoader drops the
     * previous cursor and runs the query again. If the fragment is detached, getActivity is null
     * and nothing happens.
     */
    private void initListFromDB(){
        Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment initListFromDB-----",getClass().getName(),1);
        // Only exactly -1 triggers a re-read from preferences; any other value, negative or not,
        // falls to the organization loader below.
        if(userCurrentEditionInt == -1) {
            userCurrentEditionInt = ZDocsUserPreference.instance.getOrganizationType();
        }
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> {

                // Type 3 lists teams; every other type lists organizations.
                if (userCurrentEditionInt == 3) {
                    LoaderManager.getInstance(this).restartLoader(mListTypeTeam, null, this);
                } else {
                    LoaderManager.getInstance(this).restartLoader(mListTypeOrg, null, this);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onResume-----",getClass().getName(),1);
        // Each resume reloads from the database, so stored teams or organizations show without
        // waiting for the network.
        initListFromDB();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both loaders are destroyed so no cursor callbacks reach a paused fragment; onResume
        // restarts the one that is needed. isAdded guards against calling LoaderManager on a
        // detached fragment.
        if(isAdded()) {
            LoaderManager.getInstance(this).destroyLoader(mListTypeTeam);
            LoaderManager.getInstance(this).destroyLoader(mListTypeOrg);
        }
    }

    private void initRecyclerView(View mView) {
        RecyclerView photoRecyclerView = mView.findViewById(R.id.team_recycler_view);
        photoRecyclerView.setHasFixedSize(true);
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter shares the fragment's type parameter; its items are Team or Organization
        // objects depending on which loader produced them.
        mAdapter = new TeamNavigationMenuListAdapter<T>(getActivity(),userCurrentEditionInt);
        mAdapter.setOnNavigationTeamCloseListener(mNavigationTeamCloseListener);
        photoRecyclerView.setAdapter(mAdapter);
    }

    private void initView(View mView) {
        View mTeamCloseView = mView.findViewById(R.id.team_close_btn);
        RelativeLayout accountSwitchingLayout = mView.findViewById(R.id.personal_account_layout);
        TextView accountSwitchingTextView = mView.findViewById(R.id.account_switch_text_view);
        View personalAccountLayoutView = mView.findViewById(R.id.personal_account_layout_view);

        // The root view also gets this listener, but onClick has no case for its id, so taps on
        // empty drawer space do nothing.
        mView.setOnClickListener(this);
        accountSwitchingLayout.setOnClickListener(this);
        mTeamCloseView.setOnClickListener(this);
        // Pressed state uses a flat dark color and selected state uses the selection drawable; the
        // branches below choose whether the row is selected.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(getResources().getColor(R.color.black_light)));
        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, getResources().getDrawable(R.drawable.item_naviation_selection));
        accountSwitchingLayout.setBackground(stateListDrawable);


        // A personal user edition (null-checked) or organization type 1 shows the account row as
        // selected with personal margins and a white-tinted icon. Every other case leaves it
        // unselected and gives the divider below it a 1-pixel height with small margins.
        if(ZDocsUserPreference.instance.getCurrentUserEdition() != null && ZDocsUserPreference.instance.getCurrentUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_personal))){
            Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment initView accountSwitchingLayout 1------",getClass().getName(),1);
            setPersonalLayoutParams(accountSwitchingLayout);
            accountSwitchingLayout.setSelected(true);
            accountSwitchingTextView.setText(getResources().getString(R.string.work_drive_individual));
            ((ImageView)mView.findViewById(R.id.account_switch_imageView)).setColorFilter(ContextCompat.getColor(WorkDriveApplication.Companion.getContext(), R.color.white), PorterDuff.Mode.SRC_IN);
        } else if(ZDocsUserPreference.instance.getOrganizationType() == 1){
            Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment initView accountSwitchingLayout 2------",getClass().getName(),1);
            setPersonalLayoutParams(accountSwitchingLayout);
            accountSwitchingLayout.setSelected(true);
            accountSwitchingTextView.setText(getResources().getString(R.string.work_drive_individual));
            ((ImageView)mView.findViewById(R.id.account_switch_imageView)).setColorFilter(ContextCompat.getColor(WorkDriveApplication.Companion.getContext(), R.color.white), PorterDuff.Mode.SRC_IN);
        } else {
            Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment initView accountSwitchingLayout 3------",getClass().getName(),1);
            accountSwitchingLayout.setSelected(false);
            accountSwitchingTextView.setText(getResources().getString(R.string.work_drive_individual));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
            layoutParams.setMargins(1,2,1,1);
            personalAccountLayoutView.setLayoutParams(layoutParams);
        }
        // Runs last, so it overrides the choices above: when the database holds no organization of
        // type 1, the account-switching row is hidden entirely.
        String[] selectionArgs = {Integer.toString(1)};
        if(OrganizationLoader.getOrganizationObjectFromDb("organizationType = ?",selectionArgs) == null){
            Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment initView accountSwitchingLayout 4------",getClass().getName(),1);
            accountSwitchingLayout.setVisibility(View.GONE);
        }
    }

    //Applies fixed margins to the account switching layout
    private void setPersonalLayoutParams(RelativeLayout accountSwitchingLayout){
        // Only margin-based layout params are changed; any other params type leaves the layout
        // untouched.
        if (accountSwitchingLayout != null && accountSwitchingLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) accountSwitchingLayout.getLayoutParams();

            // The values are raw pixels, not dp, so the actual spacing varies with screen density.
            marginLayoutParams.setMargins(0, 5, 10, 5);
            accountSwitchingLayout.setLayoutParams(marginLayoutParams);

            accountSwitchingLayout.requestLayout();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri queryUri = null;
        // Id 1 queries the team-info table through the content provider, sorted by name; any other
        // id queries the organization table.
        if (id == mListTypeTeam) {
            queryUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_team_info");
            return (new CursorLoader(WorkDriveApplication.Companion.getContext(), queryUri, TeamLoader.teamProjection, " group by isPartof", null, "name ASC"));
        } else {
            queryUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "organization");
            // Lists only active shared organizations and leaves out type 1, which is reached
            // through the account-switching row instead; they are sorted by type in ascending
            // order.
            return (new CursorLoader(WorkDriveApplication.Companion.getContext(), queryUri, OrganizationLoader.projection, "sharedStatus = 'ACTIVE' and organizationType != 1", null, "organizationType ASC"));
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty cursor leaves the adapter's previous list in place and only hides the
        // switch-team text.
        if (data.getCount() > 0) {
            if(loader.getId() == mListTypeTeam){
                // The cursor is converted into model objects before it reaches the adapter, so the
                // adapter keeps no reference to the cursor.
                List list = TeamLoader.getTeamInfoList(data);
                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onLoadFinished Team:"+data.getCount()+":"+list.size(),getClass().getName(),1);
                setTeamNavigationAdapter(list);
                // The switch-team text is shown as soon as the list has at least one entry.
                isToShowSwitchTeamTxt(list.size());
            } else {
                List list = OrganizationLoader.getOrganizationList(data);
                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onLoadFinished Org:"+data.getCount()+":"+list.size(),getClass().getName(),1);
                setTeamNavigationAdapter(list);
                isToShowSwitchTeamTxt(list.size());
            }
        } else {
            Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onLoadFinished Cursor EMPTY------",getClass().getName(),1);
            isToShowSwitchTeamTxt(0);
        }
    }

    /**
     * Nothing to release, because onLoadFinished copied the rows into lists and did not keep the
     * cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Both team list types are written to the database by onTeamListFromAPI; other types are only
     * logged. The raw list is assigned to List<Team> without a check, so its element type depends
     * on the caller.
     */
    @Override
    public void onSuccessAPIObjectList(List mList, Object object, String sTitle, boolean fromDB, int type) {
        switch (type) {
            case Constants.TYPE_TEAM: {
                List<Team> teamList = mList;
                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onSuccessAPIObjectList TYPE_TEAM:"+teamList.size(),getClass().getName(),1);
                onTeamListFromAPI(teamList, Constants.TYPE_TEAM);
                break;
            }

            case Constants.TYPE_ENTERPRISE_TEAM_LIST: {
                List<Team> teamList = mList;
                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onSuccessAPIObjectList TYPE_ENTERPRISE_TEAM_LIST:"+teamList.size(),getClass().getName(),1);
                onTeamListFromAPI(teamList, Constants.TYPE_ENTERPRISE_TEAM_LIST);
                break;
            }

            default: {
                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onSuccessAPIObjectList default:"+type+":"+mList.size(),getClass().getName(),1);
                break;
            }
        }

    }

    /**
     * Type 3 inserts enterprise teams with the flag set to true; other types delete and reinsert
     * the teams for listType. The TEAMS_LIST marker is written after the data, the same marker
     * checked in onViewCreated, and onComplete then reloads through initListFromDB.
     */
    private void onTeamListFromAPI(List<Team> teamList, int listType) {

        Completable.fromAction(() -> {
                    if (userCurrentEditionInt == 3) {
                        TeamLoader.insertEnterpriseTeamsList(teamList, true);
                    } else {
                        TeamLoader.deleteAndInsertTeamList(teamList, listType);
                    }
                    APIFetchLoader.insertApiFetchID("table_team_info", "table_team_info", Constants.TEAMS_LIST);
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onComplete() {
                        initListFromDB();
                        Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onTeamListFromAPI onComplete--------", "----TeamLeftNavigationMenuFragment----", 3);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed write is only logged; the marker may be missing, so the next
                        // view creation can fetch again.
                        Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onTeamListFromAPI onError:"+e, "----TeamLeftNavigationMenuFragment----", 3);
                    }
                });
    }


    /**
     * Any size of zero or less hides the text and any positive size shows it. The null guard
     * covers calls made before onViewCreated has bound the view.
     */
    private void isToShowSwitchTeamTxt(int listSize){
        if(switchTeamTxt != null && listSize <= 0){
            switchTeamTxt.setVisibility(View.GONE);
        } else if(switchTeamTxt != null){
            switchTeamTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switch-team results are only logged. The three licence codes each cache the License, store
     * it, save its plan type and licence id, and stamp both fetch times with the current time.
     */
    @Override
    public void onSuccessAPIObject(Object mObject, boolean fromDB, int type) {
        switch (type) {
            case Constants.TYPE_SWITCH_TEAM: {
                Team team = (Team) mObject;
                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onSuccessAPIObject TYPE_TEAM_SWITCH:"+team.name,getClass().getName(),1);
                break;
            }
            case 108 : {
                // The instanceof check skips the caching for any other payload type, but the
                // marker below is written in both cases, so the request is not sent again.
                if(mObject instanceof License){
                    mLicenseObject = (License) mObject;
                    LicenseLoader.insertOrUpdateLicenseObject(mLicenseObject);
                    ZDocsPreference.instance.setUserLicensePlanType(mLicenseObject.getPlanType(), mLicenseObject.getLicenseId());
                    ZDocsPreference.instance.saveAPIFetchPreference(System.currentTimeMillis(),System.currentTimeMillis());
                    if(orgEditionTxt != null) {
                        // The edition text is updated only for the team licence, because case 2 of
                        // onViewCreated drew it from the cached licence or the user's edition.
                        orgEditionTxt.setText(mLicenseObject.getI18nLabelPlanName());
                    }
                }
                // The marker is keyed by the preferred team id, which matches the lookup in
                // checkTeamLicenceObject.
                APIFetchLoader.insertApiFetchID(ZDocsPreference.instance.getPreferredTeamID(), ZDocsPreference.instance.getPreferredTeamID(), 108);
                break;
            }
            case 211: {
                if (mObject instanceof License) {
                    mLicenseObject = (License) mObject;
                    LicenseLoader.insertOrUpdateLicenseObject(mLicenseObject);
                    ZDocsPreference.instance.setUserLicensePlanType(mLicenseObject.getPlanType(), mLicenseObject.getLicenseId());
                    ZDocsPreference.instance.saveAPIFetchPreference(System.currentTimeMillis(), System.currentTimeMillis());
                }
                // The marker is stored under the organization id with code 211.
                APIFetchLoader.insertApiFetchID(ZDocsUserPreference.instance.getOrganizationID(), ZDocsUserPreference.instance.getOrganizationID(), 211);

                // For type 1 the storage line is redrawn, since this response may arrive after the
                // initial showStorageUsed call and bring a display allowed space it lacked.
                if(userCurrentEditionInt == 1){
                    showStorageUsed();
                }

                break;
            }

            case 127: {
                if(mObject instanceof License){
                    mLicenseObject = (License) mObject;
                    LicenseLoader.insertOrUpdateLicenseObject(mLicenseObject);
                    ZDocsPreference.instance.setUserLicensePlanType(mLicenseObject.getPlanType(),mLicenseObject.getLicenseId());
                    ZDocsPreference.instance.saveAPIFetchPreference(System.currentTimeMillis(),System.currentTimeMillis());
                }
                // The enterprise marker is written only when an enterprise id is known, because
                // the id is its key.
                if(enterpriseID != null) {
                    APIFetchLoader.insertApiFetchID(enterpriseID, enterpriseID, 127);
                }

                break;
            }

            default: {
                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onSuccessAPIObject default--------",getClass().getName(),1);

                break;
            }
        }

    }

    /**
     * Hands the whole list to the adapter; a null adapter means the view has not been created, and
     * the update is dropped.
     */
    private void setTeamNavigationAdapter(List<T> mTeamList) {
        if (mAdapter != null) {
            mAdapter.setTeamList(mTeamList);
            Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment setTeamNavigationAdapter:"+mTeamList.size(),getClass().getName(),1);
        }
    }

    /**
     * Boolean responses are not used by this drawer and are only logged.
     */
    @Override
    public void onSuccessAPIBoolean(boolean b, Object object, String sTitle, int type) {
        Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onSuccessAPIObject--------",getClass().getName(),1);
    }

    @Override
    public void onApiException(Throwable ex, int type) {
        Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onApiException--------",getClass().getName(),1);
        DocsSdkApiFetch.validatingOAuthToken(ex);
    }

    @Override
    public void onSDKException(Throwable ex,String ex_title, int type) {
        Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onSDKException:"+type+":"+ex_title,getClass().getName(),1);
        DocsSdkApiFetch.validatingOAuthToken(ex);
        if(!isVisible()) return;

        if(!ex_title.equalsIgnoreCase("Invalid OAuth token.")) {
            switch (type) {

                case Constants.TYPE_TEAM: {
                    Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onSDKException TYPE_TEAM:" + type + ":" + ex_title, getClass().getName(), 1);
                    if (!ex_title.equalsIgnoreCase("Invalid user edition details")) {
                        Toast.makeText(getContext(), ex_title, Toast.LENGTH_LONG).show();
                    }
                    break;
                }

                default: {
                    Toast.makeText(getContext(), ex_title, Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }

    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onRxDisposable--------",getClass().getName(),1);
        BaseActivity.compositeDisposable.add(disposable);
    }

    @Override
    public void onFileFolderClicked(int position, Files files, FileInfo fileInfo) {
        Logger.INSTANCE.print("----Check onFileFolderClicked-----",getClass().getName(),1);
    }

    @Override
    public void onListSelection(int position, Object mFile, List mList, String parentId, int type, boolean isBreadCrumb) {
        Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onListSelection--------",getClass().getName(),1);
    }

    /**
     * Looks the team up by id and marks it preferred before any network check, so the local
     * preference changes even when offline. The switch API runs only when online, and its result
     * comes back as TYPE_SWITCH_TEAM, which onSuccessAPIObject only logs.
     */
    @Override
    public void onLoadWorkspaces(String mID) {
        Team team = TeamLoader.getTeamObject("id = ?", new String[]{mID});
        Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onLoadWorkspaces:"+team.name,getClass().getName(),1);

        //call switch API
        try {
            // Errors thrown by markAsPreferred or while getting the connector are caught and
            // logged below, so a failed switch shows nothing on screen.
            team.markAsPreferred(true);

            if (NetworkUtil.isOnline()) {
                Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onLoadWorkspaces TYPE_TEAM_SWITCH:"+team.name,getClass().getName(),1);

                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        DocsSdkApiFetch.switchTeam(team, TeamLeftNavigationMenuFragment.this, Constants.TYPE_SWITCH_TEAM, zTeamDriveAPIConnector);
                    }
                });
            }
        } catch (SDKException ex) {
            Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onLoadWorkspaces TYPE_TEAM_SWITCH SDKException:"+ex.getTitle(),getClass().getName(),1);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onLoadWorkspaces TYPE_TEAM_SWITCH Exception:"+e,getClass().getName(),1);
        }

        // These logs compare the stored preferred team id with the id passed in, after the
        // preference change.
        Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onLoadWorkspaces  Team Name:" + team.name, getClass().getName(), 1);
        Logger.INSTANCE.print("-----Check TeamLeftNavigationMenuFragment onLoadWorkspaces perferred user_team_id:teamid changed: pef file user team id"
        + ZDocsPreference.instance.getPreferredTeamID()+ " : passed value "+ mID,getClass().getName(),1);

    }

    @Override
    public void onMoreButtonClick(String recentFile, int position, List mList, Object mObject) {
        Logger.INSTANCE.print("----Check TeamLeftNavigationMenuFragment onMoreButtonClick--------",getClass().getName(),1);
    }

    @Override
    public void onClick(View v) {
        // The close button tells the host to close the drawer. The account row and its text both
        // save organization type 1 before notifying the host, so anything that reads preferences
        // inside the callback already sees type 1.
        switch (v.getId()) {
            case R.id.team_close_btn: {
                Logger.INSTANCE.print("----Check TeamLeftNavigationMenuFragment onTeamClose Clicked--------",getClass().getName(),1);
                mNavigationTeamCloseListener.onTeamClose();
                break;
            }

            case R.id.personal_account_layout:
            case R.id.account_switch_text_view: {
                if(v.getId() == R.id.personal_account_layout){
                    Logger.INSTANCE.print("----Check TeamLeftNavigationMenuFragment onPersonalAccountSelection Clicked 1--------"+ZDocsUserPreference.instance.getCurrentUserEdition(),getClass().getName(),1);
                } else {
                    Logger.INSTANCE.print("----Check TeamLeftNavigationMenuFragment onPersonalAccountSelection Clicked 2--------"+ZDocsUserPreference.instance.getCurrentUserEdition(),getClass().getName(),1);

                }
                ZDocsUserPreference.instance.saveOrganizationType(1);
                mNavigationTeamCloseListener.onPersonalAccountSelection(ZDocsUserPreference.instance.getCurrentUserEdition());
                break;
            }
        }
    }

    /**
     * Should be called before the view is created so that initRecyclerView can give the same
     * listener to the adapter.
     */
    public void setOnNavigationTeamCloseListener(NavigationTeamCloseListener mNavigationTeamCloseListener) {
        this.mNavigationTeamCloseListener = mNavigationTeamCloseListener;
    }
}

/*
 * Runs the screen where a user picks members and a role for a new team folder before it is
 * created. Text typed into the chips view flows through a debounced RxJava stream that looks up
 * either organization contacts or team users, drops anyone already picked, and shows the rest as
 * drop-down suggestions. Tapping the add text turns the chips into DocsUser entries in
 * selectedUserList, deduplicated by group entity ID, and each new entry gets the role currently
 * shown in memberRoleSpinnerText. Back, home or done packs the member list, workspace name,
 * description and folder type into a Bundle for the OnAddWorkspaceListener. Cursor loaders and API
 * callbacks refill mUserList and mGroupsList, which feed the suggestions for team folders.
 */
package com.zoho.work.drive.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.contactchips.ChipsView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveRolesHandler;
import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.WorkSpaceOptionsActivity;
import com.zoho.work.drive.adapters.CreateNewTeamFolderAdapter;
import com.zoho.work.drive.adapters.ZMemberContactListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.GroupsLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IChipsSelectionListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.OnAddWorkspaceListener;
import com.zoho.work.drive.model.DocsUser;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.KeyBoardUtil;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.RecyclerViewDividerItemDecoration;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.workdrive.webservice.data.model.Contact;
import com.zoho.workdrive.webservice.data.response.ContactsResponse;
import com.zoho.workdrive.webservice.handler.apihandler.ContactApiHandler;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Dispatchers;

public class NewTeamFolderAddMembersFragment extends BaseFragment implements View.OnClickListener,
        View.OnFocusChangeListener, LoaderManager.LoaderCallbacks<Cursor>, IDocsApiResponseListener,
        ChipsView.ChipsViewListener, IDocsUserListener, IChipsSelectionListener {
    /**
     * Set only in onViewCreated by casting getActivity(), so the host must be a
     * WorkSpaceOptionsActivity; used for runOnUiThread, the role popup and adapter construction.
     */
    private WorkSpaceOptionsActivity activity;
    private ProgressBar progressBar;
    /**
     * Suggestion source for team folders, with mixed element types: addUserListToAdapter fills it
     * as a members header string, the users, a groups header string, then the groups, while the
     * user-list API callback replaces it with bare users.
     */
    private final List<Object> mUserList = new ArrayList<>();
    /**
     * Filled by the groups loader and read only when addUserListToAdapter's delayed task runs, so
     * groups that arrive after that task has run do not appear until users are reloaded.
     */
    private final List<Object> mGroupsList = new ArrayList<>();
    /**
     * Built lazily and at most once by getCurrentUserList; after the first call the same list is
     * returned, even if loading the signed-in user failed and left it empty.
     */
    private List<Object> currentUserList = null;
    /**
     * Members chosen so far. It is handed to the member adapter's constructor and pushed again
     * through refreshAdapter, deduplicated by addChipsSelectedValue, and shrunk by
     * onDocsUserFetch.
     */
    private final List<DocsUser> selectedUserList = new ArrayList<>();
    /**
     * Loader IDs used as case labels in onCreateLoader and onLoadFinished; a final int field with
     * a constant initializer is a compile-time constant, which is what lets it appear in a switch.
     */
    private final int teamUserLoader = 1;
    private final int groupsLoader = 2;
    private ChipsView addMemberChip;
    private ZMemberContactListAdapter contactSuggestionAdapter;
    private CreateNewTeamFolderAdapter addMemberListAdapter;
    private Spinner memberRoleSpinner;
    private TextView addNewMembersTXT, memberRoleSpinnerText;
    /**
     * Written only by the hidden spinner's selection listener and read only in a log line; the
     * role that really gets applied is read from memberRoleSpinnerText.
     */
    private String spinnerSelectedItem;
    private String workSpaceName;
    private String workSpaceDescription;
    private OnAddWorkspaceListener onAddWorkspaceListener;
    private int itemType;
    private String mDefaultTeamFolderRoleString;
    private PopupWindow rolePopup;
    private int mOrganizationType;
    /**
     * Latest debounced search text with one leading "@" removed. Lookup callbacks compare their
     * own query with it so that a response to an older query is dropped.
     */
    private String chipsTypedText;
    /**
     * Count of users from the last load. It serves as the insert index when a removed User chip
     * goes back into the suggestions, and is raised or lowered as User chips leave or enter the
     * chips view.
     */
    private int userListCount;
    /**
     * One list instance that is cleared and refilled for each new set of suggestions, then handed
     * to the suggestion adapter.
     */
    private ArrayList<Object> allChipsObjects;
    /**
     * Read from the "NavigationFolderType" argument; per the code's own comments 128 is an
     * organization folder and 129 a team folder, and if the argument is absent it stays 0, which
     * matches neither.
     */
    private int mTeamFolderType;
    private boolean isPublicInTeam;

    /**
     * Arguments set here are read in onCreate (name, description, item type, public flag, folder
     * type) and in onViewCreated ("contact_list").
     */
    public static NewTeamFolderAddMembersFragment newInstance(Bundle args) {
        NewTeamFolderAddMembersFragment mNewTeamFolderAddMembersFragment = new NewTeamFolderAddMembersFragment();
        mNewTeamFolderAddMembersFragment.setArguments(args);
        return mNewTeamFolderAddMembersFragment;
    }

    /**
     * Each argument is copied only if its key is present, so a missing key leaves the field at its
     * default: null for the strings, 0 for the ints, false for the public flag.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("new_workspace_name")) {
                workSpaceName = getArguments().getString("new_workspace_name");
                Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment onViewCreated workSpaceName:" + workSpaceName, this.getClass().getSimpleName(), 1);

            }
            if (getArguments().containsKey("new_workspace_description")) {
                workSpaceDescription = getArguments().getString("new_workspace_description");
                Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment onViewCreated workSpaceDescription:" + workSpaceDescription, this.getClass().getSimpleName(), 1);

            }

            if (getArguments().containsKey("item_type")) {
                itemType = getArguments().getInt("item_type");
            }
            if (getArguments().containsKey("is_public_team_folder")) {
                isPublicInTeam = getArguments().getBoolean("is_public_team_folder");
            }
            if (getArguments().containsKey("NavigationFolderType")) {
                mTeamFolderType = getArguments().getInt("NavigationFolderType");
                Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment onViewCreated mTeamFolderType:" + mTeamFolderType, this.getClass().getSimpleName(), 1);

            }
        }
    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    /**
     * Runs before onViewCreated, so the default role label and organization type are ready for the
     * member adapter built in configureRecycleView and for configureSpinner.
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppticsScreenTracker.INSTANCE.inScreen(this.getClass().getSimpleName());
        int defaultRoleID = DocsUserRolesLoader.getDefaultRoleID("workspace");
        mDefaultTeamFolderRoleString = DocsRoleUtils.getWorkSpaceUserRoles(activity, defaultRoleID);
        mOrganizationType = ZDocsUserPreference.instance.getOrganizationType();
        // Lets this fragment receive the home and done items in onOptionsItemSelected.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.create_new_worksapce_add_members, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.INSTANCE.print("onPause ---> NewTeamFolderAddMembersFragment ---> onPause()", "", Log.DEBUG);
    }

    /**
     * Closes the screen-tracking session opened in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(this.getClass().getSimpleName());
    }

    /**
     * Order matters here: configureRecycleView creates the member adapter that getDocsUserList
     * consults, and configureChips binds the progress bar, chips view and suggestion adapter
     * before the member list is seeded.
     */
    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (WorkSpaceOptionsActivity) getActivity();
        addNewMembersTXT = view.findViewById(R.id.add_members_txt);
        addNewMembersTXT.setOnClickListener(this);
        configureRecycleView(view);
        configureChips(view);

        // "contact_list" is the key bundleSelectedMembers writes, so earlier picks can be
        // restored; if the list is missing or empty, the signed-in user as admin seeds the list
        // instead.
        if (getArguments() != null && getArguments().containsKey("contact_list")) {
            List<DocsUser> mChipsContactsList = (List<DocsUser>) getArguments().getSerializable("contact_list");
            if (mChipsContactsList != null && !mChipsContactsList.isEmpty()) {
                selectedUserList.addAll(mChipsContactsList);
                refreshAdapter(selectedUserList);
            } else {
                // Runs before memberRoleSpinnerText is bound, which works because
                // getCurrentUserList holds only DocsUser objects, and getDocsUserList copies those
                // without reading the role text.
                List<DocsUser> mDocsUserList = getDocsUserList(getCurrentUserList());
                selectedUserList.addAll(mDocsUserList);
            }
            // 128: organization folder
            if (mTeamFolderType != 128) {
                // Strips suggestions that match members restored from the arguments; organization
                // folders skip this step.
                removeAlreadyAddedChipObject();
            }
        } else {
            List<DocsUser> mDocsUserList = getDocsUserList(getCurrentUserList());
            selectedUserList.addAll(mDocsUserList);

        }


        memberRoleSpinner = view.findViewById(R.id.all_member_role_spinner);
        memberRoleSpinnerText = view.findViewById(R.id.all_member_role_spinner_txt);
        memberRoleSpinnerText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        memberRoleSpinnerText.setOnClickListener(this);
        // When device policy restricts copy or external paste, the chip input gets all four
        // restrictions turned on.
        if(ZFCMPreference.instance.getMdmRestrictCopy() || ZFCMPreference.instance.getMdmRestrictExternalPaste()){
            addMemberChip.configureRestrictions(true,true,true,true);
        }
        configureSpinner(memberRoleSpinner);
        // Pushes the seeded member list to the adapter; refreshAdapter does nothing with an empty
        // list.
        refreshAdapter(selectedUserList);

        Toolbar mToolBar = view.findViewById(R.id.create_workspace_toolbar);
        mToolBar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        // The toolbar's navigation click only hides the keyboard; handing back the members goes
        // through the home menu item and the back key.
        mToolBar.setNavigationOnClickListener(v -> hideKeyboard());
        mToolBar.setTitle("");

        activity.setSupportActionBar(mToolBar);

        // The root view is made focusable and given focus so its key listener sees the back key.
        // On the key's ACTION_UP it hides the keyboard, closes the role popup and hands the
        // members back; returning true marks the event as handled.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener((v, keyCode, event) -> {
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    hideKeyboard();
                    if (rolePopup != null) {
                        rolePopup.dismiss();
                    }
                    bundleSelectedMembers();
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
        // Clears items that other menus placed before super runs, so this screen adds none of its
        // own here.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home and done both hide the keyboard and hand back the members; home also closes the
        // role popup.
        switch (item.getItemId()) {
            case android.R.id.home:
                hideKeyboard();
                hideCurrentKeyboard();
                if (rolePopup != null) {
                    rolePopup.dismiss();
                }
                bundleSelectedMembers();
                break;
            case R.id.workspace_add_member_done:
                hideKeyboard();
                bundleSelectedMembers();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tries three routes to hide the keyboard: KeyBoardUtil anchored on the add text, the base
     * fragment's hideSoftKeyboard, and the input method manager on the root view's window token.
     */
    private void hideKeyboard() {
        if (activity != null && addNewMembersTXT != null) {
            KeyBoardUtil.hideSoftKeyboard(activity, addNewMembersTXT);
        }
        hideSoftKeyboard();
        hideCurrentKeyboard();
    }

    private void hideCurrentKeyboard() {
        // Guarded because this can run from callbacks after the fragment has left its activity,
        // when there is no window token to use.
        if (isAdded() && getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && getView() != null) {
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

    /**
     * The spinner lists the role strings from a resource array and starts on the entry that
     * General.setSpinnerDefaultValue finds for the default role label; the text view shows that
     * same label, and it is the value getDocsUserList reads.
     */
    private void configureSpinner(Spinner spinner) {
        ArrayAdapter spinnerAdapter = ArrayAdapter.createFromResource(WorkDriveApplication.Companion.getContext(),
                R.array.workspace_members_role_array,
                R.layout.add_member_spinner_item);

        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spinner.setAdapter(spinnerAdapter);
        List<String> mWorkspaceMemberRoles = Arrays.asList(getResources().getStringArray(R.array.workspace_members_role_array));
        int position = General.INSTANCE.setSpinnerDefaultValue(mWorkspaceMemberRoles, mDefaultTeamFolderRoleString);
        spinner.setSelection(position);
        memberRoleSpinnerText.setText(mDefaultTeamFolderRoleString);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // A selection hides the spinner and copies the chosen label into the text view,
                // which is the single source of the role applied to new members.
                spinnerSelectedItem = (String) parentView.getItemAtPosition(position);
                memberRoleSpinner.setVisibility(View.GONE);
                memberRoleSpinnerText.setText(spinnerSelectedItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * The adapter is created only when the field is null, so if the view is recreated the same
     * adapter, holding selectedUserList, is reattached. Registering this fragment as its user
     * listener routes member removals to onDocsUserFetch.
     */
    private void configureRecycleView(View view) {
        RecyclerView mRecyclerView = view.findViewById(R.id.add_members_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewDividerItemDecoration(WorkDriveApplication.Companion.getContext(), LinearLayoutManager.VERTICAL));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
        if (addMemberListAdapter == null) {
            addMemberListAdapter = new CreateNewTeamFolderAdapter(activity, mOrganizationType, selectedUserList);
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(addMemberListAdapter);
        addMemberListAdapter.setIDocsUserListener(this);
    }

    /**
     * All three progress helpers check for null because progressBar is bound only in
     * configureChips; INVISIBLE keeps the bar's layout space, GONE frees it.
     */
    private void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void invisibleProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds the chips view with single-tap chip removal and a 16sp input, starts the suggestion
     * adapter on an empty list, and registers this fragment for chip events and suggestion clicks.
     * It then wires the debounced search stream that drives all lookups.
     */
    private void configureChips(View view) {
        progressBar = view.findViewById(R.id.add_members_progress_bar);
        addMemberChip = view.findViewById(R.id.add_members_chip);
        addMemberChip.chipRemoveStyle = ChipsView.ChipRemoveStyle.SINGLE_TAP;
        addMemberChip.autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        addMemberChip.setOnClickListener(this);
        addMemberChip.setOnFocusChangeListener(this);
        addMemberChip.addChipsViewListener(this);
        hideProgressBar();
        contactSuggestionAdapter = new ZMemberContactListAdapter(new ArrayList<Object>(1), activity, false, true);
        addMemberChip.setAdapter(contactSuggestionAdapter);
        addMemberChip.addChipsViewListener(this);
        contactSuggestionAdapter.setChipsClickCallBack(this);
        // More than one child clears the hint; otherwise the add-member hint is shown with a
        // leading space.
        if (addMemberChip.getChildCount() > 1 && addMemberChip.getChildCount() != 0) {
            addMemberChip.setHint("");
        } else {
            addMemberChip.setHint(" " + getString(R.string.share_add_member_text));
        }
        if(ZFCMPreference.instance.getMdmRestrictCopy() || ZFCMPreference.instance.getMdmRestrictExternalPaste()){
            addMemberChip.configureRestrictions(true,true,true,true);
        }
        // Emits the input text after every edit; see searchEditText.
        Observable<String> mSearchEditTextObservable = searchEditText(addMemberChip.autoComplete);

        // Waits for 500 ms without typing, then skips a value equal to the previous one, so
        // pausing again on the same text does not fire another lookup; results are handled on the
        // main thread.
        mSearchEditTextObservable.debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> Logger.INSTANCE.print("autoComplete newString throws:" + throwable.getLocalizedMessage(), this.getClass().getSimpleName(), Log.DEBUG))
                .subscribe(newString -> {
                    // Example: input "@ann " trims to "@ann", loses its "@" to become "ann" of
                    // length 3, and triggers a lookup. "a" has length 1 and just clears the
                    // drop-down, while "" or "@" give length 0 and only hide the progress bar.
                    String searchString = newString.trim();
                    chipsTypedText = StringsKt.removePrefix(searchString, "@");
                    int stringLength = chipsTypedText.length();

                    if (stringLength == 0) {
                        hideProgressBar();
                    } else if (stringLength > 1) {
                        showProgressBar();
                        // 3: enterprise organization, 128: organization folder, 129: team folder
                        if (mOrganizationType == 3 && mTeamFolderType == 128) {
                            Logger.INSTANCE.print("afterTextChanged ORGANIZATION_ENTERPRISE & NAVIGATION_ORG_FOLDER chipsTypedText: " + chipsTypedText, this.getClass().getSimpleName());
                            getOrgContactsSuggestions(chipsTypedText);
                        } else if (mOrganizationType == 3 && mTeamFolderType == 129) {
                            Logger.INSTANCE.print("afterTextChanged ORGANIZATION_ENTERPRISE & NAVIGATION_TEAM_FOLDER chipsTypedText: " + chipsTypedText, this.getClass().getSimpleName());
                            getTeamUsersSuggestions(chipsTypedText);
                        } else {
                            Logger.INSTANCE.print("afterTextChanged chipsTypedText: " + chipsTypedText, this.getClass().getSimpleName());
                            getOrgContactsSuggestions(chipsTypedText);
                        }
                    } else {
                        // A single character is too short to search, so any suggestions left from
                        // a longer query are replaced by an empty list.
                        if (contactSuggestionAdapter != null) {
                            ArrayList<Object> newArrayList = new ArrayList<>(1);
                            contactSuggestionAdapter.setDropDownObjectsList(newArrayList);
                        }
                    }
                });
        setAddButtonStatus();
    }
    /**
     * Bridges a TextWatcher to a PublishSubject by emitting the full text from afterTextChanged.
     * Nothing is emitted until the first edit, and the subject is never completed.
     */
    private Observable<String> searchEditText(EditText queryEditText) {
        PublishSubject<String> subject = PublishSubject.create();
        queryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                subject.onNext(editable.toString());

            }
        });
        return subject;
    }
    // Requesting API For Suggestions
    private void getTeamUsersSuggestions(String searchString) {
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(@NotNull ZTeamDriveAPIConnector connector) {

                // The team ID is read when the chain is built on the calling thread; only the
                // flatMap body runs on the IO scheduler.
                Single.just(ZDocsPreference.instance.getPreferredTeamID())
                        .flatMap(new Function<String, SingleSource<List<User>>>() {
                            @Override
                            public SingleSource<List<User>> apply(String teamID) throws Exception {
                                QueryCriteria criteria = new QueryCriteria();
                                criteria.setSearchType(StringUtil.INSTANCE.encodeUrl(searchString));
                                ArrayList<String> filterType = new ArrayList<>();
                                ArrayList<String> filterValue = new ArrayList<>();
                                criteria.setFilterType(filterType);
                                criteria.setFilterValue(filterValue);
                                return Single.just((List) connector.getTeamStore(teamID).findAll("users", criteria).response);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<User>>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Adds the subscription to the activity's shared
                                // CompositeDisposable, so it is disposed along with that
                                // container.
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<User> userList) {
                                Logger.INSTANCE.print("NewTeamFolderAddMembersFragment ---> getTeamUsersSuggestions: " + userList.size(), NewTeamFolderAddMembersFragment.this.getClass().getSimpleName());
                                if (searchString.equalsIgnoreCase(chipsTypedText)) {
                                    showUserSuggestions(userList);
                                }
                                hideProgressBar();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.INSTANCE.print("NewTeamFolderAddMembersFragment ---> getTeamUsersSuggestions onError() called with: e = [" + e.getLocalizedMessage() + "]", getClass().getSimpleName());
                                hideProgressBar();
                            }
                        });
            }
        });
    }

    private void showUserSuggestions(@NotNull List<User> usersList) {
        Map<String, User> usersMap = new HashMap<>();
        for (User user : usersList) {
            if (user.getEmailId() != null) {
                usersMap.put(user.getEmailId().toLowerCase(), user);
            }
        }

        List<Object> selectedEntityList = addMemberChip.getAllObjects();
        // Current chips and already-added members are both treated as taken.
        selectedEntityList.addAll(selectedUserList);

        for (Object entityObject : selectedEntityList) {
            if (entityObject instanceof Contact) {
                // Each entry is handled in its own try, so one with a null email only logs and the
                // rest are still filtered.
                try {
                    Contact contact = (Contact) entityObject;
                    String contactEmailAddress = contact.getAttributes().getEmailId();
                    if (contactEmailAddress != null) {
                        usersMap.remove(contactEmailAddress.toLowerCase());
                    }
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removed: Contact: " + contactEmailAddress, this.getClass().getSimpleName());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removal Contact: throws " + e, this.getClass().getSimpleName());
                }
            } else if (entityObject instanceof User) {
                try {
                    User user = (User) entityObject;
                    usersMap.remove(user.getEmailId().toLowerCase());
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removed: User: " + user.getEmailId(), this.getClass().getSimpleName());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removal User: throws " + e, this.getClass().getSimpleName());
                }
            } else if (entityObject instanceof DocsUser) {
                try {
                    DocsUser docsUser = (DocsUser) entityObject;
                    User user = docsUser.getUser();
                    usersMap.remove(user.getEmailId().toLowerCase());
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removed: DocsUser: " + user.getEmailId(), this.getClass().getSimpleName());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removal DocsUser: throws " + e, this.getClass().getSimpleName());
                }
            } else if (entityObject instanceof Permission) {
                try {
                    Permission permission = (Permission) entityObject;
                    usersMap.remove(permission.getEmailId().toLowerCase());
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removed: Permission: " + permission.getEmailId(), this.getClass().getSimpleName());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showUserSuggestions ---> Contact List Removal Permission: throws " + e, this.getClass().getSimpleName());
                }
            } else {
                Logger.INSTANCE.print("showUserSuggestions ---> Contact List: " + entityObject.getClass().getSimpleName(), this.getClass().getSimpleName());
            }
        }

        setAutoSuggestionAdapter(new ArrayList<Object>(usersMap.values()));
    }

    /**
     * Calls a Kotlin suspend API from Java by passing a Continuation, with the search capped at 10
     * contacts. On success resumeWith receives the ContactsResponse itself; on failure it receives
     * Kotlin's failure wrapper, which lands in the else branch.
     */
    private void getOrgContactsSuggestions(String searchText) {
        com.zoho.workdrive.webservice.data.Query query = new com.zoho.workdrive.webservice.data.Query();
        query.setSearchValue(searchText);
        query.setLimit(10);
        ContactApiHandler.INSTANCE.fetchOrgContacts(WorkDriveApiHelper.INSTANCE.getOAuthToken(), query, ZDocsUserPreference.instance.getOrganizationID(), new Continuation<ContactsResponse>() {
            @NotNull
            @Override
            public CoroutineContext getContext() {
                // The coroutine resumes on the main dispatcher.
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(@NotNull Object response) {

                if (response instanceof ContactsResponse) {
                    activity.runOnUiThread(() -> {

                        List<Contact> contactsList = ((ContactsResponse) response).getContacts();
                        Logger.INSTANCE.print("getOrgContactsSuggestions Contacts:" + contactsList.size() + ", searchText:" + searchText, getClass().getSimpleName());
                        // Same stale-reply guard as the team-user search: a contact reply is shown
                        // only if its query still matches the latest typed text, ignoring case.
                        if (searchText.equalsIgnoreCase(chipsTypedText)) {
                            showContactSuggestions(contactsList);
                        }
                        hideProgressBar();
                    });
                } else {
                    Logger.INSTANCE.print("getOrgContactsSuggestions Error searchText:" + searchText + ", response:" + response, getClass().getSimpleName(), Log.DEBUG);
                    hideProgressBar();
                }
            }
        });
    }

    /**
     * Keys contacts by lower-cased email, or by entity ID when the email is empty. Removal mirrors
     * that fallback: a Contact falls back to its entity ID, a DocsUser to its user's zuid, a
     * Permission to its share target, while a User uses only its email. Example: a contact with no
     * email and entity "123" is removed by a DocsUser whose user has no email and zuid "123".
     */
    private void showContactSuggestions(@NotNull List<Contact> contacts) {
        Map<String, Contact> contactsMap = new HashMap<>();
        for (Contact contact : contacts) {
            if (!TextUtils.isEmpty(contact.getAttributes().getEmailId())) {
                contactsMap.put(contact.getAttributes().getEmailId().toLowerCase(), contact);
            } else {
                contactsMap.put(contact.getAttributes().getEntityId().toLowerCase(), contact);
            }
        }


        List<Object> selectedEntityList = addMemberChip.getAllObjects();
        selectedEntityList.addAll(selectedUserList);

        for (Object entityObject : selectedEntityList) {
            if (entityObject instanceof Contact) {
                try {
                    Contact contact = (Contact) entityObject;
                    String contactEmailAddress = contact.getAttributes().getEmailId();
                    if (TextUtils.isEmpty(contactEmailAddress)) {
                        contactEmailAddress = contact.getAttributes().getEntityId();
                    }
                    contactsMap.remove(contactEmailAddress.toLowerCase());
                    Logger.INSTANCE.print("showContactSuggestions ---> Contact List Removed: Contact: " + contactEmailAddress, this.getClass().getSimpleName());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showContactSuggestions ---> Contact List Removal Contact: throws " + e, this.getClass().getSimpleName());
                }
            } else if (entityObject instanceof User) {
                try {
                    User user = (User) entityObject;
                    contactsMap.remove(user.getEmailId().toLowerCase());
                    Logger.INSTANCE.print("showContactSuggestions ---> Contact List Removed: User: " + user.getEmailId(), this.getClass().getSimpleName());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showContactSuggestions ---> Contact List Removal User: throws " + e, this.getClass().getSimpleName());
                }
            } else if (entityObject instanceof DocsUser) {
                try {
                    DocsUser docsUser = (DocsUser) entityObject;
                    User user = docsUser.getUser();
                    String emailId = user.getEmailId();
                    if (TextUtils.isEmpty(emailId)) {
                        emailId = user.getZuid();
                    }
                    contactsMap.remove(emailId.toLowerCase());
                    Logger.INSTANCE.print("showContactSuggestions ---> Contact List Removed: DocsUser: " + emailId, this.getClass().getSimpleName());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showContactSuggestions ---> Contact List Removal DocsUser: throws " + e, this.getClass().getSimpleName());
                }
            } else if (entityObject instanceof Permission) {
                try {
                    Permission permission = (Permission) entityObject;
                    String email = permission.getEmailId();
                    if (TextUtils.isEmpty(email)) {
                        email = permission.getShareTo();
                    }
                    contactsMap.remove(email.toLowerCase());
                } catch (Exception e) {
                    Logger.INSTANCE.print("showContactSuggestions ---> Contact List Removal Permission: throws " + e, this.getClass().getSimpleName());
                }
            } else {
                Logger.INSTANCE.print("showContactSuggestions ---> Contact List: " + entityObject.getClass().getSimpleName(), this.getClass().getSimpleName());
            }
        }


        setAutoSuggestionAdapter(new ArrayList<Object>(contactsMap.values()));
    }

    /**
     * With more than one child in the chips view, the add text turns accent-coloured and clickable
     * and the hint is cleared; otherwise it is dark, not clickable, and the team-folder hint is
     * shown.
     */
    private void setAddButtonStatus() {
        if (addMemberChip.getChildCount() > 1 && addMemberChip.getChildCount() != 0) {
            addNewMembersTXT.setTextColor(getResources().getColor(R.color.colorAccent));
            addNewMembersTXT.setClickable(true);
            addMemberChip.setHint("");
        } else {
            addNewMembersTXT.setTextColor(getResources().getColor(R.color.black_dark));
            addNewMembersTXT.setClickable(false);
            addMemberChip.setHint(getString(R.string.add_member_team_folder));
        }
    }

    /**
     * Reuses the allChipsObjects instance by clearing and refilling it, so the adapter gets the
     * same list object each time; the adapter is created here if none exists yet.
     */
    private void setAutoSuggestionAdapter(List<Object> objectList) {
        if (allChipsObjects != null) {
            allChipsObjects.clear();
        } else {
            allChipsObjects = new ArrayList<>();
        }
        allChipsObjects.addAll(objectList);
        Logger.INSTANCE.print("setAutoSuggestionAdapter ---> allChipsObjects List: " + allChipsObjects.size(), this.getClass().getSimpleName());
        if (contactSuggestionAdapter != null) {
            contactSuggestionAdapter.setDropDownObjectsList(allChipsObjects);
        } else {
            contactSuggestionAdapter = new ZMemberContactListAdapter(allChipsObjects, activity, false, true);
            addMemberChip.setAdapter(contactSuggestionAdapter);
            addMemberChip.addChipsViewListener(this);
            contactSuggestionAdapter.setChipsClickCallBack(this);
            if (addMemberChip.getChildCount() > 1 && addMemberChip.getChildCount() != 0) {
                addMemberChip.setHint("");
            } else {
                addMemberChip.setHint(" " + getString(R.string.share_add_member_text));
            }
        }
    }

    /**
     * The cast needs an ArrayList; mUserList is one. Afterwards, members already selected are
     * stripped from the new suggestions.
     */
    private void setContactSuggestionAdapter(List<Object> objectList) {
        if (contactSuggestionAdapter != null) {
            contactSuggestionAdapter.setDropDownObjects((ArrayList<Object>) objectList);
        } else {
            contactSuggestionAdapter = new ZMemberContactListAdapter((ArrayList<Object>) objectList, getContext(), false, false);
            addMemberChip.setAdapter(contactSuggestionAdapter);
            addMemberChip.addChipsViewListener(this);
            contactSuggestionAdapter.setChipsClickCallBack(this);
        }
        removeAlreadyAddedChipObject();
    }

    /**
     * For each selected member, removes at most one suggestion and then stops scanning for that
     * member. The match is a User whose zuid equals the member's group entity ID, ignoring case,
     * or a Groups whose ID ends the member's user ID; getDocsUserList sets a group member's user
     * ID to the group's ID, for example "55" matching group "55". Nothing happens when either list
     * is empty.
     */
    private void removeAlreadyAddedChipObject() {
        if (contactSuggestionAdapter != null && contactSuggestionAdapter.getDropDownObjects() != null && !contactSuggestionAdapter.getDropDownObjects().isEmpty() && selectedUserList != null && !selectedUserList.isEmpty()) {
            ArrayList<Object> userList = contactSuggestionAdapter.getDropDownObjects();
            for (DocsUser docsUser : selectedUserList) {
                for (Object object : userList) {
                    if (docsUser.getGroupEntityId() != null && object instanceof User && ((User) object).getZuid() != null && docsUser.getGroupEntityId().equalsIgnoreCase(((User) object).getZuid())) {
                        contactSuggestionAdapter.removeCurrentObject(object);
                        break;
                    }
                    if (docsUser.getGroupEntityId() != null && object instanceof Groups && ((Groups) object).getId() != null && docsUser.getUser() != null && docsUser.getUser().getId() != null && docsUser.getUser().getId().endsWith(((Groups) object).getId())) {
                        contactSuggestionAdapter.removeCurrentObject(object);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Loads the signed-in user, gives it role ID 1 (admin, per the comment below), and wraps it as
     * a DocsUser labelled admin, with an empty string and 1 as the remaining constructor
     * arguments. Any exception is logged and leaves the list empty.
     */
    private List<Object> getCurrentUserList() {
        if (currentUserList == null) {
            currentUserList = new ArrayList<>();
            try {
                User user = UserLoader.getUserSlashMe();
                if (user != null) {
                    // 1: admin role
                    user.setRoleId(new ZTeamDriveRolesHandler(1));
                    currentUserList.add(new DocsUser(user, getResources().getString(R.string.docs_role_admin), "", 1));
                }
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment getCurrentUserList Exception:" + e, this.getClass().getSimpleName(), Log.DEBUG);
            }
        }
        return currentUserList;
    }

    private void addChipsSelectedValue() {
        // New members are appended after existing ones, so the dedup below keeps an existing
        // entry, with its role, over a newly converted duplicate.
        selectedUserList.addAll(getDocsUserList(addMemberChip.getAllObjects()));

        List<DocsUser> tempList = new ArrayList<>();
        Set<String> uniqueGroupEntityId = new HashSet<>();

        // Keeps the first DocsUser for each group entity ID. Example: [me "", X "T9-1"] plus the
        // converted chips [X "T9-1", Y "T9-2"] becomes [me, X, Y]. A HashSet holds one null, so
        // only the first member with a null ID survives.
        for (DocsUser docsUser : selectedUserList) {
            if (uniqueGroupEntityId.add(docsUser.getGroupEntityId())) {
                tempList.add(docsUser);
            }
        }
        selectedUserList.clear();
        selectedUserList.addAll(tempList);
        refreshAdapter(selectedUserList);
        // The chips are cleared only after the members reach the adapter.
        addMemberChip.clearAllChips();
        // 128: organization folder
        if (mTeamFolderType == 128) {
            // Organization folders simply empty the suggestions. Team folders instead remove from
            // mUserList any User whose email matches an added member's email, ignoring case, and
            // then rebuild the suggestions from it.
            Logger.INSTANCE.print("-----User API called with NewTeamFolderAddMembersFragment addChipsSelectedValue Org Folder----", this.getClass().getName(), Log.DEBUG);

            allChipsObjects.clear();
            contactSuggestionAdapter.setDropDownObjectsList(allChipsObjects);
            setAddButtonStatus();
        } else {
            Logger.INSTANCE.print("-----User API called with NewTeamFolderAddMembersFragment addChipsSelectedValue Team Folder----", this.getClass().getName(), Log.DEBUG);

            // Removals go to a copy because removing from mUserList while looping over it would
            // throw ConcurrentModificationException; the copy then replaces the contents.
            ArrayList<Object> objectsList = new ArrayList<>(mUserList);
            if (addMemberListAdapter != null) {
                List<DocsUser> docsUserList = addMemberListAdapter.getAddedUserList();
                if (docsUserList != null) {
                    for (Object object : mUserList) {
                        if (object instanceof User) {
                            User groupedUser = (User) object;
                            if (groupedUser.getEmailId() != null) {
                                for (DocsUser docsUser : docsUserList) {
                                    if (docsUser != null && docsUser.getUser() != null && docsUser.getUser().getEmailId() != null && groupedUser.getEmailId().equalsIgnoreCase(docsUser.getUser().getEmailId())) {
                                        objectsList.remove(object);
                                    }
                                }
                            }

                        }
                    }
                    mUserList.clear();
                    mUserList.addAll(objectsList);
                }
            }
            setContactSuggestionAdapter(mUserList);
        }
        // Moving focus to the root view takes it off the chip input before the keyboard is hidden.
        if (getView() != null) {
            getView().requestFocus();
        }

        hideSoftKeyboard();
    }

    /**
     * Converts chip objects into DocsUser entries, stamping each new one with the role ID matched
     * to the role text. DocsUser objects pass through unchanged; a User is skipped if an added
     * member already equals it. Groups, Contacts and Contact are converted only while a preferred
     * team ID exists, and any other type, such as the header strings, is dropped. If a single item
     * fails, it is logged and skipped.
     */
    private List<DocsUser> getDocsUserList(List<Object> contactsList) {
        List<DocsUser> mUserList = new ArrayList<>();
        List<DocsUser> addedUserList = new ArrayList<>();
        if (addMemberListAdapter != null) {
            addedUserList = addMemberListAdapter.getAddedUserList();
        }
        for (Object object : contactsList) {
            if (object instanceof DocsUser) {
                mUserList.add((DocsUser) object);
            } else if (object instanceof User) {
                try {
                    if (!isSameUser(object, addedUserList)) {
                        ((User) object).setRoleId(DocsRoleUtils.getWorkSpaceUserRoleID(getContext(), memberRoleSpinnerText.getText().toString()));
                        mUserList.add(new DocsUser((User) object, memberRoleSpinnerText.getText().toString(), ((User) object).getZuid(), ((User) object).getUserType()));
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment getDocsUserList Exception:" + e, this.getClass().getSimpleName(), Log.DEBUG);
                }
            } else if (object instanceof Groups && ZDocsPreference.instance.getPreferredTeamID() != null) {
                try {
                    Groups groups = (Groups) object;
                    User selectedUser = new User();
                    selectedUser.setRoleId(DocsRoleUtils.getWorkSpaceUserRoleID(getContext(), memberRoleSpinnerText.getText().toString()));
                    // A group becomes a synthetic User of type 2 whose ID is the group ID; with
                    // team "T9" and group "55" the entity ID is "T9-55".
                    selectedUser.setDisplayName(groups.name);
                    // 2: group member type
                    selectedUser.setUserType(2);
                    selectedUser.setId(groups.getId());
                    mUserList.add(new DocsUser(selectedUser, memberRoleSpinnerText.getText().toString(), ZDocsPreference.instance.getPreferredTeamID() + "-" + groups.getId(), selectedUser.getUserType()));
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment getDocsUserList Groups Exception:" + e, this.getClass().getSimpleName(), Log.DEBUG);
                }
            } else if (object instanceof Contacts && ZDocsPreference.instance.getPreferredTeamID() != null) {
                try {
                    Contacts contacts = (Contacts) object;
                    User selectedUser = new User();
                    selectedUser.setEmailId(contacts.getEmailId());
                    selectedUser.setRoleId(DocsRoleUtils.getWorkSpaceUserRoleID(getContext(), memberRoleSpinnerText.getText().toString()));
                    selectedUser.setDisplayName(contacts.getDisplayName());
                    selectedUser.setAvatarUrl(contacts.getAvatarUrl());
                    selectedUser.setUserType(contacts.getType());
                    if (contacts.getEntityId() != null) {
                        selectedUser.setZuid(contacts.getEntityId());
                    }
                    // Contacts always get a team-prefixed entity ID and -1 as the final argument,
                    // whatever the contact's type.
                    mUserList.add(new DocsUser(selectedUser, memberRoleSpinnerText.getText().toString(), ZDocsPreference.instance.getPreferredTeamID() + "-" + contacts.getEntityId(), -1));
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment getDocsUserList Contacts Exception:" + e, this.getClass().getSimpleName(), Log.DEBUG);
                }
            } else if (object instanceof Contact && ZDocsPreference.instance.getPreferredTeamID() != null) {
                try {
                    Contact contact = (Contact) object;
                    User selectedUser = new User();
                    selectedUser.setRoleId(DocsRoleUtils.getWorkSpaceUserRoleID(getContext(), memberRoleSpinnerText.getText().toString()));
                    selectedUser.setDisplayName(contact.getAttributes().getDisplayName());
                    selectedUser.setUserType(contact.getAttributes().getType());
                    selectedUser.setZuid(contact.getAttributes().getEntityId());
                    // 1: user, 7: organization contact
                    if (contact.getAttributes().getType() == 1 || contact.getAttributes().getType() == 7) {
                        selectedUser.setEmailId(contact.getAttributes().getEmailId());
                        selectedUser.setAvatarUrl(contact.getAttributes().getAvatarUrl());
                        mUserList.add(new DocsUser(selectedUser, memberRoleSpinnerText.getText().toString(), ZDocsPreference.instance.getPreferredTeamID() + "-" + contact.getAttributes().getEntityId(), contact.getAttributes().getType()));
                    } else {
                        mUserList.add(new DocsUser(selectedUser, memberRoleSpinnerText.getText().toString(), contact.getAttributes().getEntityId(), contact.getAttributes().getType()));
                    }

                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment getDocsUserList Contacts Exception:" + e, this.getClass().getSimpleName(), Log.DEBUG);
                }
            }
        }
        return mUserList;
    }

    /**
     * Compares the object with each added member's user using User.equals; a null list counts as
     * no match.
     */
    private static boolean isSameUser(Object object, List<DocsUser> addedUserList) {
        if (addedUserList != null) {
            for (DocsUser docsUser : addedUserList) {
                if (docsUser.getUser().equals(object)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // The add text converts the chips and then updates the add state; the role text opens a
        // popup of role choices.
        switch (v.getId()) {
            case R.id.add_members_txt:
                addChipsSelectedValue();
                setAddButtonStatus();
                break;
            case R.id.all_member_role_spinner_txt:
                // Returning while the popup shows keeps a second tap from stacking popups.
                if (rolePopup != null && rolePopup.isShowing()) {
                    return;
                }
                int[] location = new int[2];
                memberRoleSpinnerText.getLocationOnScreen(location);

                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams")

                View popupView = inflater.inflate(R.layout.add_team_folder_member_role_popup_layout, null);

                rolePopup = new PopupWindow(activity);
                rolePopup.setContentView(popupView);
                rolePopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                rolePopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                rolePopup.setBackgroundDrawable(new BitmapDrawable());
                rolePopup.setOutsideTouchable(false);
                rolePopup.setAnimationStyle(R.style.popup_window_animation_permission);

                View adminBtn = popupView.findViewById(R.id.admin_btn);
                adminBtn.setOnClickListener(v1 -> {
                    memberRoleSpinnerText.setText(activity.getResources().getString(R.string.docs_role_admin));
                    rolePopup.dismiss();
                });

                View organizerBtn = popupView.findViewById(R.id.organizer_btn);
                organizerBtn.setOnClickListener(v12 -> {
                    memberRoleSpinnerText.setText(activity.getResources().getString(R.string.docs_role_organizer));
                    rolePopup.dismiss();
                });

                View editorBtn = popupView.findViewById(R.id.editor_btn);
                editorBtn.setOnClickListener(v13 -> {
                    memberRoleSpinnerText.setText(activity.getResources().getString(R.string.docs_role_editor));
                    rolePopup.dismiss();
                });

                // The commenter choice is hidden when the preference disables that role, and the
                // remove choice is hidden on this screen.
                if (!ZDocsPreference.instance.getIsEnableCommenterRole()) {
                    popupView.findViewById(R.id.commenter_btn).setVisibility(View.GONE);
                }
                View commentorBtn = popupView.findViewById(R.id.commenter_btn);
                commentorBtn.setOnClickListener(v14 -> {
                    memberRoleSpinnerText.setText(activity.getResources().getString(R.string.docs_role_commenter));
                    rolePopup.dismiss();
                });
                View viewerBtn = popupView.findViewById(R.id.viewer_btn);
                viewerBtn.setOnClickListener(v15 -> {
                    memberRoleSpinnerText.setText(activity.getResources().getString(R.string.docs_role_viewer));
                    rolePopup.dismiss();
                });
                View removeBtn = popupView.findViewById(R.id.remove_member_btn);
                removeBtn.setVisibility(View.GONE);
                if (!rolePopup.isShowing()) {
                    // With NO_GRAVITY the x and y are screen coordinates, so the popup opens 32 dp
                    // below the text's top-left corner; for example, text at (40, 600) on a screen
                    // with 3 pixels per dp puts it at (40, 696).
                    rolePopup.showAtLocation(memberRoleSpinnerText, Gravity.NO_GRAVITY, location[0], location[1] + DisplayUtils.dpToPx(32));
                } else {
                    rolePopup.dismiss();
                }

                Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment onClick all_member_role_spinner_txt: " + addMemberChip.getAllObjects().size() + ":" + itemType + ":" + spinnerSelectedItem, this.getClass().getSimpleName(), 1);
                break;
            default:
                Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment onClick default---------", this.getClass().getSimpleName(), 1);

        }
    }

    /**
     * onAddWorkspaceListener must be set through setOnAddWorkspaceListener before this runs, since
     * it is called without a check. Name and description go in only when non-empty, the member
     * list comes from the adapter, and "workspace_object" carries the description string.
     */
    private void bundleSelectedMembers() {
        if (addMemberListAdapter != null) {
            addMemberListAdapter.dismissPopUpWindow();
        }
        Bundle bundle = new Bundle();

        if (workSpaceName != null && !workSpaceName.isEmpty()) {
            bundle.putString("new_workspace_name", workSpaceName);
        }
        if (workSpaceDescription != null && !workSpaceDescription.isEmpty()) {
            bundle.putString("new_workspace_description", workSpaceDescription);
        }
        bundle.putSerializable("contact_list", (Serializable) addMemberListAdapter.getAddedUserList());
        bundle.putString("workspace_object", workSpaceDescription);
        bundle.putBoolean("show_flow_layout", false);
        bundle.putBoolean("is_public_team_folder", isPublicInTeam);
        bundle.putInt("NavigationFolderType", mTeamFolderType);
        onAddWorkspaceListener.onFinishWorkSpaceMemberFragment(bundle);
    }

    /**
     * Gaining focus sends it on to the chip input and opens the keyboard; losing focus does
     * nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        addChipsViewEditFocus(hasFocus);
    }

    private void addChipsViewEditFocus(boolean show) {
        if (show) {
            addMemberChip.autoComplete.requestFocus();

            if ((activity != null) && (addMemberChip != null)) {
                KeyBoardUtil.showSoftKeyboard(activity, addMemberChip.autoComplete);
            } else {
                // Without an activity or chips view there is nothing to show the keyboard for, so
                // it is hidden instead.
                hideKeyboard();
            }
        }
    }

    /**
     * A null or empty list leaves the adapter's contents as they were. The update is posted
     * through activity, which must already be set by onViewCreated.
     */
    private void refreshAdapter(final List<DocsUser> userList) {
        if (userList == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (!userList.isEmpty() && addMemberListAdapter != null) {
                Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment refreshAdapter objectList:" + userList.size() + ":" + addMemberListAdapter.getAddedUserList().size(), NewTeamFolderAddMembersFragment.this.getClass().getSimpleName(), 1);
                addMemberListAdapter.setUserListValue(userList);
            }
        });
    }

    // <editor-fold desc="Loader implementation">
    @NotNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = null;
        String selectionString = null;
        String[] projectionValues = null;
        String[] selectionArgs = null;

        switch (id) {
            case teamUserLoader: {
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_user_info");
                selectionArgs = new String[]{"ACTIVE", ZDocsUserPreference.instance.getUserID(), ZDocsPreference.instance.getPreferredTeamID()};
                projectionValues = UserLoader.userProjection;
                selectionString = "userStatus = ? AND userZUID != ? AND team_available_user_id == ? ";
                break;
            }
            case groupsLoader:
                if (ZDocsPreference.instance.getPreferredTeamID() != null) {
                    uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_groups");
                    projectionValues = GroupsLoader.groupsProjection;
                    selectionString = "parentId = ? and status == 1";
                    selectionArgs = new String[]{ZDocsPreference.instance.getPreferredTeamID()};
                }
                break;
            default:
                break;
        }

        // A null sort order leaves row order to the content provider.
        return new CursorLoader(activity, uri, projectionValues, selectionString, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(@NotNull Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case teamUserLoader:
                // Fetches from the server only when the cursor is empty, no "TeamUsers" paging
                // record exists, and the device is online; getCurrentTeamUserList writes that
                // record, so an empty cache does not trigger a second fetch.
                boolean isPagingIdExist = APIFetchLoader.isPagingIDExists(ZDocsPreference.instance.getPreferredTeamID(), "TeamUsers", 1);
                if (data.getCount() == 0 && !isPagingIdExist && NetworkUtil.isOnline()) {
                    getCurrentTeamUserList();
                } else {
                    UserLoader.getUserListCallBack(data).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<User>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(ArrayList<User> users) {
                            // The cursor is parsed on an IO thread; the result is used only while
                            // the fragment is still added, and the user count is recorded first
                            // for chip reinsertion.
                            if (isAdded()) {
                                userListCount = users.size();
                                addUserListToAdapter(users);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment Loader Finished User onError:" + e, getClass().getName(), Log.DEBUG);
                        }
                    });
                }
                break;
            case groupsLoader:
                GroupsLoader.getGroupsListFromCallBack(data).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Groups>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ArrayList<Groups> roleModels) {
                        // Replaces the groups wholesale; this case then runs on into default,
                        // which only breaks.
                        mGroupsList.clear();
                        mGroupsList.addAll(roleModels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment Loader Finished Group onError:" + e, getClass().getSimpleName(), Log.DEBUG);
                    }
                });
            default:
                break;
        }
    }

    /**
     * Rebuilds mUserList 2000 ms later on the main looper as members header, users, groups header,
     * groups. mGroupsList is read when the task runs, not when it is posted. The headers are added
     * only while an activity or context is present, since getResources needs the fragment
     * attached.
     */
    private void addUserListToAdapter(List<User> users) {

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {

            mUserList.clear();
            if (getActivity() != null) {
                mUserList.add(getResources().getString(R.string.members));
            } else if (getContext() != null) {
                mUserList.add(getResources().getString(R.string.members));
            }
            mUserList.addAll(users);
            if (getActivity() != null) {
                mUserList.add(getResources().getString(R.string.groups));
            } else if (getContext() != null) {
                mUserList.add(getResources().getString(R.string.groups));
            }
            mUserList.addAll(mGroupsList);

            setContactSuggestionAdapter(mUserList);
        }, 2000);

    }

    @Override
    public void onLoaderReset(@NotNull Loader<Cursor> loader) {
    }
    // </editor-fold>

    // <editor-fold desc="API response listener implementation">
    private void getCurrentTeamUserList() {
        // Needs a preferred team in the local store; without one nothing is fetched.
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                Team team = TeamLoader.getPreferredTeam();
                if (team != null) {
                    Logger.INSTANCE.print("getCurrentTeamUserList - NewTeamFolderAddMembersFragment", getClass().getSimpleName(), Log.DEBUG);
                    Single.just(team)
                            .flatMap(new Function<Team, SingleSource<List<User>>>() {
                                @Override
                                public SingleSource<List<User>> apply(Team team) throws Exception {
                                    return Single.just((List) connector.getStore(team).findAll("users").response);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<List<User>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    BaseActivity.compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(List<User> users) {
                                    if (isAdded()) {
                                        // Replaces the cached team users with the fetched ones and
                                        // marks all users as fetched; the paging record written
                                        // afterwards stops the loader from fetching again.
                                        UserLoader.deleteAllTeamUsers(team.getId(), ZDocsUserPreference.instance.getUserEmailID());
                                        UserLoader.insertUserList(users, team.getId(), 21);
                                        ZDocsPreference.instance.isTeamAllUserFetched(true);
                                        addUserListToAdapter(users);
                                        APIFetchLoader.insertApiFetchID(team.getId(), "TeamUsers", 1);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment getCurrentTeamUserList onError:" + e, getClass().getSimpleName(), 1);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onSuccessAPIObjectList(List apiResponse, Object extraParam, String request, boolean hasMore, int requestCode) {

        switch (requestCode) {
            // 33: contact search for the typed text
            case Constants.TYPE_CONTACT_LIST:
                // A contact reply is applied only while its query matches the latest text. Server
                // entries whose email matches a chip or a selected member's email, ignoring case,
                // are then removed; each removal sits in a try, so a non-Contacts entry only logs.
                // The progress bar is hidden whether or not the reply was used.
                if (request.equalsIgnoreCase(chipsTypedText)) {
                    List<Object> addedChipsContacts = addMemberChip.getAllObjects();
                    // Selected members join the check as their User objects.
                    addedChipsContacts.addAll(CollectionsKt.map(selectedUserList, object -> object.user));
                    for (int i = 0; i < addedChipsContacts.size(); i++) {
                        if (addedChipsContacts.get(i) != null && addedChipsContacts.get(i) instanceof Contacts) {
                            String chipsContactEmailID = ((Contacts) addedChipsContacts.get(i)).getEmailId();
                            for (int j = 0; j < apiResponse.size(); j++) {
                                try {
                                    if (apiResponse.get(j) == null || ((Contacts) apiResponse.get(j)).getEmailId() == null ||
                                            chipsContactEmailID == null || !((Contacts) apiResponse.get(j)).getEmailId().equalsIgnoreCase(chipsContactEmailID)) {
                                        continue;
                                    }
                                    apiResponse.remove(j);
                                } catch (Exception e) {
                                    Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment Contact List Remove:: ", e, this.getClass().getSimpleName());
                                }
                            }
                        } else if (addedChipsContacts.get(i) != null && addedChipsContacts.get(i) instanceof User) {
                            String chipsContactEmailID = ((User) addedChipsContacts.get(i)).getEmailId();
                            for (int j = 0; j < apiResponse.size(); j++) {
                                try {
                                    if (apiResponse.get(j) == null || ((Contacts) apiResponse.get(j)).getEmailId() == null ||
                                            chipsContactEmailID == null || !((Contacts) apiResponse.get(j)).getEmailId().equalsIgnoreCase(chipsContactEmailID)) {
                                        continue;
                                    }
                                    apiResponse.remove(j);
                                } catch (Exception e) {
                                    Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment Contact List Remove User:: ", e, this.getClass().getSimpleName());
                                }
                            }
                        }
                    }
                    if (allChipsObjects != null) {
                        allChipsObjects.clear();
                        allChipsObjects.addAll(apiResponse);
                    } else {
                        allChipsObjects = new ArrayList<>();
                        allChipsObjects.addAll(apiResponse);
                    }
                    if (contactSuggestionAdapter != null) {
                        contactSuggestionAdapter.setDropDownObjectsList(allChipsObjects);
                    } else {
                        contactSuggestionAdapter = new ZMemberContactListAdapter(allChipsObjects, activity, false, true);
                        addMemberChip.setAdapter(contactSuggestionAdapter);
                        addMemberChip.addChipsViewListener(this);
                        contactSuggestionAdapter.setChipsClickCallBack(this);
                        if (addMemberChip.getChildCount() > 1 && addMemberChip.getChildCount() != 0) {
                            addMemberChip.setHint("");
                        } else {
                            addMemberChip.setHint(" " + getString(R.string.share_add_member_text));
                        }
                    }
                }
                hideProgressBar();
                break;
            // 52: all team users
            case Constants.TYPE_CREATE_WORKSPACE_USER_LIST:
                Logger.INSTANCE.print("User ---> NewTeamFolderAddMembersFragment ---> onSuccessAPIObjectList:" + apiResponse.size(), NewTeamFolderAddMembersFragment.this.getClass().getSimpleName(), Log.DEBUG);
                UserLoader.insertUserList(apiResponse, ZDocsPreference.instance.getPreferredTeamID(), 22);
                APIFetchLoader.insertApiFetchID(ZDocsPreference.instance.getPreferredTeamID(), "users", Constants.TYPE_CREATE_WORKSPACE_USER_LIST);

                mUserList.clear();
                mUserList.addAll(apiResponse);
                userListCount = apiResponse.size();
                if (contactSuggestionAdapter != null) {
                    contactSuggestionAdapter.setDropDownObjects((ArrayList<Object>) apiResponse);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onSuccessAPIObject(final Object apiResponse, boolean isRefreshRequired, int requestCode) {

    }

    @Override
    public void onSuccessAPIBoolean(final boolean response, Object extraParam, String request, int requestCode) {

    }

    /**
     * Passes the error to the OAuth token check; the progress bar is hidden only for contact
     * searches.
     */
    @Override
    public void onApiException(final Throwable zError, final int requestCode) {
        Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment onApiException:" + requestCode, zError, this.getClass().getSimpleName());
        DocsSdkApiFetch.validatingOAuthToken(zError);
        if (requestCode == Constants.TYPE_CONTACT_LIST) {
            hideProgressBar();
        }
    }

    @Override
    public void onSDKException(final Throwable jsonRunTimeException, final String request, final int requestCode) {
        Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment onSDKException:" + requestCode + ":" + request, this.getClass().getSimpleName(), Log.DEBUG);
        DocsSdkApiFetch.validatingOAuthToken(jsonRunTimeException);
        // The request string is shown as a toast unless it equals the invalid-token message.
        if (!request.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(getContext(), request, Toast.LENGTH_LONG).show();
        }

        if (requestCode == Constants.TYPE_CONTACT_LIST) {
            hideProgressBar();

        }
    }

    @Override
    public void onRxDisposable(Disposable d) {
    }

    @Override
    public void onRefresh() {
    }
    // </editor-fold>

    // <editor-fold desc="ChipsViews implementation">
    @Override
    public void onChipRemoved(Object object) {
        // A removed chip goes back into the suggestions, and the add state is recomputed.
        addChipsObjectToSuggestionList(object);
        setAddButtonStatus();

    }

    private void addChipsObjectToSuggestionList(Object object) {
        // -1 is used for anything but a User, or when no users were loaded or the drop-down is
        // empty. A User goes in at index userListCount and the count then grows; for example, with
        // 3 users loaded it goes in at 3 and the count becomes 4.
        int userListPosition = -1;
        if (object != null && contactSuggestionAdapter != null) {
            int dropDownItemCount = contactSuggestionAdapter.getObjectCount();
            if (object instanceof User && userListCount > 0 && dropDownItemCount > 0) {
                userListPosition = userListCount++;
            }
            contactSuggestionAdapter.addCurrentObject(object, userListPosition);
        }
    }

    @Override
    public void onChipAdded(Object object) {
        if (object == null) {
            return;
        }
        // Mirrors addChipsObjectToSuggestionList: a User that becomes a chip lowers the count,
        // kept at 0 or more, and leaves the drop-down.
        if (contactSuggestionAdapter != null) {
            if (object instanceof User && userListCount > 0) {
                --userListCount;
            }
            contactSuggestionAdapter.removeCurrentObject(object);
        }
        setAddButtonStatus();
    }

    @Override
    public void onDeleteIconClicked(Object object) {
        // Returns the object to the suggestions first, then removes the first chip that is this
        // same instance, compared by reference.
        onChipRemoved(object);

        if (addMemberChip != null) {
            List<Object> mEntityObjectList = addMemberChip.getAllObjects();
            for (int i = 0; i < mEntityObjectList.size(); i++) {
                if (mEntityObjectList.get(i) == object) {
                    addMemberChip.removeItem(i);
                    break;
                }
            }
        }


    }

    @Override
    public void onChipSelected(Object object) {
        Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment onChipSelected----", this.getClass().getSimpleName(), 1);
    }

    @Override
    public void onChipViewClicked() {
        // Focusing the chips view fires onFocusChange, which moves focus on to the input and opens
        // the keyboard.
        addMemberChip.requestFocus();
    }
    //</editor-fold>

    public OnAddWorkspaceListener getOnAddWorkspaceListener() {
        return onAddWorkspaceListener;
    }

    /**
     * The listener receives the Bundle built by bundleSelectedMembers.
     */
    public void setOnAddWorkspaceListener(OnAddWorkspaceListener onAddWorkspaceListener) {
        this.onAddWorkspaceListener = onAddWorkspaceListener;
    }

    @Override
    public void onNetWorkStatus(boolean online) {

    }

    /**
     * Called by the member adapter through the listener set in configureRecycleView. For request
     * code 209, when both a user and a suggestion adapter exist, the DocsUser is dropped from
     * selectedUserList and its User goes back into the suggestions.
     */
    @Override
    public void onDocsUserFetch(User actualUser, @Nullable DocsUser docsUser, int requestCode, boolean isRemoved) {
        // 209: resource member user details
        if (requestCode == 209) {
            if (actualUser != null && contactSuggestionAdapter != null) {
                if (docsUser != null && selectedUserList != null) {
                    Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment onDocsUserFetch 1:" + selectedUserList.size(), NewTeamFolderAddMembersFragment.this.getClass().getName(), Log.DEBUG);
                    selectedUserList.remove(docsUser);
                    Logger.INSTANCE.print("-----Check NewTeamFolderAddMembersFragment onDocsUserFetch 2:" + selectedUserList.size(), NewTeamFolderAddMembersFragment.this.getClass().getName(), Log.DEBUG);
                }
                addChipsObjectToSuggestionList(actualUser);
            }
        }
    }
}

/*
 * Shows a bottom sheet dialog with three spinners where the user picks a workspace, a file type
 * and a date range for a search, and hands the three picks to a listener when Apply is tapped. The
 * starting picks and the workspace list come from the fragment arguments, and a made-up "All"
 * workspace is always placed first in that list. Each spinner's selection listener writes its pick
 * into a field, and saved values are turned back into spinner positions by matching workspace ids
 * or filter text, ignoring case. The loader path queries workspace rows from the content provider
 * and converts them with an Rx Single off the main thread before adding them to the list and
 * restoring the selection.
 */
package com.zoho.work.drive.bottomsheets;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.bottomsheets.adapters.SearchWorkspaceFilterAdapter;
import com.zoho.work.drive.database.CursorWithBundleData;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.ISearchFilterListener;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchFiltersFragment extends RoundedBottomSheetDialogFragment implements LoaderManager.LoaderCallbacks<Cursor>,View.OnClickListener {

    /**
     * Loader id for the workspace query; loadDataFromDB and onLoadFinished compare against it, so
     * it must stay equal to the literal 1 passed to restartLoader.
     */
    private final int workspaceListLoader = 1;

    private ISearchFilterListener mSearchFilterListener;
    /**
     * Backs the workspace spinner: the selection listener uses the spinner position as an index
     * into this list, so its order must match what the adapter shows. Index 0 is always the "All"
     * entry.
     */
    private List<Workspace> workSpaceList = new ArrayList<>();
    private String[] fileFilterArray;
    private String[] dateFilterArray;

    private HeaderTextView applySearchFilter;
    private SearchWorkspaceFilterAdapter workSpaceFilterAdapter;
    private AppCompatSpinner workSpaceSpinner = null;
    private AppCompatSpinner fileTypeSpinner = null;
    private AppCompatSpinner dateFilerSpinner = null;

    /**
     * These three fields hold both the values passed in through the arguments and the user's later
     * picks; onClick sends whatever they hold at that moment.
     */
    private Workspace selectedWorkspace = null;
    private String selectedFileFilter = null;
    private String selectedDateFilter = null;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.search_bottom_sheet_layout, null);
        dialog.setContentView(contentView);

        // Must run before getSearchArguments so that "All" sits at index 0 and the passed
        // workspaces follow it, e.g. [All, A, B].
        addAllWorkspaceObject();

        getSearchArguments();

        // The spinners' adapters below are built from these same array resources, so a spinner
        // position is also a valid index into these arrays.
        fileFilterArray = getResources().getStringArray(R.array.search_filter_by_array);
        dateFilterArray = getResources().getStringArray(R.array.search_date_filter_array);

        workSpaceSpinner = contentView.findViewById(R.id.workspace_spinner);
        fileTypeSpinner = contentView.findViewById(R.id.file_type_spinner);
        dateFilerSpinner = contentView.findViewById(R.id.date_spinner);

        applySearchFilter = contentView.findViewById(R.id.apply_search_filter);
        applySearchFilter.setOnClickListener(this);

        // The bottom sheet behaviour sits on the parent view that the dialog wraps the content in,
        // so it is read from the parent's layout params and not from contentView itself.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();

        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        fileTypeSpinner.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent),
                PorterDuff.Mode.SRC_ATOP);

        ArrayAdapter<CharSequence> fileTypeAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.search_filter_by_array, R.layout.zdocs_text_view);
        fileTypeAdapter.setDropDownViewResource(R.layout.zdocs_text_view);
        fileTypeSpinner.setAdapter(fileTypeAdapter);
        fileTypeSpinner.setOnItemSelectedListener(fileFilterSelectedListener);
        // Restores the passed file filter by text. An Android spinner also reports its first
        // selection to the listener, so without an argument the field ends up holding the first
        // array entry.
        if (selectedFileFilter != null) {
            fileTypeSpinner.setSelection(getFileFilterPosition(selectedFileFilter));
        }

        dateFilerSpinner.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent),
                PorterDuff.Mode.SRC_ATOP);

        ArrayAdapter<CharSequence> dateAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.search_date_filter_array, R.layout.zdocs_text_view);
        dateAdapter.setDropDownViewResource(R.layout.zdocs_text_view);
        dateFilerSpinner.setAdapter(dateAdapter);
        dateFilerSpinner.setOnItemSelectedListener(dateSelectedListener);
        if (selectedDateFilter != null) {
            dateFilerSpinner.setSelection(getDateFilterPosition(selectedDateFilter));
        }

        // The adapter starts with no data; setAdapterListValue fills it with workSpaceList
        // afterwards.
        workSpaceFilterAdapter = new SearchWorkspaceFilterAdapter(getActivity(), null);
        workSpaceSpinner.setAdapter(workSpaceFilterAdapter);
        workSpaceSpinner.setOnItemSelectedListener(workSpaceSelectedListener);

        // Puts the list into the adapter and then moves the spinner to the passed workspace. The
        // other branch starts the database loader instead.
        if (workSpaceList != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment getArguments workSpaceList:" + workSpaceList.size());
            setAdapterListValue(workSpaceList);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment getArguments selectedDateFilter NULL------");
            loadDataFromDB(1);
        }
    }

    AdapterView.OnItemSelectedListener workSpaceSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stores the picked Workspace object itself, not just its id, so onClick can pass the
            // whole object to the listener.
            Workspace selectedWorkspace = workSpaceList.get(position);
            SearchFiltersFragment.this.selectedWorkspace = selectedWorkspace;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment Spinner SelectedListener Workspace:" + SearchFiltersFragment.this.selectedWorkspace.name);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment Spinner onNothingSelected Workspace:" + SearchFiltersFragment.this.selectedWorkspace.name);
        }
    };

    /**
     * Finds the spinner position of a workspace by comparing workspace ids, not object identity,
     * so a deserialized copy from the arguments still matches. It stops at the first hit and
     * returns 0, the "All" entry, when nothing matches. Example: list [All(-1), A("x"), B("y")]
     * with selected id "y" gives 2.
     */
    private int getWorkspaceFilterPosition(Workspace selectedWorkspace) {
        int workspaceSize = workSpaceList.size();
        int selectedIndex = 0;
        for (int sIndex = 0; sIndex < workspaceSize; sIndex++) {
            if (workSpaceList.get(sIndex).getWorkspaceId().equals(selectedWorkspace.getWorkspaceId())) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment Spinner Position Workspace:" + sIndex);
                selectedIndex = sIndex;
                break;
            }
        }
        return selectedIndex;
    }

    /**
     * Same search as getWorkspaceFilterPosition, but it compares with Workspace.equals instead of
     * by workspace id.
     */
    private int getWorkspaceFilterPosition1(Workspace selectedWorkspace) {
        int workspaceSize = workSpaceList.size();
        int selectedIndex = 0;
        for (int sIndex = 0; sIndex < workspaceSize; sIndex++) {
            if (workSpaceList.get(sIndex).equals(selectedWorkspace)) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment Spinner Position Workspace:" + sIndex);
                selectedIndex = sIndex;
                break;
            }
        }
        return selectedIndex;
    }

    AdapterView.OnItemSelectedListener fileFilterSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment Spinner SelectedListener File:" + fileFilterArray[position]);
            // The position maps straight into fileFilterArray because the adapter was built from
            // the same array resource.
            selectedFileFilter = fileFilterArray[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment Spinner onNothingSelected File:" + fileFilterArray[parent.getSelectedItemPosition()]);
        }
    };

    /**
     * Matches the saved filter text against the array without regard to case and returns the first
     * matching index. It returns 0 when nothing matches, e.g. a value that is no longer in the
     * array falls back to the first entry.
     */
    private int getFileFilterPosition(String selectedFileFilter) {
        int filterSize = fileFilterArray.length;
        int selectedIndex = 0;
        for (int sIndex = 0; sIndex < filterSize; sIndex++) {
            if (selectedFileFilter.equalsIgnoreCase(fileFilterArray[sIndex])) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment Spinner Position File:" + sIndex);
                selectedIndex = sIndex;
                break;
            }
        }
        return selectedIndex;
    }

    AdapterView.OnItemSelectedListener dateSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment Spinner SelectedListener Date:" + dateFilterArray[position]);
            // Keeps the displayed text of the picked date option, which is what onClick passes on.
            selectedDateFilter = dateFilterArray[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment Spinner onNothingSelected Date:" + dateFilterArray[parent.getSelectedItemPosition()]);
        }
    };

    /**
     * Same lookup as getFileFilterPosition but over dateFilterArray: case-insensitive, first
     * match, 0 by default.
     */
    private int getDateFilterPosition(String selectedDateFilter) {
        int filterSize = dateFilterArray.length;
        int selectedIndex = 0;
        for (int sIndex = 0; sIndex < filterSize; sIndex++) {
            if (selectedDateFilter.equalsIgnoreCase(dateFilterArray[sIndex])) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment Spinner Position Date:" + sIndex);
                selectedIndex = sIndex;
                break;
            }
        }
        return selectedIndex;
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // When the user drags the sheet fully down, the dialog is dismissed so no empty dialog
            // window stays on screen.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };


    /**
     * Needs the arguments bundle to be set before setupDialog runs. The workspace list from the
     * arguments is appended after the "All" entry that was added earlier.
     */
    private void getSearchArguments() {
        selectedWorkspace = (Workspace) getArguments().getSerializable("bundle_workspace");
        selectedFileFilter = getArguments().getString("bundle_file_type_filter");
        selectedDateFilter = getArguments().getString("bundle_date_filter");
        workSpaceList.addAll((List<Workspace>)getArguments().getSerializable("bundle_workspace_list"));

        if (selectedWorkspace != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment getArguments selectedWorkspace:" + selectedWorkspace.name);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment getArguments selectedWorkspace NULL------");
        }

        if (selectedFileFilter != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment getArguments selectedFileFilter:" +selectedFileFilter);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment getArguments selectedFileFilter NULL------");
        }

        if (selectedDateFilter != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment getArguments selectedDateFilter:" + selectedDateFilter);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment getArguments selectedDateFilter NULL------");
        }
    }

    // Adds the "All" entry (id "-1") at the start of the workspace list
    private void addAllWorkspaceObject() {
        Workspace allWorkspace = new Workspace();

        // If the label cannot be read, the exception is logged and the "All" entry is still added
        // with its name left unset.
        try {
            allWorkspace.name = getString(R.string.filter_all);
        } catch (Exception noSuchFieldException) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check SearchFiltersFragment addAllWorkspaceObject NoSuchFieldException:"+noSuchFieldException.toString());
            noSuchFieldException.printStackTrace();
        }
        // The "-1" id is what getWorkspaceFilterPosition compares, so a passed workspace with id
        // "-1" selects this entry.
        allWorkspace.setWorkspaceId("-1");
        allWorkspace.setParentId("-1");
        allWorkspace.isPublicWithinTeam = true;
        workSpaceList.add(allWorkspace);
    }

    /**
     * restartLoader throws away any earlier result for this id and queries again, so each call
     * reloads the workspace rows.
     */
    private void loadDataFromDB(int loaderId) {
        if (loaderId == workspaceListLoader) {
            getLoaderManager().restartLoader(1, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Selects workspace rows whose is_partof value is greater than 0, using the projection
        // that WorkSpaceLoader expects when it turns rows into Workspace objects.
        Uri contentUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_workspace_info");
        String selection = "is_partof > ? ";
        String[] selectionArgs = {"0"};
        CursorLoader cursorLoader = new CursorLoader(getActivity(), contentUri, WorkSpaceLoader.workSpaceProjection, selection, selectionArgs, null)
        {
            @Override
            public Cursor loadInBackground() {
                // Runs on the loader's background thread. The raw cursor is wrapped together with
                // the (here null) bundle from restartLoader.
                Cursor cursor = super.loadInBackground();
                return new CursorWithBundleData<>(cursor, bundle);
            }
        };
        return  cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int loaderId = loader.getId();
        int cursorCount = cursor.getCount();

        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check SearchFiltersFragment onLoadFinished cursorCount:"+cursor.getCount());

        if (loaderId == workspaceListLoader) {
            // An empty cursor is ignored, which leaves the list holding only the entries already
            // in it, such as "All".
            if (cursorCount > 0) {
                Single<ArrayList<Workspace>> workspaceObservableArrayListSingle = WorkSpaceLoader.getWorkSpaceListCallBack(cursor);
                // The cursor is converted to Workspace objects on the io scheduler and the result
                // is delivered on the main thread, because the adapter and spinner may only be
                // touched there.
                workspaceObservableArrayListSingle.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Workspace>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The subscription is added to BaseActivity's shared disposable container,
                        // so it is cleared together with whatever else that activity disposes, not
                        // when this dialog closes.
                        BaseActivity.compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(ArrayList<Workspace> workspaceArrayList) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment onLoadFinished onSuccess:" + workspaceArrayList.size());
                        // The rows are appended after the existing entries, so "All" stays at
                        // index 0; a second successful load would append the same rows again.
                        workSpaceList.addAll(workspaceArrayList);
                        if (workSpaceList != null) {
                            for (Workspace workspace : workSpaceList) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment onLoadFinished WS Name:" + workspace.name);
                            }
                            setAdapterListValue(workSpaceList);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment onLoadFinished onError:" + throwable.toString());
                    }
                });
            }
        }
    }

    /**
     * The list must be handed to the adapter before setSelection runs, otherwise the index may go
     * past the adapter's item count. When no workspace was passed in, the spinner is left at its
     * current position.
     */
    private void setAdapterListValue(List<Workspace> workspaceList) {
        if (workSpaceFilterAdapter != null && workspaceList != null) {
            workSpaceFilterAdapter.setWorkspaceFilterList(workspaceList);
        }
        if (workSpaceSpinner != null && selectedWorkspace != null) {
            workSpaceSpinner.setSelection(getWorkspaceFilterPosition(selectedWorkspace));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check SearchFiltersFragment onLoaderReset:"+loader.getId());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_search_filter:
                // Sends the three current picks to the listener and then closes the sheet; the
                // listener has to be registered with setSearchFilterListener before the user can
                // tap Apply.
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check SearchFiltersFragment onClick:" + selectedWorkspace.name + ":" + selectedFileFilter + ":" + selectedDateFilter);
                mSearchFilterListener.onSearchFilterClick(selectedWorkspace, selectedFileFilter, selectedDateFilter);
                dismiss();
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setSearchFilterListener(ISearchFilterListener listener) {
        mSearchFilterListener = listener;
    }

}

/*
 * Shows personal-space navigation entries in a vertical RecyclerView on the primary color. The
 * entries come from the MySpace model built by ModelUtils. The adapter is created on the first
 * onCreateView, and later view recreations reuse it, reattach it and refresh it. A listener passed
 * to the setter is handed to that adapter when it is created. notifyListView forwards the selected
 * item type to the adapter.
 */
package com.zoho.work.drive.fragments.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.work.drive.R;
import com.zoho.work.drive.adapters.navigation.NavigationPersonalAccountAdapter;
import com.zoho.work.drive.interfaces.INavigationPersonalAccountListener;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.ModelUtils;

/**
 * Navigation list of personal-space entries. It uses the MainActivity passed to its constructor,
 * or its host activity when the system recreated it through the no-argument constructor.
 */
public class NavigationPersonalAccountFragment extends Fragment {

    private MainActivity activity;
    /**
     * Outlives the view, because onDestroyView only detaches it. The same instance and its
     * selection state are reused when the view is recreated.
     */
    public NavigationPersonalAccountAdapter mNavigationPersonalAccountAdapter;
    /**
     * Only read when the adapter is first created, so it must be set before the first onCreateView
     * to reach the adapter.
     */
    private INavigationPersonalAccountListener navigationPersonalAccountListener;

    public NavigationPersonalAccountFragment(MainActivity activity) {
        this.activity = activity;
    }

    public NavigationPersonalAccountFragment() {
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            // setAdapter(null) unregisters the RecyclerView from the retained adapter, so the
            // adapter does not keep the destroyed view alive.
            RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
            if (recyclerView != null) {
                recyclerView.setAdapter(null);
            }
        }
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(this.getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppticsScreenTracker.INSTANCE.inScreen(this.getClass().getSimpleName());
        Logger.INSTANCE.print("-----Check NavigationPersonalAccountFragment------", getClass().getName(), 1);
        View view = inflater.inflate(R.layout.recycler_view_layout, container, false);
        RecyclerView mPersonalAccountRecyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this.getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPersonalAccountRecyclerView.setLayoutManager(mLinearLayoutManager);
        mPersonalAccountRecyclerView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        if (mNavigationPersonalAccountAdapter == null) {
            // The activity passed to the constructor is preferred. Otherwise the host activity is
            // used, and that host must be a MainActivity for the cast to succeed.
            mNavigationPersonalAccountAdapter = new NavigationPersonalAccountAdapter(activity != null ? activity : (MainActivity) getActivity(), ModelUtils.getInstance().getMySpaceModel(getContext()), 30);
            mNavigationPersonalAccountAdapter.setPersonalNavigationListener(navigationPersonalAccountListener);
            mNavigationPersonalAccountAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                }
            });
        }

        mPersonalAccountRecyclerView.setAdapter(mNavigationPersonalAccountAdapter);

        // Forces the reused adapter to rebind all rows into the newly inflated RecyclerView.
        mNavigationPersonalAccountAdapter.notifyDataSetChanged();
        return view;
    }

    public void setNavigationPersonalAccountListener(INavigationPersonalAccountListener navigationPersonalAccountListener) {
        this.navigationPersonalAccountListener = navigationPersonalAccountListener;
    }

    public void notifyListView(int selectedItemType) {
        // Does nothing until the view has been created once, because the adapter is still null
        // before then.
        if (mNavigationPersonalAccountAdapter != null) {
            mNavigationPersonalAccountAdapter.setSelectedItemType(selectedItemType);
        }
    }

}

/*
 * Shows a two-tab move/copy picker for one file inside the host activity. onCreateView reads the
 * workspace id and file id/name from the arguments and loads the file's record from the local
 * database. It then puts a custom toolbar with the file name on the activity's action bar and
 * fills a ViewPager with two MoveCopyListFragment pages, both given the same workspace id. Later,
 * setNewArguments forwards a selection to whichever page is visible. onCreateView must run before
 * setNewArguments, since the pager and adapter are only assigned there.
 */
package com.zoho.work.drive.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.adapters.DocsViewPagerAdapter;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoveCopyTabFragment extends BaseFragment
{
	/**
	 * Database record for the file named by the "docs_file_id" argument; stays null when that
	 * argument is absent.
	 */
	private Files mResourceInfo;

	/**
	 * Copied from the arguments in onCreateView; the name is read only when the file id key is
	 * present.
	 */
	private String bundleResourceName = null;
	private String bundleResourceId = null;
	/**
	 * Passed unchanged into the arguments of both tabs through getBundleToPass.
	 */
	private String bundleWorkspaceId = null;

	/**
	 * Replaced by a new adapter on every setupViewPagerAdapter call, so callers holding an older
	 * reference see a detached adapter.
	 */
	public DocsViewPagerAdapter viewPagerAdapter;
	private TabLayout tabLayout;
	private ViewPager viewPager;

	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the argument fields and adapter across activity recreation;
		// the cast requires the host to be an AppCompatActivity that has a support action bar.
		setRetainInstance(true);
		((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	public void onDestroyView()
	{
		super.onDestroyView();
		// Pairs with the start call in onCreateView; both use the same canonical class name as the
		// screen key.
		JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
		View view = inflater.inflate(R.layout.move_copy_tab_layout, container, false);
		PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MoveCopyTabFragment-------");
		setHasOptionsMenu(true);

		// getArguments() must be non-null here; the individual keys are optional.
		if(getArguments().containsKey("workspace_id"))
		{
			bundleWorkspaceId = getArguments().getString("workspace_id");
			PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check MoveCopyTabFragment onItemClick Move-To:"+bundleWorkspaceId);
		}

		if(getArguments().containsKey("docs_file_id"))
		{
			bundleResourceId = getArguments().getString("docs_file_id");
			bundleResourceName = getArguments().getString("docs_file_name");
		}

		if(bundleResourceId != null)
		{
			mResourceInfo = FilesLoader.getFilesObjectFromDB("file_id = ?",false,new String[]{String.valueOf(bundleResourceId)});
			mResourceInfo = FilesLoader.getFilesObjectFromDB("file_id = ?",false,new String[]{String.valueOf(bundleResourceId)});
			PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MoveCopyTabFragment mResourceInfo2:"+mResourceInfo.getResourceId()+":"+mResourceInfo.name);
		}

		// Any failure while building the toolbar, including a host that is not a
		// PropertiesOptionsActivity, is logged and swallowed so the tabs below are still built.
		try
		{
			ActionBar actionBar = ( (PropertiesOptionsActivity) getActivity()).getSupportActionBar();
			LayoutInflater inflate = LayoutInflater.from( getActivity() );
			// Inflated without a parent because the view is handed to the action bar as its custom
			// view.
			View toolbarView = inflate.inflate(R.layout.properties_toolbar_layout, null);

			if(bundleResourceName != null)
			{
				PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyTabFragment Bundle CONSTANT_RESOURCE_INFO_NAME:"+bundleResourceName);
				HeaderTextView toolbarTvChild = ((HeaderTextView) toolbarView.findViewById(R.id.toolbar_document_name));
				toolbarTvChild.setText(bundleResourceName);
			}

			else
			{
				PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyTabFragment Bundle CONSTANT_RESOURCE_INFO_NAME is NULL-------");
			}

			// The owner line of the shared toolbar layout is not used on this screen.
			HeaderTextView toolbarTextViewChild = ((HeaderTextView) toolbarView.findViewById(R.id.toolbar_document_owned_by));
			toolbarTextViewChild.setVisibility(View.GONE);

			if (actionBar != null)
			{
				actionBar.setCustomView(toolbarView);
				actionBar.setDisplayShowCustomEnabled(true);
			}

		}catch (Exception e){
			PrintLogUtils.getInstance().printLog(1, "", "-----Check MoveCopyTabFragment ActionBar Exception:" + e.toString());
		}

		tabLayout = (TabLayout) view.findViewById(R.id.main_tab_view);
		// Fixed mode gives each of the two tabs an equal share of the width instead of scrolling.
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);

		tabLayout.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		// The string array must hold at least two titles, because setupViewPagerAdapter reads
		// indexes 0 and 1.
		setupViewPagerAdapter(Arrays.asList( getResources().getStringArray(R.array.move_copy_tab_array) ),getResources().getString( R.string.tag_workspace_fragment));

		return view;
	}

	/**
	 * Builds the two list pages on the child fragment manager, pairs fragment i with title i, and
	 * binds the pager to the tab layout; extra titles beyond the fragment count are ignored.
	 */
	private void setupViewPagerAdapter( List<String> titles,  String tag)
	{
		PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MoveCopyTabFragment setupViewPagerAdapter------");
		viewPagerAdapter = new DocsViewPagerAdapter(getChildFragmentManager(),getActivity());
		List<BaseFragment> fragments = new ArrayList<>();
		viewPagerAdapter.removeFragment();
		// 1: folder list, 2: workspace list
		fragments.add( MoveCopyListFragment.newInstance( getBundleToPass(1, titles.get(0),bundleWorkspaceId) ) );
		fragments.add( MoveCopyListFragment.newInstance( getBundleToPass(2, titles.get(1),bundleWorkspaceId) ) );

		int count = fragments.size();
		PrintLogUtils.getInstance().printLog( 1,getClass().getName(),"----Check MoveCopyTabFragment tag_workspace_fragment:"+count+":"+titles.size() );
		// With two fragments and, for example, three titles, only titles 0 and 1 are used.
		for( int i = 0;i < count;i++ )
		{
			PrintLogUtils.getInstance().printLog( 1 , getClass().getName(),"-----Check MoveCopyTabFragment tag Fragment Name:"+fragments.get( i ).getClass().getCanonicalName() );
			viewPagerAdapter.addFragment( fragments.get( i ), titles.get( i ) );
		}

		try {
			viewPager.setAdapter(viewPagerAdapter);
			// setupWithViewPager creates one tab per adapter page, using the adapter's page
			// titles; a failure here is only logged, leaving the pager without tabs.
			tabLayout.setupWithViewPager( viewPager );
			viewPagerAdapter.notifyDataSetChanged();
		}catch (Exception e){
			e.printStackTrace();
			PrintLogUtils.getInstance().printLog( 1,getClass().getName(),"-----Check MoveCopyTabFragment setupWithViewPager:"+e.toString());
		}

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}

			@Override
			public void onPageSelected(int position){}

			@Override
			public void onPageScrollStateChanged(int state){}
		});
	}

	/**
	 * Example: getBundleToPass(2, "B", null) yields a bundle with only the type 2 and the title
	 * "B". The workspace key is left out entirely when the id is null, rather than being stored as
	 * null.
	 */
	public Bundle getBundleToPass(int type, String title,String workspaceID)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("item_type_folder_workspace", type);
		bundle.putString("title",title);
		if(workspaceID != null)
		{
			bundle.putString("workspace_id",workspaceID);
			PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check MoveCopyTabFragment getBundleToPass workspaceID:"+workspaceID);
		}
		return bundle;
	}

	/**
	 * Uses the pager's current index, so only the visible tab is updated; with the second tab
	 * showing, position 1 is passed. Requires onCreateView to have run, since viewPager and
	 * viewPagerAdapter are null before that.
	 */
	public void setNewArguments(int text, String id)
	{
		PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check MoveCopyTabFragment updateArguments setNewArguments:"+viewPager.getCurrentItem());
		viewPagerAdapter.updateMoveCopyArguments(viewPager.getCurrentItem(),text,id);
	}

	@Override
	public void updateArguments(Bundle bundle) { }
	@Override
	public void onNetWorkStatus(boolean isNetWorkAvailable) { }
	@Override
	public void onRefresh() { }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu,inflater);
		// Items from add_menu_folder are not handled in onOptionsItemSelected and fall through to
		// the superclass.
		inflater.inflate(R.menu.add_menu_folder, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The home arrow enabled in onCreate acts as a back press. true is returned even if the
		// back press throws, so the event is always consumed.
		if(item.getItemId() == android.R.id.home)
		{
			try
			{
				getActivity().onBackPressed();
			}catch (Exception e){
				e.printStackTrace();
				PrintLogUtils.getInstance().printLog(1, "", "-----Check MoveCopyTabFragment onOptionsItemSelected Exception:" + e.toString());
			}
			return true;
		}

		return super.onOptionsItemSelected( item );
	}
}

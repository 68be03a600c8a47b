/*
 * Supplies the on-boarding tour pages, creating one TourFragment per position with text from the
 * activity's string resources. Positions 0 to 4 map to five fixed strings, and any later position
 * gets an empty string. The page count comes from the constructor.
 */
package com.zoho.work.drive.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.OnBoardingActivity;
import com.zoho.work.drive.fragments.TourFragment;

public class TourPagerAdapter extends FragmentPagerAdapter {

    private final int numberOfPages;

    /**
     * Used only to reach string resources when a page is created, so it must be set whenever the
     * pager asks for an item.
     */
    private OnBoardingActivity onBoardingActivity;

    public TourPagerAdapter(FragmentManager fm, OnBoardingActivity onBoardingActivity, int numberOfPages) {
        super(fm);
        this.onBoardingActivity = onBoardingActivity;
        this.numberOfPages = numberOfPages;
    }

    @Override
    public Fragment getItem(int position) {
        // A count of 3 shows only the first three strings. A count of 7 adds two pages with empty
        // text at positions 5 and 6.
        switch (position) {
            case 0:
                return TourFragment.newInstance(onBoardingActivity.getResources().getString(R.string.on_boarding_first_screen));
            case 1:
                return TourFragment.newInstance(onBoardingActivity.getResources().getString(R.string.on_boarding_second_screen));
            case 2:
                return TourFragment.newInstance(onBoardingActivity.getResources().getString(R.string.on_boarding_third_screen));
            case 3:
                return TourFragment.newInstance(onBoardingActivity.getResources().getString(R.string.on_boarding_fourth_screen));
            case 4:
                return TourFragment.newInstance(onBoardingActivity.getResources().getString(R.string.on_boarding_fifth_screen));
            default:
                return TourFragment.newInstance("");
        }
    }

    @Override
    public int getCount() {
        // The pager shows exactly this many pages, independent of how many strings getItem knows
        // about.
        return numberOfPages;
    }

}

package com.zoho.work.drive.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zoho.work.drive.R;

/**
 * One page of the onboarding tour (TourPagerAdapter): shows the page's text.
 */
public class TourFragment extends Fragment {

    private static final String TOUR_TEXT = "tour_text";

    public static TourFragment newInstance(String text) {
        TourFragment tourFragment = new TourFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOUR_TEXT, text);
        tourFragment.setArguments(bundle);
        return tourFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tour, container, false);
        TextView tourTextView = view.findViewById(R.id.tourTextView);
        tourTextView.setText(requireArguments().getString(TOUR_TEXT));
        return view;
    }
}

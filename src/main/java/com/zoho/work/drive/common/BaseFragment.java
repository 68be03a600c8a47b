package com.zoho.work.drive.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The base of the view-model fragments. A subclass hands its view model over (setViewModel, or
 * viewModel = ... from Kotlin) before super.onCreate; the base shows the model's messages and
 * hides the keyboard when the model asks.
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends Fragment {

    private VM viewModel;

    /** The app's one permission handler; the hosting BaseActivity hands it the request results. */
    public PermissionHandler mPermissionHandler = PermissionHandler.getInstance();

    public VM getViewModel() {
        return viewModel;
    }

    public void setViewModel(VM viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewModel == null) {
            return;
        }
        viewModel.getShowMessage().observe(getViewLifecycleOwner(), message -> {
            if (message != null) {
                showMessage(message);
            }
        });
        viewModel.getHideSoftKeyboard().observe(getViewLifecycleOwner(), hide -> hideSoftKeyboard());
    }

    public void showMessage(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(int message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void hideSoftKeyboard() {
        View view = getView();
        if (view != null && getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

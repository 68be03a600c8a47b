/*
 * Shows dialog content inside a bottom sheet hosted by a full-window CoordinatorLayout and driven
 * by a MultiScrollBehavior. Every setContentView overload wraps the content in the
 * custom_bottom_sheet_layout and wires up the behavior. The mCancelable flag is shared by the
 * behavior's hideable setting, the outside-touch handler and the accessibility dismiss action. A
 * sheet that reaches the hidden state cancels the dialog, and onStart puts the sheet back in the
 * collapsed state. Back presses go first to an optional listener.
 */
package com.zoho.sheet.android.integration.zscomponents.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.appcompat.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.zscomponents.behavior.MultiScrollBehavior;

public class CustomBottomSheetDialog extends AppCompatDialog {

    /**
     * Mirrors the dialog's cancelable flag and is copied into the behavior's hideable setting, so
     * the sheet can be swiped away only while the dialog is cancelable.
     */
    boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;
    /**
     * Once true, mCanceledOnTouchOutside is taken as final and the theme is no longer read;
     * setCanceledOnTouchOutside sets it explicitly, shouldWindowCloseOnTouchOutside sets it
     * lazily.
     */
    private boolean mCanceledOnTouchOutsideSet;

    private MultiScrollBehavior<FrameLayout> mBehavior;
    private BottomSheetDialog.BackPressListener backPressListener;

    /**
     * Registered on the behavior by both wrapping methods, so swiping the sheet away goes through
     * cancel() and fires any cancel listener.
     */
    private MultiScrollBehavior.BottomSheetCallback mBottomSheetCallback =
            new MultiScrollBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // 5: sheet hidden
                    if (newState == 5) {
                        cancel();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };

    public CustomBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        // A theme of 0 is replaced by the bottom sheet theme from getThemeResId; the title feature
        // is removed here, before any content is set.
        super(context, getThemeResId(context, theme));
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * This constructor passes no theme through getThemeResId, and it records the cancelable
     * argument so the later behavior's hideable setting matches it.
     */
    protected CustomBottomSheetDialog(@NonNull Context context, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mCancelable = cancelable;
    }

    public CustomBottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        // For a layout resource, wrapInBottomSheet inflates the layout, attaches the behavior
        // through MultiScrollBehavior.from and returns the coordinator, which the superclass then
        // installs.
        super.setContentView(wrapInBottomSheet(layoutResId, null, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window fills the screen so the coordinator, and its touch_outside view, cover the
        // whole display around the sheet.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }


    @Override
    public void setContentView(View view) {
        // View content goes through the variant that installs the coordinator itself and takes the
        // behavior already declared on the sheet's layout params.
        wrapInBottomSheetWithoutBehavior(0, view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        wrapInBottomSheetWithoutBehavior(0, view, params);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // The superclass is always updated, but the behavior is touched only when the value
        // actually changes.
        if (mCancelable != cancelable) {
            mCancelable = cancelable;
            if (mBehavior != null) {
                mBehavior.setHideable(cancelable);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mBehavior stays null until one of the setContentView overloads has run; otherwise the
        // sheet is collapsed each time the dialog starts.
        if (mBehavior != null) {
            // 4: sheet collapsed
            mBehavior.setState(4);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Allowing outside-touch cancel also makes the dialog cancelable and the sheet hideable;
        // passing false leaves mCancelable unchanged.
        if (cancel && !mCancelable) {
            mCancelable = true;
            if (mBehavior != null) {
                mBehavior.setHideable(true);
            }
        }
        mCanceledOnTouchOutside = cancel;
        mCanceledOnTouchOutsideSet = true;
    }

    /**
     * A non-null view wins over layoutResId; setContentView(int) passes a null view, so the
     * resource is inflated against the coordinator for its layout params but not attached to it.
     */
    private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {


        final CoordinatorLayout coordinator = (CoordinatorLayout) View.inflate(getContext(),
                R.layout.custom_bottom_sheet_layout, null);
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        final FrameLayout bottomSheet = (FrameLayout)
                coordinator.findViewById(R.id.design_bottom_sheet);
        mBehavior = MultiScrollBehavior.from(bottomSheet);
        mBehavior.setBottomSheetCallback(mBottomSheetCallback);
        mBehavior.setHideable(mCancelable);
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }


        coordinator.findViewById(R.id.touch_outside).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An outside tap cancels only when the dialog is cancelable, still showing
                        // and allowed by shouldWindowCloseOnTouchOutside.
                        if (mCancelable && isShowing() && shouldWindowCloseOnTouchOutside()) {
                            cancel();
                        }
                    }
                });

        // Accessibility services see a dismiss action only while the dialog is cancelable, and
        // performing it cancels the dialog as a swipe would.
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                                                          AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (mCancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && mCancelable) {
                    cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });

        return coordinator;
    }

    /**
     * The same wiring as wrapInBottomSheet, except the coordinator is installed here and the
     * behavior is read from the sheet's CoordinatorLayout.LayoutParams. The cast expects that
     * behavior to be a MultiScrollBehavior.
     */
    private void wrapInBottomSheetWithoutBehavior(int layoutResId, View view, ViewGroup.LayoutParams params) {
        final CoordinatorLayout coordinator = (CoordinatorLayout) View.inflate(getContext(),
                R.layout.custom_bottom_sheet_layout, null);
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        final FrameLayout bottomSheet = (FrameLayout)
                coordinator.findViewById(R.id.design_bottom_sheet);
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }
        super.setContentView(coordinator);
        mBehavior = (MultiScrollBehavior)
                ((androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams()).
                        getBehavior();

        mBehavior.setBottomSheetCallback(mBottomSheetCallback);
        mBehavior.setHideable(mCancelable);
        coordinator.findViewById(R.id.touch_outside).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mCancelable && isShowing() && shouldWindowCloseOnTouchOutside()) {
                            cancel();
                        }
                    }
                });

        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                                                          AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (mCancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && mCancelable) {
                    cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });

    }

    /**
     * Resolved lazily and cached. Without an explicit setting, the first call reads
     * windowCloseOnTouchOutside from the context theme and defaults to true, or uses true below
     * API 11. Later calls return the cached value.
     */
    boolean shouldWindowCloseOnTouchOutside() {
        if (!mCanceledOnTouchOutsideSet) {
            if (Build.VERSION.SDK_INT < 11) {
                mCanceledOnTouchOutside = true;
            } else {
                TypedArray a =
                        getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                mCanceledOnTouchOutside = a.getBoolean(0, true);
                a.recycle();
            }
            mCanceledOnTouchOutsideSet = true;
        }
        return mCanceledOnTouchOutside;
    }

    /**
     * A nonzero themeId is returned unchanged. For 0, for example from the one-argument
     * constructor, the bottomSheetDialogTheme attribute is used if the current theme defines it,
     * and otherwise the light bottom sheet style.
     */
    private static int getThemeResId(Context context, int themeId) {
        if (themeId == 0) {
            // If the provided theme is 0, then retrieve the bottomSheetDialogTheme from our theme
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(
                    R.attr.bottomSheetDialogTheme, outValue, true)) {
                themeId = outValue.resourceId;
            } else {
                // bottomSheetDialogTheme is not provided; we default to our light theme
                themeId = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }
        return themeId;
    }

    public void setBackPressListener(BottomSheetDialog.BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    @Override
    public void onBackPressed() {
        // The listener gets the first chance and consumes the press by returning true; with no
        // listener, or a false result, the default handling runs.
        if (backPressListener == null || !backPressListener.onBackPressed()) {
            super.onBackPressed();
        }
    }
}

package com.zoho.work.drive.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.work.drive.WorkDriveApplication;

/**
 * Helpers for view animations and transitions.
 */
public class AnimationUtil {
    /*
     * value of the transition_y
     */
    public static int transition_y = 500;
    /**
     * value of the last position
     */
    public static int lastPosition = -1;
    /**
     * type used to providies the card View Type
     */
    public static final int CARD_TYPE = 1;
    /**
     *
     * value used to providies the recycle View Type
     */
    public static final int RECYCLE_TYPE = 2;
    private static boolean isFirst = true;
    /**
     * Start value shared by the card and recycle animators; 0.5 makes scaled views grow from half
     * size to full size.
     */
    private static float mFrom = 0.5F;
    public static final int LOCATION_X = 1;
    public static final int LOCATION_Y = 2;

    /**
     * Used as the duration, not a delay: every animator here runs for 300 ms.
     */
    private static final long DELAY_TIME = 300;

    /**
     * Set to true whenever hideRecycleViewChild runs; nothing in this class sets it back to false.
     */
    public static boolean isNavigation = true;

    /**
     * This Method Used to set Last Position of the Recycleview.((Animation)
     *
     * @param position svalue of the position
     */
    public static void setLastPosition(int position) {
        // One static value for the whole process, shared by every list that uses this class.
        lastPosition = position;
    }

    /**
     * This Method Used to set CardView Animation.((Animation)
     *
     * @param view values of view
     * @param pos  values of position
     */
    public static void cardViewAnim(View view, final int pos) {
        // Scales the view on both axes from mFrom to 1; pos does not affect the animation.
        Animator[] animators = getAnimators(view);
        for (Animator animator : animators) {
            animator.setDuration(DELAY_TIME).start();
            animator.setInterpolator(new OvershootInterpolator());
        }
    }

    /**
     * This Method Used to get Animators.((Animation)
     *
     * @param view for which view change the animation.
     * @return animators    animators for view.
     */
    protected static Animator[] getAnimators(View view) {
        // A new array and new animators are built on each call, so animators are never shared
        // between views.
        return new ObjectAnimator[]{
                ObjectAnimator.ofFloat(view, "scaleX", mFrom, 1),
                ObjectAnimator.ofFloat(view, "scaleY", mFrom, 1)
        };
    }

    /**
     * This Method Used to set Clear.(AnimationUtil)
     *
     * @param view implements view.
     */
    public static void clear(View view) {
        // Any exception while resetting is swallowed, so clear never throws.
        try {
            ViewCompat.setAlpha(view, 1);
            ViewCompat.setScaleY(view, 1);
            ViewCompat.setScaleX(view, 1);
            ViewCompat.setTranslationY(view, 0);
            ViewCompat.setTranslationX(view, 0);
            ViewCompat.setRotation(view, 0);
            ViewCompat.setRotationY(view, 0);
            ViewCompat.setRotationX(view, 0);
            // Pivot goes back to the centre of the measured size; for example, 200x100 gives pivot
            // (100, 50). An unmeasured view gets pivot (0, 0).
            ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
            ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
            // Only clears the interpolator and start delay kept by the view's property animator,
            // so later animate() calls don't inherit them; nothing is started here.
            ViewCompat.animate(view)
                    .setInterpolator(null)
                    .setStartDelay(0);
        } catch (Exception e) {
        }
    }


    /**
     * Circular reveal  animation.
     * this method help you  for Showing View with CircularReveal Animation
     *
     * @param view     implements view
     * @param centerX  view location
     * @param centerY  view location
     * @param isOpen   current status
     * @param listener DocsAnimationListener
     */
    public static void circularRevealAnim(View view, int centerX, int centerY, boolean isOpen, final boolean isWaitTillAnimationEnd, final DocsAnimationListener listener) {
        float density = WorkDriveApplication.Companion.getContext().getResources().getDisplayMetrics().density;
        // When isOpen is true, the reveal runs on a new overlay child rather than on view itself.
        final View tempView = getChildView(view, isOpen);
        // Moves the centre 44dp left (16dp + 28dp); at density 3 that is 132 px.
        centerX = (int) (centerX - (density * 16 + (density * 28)));
        try {
            // The radius is the view's diagonal, so from any centre inside the view the circle
            // covers all of it; for example, 300x400 gives 500.
            int temp = (int) Math.hypot(view.getWidth(), view.getHeight());
            Animator createCircularReveal = null;
            // True shrinks the circle from full radius to 0; false grows it from 0 to full radius.
            if (isWaitTillAnimationEnd) {
                createCircularReveal = ViewAnimationUtils.createCircularReveal(tempView, centerX, centerY, temp, 0);
            } else {
                createCircularReveal = ViewAnimationUtils.createCircularReveal(tempView, centerX, centerY, 0, temp);
            }
            createCircularReveal.setDuration(500);
            createCircularReveal.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The revealed view is made visible only when the animation starts.
                    tempView.setVisibility(View.VISIBLE);
                    if (listener != null)
                        listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationEnd(animation, tempView);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            createCircularReveal.start();

        } catch (Exception e) {
            if (tempView.getParent() == view) {
                ((ViewGroup) view).removeView(tempView);
            }
            if (listener != null) {
                listener.onAnimationFailed();
            }
        }


    }


    /**
     * Returns view itself when isOpen is false; otherwise returns a new full-size dark overlay,
     * added as a child only if view is one of the three layout types below.
     */
    public static View getChildView(View view, boolean isOpen) {
        // The same LinearLayout params are used whichever of the three parents receives the
        // overlay.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View tempView = view;
        if (isOpen) {
            View tempReveal = new View(WorkDriveApplication.Companion.getContext());
            tempReveal.setLayoutParams(params);
            if (view instanceof RelativeLayout) {
                ((RelativeLayout) view).addView(tempReveal);
            } else if (view instanceof LinearLayout) {
                ((LinearLayout) view).addView(tempReveal);
            } else if (view instanceof CoordinatorLayout) {
                ((CoordinatorLayout) view).addView(tempReveal);
            }
            tempReveal.setBackgroundColor(Color.parseColor("#171819"));
            tempView = tempReveal;
        }

        return tempView;
    }


    /**
     * This Method Used to set CardView Animation.((Animation)
     *
     * @param view values of view
     * @param pos  values of position
     * @param type type Animation for View.
     */
    public static void cardViewAnim(View view, final int pos, int type) {
        // Only 1 (CARD_TYPE) and RECYCLE_TYPE animate; any other type does nothing.
        Animator[] animators;
        switch (type) {
            case 1:
                try {
                    animators = getCardViewAnimators(view);
                    for (Animator animator : animators) {
                        animator.setDuration(DELAY_TIME).start();
                        animator.setInterpolator(new OvershootInterpolator());
                    }
                } catch (Exception e) {

                }
                break;
            case RECYCLE_TYPE:
                try {

                    animators = getRecycleAnimators(view);
                    for (Animator animator : animators) {
                        animator.setDuration(DELAY_TIME).start();
                        animator.setInterpolator(new OvershootInterpolator());
                    }
                } catch (Exception e) {

                }

                break;

        }
    }

    /**
     * This Method Used to get Animators.(cardView)
     *
     * @param view for which view change the animation.
     * @return animators    animators for view.
     */
    protected static Animator[] getCardViewAnimators(View view) {
        return new ObjectAnimator[]{
                ObjectAnimator.ofFloat(view, "scaleX", mFrom, 1),
                ObjectAnimator.ofFloat(view, "scaleY", mFrom, 1)
        };
    }

    /**
     * This Method Used to get Animators.(Recycleview)
     *
     * @param view for which view change the animation.
     * @return animators    animators for view.
     */
    protected static Animator[] getRecycleAnimators(View view) {
        // translationX is in pixels, so this moves the view only from 0.5 to 1 px.
        return new ObjectAnimator[]{
                ObjectAnimator.ofFloat(view, "translationX", mFrom, 1)
        };
    }


    /**
     * This Method Used to animate a property of a view.((Animation)
     *
     * @param view         view of value
     * @param animation    name of the animated property
     * @param value        start value
     * @param value1       end value
     * @param animListener DocsAnimationListener
     */
    public static void getAnimators(final View view, String animation, float value, float value1, final DocsAnimationListener animListener) {
        // animation is a property name that ObjectAnimator looks up on the view at run time, for
        // example "alpha".
        final Animator animators = ObjectAnimator.ofFloat(view, animation, value, value1);
        animators.setDuration(DELAY_TIME).start();
        animators.setInterpolator(new OvershootInterpolator());
        // Only the end event is passed on; start, cancel and repeat are not reported to
        // animListener.
        animators.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (animListener != null) {
                    animListener.onAnimationEnd(animator, view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * This method help you to Transition View From one activity to another.((Animation)
     * This is done over SharedElementTransitions
     *
     * @param activity        Current Activity
     * @param intent          intent used to navigate one page to another
     * @param view            view of View
     * @param transitionName  string value
     * @param requestCode     type of transition
     */
    public static void sharedElementTransition(Activity activity, Intent intent, View view, String transitionName, int requestCode) {
        // On any failure the activity is started plainly, with no shared-element transition and no
        // request code.
        try {
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, transitionName);
            if (requestCode == 0) {
                activity.startActivity(intent, optionsCompat.toBundle());
            } else {
                ActivityCompat.startActivityForResult(activity, intent, requestCode, optionsCompat.toBundle());
            }
        } catch (Exception e) {
            activity.startActivity(intent);
        }
    }

    /**
     * This method helps to  Set a name for shared element
     *
     * @param view       view id
     * @param nameString name for transition
     */
    public static void setTransitionName(View view, String nameString) {
        view.setTransitionName(nameString);
    }

    /**
     * This method help you to  get view Position.((Animation)
     * In X and Y Axis
     *
     * @param view view of View
     * @param type location Axis
     * @return value
     */
    public static int getViewLocation(View view, int type) {
        // getLocationOnScreen fills this as [x, y] in screen pixels.
        int location[] = new int[2];

        view.getLocationOnScreen(location);
        // A type other than LOCATION_X or LOCATION_Y returns 0.
        int value = 0;

        switch (type) {
            case LOCATION_X:
                value = location[0];
                break;
            case LOCATION_Y:
                value = location[1];
                break;
        }
        return value;
    }


    /**
     * This Method Used to show Animation for RecycleView Item.((Animation)
     *
     * @param mFolderListingRecyclerView view of RecycleView
     */
    public static void visibleRecycleViewChild(RecyclerView mFolderListingRecyclerView) {

        try {

            // Covers only the children attached now, not every item in the adapter.
            for (int i = 0; i < mFolderListingRecyclerView.getChildCount(); i++) {
                mFolderListingRecyclerView.getChildAt(i).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * This Method Used Hide Animation for RecycleView Item.((Animation)
     *
     * @param mFolderListingRecyclerView view of RecycleView
     */
    public static void hideRecycleViewChild(RecyclerView mFolderListingRecyclerView) {

        try {
            AnimationUtil.isNavigation = true;


            for (int i = 0; i < mFolderListingRecyclerView.getChildCount(); i++) {

                // INVISIBLE keeps each row's space, so the list layout does not shift.
                mFolderListingRecyclerView.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }

    }


}

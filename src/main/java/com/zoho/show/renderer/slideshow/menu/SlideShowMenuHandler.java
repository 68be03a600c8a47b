/*
 * Animates a floating slideshow tool menu between three states held in MENU_STATE: hidden
 * (STATE_NONE), spread out (STATE_EXPAND) and collapsed onto the close button (STATE_SHRINK).
 * showMenu fades the buttons in and then slides them apart. The close button hides an expanded
 * menu and re-expands a collapsed one, and minimize collapses it around the selected pen or
 * highlighter. Each animator started here is added to the shared animations list and removed when
 * it ends or is cancelled. The close button ignores taps while that list is non-empty, so two
 * transitions never start from the same tap sequence.
 */
package com.zoho.show.renderer.slideshow.menu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Property;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zoho.show.renderer.R;

import java.util.ArrayList;

public class SlideShowMenuHandler extends MenuHandler {

    // The blackout button is currently turned off.
    private boolean enableBlackOut = false;

    /**
     * Passes all three arguments to setUp, which does the wiring.
     */
    public SlideShowMenuHandler(Context context, MenuFunctionality menuFunctionality, LinearLayout menuSection){
        setUp(context, menuFunctionality, menuSection);
    }

    /**
     * Calls super first and then sets the CLOSE click listener. setOnClickListener replaces any
     * earlier listener, so CLOSE keeps this one.
     */
    @Override
    public void addListeners(){
        super.addListeners();
        menuContainer.findViewById(CLOSE).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        // A tap is dropped while any expand, shrink, fade or icon animation is still tracked in
        // animations. This keeps the state checks below from seeing a half-finished transition.
        if (animations.size() == 0) {
            // On an expanded menu, the tap moves the highlight from the current tool to CLOSE and
            // sends the "QUIT" scribble command with 0. It then hides the menu.
            if (MENU_STATE == STATE_EXPAND) {
                menuContainer.findViewById(SELECTED).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_unselected_option_bg));
                view.setBackground(ContextCompat.getDrawable(context, R.drawable.menu_selected_option_bg));
                menuFunctionality.setScribble("QUIT", 0);
                hideMenu();
            } else {
                // In any state other than expanded, the tap re-expands the menu. It clears the
                // close highlight and swaps the tool icon on CLOSE back to the close icon.
                view.setBackground(ContextCompat.getDrawable(context, R.drawable.menu_unselected_option_bg));
                // changeIcon runs two fades of the given duration, so passing half of
                // EXPAND_ANIM_DURATION makes the icon swap last as long as the expand.
                changeIcon(R.mipmap.close,EXPAND_ANIM_DURATION/2);
                expandMenu(0, EXPAND_ANIM_DURATION);

                // The PEN button holds both the pen and highlighter choices here. It is
                // highlighted right away, and expandMenu's end callback refines the highlight
                // later.
                if (SELECTED == PEN || SELECTED == HIGHLIGHTER) {
                    menuContainer.findViewById(PEN).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_selected_option_bg));
                }
            }
        }
        }
        });
    }

    @Override
    public void showMenu() {
        // The menu only appears from the hidden state. Calls while it is expanded or collapsed do
        // nothing.
        if (MENU_STATE == STATE_NONE) {
            // Gives a 50 ms vibration as feedback, but only when the VIBRATE permission is granted
            // and a vibrator service exists.
            if (ContextCompat.checkSelfPermission(context, "android.permission.VIBRATE") == PackageManager.PERMISSION_GRANTED) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) vibrator.vibrate(50);
            }

            makeMenuAppear();
            // The slide-out is delayed by APPEAR_ANIM_DURATION, so it starts when the fade-in
            // ends.
            expandMenu(APPEAR_ANIM_DURATION, EXPAND_ANIM_DURATION);
        }
    }

    @Override
    public void hideMenu() {
        // Clears the pen and highlighter highlights, marks CLOSE as selected and sends "QUIT" to
        // the scribble functionality before any animation runs.
        if (SELECTED == PEN || SELECTED == HIGHLIGHTER) {
            menuContainer.findViewById(PEN).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_unselected_option_bg));
            menuContainer.findViewById(HIGHLIGHTER).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_unselected_option_bg));
        }

        menuContainer.findViewById(CLOSE).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_selected_option_bg));
        menuFunctionality.setScribble("QUIT", 0);

        // When the menu is collapsed, it first springs open quickly with the close icon restored.
        // If the highlighter was chosen, PEN shows the highlighter icon during that brief
        // expansion.
        if (MENU_STATE == STATE_SHRINK) {
            ((ImageView) menuContainer.findViewById(CLOSE)).setImageResource(R.mipmap.close);

            if (SELECTED == HIGHLIGHTER) {
                ((ImageView) menuContainer.findViewById(PEN)).setImageResource(R.drawable.ic_selected_highlighter_white);
            }

            expandMenu(0, QUIT_ANIM_DURATION);
            // Handler() posts to the calling thread's looper. After QUIT_ANIM_DURATION the quick
            // expansion has had time to finish, and then the menu collapses and fades out.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                shrinkMenu(QUIT_ANIM_DURATION);
                // The fade is delayed by SHRINK_ANIM_DURATION from the moment it is scheduled.
                makeMenuDisappear(SHRINK_ANIM_DURATION);
                }
            }, QUIT_ANIM_DURATION);
        } else {
            // When the menu is expanded, the color panel is closed along with the collapse. The
            // fade waits SHRINK_ANIM_DURATION, the same length as the collapse, so it begins after
            // the buttons have gathered.
            shrinkColorPanel();
            shrinkMenu(SHRINK_ANIM_DURATION);
            makeMenuDisappear(SHRINK_ANIM_DURATION);
        }
        // This is set at once, even though makeMenuDisappear sets it again when its fade ends.
        SELECTED = CLOSE;
    }

    @Override
    public void minimize(final int animDuration) {
        // Does nothing if the menu is already collapsed. Otherwise every running transition is
        // cancelled first, so the collapse starts from the buttons' current positions.
        if (MENU_STATE != STATE_SHRINK) {
            cancelAllAnimations();
            menuContainer.findViewById(SELECTED).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_unselected_option_bg));
            menuContainer.findViewById(CLOSE).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_selected_option_bg));

            // Only a pen or highlighter selection collapses the menu. The CLOSE button then takes
            // that tool's icon, through two fades of half SHRINK_ANIM_DURATION each.
            if (SELECTED == PEN || SELECTED == HIGHLIGHTER) {
                shrinkColorPanel();
                shrinkMenu(animDuration);
                if (SELECTED == PEN) {
                    changeIcon(R.drawable.ic_selected_pen_white, SHRINK_ANIM_DURATION/2);
                } else if (SELECTED == HIGHLIGHTER) {
                    changeIcon(R.drawable.ic_selected_highlighter_white, SHRINK_ANIM_DURATION/2);
                }
            } else if (SELECTED == CLOSE) {
                // With nothing selected, minimizing means closing. Any other selection only gets
                // the background changes above.
                hideMenu();
            }
        }
    }

    /**
     * Fades the CLOSE image from alpha 1 to 0.8 over the given duration, swaps in the image
     * resource id, then fades back to 1 over the same duration. The total is twice the duration.
     */
    private void changeIcon(final int id, final int duration) {
        final ImageView closeImage = (ImageView) menuContainer.findViewById(CLOSE);

        final ObjectAnimator animator = ObjectAnimator.ofFloat(closeImage, View.ALPHA, 1f, 0.8f);
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator prevAnimator) {
                // The swap happens in onAnimationEnd. Android also calls this after a cancel, so a
                // cancelled first fade still changes the image.
                closeImage.setImageResource(id);

                final ObjectAnimator nextAnimator = ObjectAnimator.ofFloat(closeImage, View.ALPHA, 0.8f, 1f);
                nextAnimator.setDuration(duration);
                nextAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animations.remove(nextAnimator);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        animations.remove(nextAnimator);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animations.add(nextAnimator);
                nextAnimator.start();

                // The first fade is removed only after the second fade has been added. This way
                // animations is never empty between the two phases, and a close tap cannot slip
                // in.
                animations.remove(prevAnimator);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animations.remove(animator);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animations.add(animator);
        animator.start();
    }

    /**
     * Fades the buttons from alpha 0 to 1 over APPEAR_ANIM_DURATION. The start callback makes them
     * visible and places each at its collapsed offset.
     */
    private void makeMenuAppear() {
        final ArrayList<Animator> list = new ArrayList<Animator>();

        if (enableBlackOut)
        list.add(getAnimatorOfFloat(menuContainer.findViewById(BLACKOUT), View.ALPHA, 0f, 1f));

        list.add(getAnimatorOfFloat(menuContainer.findViewById(ERASER), View.ALPHA, 0f, 1f));
        list.add(getAnimatorOfFloat(menuContainer.findViewById(SCRIBBLE_TOOL), View.ALPHA, 0f, 1f));
        list.add(getAnimatorOfFloat(menuContainer.findViewById(CLOSE), View.ALPHA, 0f, 1f));

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(list);
        animatorSet.setDuration(APPEAR_ANIM_DURATION);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Resources resources = context.getResources();

                if (enableBlackOut) {
                    menuContainer.findViewById(BLACKOUT).setVisibility(View.VISIBLE);
                    // Each offset is the button size plus its top margin, multiplied by the child
                    // count minus a fixed number. With five children and a 56 px step, CLOSE gets
                    // 0, SCRIBBLE_TOOL 56, ERASER 112 and BLACKOUT 168. These same values are
                    // where expandMenu starts from and where shrinkMenu ends.
                    menuContainer.findViewById(BLACKOUT).setTranslationY((resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 2));
                }

                menuContainer.findViewById(ERASER).setVisibility(View.VISIBLE);
                menuContainer.findViewById(ERASER).setTranslationY((resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 3));
                menuContainer.findViewById(SCRIBBLE_TOOL).setVisibility(View.VISIBLE);
                menuContainer.findViewById(SCRIBBLE_TOOL).setTranslationY((resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 4));
                menuContainer.findViewById(CLOSE).setVisibility(View.VISIBLE);
                menuContainer.findViewById(CLOSE).setTranslationY((resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 5));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animations.remove(animatorSet);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animations.remove(animatorSet);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animations.add(animatorSet);
        animatorSet.start();
    }

    /**
     * Fades the buttons out after the given delay, using APPEAR_ANIM_DURATION as the fade length.
     */
    private void makeMenuDisappear(int delay) {
        final ArrayList<Animator> list = new ArrayList<Animator>();

        if (enableBlackOut)
        list.add(getAnimatorOfFloat(menuContainer.findViewById(BLACKOUT), View.ALPHA, 1f, 0f));

        list.add(getAnimatorOfFloat(menuContainer.findViewById(ERASER), View.ALPHA, 1f, 0f));
        list.add(getAnimatorOfFloat(menuContainer.findViewById(SCRIBBLE_TOOL), View.ALPHA, 1f, 0f));
        list.add(getAnimatorOfFloat(menuContainer.findViewById(CLOSE), View.ALPHA, 1f, 0f));

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(list);
        animatorSet.setDuration(APPEAR_ANIM_DURATION);
        animatorSet.setStartDelay(delay);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                menuContainer.findViewById(ERASER).setVisibility(View.GONE);
                menuContainer.findViewById(SCRIBBLE_TOOL).setVisibility(View.GONE);
                menuContainer.findViewById(CLOSE).setVisibility(View.GONE);
                // When the fade ends, the menu returns to the hidden, close-selected state that
                // showMenu needs. The scribble tool is quit again and the PEN icon is reset to the
                // pen.
                MENU_STATE = STATE_NONE;
                SELECTED = CLOSE;
                animations.remove(animatorSet);

                menuFunctionality.setScribble("QUIT", 0);
                ((ImageView) menuContainer.findViewById(PEN)).setImageResource(R.drawable.ic_selected_pen_white);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animations.remove(animatorSet);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animations.add(animatorSet);
        animatorSet.start();
    }

    /**
     * Calls enableEraser, then slides each button from its collapsed offset to its layout position
     * (translation 0) while spinning it from 180 to 360 degrees. Both motions use the given delay
     * and duration.
     */
    private void expandMenu(int delay, int duration) {
        enableEraser();
        final ArrayList<Animator> list = new ArrayList<Animator>();
        Resources resources = context.getResources();
        if (enableBlackOut)
        list.add(getAnimatorOfFloat(menuContainer.findViewById(BLACKOUT), View.TRANSLATION_Y, (resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 2), 0));

        list.add(getAnimatorOfFloat(menuContainer.findViewById(ERASER), View.TRANSLATION_Y, (resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 3), 0));
        list.add(getAnimatorOfFloat(menuContainer.findViewById(SCRIBBLE_TOOL), View.TRANSLATION_Y, (resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 4), 0));
        list.add(getAnimatorOfFloat(menuContainer.findViewById(CLOSE), View.TRANSLATION_Y, (resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 5), 0));

        if (enableBlackOut)
        list.add(getAnimatorOfFloat(menuContainer.findViewById(BLACKOUT), View.ROTATION, 180f, 360f));

        list.add(getAnimatorOfFloat(menuContainer.findViewById(ERASER), View.ROTATION, 180f, 360f));
        list.add(getAnimatorOfFloat(menuContainer.findViewById(PEN), View.ROTATION, 180f, 360f));
        list.add(getAnimatorOfFloat(menuContainer.findViewById(CLOSE), View.ROTATION, 180f, 360f));

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(list);
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(delay);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The state becomes expanded when the animation starts, not when it ends. Taps
                // during the slide still see STATE_EXPAND, though the non-empty animations list
                // blocks close taps.
                MENU_STATE = STATE_EXPAND;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the buttons are in place, a pen or highlighter choice reopens the color
                // panel. A pen choice draws a button-sized MenuCustomDrawable in selectionColor
                // behind PEN. A highlighter choice clears PEN and fills HIGHLIGHTER with
                // selectionColor.
                if (SELECTED == PEN || SELECTED == HIGHLIGHTER) {
                    expandColorPanel();

                    if (SELECTED == PEN) {
                        menuContainer.findViewById(PEN).setBackground(new MenuCustomDrawable(context.getResources().getDimension(R.dimen.button_dimen), context.getResources().getDimension(R.dimen.button_dimen), selectionColor, true));
                    } else {
                        menuContainer.findViewById(PEN).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_unselected_option_bg));
                        menuContainer.findViewById(HIGHLIGHTER).setBackgroundColor(selectionColor);
                    }
                }
                animations.remove(animatorSet);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animations.remove(animatorSet);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animations.add(animatorSet);
        animatorSet.start();
    }

    /**
     * Moves each button from its current translation and rotation back to its collapsed offset and
     * zero rotation. Because it starts from current values, an interrupted expansion collapses
     * without a jump.
     */
    private void shrinkMenu(int duration) {
        final ArrayList<Animator> list = new ArrayList<Animator>();
        Resources resources = context.getResources();
        if (enableBlackOut)
        list.add(getAnimatorOfFloat(menuContainer.findViewById(BLACKOUT), View.TRANSLATION_Y, menuContainer.findViewById(BLACKOUT).getTranslationY(),  (resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 2)));

        list.add(getAnimatorOfFloat(menuContainer.findViewById(ERASER), View.TRANSLATION_Y, menuContainer.findViewById(ERASER).getTranslationY(),  (resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 3)));
        list.add(getAnimatorOfFloat(menuContainer.findViewById(SCRIBBLE_TOOL), View.TRANSLATION_Y, menuContainer.findViewById(SCRIBBLE_TOOL).getTranslationY(),  (resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 4)));
        list.add(getAnimatorOfFloat(menuContainer.findViewById(CLOSE), View.TRANSLATION_Y, menuContainer.findViewById(CLOSE).getTranslationY(),  (resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 5)));

        if (enableBlackOut)
        list.add(getAnimatorOfFloat(menuContainer.findViewById(ERASER), View.ROTATION, menuContainer.findViewById(BLACKOUT).getRotation(), 0));

        list.add(getAnimatorOfFloat(menuContainer.findViewById(ERASER), View.ROTATION, menuContainer.findViewById(ERASER).getRotation(), 0));
        list.add(getAnimatorOfFloat(menuContainer.findViewById(PEN), View.ROTATION, menuContainer.findViewById(PEN).getRotation(), 0));
        list.add(getAnimatorOfFloat(menuContainer.findViewById(CLOSE), View.ROTATION, menuContainer.findViewById(CLOSE).getRotation(), 0));

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(list);
        animatorSet.setDuration(duration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // STATE_SHRINK is set only after the collapse finishes. A cancelled collapse
                // leaves the state as it was.
                MENU_STATE = STATE_SHRINK;
                animations.remove(animatorSet);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animations.remove(animatorSet);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animations.add(animatorSet);
        animatorSet.start();
    }

    /**
     * Builds a single float ObjectAnimator for the given view property, running from start to end.
     */
    private Animator getAnimatorOfFloat(View target, Property property, float start, float end) {
        return ObjectAnimator.ofFloat(target, property, start, end);
    }


}

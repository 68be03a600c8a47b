/*
 * Drives the animated tool menu of a remote slideshow: the BLACKOUT, ERASER and SCRIBBLE_TOOL
 * buttons slide out from behind CLOSE, can collapse back while a pen or highlighter stays active,
 * and fade away when the menu is closed. MENU_STATE moves between STATE_NONE, STATE_EXPAND and
 * STATE_SHRINK, and SELECTED holds the view id of the active tool. Both fields are inherited and
 * are read and written by click handlers, methods and animator callbacks alike. Every animator is
 * added to the inherited animations list and removed when it ends or is cancelled, and CLOSE
 * clicks are ignored while that list is non-empty. getCurrentMenuState and setMenuState carry this
 * state across a rebuild of the menu view as a string map.
 */
package com.zoho.show.renderer.slideshow.menu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Property;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zoho.show.renderer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Works on views that inherited setUp wires to menuContainer, and reports thumbnail drawer changes
 * to the cast presenter.
 */
public class RemoteSlideShowMenuHandler extends MenuHandler {

    /**
     * Set only through the setter. CLOSE and BLACKOUT clicks and the CLOSE branch of minimize call
     * it with no null check, so it must be set before those can run.
     */
    private InterfaceBetweenMenuAndCastPresenter interfaceBetweenMenuAndCastPresenter;

    /**
     * Only runs setUp. A caller that restores state must call setMenuState afterwards, because
     * listeners and color items are attached there.
     */
    public RemoteSlideShowMenuHandler(Context context, MenuFunctionality menuFunctionality, LinearLayout menuContainer) {
        setUp(context, menuFunctionality, menuContainer);
    }

    /**
     * Rebinds to a possibly new container and replays the saved state without user input. A null
     * map skips the restore but still builds the color items and listeners.
     */
    public void setMenuState(LinearLayout menuContainer, Map<String, String> currentMenuState) {
        this.menuContainer = menuContainer;
        if(currentMenuState != null) {
            // Integer.valueOf throws NumberFormatException when a key is missing or its value is
            // not numeric, so the map must come from getCurrentMenuState.
            MENU_STATE = Integer.valueOf(currentMenuState.get("menu_state"));
            COLOR_PANEL_STATE = Integer.valueOf(currentMenuState.get("color_panel_state"));
            SELECTED = Integer.valueOf(currentMenuState.get("selected"));
            SCRIBBLE_COLOR = currentMenuState.get("scribble_color");
            // A 50 ms expand with no start delay snaps the buttons open almost at once instead of
            // playing the normal opening.
            if(MENU_STATE == STATE_EXPAND) {
                expandMenu(0, 50);
                makeMenuAppear();
            } else if(MENU_STATE == STATE_SHRINK) {
                // minimize does nothing while MENU_STATE is already STATE_SHRINK, so the state is
                // set back to expanded first to let it rebuild the collapsed look.
                MENU_STATE = STATE_EXPAND;
                minimize(0);
                makeMenuAppear();
            }
        }
        // Runs on every call, because the container may be a fresh view that lacks the color items
        // and listeners.
        createColorItems();
        addListeners();
    }

    /**
     * Adds CLOSE and BLACKOUT handling on top of the listeners the superclass attaches.
     */
    @Override
    public void addListeners() {
        super.addListeners();
        menuContainer.findViewById(CLOSE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty list means a transition is still running. Ignoring the click keeps
                // MENU_STATE from changing in the middle of it.
                if(animations.size() == 0) {
                    // Opening the menu turns the thumbnail drawer off, and closing it turns the
                    // drawer back on, so the two never compete for the screen.
                    if(MENU_STATE == STATE_NONE) {
                        boolean thumbnailDrawer = false;
                        getInterfaceBetweenMenuAndCastPresenter().setThumbnailDrawer(thumbnailDrawer);
                        showMenu();
                    } else if(MENU_STATE == STATE_EXPAND) {
                        menuFunctionality.setScribble("QUIT", 0);
                        boolean thumbnailDrawer = true;
                        getInterfaceBetweenMenuAndCastPresenter().setThumbnailDrawer(thumbnailDrawer);
                        hideMenu();
                    }else if(MENU_STATE == STATE_SHRINK) {
                        view.setBackground(ContextCompat.getDrawable(context, R.drawable.menu_unselected_option_bg));
                        changeIcon(R.drawable.remote_tools_icon, 0);
                        expandMenu(0, EXPAND_ANIM_DURATION);
                        if(SELECTED == PEN || SELECTED == HIGHLIGHTER) {
                            menuContainer.findViewById(PEN).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_selected_option_bg));
                        }
                    }
                }
            }
        });
        // Blackout is sent as "BLACKOUT" with 1, then any scribble mode is ended with "QUIT"
        // before the menu hides.
        menuContainer.findViewById(BLACKOUT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuFunctionality.setScribble("BLACKOUT", 1);
                menuFunctionality.setScribble("QUIT", 0);
                boolean thumbnailDrawer = true;
                getInterfaceBetweenMenuAndCastPresenter().setThumbnailDrawer(thumbnailDrawer);
                hideMenu();
            }
        });
    }

    /**
     * Works only from the closed state. The expand waits APPEAR_ANIM_DURATION so the buttons
     * finish fading in before they slide out.
     */
    @Override
    public void showMenu() {
        if(MENU_STATE == STATE_NONE) {
            makeMenuAppear();
            expandMenu(APPEAR_ANIM_DURATION, EXPAND_ANIM_DURATION);
        }
    }

    /**
     * Fades the three outer buttons from transparent to opaque. Their start position is placed in
     * onAnimationStart so they are visible and stacked behind CLOSE when the fade begins.
     */
    private void makeMenuAppear() {
        ArrayList<Animator> animatorSet = new ArrayList<>();
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(BLACKOUT),
                        View.ALPHA,
                        0f,
                        1f
                )
        );
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(ERASER),
                        View.ALPHA,
                        0f,
                        1f
                )
        );
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(SCRIBBLE_TOOL),
                        View.ALPHA,
                        0f,
                        1f
                )
        );
        final AnimatorSet finalAnimatorSet = new AnimatorSet();
        finalAnimatorSet.playTogether(animatorSet);
        finalAnimatorSet.setDuration(APPEAR_ANIM_DURATION);
        finalAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Resources resources = context.getResources();

                menuContainer.findViewById(BLACKOUT).setVisibility(View.VISIBLE);
                // Each button is offset down by one button pitch (size plus top margin) per place
                // it sits from the bottom. For example, a 48 px button, an 8 px margin and four
                // children give BLACKOUT 56 × 3 = 168 px, ERASER 112 px and SCRIBBLE_TOOL 56 px,
                // which lines them all up on the last slot.
                menuContainer.findViewById(BLACKOUT).setTranslationY((resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 1));

                menuContainer.findViewById(ERASER).setVisibility(View.VISIBLE);
                menuContainer.findViewById(ERASER).setTranslationY((resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 2));

                menuContainer.findViewById(SCRIBBLE_TOOL).setVisibility(View.VISIBLE);
                menuContainer.findViewById(SCRIBBLE_TOOL).setTranslationY((resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 3));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animations.remove(finalAnimatorSet);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animations.remove(finalAnimatorSet);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The set is tracked before it starts, so the CLOSE guard sees it from its first frame.
        animations.add(finalAnimatorSet);
        finalAnimatorSet.start();
    }

    /**
     * Slides the outer buttons from their stacked offsets up to translation 0, spins them from
     * 180° to 360° and turns CLOSE to −90°. MENU_STATE becomes STATE_EXPAND only when the set
     * actually starts, after startDelay.
     */
    private void expandMenu(int startDelay, int duration) {
        // Called before the animation is built so the eraser is enabled as soon as the menu starts
        // to open.
        enableEraser();
        ArrayList<Animator> animatorSet = new ArrayList<>();
        Resources resources = context.getResources();

        // The start values use the same pitch formula as makeMenuAppear, so each button begins
        // exactly where the appear step stacked it.
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(BLACKOUT),
                        View.TRANSLATION_Y,
                        (resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 1),
                        0
                )
        );
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(ERASER),
                        View.TRANSLATION_Y,
                        (resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 2),
                        0
                )
        );
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(SCRIBBLE_TOOL),
                        View.TRANSLATION_Y,
                        (resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 3),
                        0
                )
        );
        // 180° to 360° ends at a visual rest of 0°, the same value shrinkMenu returns the buttons
        // to.
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(BLACKOUT),
                        View.ROTATION,
                        180,
                        360
                )
        );
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(ERASER),
                        View.ROTATION,
                        180,
                        360
                )
        );
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(PEN),
                        View.ROTATION,
                        180,
                        360
                )
        );
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(CLOSE),
                        View.ROTATION,
                        0,
                        -90
                )
        );
        final AnimatorSet finalAnimatorSet = new AnimatorSet();
        finalAnimatorSet.playTogether(animatorSet);
        finalAnimatorSet.setDuration(duration);
        finalAnimatorSet.setStartDelay(startDelay);
        finalAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                MENU_STATE = STATE_EXPAND;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the buttons are open, an active pen or highlighter reopens its color panel
                // and gets its selection background. The pen uses a MenuCustomDrawable in
                // selectionColor, while the highlighter gets a plain fill and the pen is reset.
                if(SELECTED == PEN || SELECTED == HIGHLIGHTER) {
                    expandColorPanel();
                    if(SELECTED == PEN) {
                        menuContainer.findViewById(PEN).setBackground(new MenuCustomDrawable(context.getResources().getDimension(R.dimen.button_dimen), context.getResources().getDimension(R.dimen.button_dimen), selectionColor, true));
                    } else {
                        menuContainer.findViewById(PEN).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_unselected_option_bg));
                        menuContainer.findViewById(HIGHLIGHTER).setBackgroundColor(selectionColor);
                    }
                }
                animations.remove(finalAnimatorSet);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animations.remove(finalAnimatorSet);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animations.add(finalAnimatorSet);
        finalAnimatorSet.start();
    }

    /**
     * A plain wrapper over ObjectAnimator.ofFloat, so each call builds a new, unstarted animator.
     */
    private Animator getAnimatorOfFloat(final View view, Property property, float from, float to) {
        return ObjectAnimator.ofFloat(view, property, from, to);
    }

    /**
     * Clears drawing-tool highlights, ends scribbling and closes the menu along one of two paths,
     * depending on whether the buttons are out or collapsed.
     */
    @Override
    public void hideMenu() {
        if(SELECTED == PEN || SELECTED == HIGHLIGHTER) {
            menuContainer.findViewById(PEN).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_unselected_option_bg));
            menuContainer.findViewById(HIGHLIGHTER).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_unselected_option_bg));
        }
        // CLOSE takes the selected background, the same background minimize gives it.
        menuContainer.findViewById(CLOSE).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_selected_option_bg));
        menuFunctionality.setScribble("QUIT", 0);
        // From the collapsed state the menu first re-expands over QUIT_ANIM_DURATION. After that
        // same delay it shrinks and fades out. SELECTED is already CLOSE when this expand ends, so
        // the color panel is not reopened.
        if(MENU_STATE == STATE_SHRINK){
            ((ImageView)menuContainer.findViewById(CLOSE)).setImageResource(R.drawable.remote_tools_icon);
            // The pen button takes the highlighter icon here. makeMenuDisappear sets it back to
            // the pen icon once the fade ends.
            if(SELECTED == HIGHLIGHTER) {
                ((ImageView)menuContainer.findViewById(PEN)).setImageResource(R.drawable.ic_selected_highlighter_white);
            }
            expandMenu(0, QUIT_ANIM_DURATION);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shrinkMenu(QUIT_ANIM_DURATION);
                    makeMenuDisappear(SHRINK_ANIM_DURATION);
                }
            }, QUIT_ANIM_DURATION);
        } else {
            // The fade is delayed by SHRINK_ANIM_DURATION, so the buttons collapse fully before
            // they fade out.
            shrinkColorPanel();
            shrinkMenu(SHRINK_ANIM_DURATION);
            makeMenuDisappear(SHRINK_ANIM_DURATION);
        }
        // Set at once rather than after the animations, so callbacks already scheduled see no
        // active tool.
        SELECTED = CLOSE;
    }

    /**
     * Each property animates from its current value rather than a fixed start, so a shrink begun
     * mid-expand does not jump. The end values restore the stacked offsets and zero rotation.
     */
    private void shrinkMenu(int duration) {
        ArrayList<Animator> animatorSet = new ArrayList<>();
        Resources resources = context.getResources();

        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(BLACKOUT),
                        View.TRANSLATION_Y,
                        menuContainer.findViewById(BLACKOUT).getTranslationY(),
                        (resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 1)
                )
        );
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(ERASER),
                        View.TRANSLATION_Y,
                        menuContainer.findViewById(ERASER).getTranslationY(),
                        (resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 2)
                )
        );
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(SCRIBBLE_TOOL),
                        View.TRANSLATION_Y,
                        menuContainer.findViewById(SCRIBBLE_TOOL).getTranslationY(),
                        (resources.getDimension(R.dimen.button_dimen) + resources.getDimension(R.dimen.button_margin_top)) * (menuContainer.getChildCount() - 3)
                )
        );
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(BLACKOUT),
                        View.ROTATION,
                        menuContainer.findViewById(BLACKOUT).getRotation(),
                        0
                )
        );
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(ERASER),
                        View.ROTATION,
                        menuContainer.findViewById(ERASER).getRotation(),
                        0
                )
        );
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(PEN),
                        View.ROTATION,
                        menuContainer.findViewById(PEN).getRotation(),
                        0
                )
        );
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(CLOSE),
                        View.ROTATION,
                        menuContainer.findViewById(CLOSE).getRotation(),
                        0
                )
        );
        final AnimatorSet finalAnimatorSet = new AnimatorSet();
        finalAnimatorSet.playTogether(animatorSet);
        finalAnimatorSet.setDuration(duration);
        finalAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // STATE_SHRINK is set only on a normal end. A cancelled shrink leaves MENU_STATE as it
            // was.
            @Override
            public void onAnimationEnd(Animator animation) {
                MENU_STATE = STATE_SHRINK;
                animations.remove(finalAnimatorSet);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animations.remove(finalAnimatorSet);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animations.add(finalAnimatorSet);
        finalAnimatorSet.start();
    }

    /**
     * Fades the outer buttons out over APPEAR_ANIM_DURATION after startDelay, then resets the menu
     * to its closed state.
     */
    private void makeMenuDisappear(int startDelay) {
        ArrayList<Animator> animatorSet = new ArrayList<>();
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(BLACKOUT),
                        View.ALPHA,
                        1f,
                        0f
                )
        );
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(ERASER),
                        View.ALPHA,
                        1f,
                        0f
                )
        );
        animatorSet.add(
                getAnimatorOfFloat(
                        menuContainer.findViewById(SCRIBBLE_TOOL),
                        View.ALPHA,
                        1f,
                        0f
                )
        );
        final AnimatorSet finalAnimatorSet = new AnimatorSet();
        finalAnimatorSet.playTogether(animatorSet);
        finalAnimatorSet.setDuration(APPEAR_ANIM_DURATION);
        finalAnimatorSet.setStartDelay(startDelay);
        finalAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // The buttons become GONE only after the fade, so they stay visible while their alpha
            // drops.
            @Override
            public void onAnimationEnd(Animator animation) {
                menuContainer.findViewById(ERASER).setVisibility(View.GONE);
                menuContainer.findViewById(SCRIBBLE_TOOL).setVisibility(View.GONE);
                menuContainer.findViewById(BLACKOUT).setVisibility(View.GONE);

                // MENU_STATE, SELECTED and the scribble mode are reset here, and the pen icon
                // returns to its default.
                MENU_STATE = STATE_NONE;
                SELECTED = CLOSE;
                animations.remove(finalAnimatorSet);
                menuFunctionality.setScribble("QUIT", 0);
                ((ImageView)menuContainer.findViewById(PEN)).setImageResource(R.drawable.ic_selected_pen_white);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animations.remove(finalAnimatorSet);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animations.add(finalAnimatorSet);
        finalAnimatorSet.start();
    }

    /**
     * Collapses the menu when the app steps away from it. With a drawing tool active, that tool's
     * icon moves onto CLOSE. With nothing active, the whole menu closes.
     */
    @Override
    public void minimize(int duration) {
        // Already collapsed means nothing to do. Otherwise every running transition is cancelled
        // first, so the shrink starts from the views' current values.
        if(MENU_STATE != STATE_SHRINK) {
            cancelAllAnimations();
            // SELECTED is used directly as a view id, so it must always name a view inside
            // menuContainer.
            menuContainer.findViewById(SELECTED).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_unselected_option_bg));
            menuContainer.findViewById(CLOSE).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_selected_option_bg));
            if(SELECTED == PEN || SELECTED == HIGHLIGHTER) {
                shrinkColorPanel();
                shrinkMenu(duration);
                // Each half of changeIcon takes SHRINK_ANIM_DURATION/2 (integer division), so the
                // icon swap lasts about as long as the shrink.
                if (SELECTED == PEN) {
                    changeIcon(R.drawable.ic_selected_pen_white, SHRINK_ANIM_DURATION/2);
                } else if(SELECTED == HIGHLIGHTER) {
                    changeIcon(R.drawable.ic_selected_highlighter_white, SHRINK_ANIM_DURATION/2);
                }
            } else if(SELECTED == CLOSE) {
                boolean thumbnailDrawerShouldBeEnabled = true;
                getInterfaceBetweenMenuAndCastPresenter().setThumbnailDrawer(thumbnailDrawerShouldBeEnabled);
                hideMenu();
            }
        }
    }

    /**
     * Dims CLOSE to alpha 0.8 over duration, swaps its image at the low point, then brightens it
     * back over the same duration. The whole change takes twice duration.
     */
    private void changeIcon(final int res, final int duration){
        final ImageView image = (ImageView) menuContainer.findViewById(CLOSE);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(image, View.ALPHA, 1, 0.8f);
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                image.setImageResource(res);
                final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(image, View.ALPHA, 0.8f, 1f);
                fadeIn.setDuration(duration);
                fadeIn.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animations.remove(fadeIn);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animations.remove(fadeIn);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animations.add(fadeIn);
                fadeIn.start();
                // The parameter is the same object as animator, so this removes the dim step from
                // tracking only after the brighten step has been added. The list never drops to
                // empty between the two steps.
                animations.remove(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled dim never swaps the image or starts the brighten step.
                animations.remove(animator);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animations.add(animator);
        animator.start();
    }

    /**
     * Writes the same four keys that setMenuState reads, with the integers stored as decimal
     * strings.
     */
    public Map<String, String> getCurrentMenuState() {
        Map<String, String> currentState = new HashMap<>();
        currentState.put("menu_state", String.valueOf(MENU_STATE));
        currentState.put("color_panel_state", String.valueOf(COLOR_PANEL_STATE));
        currentState.put("selected", String.valueOf(SELECTED));
        currentState.put("scribble_color", SCRIBBLE_COLOR);
        return currentState;
    }

    public InterfaceBetweenMenuAndCastPresenter getInterfaceBetweenMenuAndCastPresenter() {
        return interfaceBetweenMenuAndCastPresenter;
    }

    /**
     * Must be called before the user can click CLOSE or BLACKOUT.
     */
    public void setInterfaceBetweenMenuAndCastPresenter(InterfaceBetweenMenuAndCastPresenter interfaceBetweenMenuAndCastPresenter) {
        this.interfaceBetweenMenuAndCastPresenter = interfaceBetweenMenuAndCastPresenter;
    }
}

/*
 * Drives a slideshow annotation menu. It builds a row of round color swatches, wires the pen,
 * highlighter and eraser buttons, and sends each choice to a MenuFunctionality as a command string
 * plus an int argument. setUp must run first, because it stores the context, container and
 * animation queue that every other method reads. The fields SELECTED, SCRIBBLE_COLOR and
 * COLOR_PANEL_STATE hold the current tool, the current color and whether the panel is wide, and
 * the click handlers read and update them together. The color panel widens and narrows through
 * ValueAnimators that stay in a shared queue while they run, and the pen, highlighter and swatch
 * handlers ignore clicks until that queue is empty.
 */
package com.zoho.show.renderer.slideshow.menu;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zoho.show.renderer.R;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class MenuHandler {

    /**
     * View ids inside menuContainer; every lookup in this class goes through these fields.
     * SELECTED holds one of them, so it can be passed straight to findViewById to reach the
     * selected button.
     */
    int ERASER = R.id.eraser;
    int PEN = R.id.pen;
    int HIGHLIGHTER = R.id.highlighter;
    int CLOSE = R.id.close;
    int COLOR_PANEL = R.id.colorpanel;
    int SCRIBBLE_TOOL = R.id.scribbleTool;
    int BLACKOUT = R.id.blackout;

    /**
     * STATE_NONE is used only for MENU_STATE. COLOR_PANEL_STATE switches between shrink and
     * expand, and only when a panel animation ends.
     */
    int STATE_NONE = -1;
    int STATE_SHRINK = 0;
    int STATE_EXPAND = 1;

    int COLOR_PANEL_STATE = STATE_SHRINK;
    /**
     * isMenuVisible counts any value other than STATE_NONE as visible.
     */
    int MENU_STATE = STATE_NONE;

    /**
     * Starts on CLOSE, which matches the selected background that setUp puts on the close button.
     */
    int SELECTED = CLOSE;
    int selectionColor = Color.rgb(255, 90, 0);
    String SCRIBBLE_COLOR = "#FFFFFF";

    int APPEAR_ANIM_DURATION = 100;
    int EXPAND_ANIM_DURATION = 500;
    int SHRINK_ANIM_DURATION = 500;
    int QUIT_ANIM_DURATION = 350;

    LinearLayout menuContainer;
    public Context context;
    /**
     * Holds the panel animators while they run. Each one is added just before start() and removed
     * in its end or cancel callback, so a non-empty queue means the panel is mid-animation.
     */
    ConcurrentLinkedQueue<Object> animations;
    MenuFunctionality menuFunctionality;

    private boolean canShowMenu = true;

    public MenuHandler(){
        super();

    }

    /**
     * The fields must be assigned before createColorItems and addListeners run, since both read
     * context, menuContainer and animations right away.
     */
    public void setUp(Context contextval,MenuFunctionality menuFunctionalityval,LinearLayout menuContainerval){
        this.menuFunctionality = menuFunctionalityval;
        this.context = contextval;
        menuContainer = menuContainerval;
        animations = new ConcurrentLinkedQueue<Object>();
        // Builds the swatches before the listeners are attached. It also marks the swatch for the
        // starting SCRIBBLE_COLOR.
        createColorItems();
        addListeners();
        menuContainer.findViewById(CLOSE).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_selected_option_bg));
    }

    /**
     * Attaches handlers to three buttons only: pen, highlighter and eraser. Nothing in this class
     * sets a listener on the close button.
     */
    public void addListeners(){
        menuContainer.findViewById(PEN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(animations.size() == 0){
                    // Clears the highlight on whatever is selected now, before any branch picks
                    // the new selection. In the pen-again branch that means the pen, so the close
                    // button can then be re-marked.
                    menuContainer.findViewById(SELECTED).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_unselected_option_bg));
                    // Pressing pen while pen is active closes the panel and turns scribbling off.
                    // Pressing it while highlighter is active only switches tool and leaves the
                    // panel as it is.
                    if(SELECTED == PEN || SELECTED == HIGHLIGHTER){
                        if(SELECTED == PEN){
                            shrinkColorPanel();
                            SELECTED = CLOSE;
                            menuFunctionality.setScribble("DISABLE_SCRIBBLE",0);
                            menuContainer.findViewById(CLOSE).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_selected_option_bg));
                            view.setBackground(ContextCompat.getDrawable(context, R.drawable.menu_unselected_option_bg));
                        }else{
                            SELECTED = PEN;
                            menuFunctionality.setScribble("PEN",0);
                            view.setBackground(new MenuCustomDrawable(context.getResources().getDimension(R.dimen.button_dimen), context.getResources().getDimension(R.dimen.button_dimen), selectionColor, true));
                        }
                    }else{
                        // From any other selection, pen opens the panel only if it is fully
                        // shrunk, so the panel is never expanded twice.
                        if(COLOR_PANEL_STATE == STATE_SHRINK){
                            expandColorPanel();
                            SELECTED = PEN;
                            menuFunctionality.setScribble("PEN",0);
                            view.setBackground(new MenuCustomDrawable(context.getResources().getDimension(R.dimen.button_dimen), context.getResources().getDimension(R.dimen.button_dimen), selectionColor, true));
                        }
                    }
                }
            }
        });

        menuContainer.findViewById(HIGHLIGHTER).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(animations.size() == 0){
                    menuContainer.findViewById(SELECTED).setBackground(ContextCompat.getDrawable(context, R.drawable.menu_unselected_option_bg));
                    // Marks the button with a flat fill rather than the rounded MenuCustomDrawable
                    // that pen uses. Unlike pen, this handler never touches the color panel.
                    view.setBackgroundColor(selectionColor);
                    SELECTED = HIGHLIGHTER;
                    menuFunctionality.setScribble("HIGHLIGHTER",0);
                }
            }
        });

        // This handler skips the animation check and leaves SELECTED and the button highlights
        // unchanged. It only sends ERASER, gives feedback and refreshes the eraser icon.
        menuContainer.findViewById(ERASER).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuFunctionality.setScribble("ERASER",0);

                // Vibrates for 50 ms only if the app holds the VIBRATE permission; otherwise it
                // erases without feedback.
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED){
                    Vibrator v = (Vibrator)(context.getSystemService(Context.VIBRATOR_SERVICE));
                    if( v != null){
                        v.vibrate(50);
                    }
                }
                enableEraser();
            }


        });

    }

    /**
     * Enables the eraser, with the white icon, while getScribbleCount is above zero. At zero it
     * shows the other icon and disables the button, so further clicks are not delivered.
     */
    void enableEraser(){
        ImageView eraser = (ImageView) menuContainer.findViewById(ERASER);
        if(menuFunctionality.getScribbleCount() > 0){
            eraser.setImageResource(R.drawable.ic_eraser_white);
            eraser.setEnabled(true);
        }else{
            eraser.setImageResource(R.drawable.ic_eraser);
            eraser.setEnabled(false);
        }
    }

    void shrinkColorPanel(){

        final MaskableFrameLayout colorPanel = (MaskableFrameLayout) menuContainer.findViewById(COLOR_PANEL);
        // Animates from the panel's current layout width down to one button width, so it also
        // works from a partly expanded width.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(colorPanel.getLayoutParams().width, (int) context.getResources().getDimension(R.dimen.button_dimen));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = colorPanel.getLayoutParams();
                layoutParams.width = value;
                colorPanel.setLayoutParams(layoutParams);
                colorPanel.requestLayout();

                // Each frame rebuilds the rounded background at the new width and passes the same
                // path to the panel as its mask. The swatches are clipped to the visible outline
                // as it shrinks.
                MenuCustomDrawable background = new MenuCustomDrawable(value, context.getResources().getDimension(R.dimen.button_dimen), Color.rgb(72, 72, 72), false);
                colorPanel.setBackground(background);
                colorPanel.setPath(background.getPath());
            }
        });
        valueAnimator.setDuration(SHRINK_ANIM_DURATION);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // The state flips only here, at the end of the animation. Until then the pen
                // branch that expands the panel will not run.
                COLOR_PANEL_STATE = STATE_SHRINK;
                animations.remove(valueAnimator);
                // one button wide, the panel shows the chosen color once it is laid out at that width
                final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) menuContainer.findViewById(R.id.horizontalScrollView);
                final View chosen = ((LinearLayout) menuContainer.findViewById(R.id.colorContainer)).getChildAt(Arrays.asList(context.getResources().getStringArray(R.array.color_panel_colors)).indexOf(SCRIBBLE_COLOR));
                // Posted so the scroll runs after the layout pass at the new, narrow width, when
                // getWidth returns the final value.
                horizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Centers the chosen swatch in the one-button window. For example, with a
                        // left of 85, a swatch width of 30 and a view width of 40: 85 + (30 - 40)
                        // / 2 = 80, which leaves a 5 px gap on each side.
                        horizontalScrollView.scrollTo(chosen.getLeft() + (chosen.getWidth() - horizontalScrollView.getWidth()) / 2, 0);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Removing the animator on cancel as well keeps the queue from blocking clicks
                // forever. Android's cancel() also calls onAnimationEnd afterwards, so the state
                // is still set.
                animations.remove(valueAnimator);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Registered before start() so the busy check already sees it during the first frame.
        animations.add(valueAnimator);
        valueAnimator.start();

    }

    void expandColorPanel(){

        final MaskableFrameLayout colorPanel = (MaskableFrameLayout) menuContainer.findViewById(COLOR_PANEL);
        // Grows from exactly one button width to color_panel_max_width, whatever the panel's
        // current width is.
        ValueAnimator valueAnimator = ValueAnimator.ofInt( (int) context.getResources().getDimension(R.dimen.button_dimen), (int) context.getResources().getDimension(R.dimen.color_panel_max_width));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = colorPanel.getLayoutParams();
                layoutParams.width = value;

                colorPanel.setLayoutParams(layoutParams);
                colorPanel.requestLayout();

                MenuCustomDrawable background = new MenuCustomDrawable(value, context.getResources().getDimension(R.dimen.button_dimen), Color.rgb(72, 72, 72), false);
                colorPanel.setBackground(background);
                colorPanel.setPath(background.getPath());
            }
        });
        valueAnimator.setDuration(EXPAND_ANIM_DURATION);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Jumps to the far end of the swatch row, since scrollTo clamps to the largest
                // scroll offset. This way the panel opens showing the right-hand end.
                HorizontalScrollView horizontalScrollView = (HorizontalScrollView)menuContainer.findViewById(R.id.horizontalScrollView);
                horizontalScrollView.scrollTo(horizontalScrollView.getChildAt(0).getWidth(),0);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Set before the scroll below, so any click that arrives after this point already
                // sees the panel as expanded.
                COLOR_PANEL_STATE = STATE_EXPAND;
                animations.remove(valueAnimator);
                final HorizontalScrollView horizontalScrollView = (HorizontalScrollView)menuContainer.findViewById(R.id.horizontalScrollView);
                horizontalScrollView.scrollTo(horizontalScrollView.getChildAt(0).getWidth(),0);

                // scroll so that the currently selected color is in view
                ObjectAnimator animation = ObjectAnimator.ofInt(horizontalScrollView, "scrollX", Arrays.asList(context.getResources().getStringArray(R.array.color_panel_colors)).indexOf( SCRIBBLE_COLOR)*(int) (context.getResources().getDimension(R.dimen.color_panel_dimen) + 2 * context.getResources().getDimension(R.dimen.color_left_margin) ) + (int)(context.getResources().getDimension(R.dimen.color_left_margin)));
                // Smoothly scrolls from the far end to the selected swatch's left margin. Each
                // swatch takes up its diameter plus two margins, so with a diameter of 30 and a
                // margin of 5, index 2 lands at 2 * (30 + 10) + 5 = 85.
                animation.setDuration(500);
                animation.start();



            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animations.remove(valueAnimator);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Same register-then-start order as in shrinkColorPanel, so the click handlers see the
        // panel as busy from the start.
        animations.add(valueAnimator);
        valueAnimator.start();
    }

    /**
     * Rebuilds the swatch row from the color_panel_colors array. Each entry must be a string that
     * Color.parseColor accepts, or it throws IllegalArgumentException.
     */
    void createColorItems(){
        Resources res = context.getResources();
        int containerID = R.id.colorContainer;
        final LinearLayout container = (LinearLayout) menuContainer.findViewById(containerID);
        // Clearing first lets this run again without duplicating swatches.
        container.removeAllViews();
        final String[] colorsList = res.getStringArray(R.array.color_panel_colors);

        // One shared params object for every swatch gives each one the same size and margins. The
        // scroll offsets in the panel animations depend on that fixed spacing.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) res.getDimension(R.dimen.color_panel_dimen),(int)res.getDimension(R.dimen.color_panel_dimen));
        layoutParams.leftMargin  = (int)res.getDimension(R.dimen.color_left_margin);
        layoutParams.rightMargin  = (int)res.getDimension(R.dimen.color_left_margin);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        for(int i=0;i<colorsList.length;i++){
            ImageView item  = new ImageView(context);
            int diameter = (int) res.getDimension(R.dimen.color_panel_dimen);
            ShapeDrawable ovalShape = new ShapeDrawable(new OvalShape());
            ovalShape.setIntrinsicHeight(diameter);
            ovalShape.setIntrinsicWidth(diameter);
            ovalShape.getPaint().setColor(Color.parseColor(colorsList[i]));
            item.setBackground(ovalShape);
            // The tag stores the array index, which the click handler uses to look the color
            // string back up.
            item.setTag(i);
            item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignored while the panel is animating. This also stops a second click from
                    // starting another minimize.
                    if(animations.size() == 0){
                        int index = Arrays.asList(colorsList).indexOf(SCRIBBLE_COLOR);
                        ((ImageView)container.getChildAt(index)).setImageDrawable(null);
                        // The old mark is cleared first by finding the previous color's index in
                        // the same array. This relies on SCRIBBLE_COLOR always matching one of its
                        // entries.
                        SCRIBBLE_COLOR = colorsList[(int)(view.getTag())];
                        // light colors get the dark selection mark, the rest the white one
                        if(SCRIBBLE_COLOR.equals("#FFFFFF") || SCRIBBLE_COLOR.equals("#FAC220") || SCRIBBLE_COLOR.equals("#E5F2AC")){
                            ((ImageView)view).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.color_select));
                        }else{
                            ((ImageView)view).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.color_select_white));
                        }
                        // Sends the new color as an int, then sends the tool again. Any value of
                        // SELECTED other than PEN, including CLOSE, falls back to HIGHLIGHTER.
                        menuFunctionality.setScribble("COLOR",Color.parseColor(SCRIBBLE_COLOR));
                        if(SELECTED == PEN){
                            menuFunctionality.setScribble("PEN",0);
                        }else{
                            menuFunctionality.setScribble("HIGHLIGHTER",0);
                        }
                        // minimize is empty in this class, so this line has an effect only if a
                        // subclass overrides it.
                        minimize(SHRINK_ANIM_DURATION);
                    }
                }
            });
            container.addView(item, layoutParams);
        }

        // Marks the current color on the fresh swatches, choosing the same mark variant as the
        // click handler. The guard skips this when the array is empty.
        if(container.getChildCount() > 0){
            if(SCRIBBLE_COLOR.equals("#FFFFFF") || SCRIBBLE_COLOR.equals("#FAC220") || SCRIBBLE_COLOR.equals("#E5F2AC")){
                ((ImageView)container.getChildAt(Arrays.asList(colorsList).indexOf(SCRIBBLE_COLOR))).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.color_select));
            }else{
                ((ImageView)container.getChildAt(Arrays.asList(colorsList).indexOf(SCRIBBLE_COLOR))).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.color_select_white));
            }
        }
    }

    /**
     * A no-op here. Like showMenu and hideMenu, it is public and non-final, so a subclass can
     * override it.
     */
    public void minimize(int delay){}

    public void showMenu(){
    }

    public void hideMenu(){
    }

    /**
     * True for any MENU_STATE other than STATE_NONE.
     */
    public boolean isMenuVisible() {
        return MENU_STATE == STATE_NONE ? false : true;
    }

    public boolean isCanShowMenu() {
        return canShowMenu;
    }

    public void setCanShowMenu(boolean canShowMenu) {
        this.canShowMenu = canShowMenu;
    }

    /**
     * Cancelling triggers each animator's cancel callback, which removes it from the queue during
     * this loop. ConcurrentLinkedQueue's iterator tolerates that removal without throwing.
     */
    void cancelAllAnimations() {
        for(Object animation : animations){
            if(animation instanceof Animator){
                ((Animator) animation).cancel();
            }
        }
        // Also drops any queued entry that is not an Animator and so was never cancelled. The
        // queue ends empty either way.
        animations.clear();
    }
}

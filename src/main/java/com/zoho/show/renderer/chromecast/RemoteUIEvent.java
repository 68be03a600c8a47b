/*
 * Binds and drives the presenter remote's controls: slide number, animation count, notes panel,
 * next-state thumbnail strip, menu column and a chronometer timer. bindViews must run after the
 * activity's layout is set. setChronometerClickListner must run before any timer method, because
 * the chronometer is null until then. User actions go out through RemoteUIInterface. A tap on the
 * animation count calls jumpTo; timer taps and long presses send wear messages, and a long press
 * also vibrates. Whether notes are shown is kept across a later bindViews through notesVisible.
 */
package com.zoho.show.renderer.chromecast;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.show.renderer.R;
import com.zoho.show.renderer.ShowCustomRecyclerView;
import com.zoho.show.renderer.constants.DeviceConfig;
import com.zoho.show.renderer.thumbnail.RecyclerAdapter;

public class RemoteUIEvent {

    private Chronometer chronometer;

    private RemoteUIInterface remoteUIInterface;

    private TextView animationCountTextView;
    private LinearLayout nextStateHolder;
    private ShowCustomRecyclerView nextStateRecyclerView;
    private RelativeLayout notesHolder;
    private TextView notesView;
    private TextView slideNo;
    /**
     * Chronometer base minus elapsed realtime, which is zero or negative. Paused at 1:30 it holds
     * -90000, and resuming sets the base to now - 90000, so the timer continues from 1:30.
     */
    private long baseTime;
    /**
     * Only stored and returned here; no view changes with it.
     */
    private boolean blackOut = false;
    /**
     * Survives a rebind, so bindViews can restore the notes panel.
     */
    private boolean notesVisible = false;
    private LinearLayout menuParent;
    private boolean timerRunning;

    RemoteUIEvent(RemoteUIInterface remoteUIInterface){
        this.remoteUIInterface = remoteUIInterface;
    }

    void bindViews(Context context){
        // The context must be an Activity whose content already holds these ids.
        Activity activity = (Activity) context;
        slideNo = (TextView) activity.findViewById(R.id.slideNo);
        animationCountTextView = (TextView) activity.findViewById(R.id.animation_count);
        notesHolder = (RelativeLayout) activity.findViewById(R.id.notes_holder);
        notesView = (TextView) activity.findViewById(R.id.notes_textview);
        nextStateHolder = (LinearLayout) activity.findViewById(R.id.next_state_holder);
        nextStateRecyclerView = (ShowCustomRecyclerView) activity.findViewById(R.id.slideshow_thumbnail);
        menuParent = (LinearLayout) activity.findViewById(R.id.mainParent_remote);
        // Long notes scroll inside the fixed text view.
        notesView.setMovementMethod(new ScrollingMovementMethod());
        setGoBackLiveButtonListener();
        setScribbleMenuPosition();
        if(notesVisible){
            showNotes();
        }
    }

    /**
     * Applies the menu layout once slideNo has a width, and again whenever slideNo moves (the
     * next-state strip under it fills in after the slideshow loads, which moves slideNo up); a zero
     * width removes it without applying anything.
     */
    private void setScribbleMenuPosition() {
        slideNo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // NaN equals no value, so the first layout with a non-zero width always applies the
            // menu layout.
            float placedAt = Float.NaN;
            @Override
            public void onGlobalLayout() {
                if(slideNo.getWidth()!=0&&slideNo.getY()!=placedAt) {
                    placedAt = slideNo.getY();
                    if (slideNo.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Portrait gives the menu a height of four units of button size plus top
                        // margin and puts it 3.3 units above slideNo. With 48 + 8 = 56 px per
                        // unit, the height is 224 and the menu top is slideNo.y - 184.8. The sum
                        // is cast to int before it is multiplied by 3.3.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) ( (slideNo.getResources().getDimension(R.dimen.button_dimen) + slideNo.getResources().getDimension(R.dimen.button_margin_top)) * 4));
                        menuParent.setLayoutParams(params);
                        double y = ((int) (( slideNo.getResources().getDimension(R.dimen.button_dimen) + slideNo.getResources().getDimension(R.dimen.button_margin_top)))*3.3) ;
                        menuParent.setY((float)(slideNo.getY()-y));
                    } else {
                        // Landscape gives a column as wide as slideNo, at full height, at the
                        // bottom-start corner, with a 10 dp bottom margin.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(slideNo.getWidth(),ViewGroup.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_START);
                        params.bottomMargin = (int) (10 * DeviceConfig.deviceDensity);
                        menuParent.setLayoutParams(params);
                    }
                }else if(slideNo.getWidth()==0) {
                    slideNo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void setGoBackLiveButtonListener(){
        animationCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remoteUIInterface.jumpTo();
            }
        });
    }

    void setUpNextStateRecyclerViewPadding(float width,float height){
        Context context = nextStateRecyclerView.getContext();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Equal side padding centres one item of this width: for a 1080 px screen and width
            // 600, the padding is 240 on each side.
            int margin = (int) ((DeviceConfig.screenWidthNoNav - width) / 2);
            nextStateRecyclerView.setPadding(margin, 0, margin, 0);
        } else {
            nextStateRecyclerView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Tints the icons with the running colour and sets the base from the saved baseTime, so
     * counting resumes where it paused.
     */
    void startTImer(){
        for (Drawable drawable : chronometer.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(chronometer.getContext().getResources().getColor(R.color.timer_running),PorterDuff.Mode.SRC_IN));
            }
        }
        chronometer.setBase(SystemClock.elapsedRealtime() + baseTime);
        chronometer.start();
        chronometer.setSelected(true);
        timerRunning = true;
    }

    private void stopTimer(){
        for (Drawable drawable : chronometer.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(chronometer.getContext().getResources().getColor(R.color.timer_not_running),PorterDuff.Mode.SRC_IN));
            }
        }
        chronometer.stop();
        // Saves the negative elapsed time so that startTImer can continue from it.
        baseTime = chronometer.getBase() -SystemClock. elapsedRealtime();
        chronometer.setSelected(false);
        timerRunning = false;
    }

    ShowCustomRecyclerView getNextStateRecyclerView() {
        return nextStateRecyclerView;
    }

    boolean isTimerRunning(){
        return timerRunning;
    }

    long getBaseTime(){
        // While running, baseTime is refreshed from the live base; while paused, the value saved
        // at the last stop is returned.
        baseTime = !timerRunning ? baseTime : chronometer.getBase() -SystemClock. elapsedRealtime();
        return baseTime;
    }

    /**
     * Moves the displayed time without starting or stopping the timer.
     */
    void setBaseTime(long time){
        baseTime = time;
        chronometer.setBase(SystemClock.elapsedRealtime() + time);
    }

    void setNotes(String notes){
        boolean flag = false;
        // notes must not be null; an empty string is replaced by the "no notes" text, which is
        // centred only in landscape.
        if (notes.equals("")) {
            notes = notesView.getContext().getString(R.string.no_notes_available);
            flag = true;
        }
        if(notesView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && flag){
            notesView.setGravity(Gravity.CENTER);
        }else{
            notesView.setGravity(Gravity.NO_GRAVITY);
        }
        notesView.setText(notes);
    }

    String getSlideNoText(){
        // Returns null before bindViews has run.
        return slideNo != null ? slideNo.getText().toString() :null;
    }

    public TextView getSlideNo(){
        return slideNo;
    }

    TextView getAnimationCountTextView(){
        return animationCountTextView;
    }

    void setSlideNoText(String slideNo){
        // Ignored before bindViews or for null text.
        if(this.slideNo != null && slideNo != null){
            this.slideNo.setText(slideNo);
        }
    }

    /**
     * Posts to the view queue; when the middle item is not at position it scrolls there (unless a
     * scroll is under way) and posts again, until that item is the middle one. The adapter must be
     * a RecyclerAdapter.
     */
    void setNextState(int position, Bitmap placeHolder){
        if(nextStateRecyclerView != null){
            nextStateRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if(nextStateRecyclerView.getAdapter() != null){
                        View centerView = ((RecyclerAdapter)nextStateRecyclerView.getAdapter()).getMiddleItem();
                        if(nextStateRecyclerView.getChildAdapterPosition(centerView) == position){
                            ImageView imageView = (ImageView) centerView.findViewById(R.id.place_holder);
                            imageView.setImageBitmap(placeHolder);
                        }else{
                            // a new scroll stops the running one where it is, so it starts from rest only
                            if (nextStateRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                                nextStateRecyclerView.smoothScrollToPosition(position);
                            }
                            // The retry goes through post, so each attempt runs on a later pass of
                            // the view queue instead of growing the stack.
                            setNextState(position, placeHolder);
                        }
                    }
                }
            });
        }
    }

    void showNotes(){
        // The notes panel and the next-state strip take each other's place.
        notesVisible = true;
        notesHolder.setVisibility(View.VISIBLE);
        nextStateHolder.setVisibility(View.GONE);
    }

    void hideNotes(){
        notesVisible = false;
        notesHolder.setVisibility(View.GONE);
        nextStateHolder.setVisibility(View.VISIBLE);
    }

    TextView getNotesView(){
        return notesView;
    }

    boolean isBlackOut(){
        return blackOut;
    }

    void setBlackOut(boolean blackOut){
        this.blackOut = blackOut;
    }

    void setChronometerClickListner(Chronometer chronometer) {
        this.chronometer = chronometer;

        // The selected state acts as the running flag: a tap on a selected chronometer pauses it,
        // and any other tap resumes it.
        chronometer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chronometer.isSelected()) {
                    chronometer.setSelected(true);
                    startTImer();
                    remoteUIInterface.sendWearData("RESUME TIMER");
                } else {
                    chronometer.setSelected(false);
                    stopTimer();
                    remoteUIInterface.sendWearData("PAUSE TIMER");
                }
            }
        });
        setChronometerLongClickListener();
    }

    /**
     * A long press resets the timer to zero and leaves it stopped. Returning true consumes the
     * press, so the tap listener does not also fire.
     */
    private void setChronometerLongClickListener(){
        chronometer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                baseTime = 0;
                chronometer.stop();
                chronometer.setBase(SystemClock.elapsedRealtime() + baseTime);
                chronometer.setSelected(false);
                timerRunning = false;
                remoteUIInterface.sendWearData("RESET TIMER");
                remoteUIInterface.vibrate(true);
                for (Drawable drawable : chronometer.getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setColorFilter(new PorterDuffColorFilter(chronometer.getContext().getResources().getColor(R.color.timer_not_running),PorterDuff.Mode.SRC_IN));
                    }
                }
                return true;
            }
        });
    }
}

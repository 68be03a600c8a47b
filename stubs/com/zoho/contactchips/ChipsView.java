// Stand-in for the contact-chips library (outside code): a wrapping row of chips followed by a text
// field with suggestions. Picking a suggestion (or onDropDownSelected) adds a chip; tapping a chip
// removes it (SINGLE_TAP) or reports it (CUSTOM); delete at the start of the field removes the last chip.
package com.zoho.contactchips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ChipsView extends ViewGroup implements InternalComms {

    public enum ChipRemoveStyle {SINGLE_TAP, CUSTOM}

    public interface ChipsViewListener {
        void onChipAdded(Object object);

        void onChipRemoved(Object object);

        void onChipSelected(Object object);

        void onChipViewClicked();
    }

    public SearchAutoComplete autoComplete;
    public ChipRemoveStyle chipRemoveStyle = ChipRemoveStyle.SINGLE_TAP;

    private final List<Object> objects = new ArrayList<>();
    private final List<View> chipViews = new ArrayList<>();
    private final Set<ChipsViewListener> listeners = new LinkedHashSet<>();
    private ChipsAdapter adapter;

    public ChipsView(Context context) {
        this(context, null);
    }

    public ChipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoComplete = new SearchAutoComplete(context);
        autoComplete.setComms(this);
        addView(autoComplete);
    }

    public void setAdapter(ChipsAdapter adapter) {
        this.adapter = adapter;
        autoComplete.setAdapter(adapter, this);
        autoComplete.setOnItemClickListener((parent, view, position, id) -> {
            Object picked = this.adapter.getItem(position);
            View chip = this.adapter.getViewForChipItem(this, picked, position);
            if (chip != null) {
                addChip(picked, chip);
            }
            autoComplete.setText("");
        });
    }

    public void addChipsViewListener(ChipsViewListener listener) {
        listeners.add(listener);
    }

    public void onDropDownSelected(ChipWrapper chipWrapper) {
        addChip(chipWrapper.getObject(), chipWrapper.getView());
    }

    private void addChip(Object object, View chip) {
        objects.add(object);
        chipViews.add(chip);
        addView(chip, getChildCount() - 1);
        chip.setOnClickListener(v -> {
            int index = chipViews.indexOf(v);
            if (index < 0) {
                return;
            }
            if (chipRemoveStyle == ChipRemoveStyle.SINGLE_TAP) {
                removeItem(index);
            } else {
                for (ChipsViewListener l : new ArrayList<>(listeners)) {
                    l.onChipSelected(objects.get(index));
                }
            }
        });
        for (ChipsViewListener l : new ArrayList<>(listeners)) {
            l.onChipAdded(object);
        }
    }

    public void removeItem(int index) {
        if (index < 0 || index >= objects.size()) {
            return;
        }
        Object removed = objects.remove(index);
        removeView(chipViews.remove(index));
        for (ChipsViewListener l : new ArrayList<>(listeners)) {
            l.onChipRemoved(removed);
        }
    }

    @Override
    public void clearLastChip() {
        removeItem(objects.size() - 1);
    }

    public void clearAllChips() {
        while (!objects.isEmpty()) {
            clearLastChip();
        }
    }

    /** A copy: changing it leaves the chips as they are. */
    public List<Object> getAllObjects() {
        return new ArrayList<>(objects);
    }

    public void configureRestrictions(boolean isMDMCallLogEnabled, boolean isMDMCopyPasteEnabled,
                                      boolean isClipBoardEnabled, boolean isTextEditingEnabled) {
        autoComplete.configureRestrictions(isMDMCallLogEnabled, isMDMCopyPasteEnabled, isClipBoardEnabled, isTextEditingEnabled);
    }

    public CharSequence getHint() {
        return autoComplete.getHint();
    }

    public void setHint(CharSequence hint) {
        autoComplete.setHint(hint);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        autoComplete.requestFocus();
        for (ChipsViewListener l : new ArrayList<>(listeners)) {
            l.onChipViewClicked();
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
            widest = Math.max(widest, x);
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}

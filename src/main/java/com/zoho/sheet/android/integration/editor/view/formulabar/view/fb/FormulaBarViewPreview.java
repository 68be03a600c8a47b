/*
 * Turns an AppCompatEditText into a formula editor in which each spreadsheet argument is a
 * SpanPreview span inside the Editable, with the range text kept on the span. Typed input passes
 * through the input filter into onTextTyped, which can swallow it, redirect it or insert it
 * itself. The TextWatcher then switches formula mode on a leading '=', runs range detection and
 * suggestions (or type-ahead outside formulas) and mirrors the despanned text into the active cell
 * editor. Grid callbacks such as insertArgumentAtCursorPosition, changeLastSelectedArgumentText
 * and onSelectionBoxDragged write selected ranges into spans. Programmatic edits mute events by
 * nulling selectionChangedListener, detaching the TextWatcher or clearing the filters, and then
 * restore them in mirror order. The listeners, suggestions, type-ahead and view controller must be
 * set before the user interacts, because several paths use them without null checks.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.fb;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.utility.Impl.RangeValidatorImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.WRangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.UtilPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.parser.ArgumentBuilderPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.parser.FormulaPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.suggestions.OnSuggestionClickListenerPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.suggestions.SuggestionsPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.typeAhead.TypeAheadPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.CustomSelectionBoxPreview;
import com.zoho.sheet.android.integration.utils.IDGeneratorPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Besides being a text field, the class receives the InputWatcherPreview callbacks (typed text,
 * deletes, return and tab presses, numpad input). It answers each either by editing spans directly
 * or by forwarding to argClickedTwiceListener.
 */
public class FormulaBarViewPreview extends AppCompatEditText implements InputWatcherPreview.OnTextTypedListener, InputWatcherPreview.OnDeleteListener {
    private static final String TAG = "FormulaView";
    /**
     * Static, so it is shared by every instance. The only read is in onTextChanged, where a value
     * of 0 makes the color generator restart on each formula-mode text change.
     */
    public static int approximateSpansPresent = 0;
    /**
     * True while the text starts with '='. It is set in onTextChanged, onFocusChanged, onTextTyped
     * and performTextWatcherChores, and cleared by reset and when the leading '=' disappears.
     */
    public boolean underFormulaMode = false;
    /**
     * The span currently marked selected. Every path that selects another span first deselects
     * this one, so at most one span shows as selected at a time.
     */
    public SpanPreview lastAccessedSpan = null;
    /**
     * The span hit by the last tap. onClick compares the next tap against it to tell a first tap
     * from a second tap on the same argument. Typing and cursor taps outside spans clear it.
     */
    public SpanPreview lastTouchedSpan = null;
    /**
     * Attached across the whole text with INCLUSIVE_INCLUSIVE flags so it stretches as text is
     * inserted at either end. reset's clearSpans removes it, and afterTextChanged puts it back.
     */
    public ArgumentBuilderPreview spanWatcher = new ArgumentBuilderPreview();
    FormulaBarEventListener formulaBarEventListener;
    String resourceId;
    OnArgClickedTwiceListenerPreview argClickedTwiceListener;
    RelativeLayout overlay;
    public boolean overlayInitialized;
    /**
     * Cached so onNewLineCharPresenceChanged only runs when a newline appears or disappears, not
     * on every keystroke.
     */
    boolean isNewLinePresent;
    boolean initcomplete = false;
    int back_key_counter = 0;
    float spanTextSize;
    /**
     * Captured in init before onNewLineCharPresenceChanged overwrites the input type. Multi-line
     * mode restores this value.
     */
    int defaultInputType;
    EditText activeCellEdit;
    GestureDetector gestureDetector;
    /**
     * The single editable-range span, created by double tap or editArgument. onSelectionBoxDragged
     * converts it back into a fixed span and sets this field to null.
     */
    public EditableSpanPreview editSpan;
    RangePreview<SelectionPropsPreview> activeCellEditRange;
    String activeCellEditSheetId;
    SuggestionsPreview suggestions;
    TypeAheadPreview typeAhead;
    /**
     * The function whose arguments a touch sequence walks through. It is set together with
     * isInTouchSequence after a function or suggestion is inserted, and read by
     * getActiveSelectionBox to find the next argument.
     */
    FormulaPreview touchSeqformula;
    boolean isInTouchSequence = false;
    /**
     * Set by onDelete and cleared at the start of onTextTyped, so isDeleterInitiated reports
     * whether the last input event was a delete.
     */
    boolean deleterInitiated;
    boolean disablesuggestions = true;
    ViewControllerPreview viewController;
    InputWatcherPreview inputConnection;
    /**
     * The text as of the previous non-formula change, with the selected part removed. isTyped
     * compares its length with the new text.
     */
    String textTypedCache = "";
    Context context;
    /**
     * The only listener ever assigned to selectionChangedListener. Muting selection events means
     * setting that field to null, and unmuting means assigning this instance again.
     */
    private final SelectionChangedListenerPreview selection_listener = new SelectionChangedListenerPreview() {
        @Override
        public void onSelectionChanged(int selStart, int selEnd) {
            ZSLoggerPreview.LOGD(TAG, "onSelectionChanged() called with: selStart = [" + selStart + "], selEnd = [" + selEnd + "]");
            Editable text = getEditableText();
            // Android reports -1 when there is no selection, so negative values skip all span
            // handling.
            if (selStart >= 0 && selEnd >= 0) {
                ArgumentBuilderPreview.updateEditableRangesToFixed(FormulaBarViewPreview.this, selStart, false);
                SpanPreview[] spans = text.getSpans(selStart, selEnd, SpanPreview.class);
                // The first span at the selection is selected only when it is not type 2 and the
                // selection is a caret or lies inside the span. For a span over [5,10), a
                // selection of 6..8 selects it, while 3..8 deselects everything.
                if (spans.length > 0 && spans[0].getArgtype() != 2 && (selStart == selEnd || (selStart >= text.getSpanStart(spans[0]) && selEnd <= text.getSpanEnd(spans[0])))) {
                    // Nothing is redone when the same span is already selected, so repeated caret
                    // moves inside one argument do not re-apply the span.
                    if (lastAccessedSpan != spans[0] || !lastAccessedSpan.isSelected()) {
                        ZSLoggerPreview.LOGD(TAG, "onSelectionChanged: span detected spantxt ");

                        if (lastAccessedSpan != null) {
                            lastAccessedSpan.setSelected(false);
                            FormulaBarViewPreview.this.requestLayout();

                        }
                        spans[0].setSelected(true);
                        // Setting the span again at its own bounds makes the Editable report a
                        // span change, so watchers and layout see the new selected state.
                        text.setSpan(spans[0], text.getSpanStart(spans[0]), text.getSpanEnd(spans[0]), SpanPreview.getDefaultSpannedProperty());
                        lastAccessedSpan = spans[0];

                    }
                } else {
                    if (lastAccessedSpan != null) {
                        ZSLoggerPreview.LOGD(TAG, "onSelectionChanged setting lastAccessed Span unselected");
                        lastAccessedSpan.setSelected(false);
                        FormulaBarViewPreview.this.requestLayout();
                        lastAccessedSpan = null;

                    }
                }
                // In edit mode the cell editor's cursor follows this one. getDespannedSelection
                // maps the caret to its offset in the plain text, and offsets past the cell
                // editor's length are dropped.
                if (viewController != null && activeCellEdit != null && viewController.isInEditMode() && selStart < activeCellEdit.length()) {
                    int selectionVal = ArgumentBuilderPreview.getDespannedSelection(FormulaBarViewPreview.this);
                    if (selectionVal < activeCellEdit.length()) {
                        // keep the active cell editor's cursor in sync while in edit mode
                        activeCellEdit.setSelection(selectionVal);
                    }
                }
            }
        }
    };
    OnSuggestionClickListenerPreview onSuggestionClicked = new OnSuggestionClickListenerPreview() {
        @Override
        public void onSuggestionClicked(int start, int end, String suggestion, int insertionMode, FormulaPreview argument) {
            ZSLoggerPreview.LOGD(TAG, "onSuggestionClicked " + suggestion);
            Editable text = getText();
            // Default caret for replace mode, placed right after the suggestion. For start 1 and
            // suggestion "SUM(", the caret goes to 5.
            int selStart = (start + suggestion.length());
            if (insertionMode == 0) {
                // Insertion mode 0 lets ArgumentBuilderPreview insert the suggestion, which may
                // build argument spans, and it returns where the caret should go.
                selStart = ArgumentBuilderPreview.insertSuggestion(FormulaBarViewPreview.this, suggestion, start, end);
            } else {
                replaceText(start, end, suggestion);
            }
            setSelection(selStart);
            recalculateViewPosition();
            ZSLoggerPreview.LOGD(TAG, "requestingfocus ");

            if (insertionMode == 0) {
                // When the inserted suggestion produced argument spans, the caret is put in the
                // middle of the first one and a touch sequence starts for the chosen function. A
                // span over [5,6) gives (5+6)/2 = 5.
                SpanPreview[] spans = getText().getSpans(start, selStart, SpanPreview.class);
                if (spans.length > 0) {
                    ZSLoggerPreview.LOGD(TAG, "onSuggestionClicked setting first argument selected");
                    setSelection((text.getSpanStart(spans[0]) + text.getSpanEnd(spans[0])) / 2);
                    setCursorVisible(false);
                    isInTouchSequence = true;
                    touchSeqformula = argument;
                }
            }
        }
    };
    private TextWatcher textChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ZSLoggerPreview.LOGD(TAG, "onTextChanged called " + s + "  ");

            // Suggestions are switched only when the text is exactly one character long: '='
            // enables them and any other single character disables them.
            if (s.length() == 1) {
                if (s.charAt(0) == '=') {
                    disableSuggestions(false);
                } else {
                    disableSuggestions(true);
                }
            }


            // Layout switches between single-line and multi-line only on a transition, tracked by
            // isNewLinePresent.
            if (s.toString().contains("\n")) {
                if (!isNewLinePresent) {
                    isNewLinePresent = true;
                    onNewLineCharPresenceChanged();
                }
            } else {
                if (isNewLinePresent) {
                    isNewLinePresent = false;
                    onNewLineCharPresenceChanged();
                }
            }
            if ((s.length() > 0 && s.charAt(0) == '=')) {
                underFormulaMode = true;
            } else {
                if (underFormulaMode) {
                    // leaving formula mode: flatten all argument spans back to plain text
                    Editable text = getText();
                    SpanPreview[] spans = text.getSpans(0, length(), SpanPreview.class);
                    if (spans.length > 0) {
                        // Callbacks are detached so the replacements below do not re-enter this
                        // watcher, the input filter or the selection listener while spans are
                        // being flattened.
                        FormulaBarViewPreview.this.removeAllEventCallbacks();
                        for (SpanPreview span : spans) {
                            // Offsets are read fresh for each span, because every earlier
                            // replacement shifts the text after it. A placeholder over [3,4)
                            // holding "A1:B2" becomes the five characters A1:B2.
                            int ss = text.getSpanStart(span);
                            int ee = text.getSpanEnd(span);
                            text.removeSpan(span);
                            text.replace(ss, ee, span.getText());
                        }
                        FormulaBarViewPreview.this.addAllEventCallbacks();
                    }
                    underFormulaMode = false;
                }
                underFormulaMode = false;
            }
            if (underFormulaMode) {
                if (approximateSpansPresent == 0) {
                    ColorGeneratorPreview.getInstance(context).reset();
                }
                // Range detection is skipped while setContent has paused it, so loading stored
                // content does not re-detect ranges it is about to parse itself.
                if (allowRangeDetection) {
                    ArgumentBuilderPreview.detectAndUpdateRanges(FormulaBarViewPreview.this, getSelectionStart());
                }
                if (suggestions != null) {
                    suggestions.showSuggestions(getText().toString(), getSelectionStart(), onSuggestionClicked);
                }
            } else {
                ZSLoggerPreview.LOGD(TAG, "onTextChanged called  " + s.length() + "  " + before + "  " + count + "  >> " + (before <= count));
                if (s.length() > 0) {
                    boolean isTyped = isTyped(s.toString(), textTypedCache);
                    ZSLoggerPreview.LOGD(TAG, "onTextChanged called autofill " + textTypedCache + "  " + s + " isTyped= " + isTyped + " start= " + getSelectionStart() + "  end =" + getSelectionEnd());
                    // The cache keeps the text with the selected substring removed. With a plain
                    // caret the substring is empty and the cache is the whole text.
                    String text = getText().toString();
                    String nochange = text.substring(getSelectionStart(), getSelectionEnd());
                    textTypedCache = text.replace(nochange, "");

                    // A change that removes exactly one character (before 1, count 0) resets the
                    // cache and marks the change as not typed, so type-ahead is not offered after
                    // a backspace.
                    if ((before - count == 1) && !textTypedCache.isEmpty()) {
                        textTypedCache = "";
                        isTyped = false;
                    }
                    if (typeAhead != null) {
                        if (isTyped) {
                            // Type-ahead receives the text up to the caret. The flag is true only
                            // for a one-character growth, for example cache "ab" followed by text
                            // "abc".
                            typeAhead.showTypeAheadContent(s.toString().substring(0, getSelectionStart()), true);
                        } else {
                            typeAhead.showTypeAheadContent(s.toString().substring(0, getSelectionStart()), false);
                        }
                    }
                } else {

                    if (typeAhead != null) {
                        typeAhead.showTypeAheadContent(s.toString().substring(0, getSelectionStart()), false);
                    }

                }


            }


            ZSLoggerPreview.LOGD(TAG, "onTextChanged " + s + " " + start + " " + before + " " + count);


        }

        @Override
        public void afterTextChanged(Editable s) {
            // After every edit the cell editor is refreshed from the despanned text, the span
            // watcher is re-attached over the new length, and span views are repositioned.
            if (activeCellEdit != null) {
                setActiveCellEditText();
            }
            if (s.length() > 0) {
                getEditableText().setSpan(spanWatcher, 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            ZSLoggerPreview.LOGD(TAG, "afterTextChanged ");
            recalculateViewPosition();
        }
    };
    SelectionChangedListenerPreview selectionChangedListener = null;
    InputFilter[] filters = new InputFilter[]{
            new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    ZSLoggerPreview.LOGD(TAG, "filter source=" + source+"- dest="+dest+" start,end "+start+" "+end+"- dstart, dend "+dstart+ " "+dend);
                    // A deletion arrives with an empty source. Returning empty text lets it
                    // proceed, while non-empty insertions are handled below.
                    if (source.length() > 0 && end > start && end != 0) {
                        // Pasted text skips onTextTyped and only has its newlines turned into
                        // spaces, so "a\nb" is inserted as "a b".
                        if (pasteOccured) {
                            String s = source.toString().replace('\n', ' ');
                            return s;
                        }
                        ZSLoggerPreview.LOGD(TAG, "filter " + source);
                        setCursorVisible(true);
                        // What onTextTyped returns is what actually gets inserted. It returns
                        // empty text when it has already inserted or consumed the input itself.
                        CharSequence charSequence = onTextTyped(source, end - start);
                        lastTouchedSpan = null;
                        if (typeAhead != null) {
                            typeAhead.dismissTypeAhead();
                        }

                        return charSequence;
                    } else {
                        return "";
                    }

                }
            }
    };
    /**
     * Installed during programmatic edits, because Editable edits also pass through the view's
     * input filters and would otherwise be routed through onTextTyped.
     */
    InputFilter[] NO_FILTER = {};
    /**
     * Read only by onTextChanged. pauseDetectAndUpdateRanges and resumeRangeDetection toggle it.
     */
    boolean allowRangeDetection = true;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ZSLoggerPreview.LOGD(TAG, "onClick " + lastAccessedSpan);

            SpanPreview[] spans = getEditableText().getSpans(getSelectionStart(), getSelectionEnd(), SpanPreview.class);
            // Type-2 spans behave like plain text for taps: the cursor stays visible and no
            // argument callback fires.
            if (spans.length > 0 && spans[0].getArgtype() != 2) {
                // A tap that lands at the very end of the text, on a span, appends a space so the
                // cursor can sit after the final argument.
                if (getSelectionStart() == length()) {
                    ZSLoggerPreview.LOGD(TAG, "onClick: selection made on last");
                    getEditableText().insert(getSelectionStart(),
                            " ");

                    setCursorVisible(true);
                    lastTouchedSpan = null;
                } else {
                    setCursorVisible(false);
                    // Only a second consecutive tap on the same type-1 span counts as a
                    // double-argument tap. Any other tap on a span is reported as a plain tap.
                    if (spans[0] == lastTouchedSpan && spans[0].getArgtype() == 1) {
                        ZSLoggerPreview.LOGD(TAG, "onClick same arg clicked");
                        argClickedTwiceListener.onArgumentClickedTwice(spans[0]);
                    } else {
                        argClickedTwiceListener.onArgumentTapped(spans[0]);
                    }

                    lastTouchedSpan = spans[0];
                    int spanStart = getText().getSpanStart(spans[0]);
                    ZSLoggerPreview.LOGD(TAG, "onClick moving selection to start of the arg coz that's how on typing we can replace the arg");
                    // The caret moves silently to the span start, so the selection listener does
                    // not re-run, and the next typed character replaces the argument through
                    // onTextTyped.
                    setSelectionWithoutSelEvent(spanStart, spanStart);
                }
            } else {
                setCursorVisible(true);
                lastTouchedSpan = null;
            }

            // Any click ends a touch sequence, so getActiveSelectionBox stops advancing through
            // function arguments.
            isInTouchSequence = false;
        }
    };
    /**
     * True only while onTextContextMenuItem handles a paste. The input filter checks it to flatten
     * newlines instead of calling onTextTyped.
     */
    boolean pasteOccured = false;

    /**
     * All three constructors store the context before init, because init and the listeners read
     * this field rather than getContext.
     */
    public FormulaBarViewPreview(Context context) {
        super(context);
        this.context = context;
        Log.e(TAG, "FormulaBarView: initialized 0");
        init();
    }

    public FormulaBarViewPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Log.e(TAG, "FormulaBarView: initialized 1 " + this);
        init();
    }

    public FormulaBarViewPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        Log.e(TAG, "FormulaBarView: initialized 2");
        init();
    }

    /**
     * Without this call, afterTextChanged skips mirroring, and the multi-line switch leaves the
     * cell editor's scrolling unchanged.
     */
    public void setActiveCellEdit(String sheetId, EditText activeCellEdit, RangePreview<SelectionPropsPreview> activeCellEditRange) {
        activeCellEditSheetId = sheetId;
        this.activeCellEdit = activeCellEdit;
        this.activeCellEditRange = activeCellEditRange;
    }

    public EditText getActiveCellEditView() {
        return this.activeCellEdit;
    }

    public void setViewController(ViewControllerPreview viewController) {
        this.viewController = viewController;
    }

    public RelativeLayout getOverlayView() {
        return overlay;
    }

    public SpanPreview getActiveArg() {
        return lastAccessedSpan;
    }

    public EditableSpanPreview getEditSpan() {
        return editSpan;
    }

    /**
     * Returns the active argument's selection box. In a touch sequence on a type-1 span it first
     * advances to the next argument of the same function call. If there is none and the function
     * accepts more parameters, it appends "; " and returns null so the caller starts a new
     * argument.
     */
    public CustomSelectionBoxPreview getActiveSelectionBox() {
        if (lastAccessedSpan == null) {
            return null;
        }
        ZSLoggerPreview.LOGD(TAG, "getActiveSelectionBox " + lastAccessedSpan.getText() + " " + isInTouchSequence);
        if (lastAccessedSpan.getArgtype() == 1 && isInTouchSequence) {
            Editable spannable = getText();
            int spanEnd = spannable.getSpanEnd(lastAccessedSpan);
            Matcher m = UtilPreview.formula_pattern.matcher(getText());
            // Each match of the formula pattern whose second group names the touch-sequence
            // function, compared ignoring case, limits the search for the next span to the end of
            // that match.
            while (!m.hitEnd() && m.find()) {
                ZSLoggerPreview.LOGD(TAG, "getActiveSelectionBox " + m.group(2));
                if (m.group(2).equalsIgnoreCase(touchSeqformula.getFormula_name())) {
                    int mC = m.end();
                    ZSLoggerPreview.LOGD(TAG, "getActiveSelectionBox " + mC);
                    // next argument of the same function after the current one
                    SpanPreview[] spans = spannable.getSpans(spanEnd + 1, mC, SpanPreview.class);

                    if (spans.length > 0) {
                        lastAccessedSpan.setSelected(false);
                        lastAccessedSpan = (spans[0]);
                        int spanStart = spannable.getSpanStart(lastAccessedSpan);
                        lastAccessedSpan.setSelected(true);
                        FormulaBarViewPreview.this.requestLayout();

                        FormulaBarViewPreview.this.setSelection(spanStart);
                        setCursorVisible(false);
                        return lastAccessedSpan.getSelectionBox();
                    } else {

                        int expecteArgs;
                        try {
                            // getMaxParamCount is parsed as an integer. A non-numeric value throws
                            // NumberFormatException, is logged, and falls through to return the
                            // current span's box.
                            expecteArgs = Integer.valueOf(touchSeqformula.getMaxParamCount());
                            spans = spannable.getSpans(m.start(), m.end(), SpanPreview.class);
                            // Example: a function with a maximum of 3 parameters and 2 spans in
                            // its match gets "; " after the current span, and the caret goes to
                            // spanEnd + 2, between the delimiter and the following text.
                            if (spans.length < expecteArgs) {
                                // room for another argument: add a delimiter after the current one
                                insertTextWithoutAnyEvent(spanEnd, "; ");
                                // The selection listener is muted so moving the caret to the new
                                // slot does not deselect or re-detect spans.
                                selectionChangedListener = null;
                                setSelection(spanEnd + 2);
                                selectionChangedListener = selection_listener;
                                return null;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        return lastAccessedSpan.getSelectionBox();


                    }
                }
            }
        }
        return lastAccessedSpan.getSelectionBox();
    }

    public String getActiveCellEditSheetId() {
        return activeCellEditSheetId;
    }

    public RangePreview<SelectionPropsPreview> getActiveCellEditRange() {
        return this.activeCellEditRange;
    }

    public void setActiveCellEditRange(RangePreview<SelectionPropsPreview> activeCellEditRange) {
        this.activeCellEditRange = activeCellEditRange;
    }

    public ViewControllerPreview getViewController() {
        return viewController;
    }

    public boolean isUnderFormulaMode() {
        return underFormulaMode;
    }

    public void setFormulaBarEventListener(FormulaBarEventListener formulaBarEventListener) {
        this.formulaBarEventListener = formulaBarEventListener;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setArgClickedTwiceListener(OnArgClickedTwiceListenerPreview argClickedTwiceListener) {
        this.argClickedTwiceListener = argClickedTwiceListener;
    }

    public String getResourceId() {
        return resourceId;
    }

    public float getSpanTextSize() {
        return spanTextSize;
    }

    /**
     * The order of setup matters. Watchers and the selection listener are wired first.
     * defaultInputType is read before onNewLineCharPresenceChanged replaces the input type. The
     * input filter is installed last so setup edits bypass onTextTyped.
     */
    private void init() {
        addTextChangedListener(textChangedListener);
        selectionChangedListener = selection_listener;
        setHint(R.string.formula_bar_hint);
        // Only onClickListener is accepted; the setOnClickListener override throws for any other
        // listener.
        setOnClickListener(onClickListener);

        gestureDetector = new GestureDetector(context, new DoubleTapListener());
        // The field starts disabled.
        setEnabled(false);

        spanTextSize = getContext().getResources().getDimension(R.dimen.arg_span_text_size);
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ZSLoggerPreview.LOGD(TAG, "onGlobalLayout: ");
                // The layout listener removes itself, so initcomplete is set once, after the first
                // layout pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initcomplete = true;
            }
        });
        setScrollBarSize((int) context.getResources().getDimension(R.dimen.formula_bar_scrollbar_size));
        defaultInputType = getInputType();
        ZSLoggerPreview.LOGD(TAG, "init defaultInputType " + defaultInputType);
        isNewLinePresent = false;
        onNewLineCharPresenceChanged();
        setTextFilter();
        setCustomSelectionActionModeCallback(new ActionMode.Callback() { // hides share in the selection menu
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuItem share = menu.findItem(android.R.id.shareText);
                if (share != null) {
                    share.setVisible(false);
                }
                // Returning true lets the action mode open with the share item hidden. The prepare
                // and click callbacks return false, leaving the default behavior in place.
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

    }

    /**
     * The flag is stored even when no suggestions controller is attached yet.
     */
    private void disableSuggestions(boolean disablesuggestions) {
        if (suggestions != null) {
            suggestions.setSuggestionsDisabled(disablesuggestions);
        }

        this.disablesuggestions = disablesuggestions;
    }

    /**
     * Clears every span, including the span watcher, leaves formula mode, disables suggestions and
     * clears all formula selections in the workbook. The text itself is kept, so callers such as
     * onKeyPreIme and setContent replace it afterwards.
     */
    public void reset() {
        ZSLoggerPreview.LOGD(TAG, "reset: called");
        if (length() > 0) {
            getEditableText().clearSpans();
        }
        underFormulaMode = false;
        disableSuggestions(true);
        lastAccessedSpan = null;

        textTypedCache = "";
        try {
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resourceId);
            if (workbook != null) {
                workbook.clearAllFormulaSelection();
            }
        } catch (WorkbookPreview.NullException e) {
            // nothing possible to do.
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        ZSLoggerPreview.LOGD(TAG, "onFormulaBarFocused() called with: focused = [" + focused + "] " + previouslyFocusedRect + " " + direction);
        // Formula mode is recomputed only on focus gain when an event listener is set, and the
        // type-ahead is then used without a null check. Every span is told about both gaining and
        // losing focus.
        if (focused && formulaBarEventListener != null) {
            if ((length() > 0) && getEditableText().charAt(0) == '=') {
                ZSLoggerPreview.LOGD(TAG, "onFocusChanged setting under formula mode");
                underFormulaMode = true;
            } else {
                underFormulaMode = false;
            }

            formulaBarEventListener.onFormulaBarFocused();
            typeAhead.showTypeAheadContent(getText().toString(), true);
        }
        SpanPreview[] spans = getEditableText().getSpans(0, length(), SpanPreview.class);
        for (int i = 0; i < spans.length; i++) {
            spans[i].onFocusChange(focused);
        }
    }

    private void onNewLineCharPresenceChanged() {
        ZSLoggerPreview.LOGD(TAG, "onNewLineCharPresenceChanged called " + isNewLinePresent);
        // Text that contains a newline gets the default input type, top gravity and vertical
        // scrolling. Single-line text is centered and uses TYPE_CLASS_TEXT with the multi-line
        // flag. The cell editor switches between vertical and horizontal scrolling to match.
        if (isNewLinePresent) {
            setGravity(Gravity.NO_GRAVITY);

            setInputType(defaultInputType);
            setHorizontallyScrolling(false);
            setVerticalScrollBarEnabled(true);
            if (activeCellEdit != null) {
                activeCellEdit.setHorizontallyScrolling(false);
                activeCellEdit.setVerticalScrollBarEnabled(true);
                activeCellEdit.setHorizontalScrollBarEnabled(false);
            }

        } else {
            setVerticalScrollBarEnabled(false);
            setGravity(Gravity.CENTER_VERTICAL);
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            if (activeCellEdit != null) {
                activeCellEdit.setHorizontallyScrolling(true);
                activeCellEdit.setVerticalScrollBarEnabled(false);
                activeCellEdit.setHorizontalScrollBarEnabled(true);
            }


        }
    }


    /**
     * Argument spans are removed whole by onDelete. Only when no span is hit does this fall back
     * to a plain replace followed by afterDelete, so afterDelete runs only on that path.
     */
    public void deleteText(int selStart, int selEnd) {
        ZSLoggerPreview.LOGD(TAG, "deleteText " + selStart + " " + selEnd);
        boolean deletionHandled = onDelete(selStart, selEnd);
        if (!deletionHandled) {
            ZSLoggerPreview.LOGD(TAG, "deleteText deletion not handled by formulabar going manual");
            replaceText(selStart, selEnd, "");
            afterDelete();
        }
    }

    /**
     * Requires activeCellEdit to be set. The cell editor gets the despanned text and the despanned
     * caret position.
     */
    public void setActiveCellEditText() {

        activeCellEdit.setText(ArgumentBuilderPreview.getDespannedString(FormulaBarViewPreview.this));
        int selectionVal = ArgumentBuilderPreview.getDespannedSelection(FormulaBarViewPreview.this);
        ZSLoggerPreview.LOGD(TAG, "setActiveCellEditText selection Val=" + selectionVal + " cursor at " + getSelectionStart());
        activeCellEdit.setSelection(selectionVal);
    }

    /**
     * True only when the new text is exactly one character longer than the cache. For example,
     * "abc" against "ab" is typed, and "abcd" against "ab" is not.
     */
    private boolean isTyped(String str1, String str2) {
        ZSLoggerPreview.LOGD(TAG, "textTypedCache=" + str2 + "  typed=" + str1);


        return (str2.length() + 1) == str1.length();
    }

    /**
     * Each span repositions its own view from its current place in the Editable. It is called
     * after edits and scrolls that move spans.
     */
    public void recalculateViewPosition() {
        Editable spannable = getText();
        SpanPreview[] spanPreviews = getText().getSpans(0, length(), SpanPreview.class);
        for (SpanPreview spanPreview : spanPreviews) {
            spanPreview.repositionView(spannable);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Back is handled before the keyboard sees it. An open suggestion list is dismissed and
        // the key consumed. Otherwise a focused bar is reset: colors reset, the listener notified,
        // spans cleared, text emptied, and postBackPress called last.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ZSLoggerPreview.LOGD(TAG, "onKeyPreIme backpressed");
            setCursorVisible(true);
            argClickedTwiceListener.onBackPressed();
            if (suggestions.isShowing()) {
                suggestions.dismiss();
                return true;
            } else if (hasFocus()) {

                ColorGeneratorPreview.getInstance(context).reset();
                formulaBarEventListener.onFormulabarBackPressed();
                reset();
                setText("");
                formulaBarEventListener.postBackPress();
                return true;

            } else {
                return super.dispatchKeyEvent(event);
            }


        }
        return false;
    }

    /**
     * Mutes the selection listener for one caret move, so the span selection state stays as the
     * caller set it.
     */
    public void setSelectionWithoutSelEvent(int start, int stop) {
        selectionChangedListener = null;
        setSelection(start, stop);
        selectionChangedListener = selection_listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        ZSLoggerPreview.LOGD(TAG, "onSelectionChanged called " + selectionChangedListener);
        // Selection changes reach the span logic only while the field holds a listener. The muting
        // helpers set it to null around their own edits.
        if (selectionChangedListener != null) {
            selectionChangedListener.onSelectionChanged(selStart, selEnd);
        }

    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        ZSLoggerPreview.LOGD(TAG, "onScrollChanged() called with: horiz = [" + horiz + "], vert = [" + vert + "], oldHoriz = [" + oldHoriz + "], oldVert = [" + oldVert + "]");
        // The overlay follows the absolute scroll position. The cell editor only follows
        // horizontal deltas, and only for single-line text.
        if (overlay != null) {
            overlay.scrollTo(horiz, vert);
        }
        if (activeCellEdit != null) {
            if (!getText().toString().contains("\n")) {
                activeCellEdit.scrollBy(horiz - oldHoriz, 0);
            }
        }
    }

    public void setTextFilter() {
        setFilters(filters);
    }

    public void removeTextFilter() {
        setFilters(NO_FILTER);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ZSLoggerPreview.LOGD(TAG, "onKeyDown ");
        // Back leaves edit mode on the current sheet and hides the keyboard. It is consumed before
        // the switch below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // leave edit mode and hide the keyboard
            viewController.setEditMode(viewController.getGridController().getSheetDetails().getCurrentSheet(), false);
            viewController.hideKeyboard(getWindowToken());
            return true;
        }
        switch (event.getKeyCode()) {
            // Tab is always consumed. Only its key-down is forwarded, so key-up does not trigger a
            // second move.
            case KeyEvent.KEYCODE_TAB:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    argClickedTwiceListener.onTabPressed();
                }
                return true;
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.isShiftPressed()) {
                        // Shift+Enter uses insertText, which lifts the input filter. Otherwise
                        // onTextTyped would treat the newline as a return press and swallow it.
                        insertText(getSelectionStart(), "\n");
                    } else {
                        onHardKeyboardReturnPress();
                    }
                    return true;
                }
                // Enter key-up falls through to the default handling.
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public CharSequence onTextTyped(CharSequence text, int newCursorPosition) {


        ZSLoggerPreview.LOGD(TAG, "onTextTyped() called with: text = [" + text + "], newCursorPosition = [" + newCursorPosition + "] cursor start = [" + getSelectionStart() + "] cursor end = [" + getSelectionEnd() + "]");
        // Any typed input cancels the delete marker that isDeleterInitiated reports.
        deleterInitiated = false;
        int selStart = getSelectionStart();
        int selEnd = getSelectionEnd();
        Editable spannable = getEditableText();
        // Input ending in a newline, such as "\n" with newCursorPosition 1, is treated as a return
        // press and nothing is inserted.
        if (newCursorPosition > 0 && text != null && text.length() > 0 && text.charAt(newCursorPosition - 1) == '\n') {
            onHardKeyboardReturnPress();
            return "";
        }
        // A single '=' typed at position 0 starts formula mode and resets span colors, then is
        // inserted unchanged.
        if (!underFormulaMode && (newCursorPosition - 1) == 0 && text != null && text.length() > 0 && text.charAt(newCursorPosition - 1) == '=' && selStart == 0) {
            underFormulaMode = true;
            ColorGeneratorPreview.getInstance(getContext()).reset();
            return text;
        }
        if (isUnderFormulaMode()) {
            // Typing ';' moves the caret to the next template argument when gotoNextArg finds one.
            // The ';' itself is dropped, and spans up to the new caret are updated.
            if (text.length() > 0 && (text.charAt(newCursorPosition - 1) == ';') && gotoNextArg(spannable, selStart)) {
                lastTouchedSpan = lastAccessedSpan;
                ArgumentBuilderPreview.updateEditableRangesToFixed(FormulaBarViewPreview.this, selStart + newCursorPosition, false);
                return "";
            }
            // Looks one character either side of the selection, so typing right next to an
            // argument also counts as typing on it.
            SpanPreview[] spans = spannable.getSpans(selStart - 1, selEnd + 1, SpanPreview.class);
            if (spans.length > 0) {
                // A wildcard typed next to a non-template span moves the caret to that span's end
                // instead of deleting the argument.
                if (UtilPreview.isWildCard(text.charAt(newCursorPosition - 1)) && spans[0].getArgtype() != 0) {
                    setSelection(spannable.getSpanEnd(spans[0]));
                    ZSLoggerPreview.LOGD(TAG, "onTextTyped: wildcard detected; skipped calling ondelete");
                } else {
                    setSelection(selEnd);
                    boolean placeholderShown = false;
                    // Typing over a non-type-2 span deletes the whole argument first.
                    if (spans[0].getArgtype() != 2) {
                        ZSLoggerPreview.LOGD(TAG, "onTextTyped: calling onDelete");
                        onDelete(selStart, selEnd);
                        placeholderShown = true;

                    }
                    setCursorVisible(true);
                    // Typing over the dummy template argument inserts ";  " and puts a new type-0
                    // template span on the last of those characters. With the caret at 10, the
                    // text goes into 10..13, the span covers [12,13) and the caret goes back to
                    // 10.
                    if (spans[0].getArgtype() == 0 && UtilPreview.dummy_arg.equals(spans[0].getText())) {
                        int start = getSelectionStart();
                        insertText(start, ";  ");
                        start += 2;
                        int end = start + 1;
                        int spanColor = Color.parseColor("#19A658");
                        spannable.setSpan(new SpanPreview(FormulaBarViewPreview.this, start, end, 0, false, spanColor, UtilPreview.dummy_arg), start, end, SpanPreview.getDefaultSpannedProperty());
                        setSelection(start - 2);
                    } else if (placeholderShown) {
                        // After an argument was deleted, the typed text is inserted here without
                        // events and empty text is returned, so the filter does not insert it a
                        // second time.
                        insertTextWithoutAnyEvent(getSelectionStart(), text);
                        text = "";
                    }

                }
            }

        }
        return text;
    }

    /**
     * Numpad input follows the onTextTyped rules for spans, but inserts ", " plus the dummy
     * argument as a new template. It always re-runs range detection and suggestions afterwards, so
     * suggestions must already be attached.
     */
    @Override
    public void onPhysicalKeyboardNumPadPress(CharSequence input, int offset) {
        ZSLoggerPreview.LOGD(TAG, "onPhysicalKeyboardNumPadPress() called with: text = [" + input + "], newCursorPosition = [" + offset + "]");
        int selStart = getSelectionStart();
        int selEnd = getSelectionEnd();
        Editable spannable = getEditableText();
        if (isUnderFormulaMode()) {
            SpanPreview[] spans = spannable.getSpans(selStart - 1, selEnd + 1, SpanPreview.class);
            if (spans.length > 0) {
                setSelection(selEnd);
                if (spans[0].getArgtype() != 2) {
                    ZSLoggerPreview.LOGD(TAG, "onTextTyped: calling onDelete");
                    int len = selEnd - selStart;
                    onDelete(selStart, selEnd);

                }
                setCursorVisible(true);
                if (spans[0].getArgtype() == 0 && UtilPreview.dummy_arg.equals(spans[0].getText())) {
                    int start = getSelectionStart();
                    // With the caret at 10, ", " goes at 10..12 and the new type-0 span covers
                    // [12,15), three characters, colored from the generator. The caret goes back
                    // to 10.
                    insertText(start, ", " + UtilPreview.dummy_arg);
                    start += 2;
                    int end = start + 3;
                    int spanColor = ColorGeneratorPreview.getInstance(getContext()).getColor();
                    spannable.setSpan(new SpanPreview(FormulaBarViewPreview.this, start, end, 0, false, spanColor, UtilPreview.dummy_arg), start, end, SpanPreview.getDefaultSpannedProperty());
                    setSelection(start - 2);
                }

            }
            ZSLoggerPreview.LOGD(TAG, "afterNumpadPress ");
            ArgumentBuilderPreview.detectAndUpdateRanges(FormulaBarViewPreview.this, getSelectionStart());
            setCursorVisible(true);
            lastTouchedSpan = null;
            suggestions.showSuggestions(this.getText().toString(), this.getSelectionStart(), onSuggestionClicked);
            if (typeAhead != null) {
                typeAhead.dismissTypeAhead();
            }
        }

    }

    /**
     * Offsets outside 0..length and null text are ignored silently. The TextWatcher and selection
     * listener still fire, and only onTextTyped is bypassed.
     */
    public void insertText(int istart, CharSequence text) {
        removeTextFilter(); // programmatic edits bypass the input filter
        if (istart >= 0 && text != null && istart <= length()) {

            getText().insert(istart, text);
        }
        setTextFilter();
    }

    public void insertTextWithoutSelectionChangeEvent(int istart, CharSequence text) {
        selectionChangedListener = null;
        insertText(istart, text);
        selectionChangedListener = selection_listener;
    }

    /**
     * Strongest of the three insert levels. Input filter, selection listener and TextWatcher are
     * all off, so callers must re-attach the span watcher and refresh the cell editor themselves
     * when needed.
     */
    public void insertTextWithoutAnyEvent(int istart, CharSequence text) {
        ZSLoggerPreview.LOGD(TAG, "insertTextWithoutAnyEvent " + text);
        selectionChangedListener = null;
        removeTextChangedListener(textChangedListener);
        insertText(istart, text);
        addTextChangedListener(textChangedListener);
        selectionChangedListener = selection_listener;
    }

    /**
     * Same bounds and filter rules as insertText, with the replacement skipped when either offset
     * is out of range.
     */
    public void replaceText(int start, int end, CharSequence text) {
        removeTextFilter();

        if (text != null && start >= 0 && end >= 0 && start <= length() && end <= length()) {
            getText().replace(start, end, text);
        }
        setTextFilter();
    }

    public void replaceTextWithoutSelectionChangeEvent(int start, int end, CharSequence text) {
        selectionChangedListener = null;
        replaceText(start, end, text);
        selectionChangedListener = selection_listener;
    }

    /**
     * Replaces with every callback muted. It is used inside loops that would otherwise recurse
     * into onTextChanged.
     */
    public void replaceTextWithoutAnyEvent(int start, int end, CharSequence text) {
        ZSLoggerPreview.LOGD(TAG, "replaceTextWithoutAnyEvent " + text);
        selectionChangedListener = null;
        removeTextChangedListener(textChangedListener);
        replaceText(start, end, text);
        addTextChangedListener(textChangedListener);
        selectionChangedListener = selection_listener;

    }

    @Override
    public void onRedo() {
    }

    @Override
    public void onUndo() {
    }

    /**
     * Return and tab presses are forwarded to argClickedTwiceListener, which must be set before
     * any key input.
     */
    @Override
    public void onHardKeyboardReturnPress() {
        argClickedTwiceListener.onHardKeyReturnPressed();
    }

    @Override
    public void onLeftTabPress() {
        argClickedTwiceListener.onLeftTabPressed();
    }

    @Override
    public void onRightTabPress() {
        argClickedTwiceListener.onRightTabPress();
    }


    @Override
    public boolean onDelete(int selStart, int selEnd) {
        ZSLoggerPreview.LOGD("fbcheck", "onDelete " + this);
        deleterInitiated = true;

        // Selection ends may arrive reversed, so they are ordered first. For example, 8,5 becomes
        // 5..8.
        int endidx = (selEnd < selStart) ? selStart : selEnd;
        int stidx = (selStart > selEnd) ? selEnd : selStart;
        ZSLoggerPreview.LOGD(TAG, "onDelete() called with: startPos = [" + selStart + "], endPos = [" + selEnd + "] selection "+stidx + " end"+endidx);

        Editable spannableStringEditable = getText();

        SpanPreview[] spans = spannableStringEditable.getSpans(stidx, endidx, SpanPreview.class);

        // Any span touching the range makes the deletion cover whole arguments, from the first
        // span's start to the last span's end. A selection 7..8 inside a span over [5,10) deletes
        // 5..10 and leaves the caret at 5.
        if (spans.length > 0) {
            // deleting inside arguments removes the whole arguments
            ZSLoggerPreview.LOGD(TAG, "onDelete found fixed arguments");
            lastAccessedSpan = null;
            int spanstart = spannableStringEditable.getSpanStart(spans[0]);
            int spanend = spannableStringEditable.getSpanEnd(spans[spans.length - 1]);
            if (spanend > endidx) {
                endidx = spanend;
            }

            // The start only moves left, so a range that begins before the first span keeps its
            // own start.
            if (stidx >= spanstart) {
                stidx = spanstart;
            }

            for (SpanPreview span : spans) {
                spannableStringEditable.removeSpan(span);
            }
            ZSLoggerPreview.LOGD(TAG, "onDelete starting to replace text " + stidx + " " + endidx + " " + spannableStringEditable.subSequence(stidx, endidx));
            replaceText(stidx, endidx, "");
            setSelection(stidx);
            ZSLoggerPreview.LOGD(TAG, "onDelete: handled Deletion " + getSelectionStart());
            setCursorVisible(true);
            return true;
        }

        // Returning false tells the caller no span was involved, and the plain deletion is done by
        // the caller.
        return false;
    }

    @Override
    public void afterDelete() {
        ZSLoggerPreview.LOGD(TAG, "afterDelete ");
        // In a formula, the cursor is hidden when the caret sits on a span, ranges are re-detected
        // and suggestions refreshed. Outside formulas any open suggestion list is closed.
        // Type-ahead is refreshed in both cases, so it must be attached.
        if (length() > 0 && getText().charAt(0) == '=') {

            int selStart = getSelectionStart();
            SpanPreview[] spanPreviews = getText().getSpans(selStart, selStart, SpanPreview.class);
            if (spanPreviews.length > 0) {
                ZSLoggerPreview.LOGD(TAG, "afterDelete cursor invisble");
                setCursorVisible(false);
            } else {
                setCursorVisible(true);
            }
            lastTouchedSpan = null;
            ArgumentBuilderPreview.detectAndUpdateRanges(FormulaBarViewPreview.this, selStart);
            suggestions.showSuggestions(this.getText().toString(), this.getSelectionStart(), onSuggestionClicked);
            if (typeAhead != null) {
                typeAhead.dismissTypeAhead();
            }

        } else {
            if (suggestions.isShowing()) {
                suggestions.dismiss();
            }

        }
        typeAhead.showTypeAheadContent(this.getText().toString(), true);

    }

    /**
     * Starts from the caret, or from the end of the span the caret sits in, and accepts only a
     * type-0 template as the next target. On success the caret moves to that template's start with
     * the cursor hidden.
     */
    private boolean gotoNextArg(Editable text, int startIndex) {
        ZSLoggerPreview.LOGD(TAG, "gotoNextArg: cursorpos " + startIndex);
        SpanPreview[] spanPreviews = text.getSpans(startIndex, startIndex, SpanPreview.class);

        int effectiveIndex = startIndex;
        if (spanPreviews.length > 0) {
            effectiveIndex = text.getSpanEnd(spanPreviews[0]);
        }
        SpanPreview nextspan = ArgumentBuilderPreview.locateNextArg(text, effectiveIndex);
        if (nextspan != null && nextspan.getArgtype() == 0) {
            ZSLoggerPreview.LOGD(TAG, "gotoNextArg going to " + text.subSequence(nextspan.getStartidx(), nextspan.getEndidx()));
            int spanStart = getText().getSpanStart(nextspan);
            setSelection(spanStart);
            setCursorVisible(false);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Loads stored cell content. Filters are removed first, since TextView.setText runs input
     * filters, and range detection is paused so the watcher does not build spans. Spans are then
     * built by parseCellContent with every callback off.
     */
    public void setContent(CharSequence txtContent) {
        removeTextFilter();
        reset();
        if (txtContent != null && txtContent.length() > 0) {
            // Every apostrophe is removed before display, so "='Sheet 1'.A1" becomes "=Sheet
            // 1.A1".
            txtContent = txtContent.toString().replace("'", "");
        }
        pauseDetectAndUpdateRanges();
        super.setText(txtContent);
        resumeRangeDetection();
        removeAllEventCallbacks();
        ArgumentBuilderPreview.parseCellContent(this, txtContent);
        addAllEventCallbacks();
        SpanPreview[] spans = getEditableText().getSpans(length(), length(), SpanPreview.class);
        if (spans.length > 0) {
            // keep a trailing space after a final argument so the cursor can sit outside it
            getEditableText().insert(length(), " ");
        }
        ZSLoggerPreview.LOGE(TAG, "setText with buffertype: called " + txtContent);
    }

    /**
     * Does by hand what the TextWatcher would have done after a silent edit: sets formula mode on
     * a leading '=', mirrors the cell editor, which must be set, and re-attaches the span watcher.
     */
    public void performTextWatcherChores() {
        if (getText().length() > 0 && getText().charAt(0) == '=') {
            underFormulaMode = true;
        }
        setActiveCellEditText();
        getText().setSpan(spanWatcher, 0, length(), SpanPreview.getDefaultSpannedProperty());
    }

    /**
     * Detaches the watcher, the filter and the selection listener. addAllEventCallbacks restores
     * them in reverse order, and the two are always used as a pair around span rebuilds.
     */
    private void removeAllEventCallbacks() {
        removeTextChangedListener(textChangedListener);
        removeTextFilter();
        selectionChangedListener = null;
    }

    private void addAllEventCallbacks() {
        selectionChangedListener = selection_listener;
        setTextFilter();
        addTextChangedListener(textChangedListener);
    }

    public void pauseDetectAndUpdateRanges() {
        allowRangeDetection = false;
    }

    public void resumeRangeDetection() {
        allowRangeDetection = true;
    }

    /**
     * Inserts a grid selection as a new type-1 argument at the caret. It returns false when text
     * is selected, or when no argument is active and the previous non-space character is neither
     * an operator nor a wildcard that is inside a formula or is '('.
     */
    public boolean insertArgumentAtCursorPosition(SheetPreview sourceSheet, CustomSelectionBoxPreview selectionBox,
                                                  WRangePreview<SelectionPropsPreview> selectedRange) {
        ZSLoggerPreview.LOGD(TAG, "insertArgumentAtCursorPosition " + selectionBox);
        disableSuggestions(true);
        Editable text = getEditableText();
        String sourceRangeString = UtilPreview.getRangeString(sourceSheet, selectedRange, activeCellEditSheetId);
        int curPos = getSelectionStart();
        if (curPos != getSelectionEnd()) {
            return false; // range selection is not allowed now
        }
        if (lastAccessedSpan == null) {
            // an argument may only follow an operator, or a wildcard inside a formula or after '('
            String formulaTxt = text.toString();
            int curindex = curPos - 1;
            // A caret past the end is clamped to the last character, then trailing spaces are
            // skipped. For "=A1+  " with the caret at 6, the index moves from 5 back to 3.
            int fixindex = curindex >= length() ? length() - 1 : curindex;
            while (fixindex >= 0 && formulaTxt.charAt(fixindex) == ' ') fixindex--;
            if (fixindex < 0) {
                return false;
            }
            char c = formulaTxt.charAt(fixindex);
            boolean isPrevCharOperator = UtilPreview.isOperator(c);
            boolean isPrevCharWildCard = UtilPreview.isWildCard(c);
            boolean isScopePresent = UtilPreview.isCursorInsideFormula(formulaTxt, curPos);
            ZSLoggerPreview.LOGD(TAG, "insertArgumentAtCurosorPosition position at " + fixindex + " " + c + " " + isPrevCharOperator + " " + isPrevCharWildCard + " " + isScopePresent);
            if (!isPrevCharOperator && !(isPrevCharWildCard && (isScopePresent || c == '('))) {
                return false;

            }
        } else {
            lastAccessedSpan.setSelected(false); // deselect the last selected arg
        }

        int spanColor = ColorGeneratorPreview.getInstance(getContext()).getColor();
        // The span is first built with the range-string length, but its end index is reset below
        // to the placeholder length, since the Editable only holds the transformed text.
        SpanPreview span = new SpanPreview(this, curPos, curPos + sourceRangeString.length(), 1, true, spanColor, sourceRangeString);
        span.setSelectionBox(selectionBox);
        selectionBox.setTag(span);
        selectionBox.setVisibility(View.VISIBLE);
        span.setRange(selectedRange);
        span.setupSelectionBox();

        String txt = getTransformedText(sourceRangeString);
        span.setStartidx(curPos);
        span.setArgtype(1);
        span.setEndidx(txt.length() + curPos);
        span.setSelected(true);

        SpanPreview[] spans = text.getSpans(curPos, curPos, SpanPreview.class);
        // When the caret already sits on a type-1 argument, a '+' is inserted first so the two
        // ranges are joined by an operator.
        if (spans.length > 0 && spans[0].getArgtype() == 1) {
            ZSLoggerPreview.LOGD(TAG, "setActiveArgumentValue adding a +");
            this.insertText(curPos, "+");
            curPos++;
        }
        ZSLoggerPreview.LOGD(TAG, "insertArgumentAtCursorPosition text <" + txt + "> before insertion " + getText().toString() + " selstart " + curPos);
        // The placeholder is inserted silently, so onTextChanged does not run range detection on
        // it. That is why the span watcher is re-attached here by hand.
        this.insertTextWithoutAnyEvent(curPos, txt);
        getText().setSpan(spanWatcher, 0, length(), SpanPreview.getDefaultSpannedProperty());

        // The span covers the placeholder only: with the caret at 5 and a one-space placeholder,
        // that is [5,6).
        text.setSpan(span, curPos, txt.length() + curPos, SpanPreview.getDefaultSpannedProperty());
        lastAccessedSpan = span;
        lastTouchedSpan = span;
        setCursorVisible(false);
        FormulaBarViewPreview.this.requestLayout();
        setActiveCellEditText();
        return true;
    }

    /**
     * Rewrites the span tagged on the selection box with the new range, keeping its reference
     * style. The tag must be a SpanPreview still in this text. A template span gets a fresh color
     * and becomes type 1, and the caret ends after the argument.
     */
    public boolean changeLastSelectedArgumentText(SheetPreview sourceSheet, CustomSelectionBoxPreview selectionBox,
                                                  WRangePreview<SelectionPropsPreview> selectedRange) {
        ZSLoggerPreview.LOGD(TAG, "changeLastSelectedArgumentText ");
        disableSuggestions(true);
        Editable text = getEditableText();
        SpanPreview span = (SpanPreview) selectionBox.getTag();
        WRangePreview<SelectionPropsPreview> previousSelection = span.getRange();
        UtilPreview.computeReferencePoints(span.getText(), span);
        String sourceRangeString = UtilPreview.getRangeStringWithReference(sourceSheet, selectedRange, activeCellEditSheetId, span);
        if (span.getArgtype() == 0) {
            span.setSpanColor(ColorGeneratorPreview.getInstance(getContext()).getColor());
        }
        int begin = text.getSpanStart(span);
        int end = text.getSpanEnd(span);

        span.setText(sourceRangeString);
        String txt = getTransformedText(sourceRangeString);
        span.setRange(selectedRange);
        span.setStartidx(begin);
        if (span.getArgtype() == 0) {
            viewController.getGridController().addSelectionBoxView(selectionBox);//should be placed before setting arg type;
        }
        span.setArgtype(1);

        span.setEndidx(txt.length() + begin);
        span.setSelected(true);

        span.setSelectionBox(selectionBox);
        selectionBox.setTag(span);

        // A range moved to a different sheet has its selection box added to the grid again.
        if (previousSelection != null && (!previousSelection.getSheetId().equals(selectedRange.getSheetId()))) {
            ZSLoggerPreview.LOGD(TAG, "changeLastSelectedArgumentText adding selection box");
            viewController.getGridController().addSelectionBoxView(selectionBox);
        }
        this.replaceText(begin, end, txt);
        text.setSpan(span, begin, txt.length() + begin, SpanPreview.getDefaultSpannedProperty());
        int selectionBegin = begin + txt.length();
        setSelection(selectionBegin);
        lastTouchedSpan = span;
        ZSLoggerPreview.LOGD(TAG, "changeLastSelectedArgumentText replaced");
        return true;
    }

    /**
     * Updates the argument tied to a dragged selection box on every move event. An editable span
     * is first swapped for a one-character fixed span. Any other selected span is deselected, and
     * the text is rewritten as a type-1 argument.
     */
    public void onSelectionBoxDragged(SheetPreview sourceSheet, CustomSelectionBoxPreview selectionBox,
                                      WRangePreview<SelectionPropsPreview> selectedRange, int motionEvent) {
        disableSuggestions(true);
        Editable text = getEditableText();

        if (editSpan == selectionBox.getTag()) {
            // the dragged box belongs to the editable span: replace it with a fixed span
            SpanPreview fixedSpan = SpanPreview.from(editSpan, true);
            selectionBox.setTag(fixedSpan);

            text.removeSpan(this.editSpan.preserveSelectionBox());
            replaceTextWithoutAnyEvent(editSpan.getStartidx(), editSpan.getEndidx(), " ");
            text.setSpan(fixedSpan, editSpan.getStartidx(), editSpan.getStartidx() + 1, SpanPreview.getDefaultSpannedProperty());
            lastTouchedSpan = fixedSpan;
            this.lastAccessedSpan = fixedSpan;
            fixedSpan.setArgtype(2);

            ZSLoggerPreview.LOGD(TAG, "onSelectionBoxDragged editspan is present with text " + editSpan.getText());
            editSpan = null;
        }

        SpanPreview span = (SpanPreview) selectionBox.getTag();

        int spanBegin = text.getSpanStart(span);
        int spanEnd = text.getSpanEnd(span);
        int prevArgType = span.getArgtype();
        if (lastAccessedSpan != null && lastAccessedSpan != span) {
            ZSLoggerPreview.LOGD(TAG, "onSelectionBoxDragged setting last selected span null ");
            lastAccessedSpan.setSelected(false);
            FormulaBarViewPreview.this.requestLayout();

            lastAccessedSpan = null;
        }
        // Type-2 spans have their reference points recomputed before the range string is built,
        // and their views repositioned at the end.
        if (prevArgType == 2) {
            UtilPreview.computeReferencePoints(span.getText(), span);
        }
        String sourceRangeString = UtilPreview.getRangeStringWithReference(sourceSheet, selectedRange, activeCellEditSheetId, span);

        ZSLoggerPreview.LOGD(TAG, "onSelectionBoxDragged " + sourceRangeString + " " + spanBegin + " " + spanEnd);
        span.setText(sourceRangeString);
        span.setRange(selectedRange);
        span.setStartidx(spanBegin);
        span.setArgtype(1);
        String txt = getTransformedText(sourceRangeString);
        span.setEndidx(txt.length() + spanBegin);

        span.setSelected(true);
        span.setSelectionBox(selectionBox);
        selectionBox.setTag(span);
        this.lastAccessedSpan = span;
        lastTouchedSpan = span;

        replaceText(spanBegin, spanEnd, txt);

        setSelection(spanBegin + txt.length());

        setCursorVisible(false);
        if (motionEvent == 3) { // drag stopped
            ZSLoggerPreview.LOGD(TAG, "setActiveArgumentValue ON_STOP event");
            // With spanBegin 8 and a one-character placeholder, the caret used for updating ranges
            // is 8 + 1/2 = 8.
            int selectionBegin = spanBegin + txt.length() / 2;
            ArgumentBuilderPreview.updateEditableRangesToFixed(FormulaBarViewPreview.this, selectionBegin, true);

            span.setSelected(true);
        }
        if (prevArgType == 2) {
            recalculateViewPosition();
        }
        if (span.getArgtype() == 1) {
            setActiveCellEditText();
        }


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports a handled gesture, for example onDoubleTap returning true, the
        // EditText's own touch handling is skipped.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);

    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Any listener other than the built-in one, including null, throws.
        if (l != onClickListener) {
            ZSLoggerPreview.LOGD(TAG, "setOnClickListener Hey there!! FORMULAVIEW ON CLICK LISTENER NOT SET");
            throw new RuntimeException("Developer has blocked setting onClickListener");
        }
        super.setOnClickListener(l);
    }

    public void setSuggestionController(SuggestionsPreview ss) {
        this.suggestions = ss;
    }

    public List<SpanPreview> getArguments() {
        List<SpanPreview> selection = new ArrayList<SpanPreview>();
        Editable editable = getText();
        // Collects every span except type-0 templates.
        SpanPreview[] spans = editable.getSpans(0, length() - 1, SpanPreview.class);
        for (int i = 0; i < spans.length; i++) {
            if (spans[i].getArgtype() != 0) {
                selection.add(spans[i]);
            }
        }
        return selection;
    }

    public void insertFunction(FormulaPreview formula) {
        ZSLoggerPreview.LOGD(TAG, "insertFunction " + formula.getSyntax());
        Editable text = getText();


        String txt = text.toString();
        // Text that is empty or does not start with '=' is cleared and replaced by "=". For
        // example, "abc" becomes "=" before the function is inserted.
        if (txt.isEmpty() || txt.charAt(0) != '=') {
            text.clear();
            this.insertText(0, "=");
        }


        int cursorPosition = getSelectionStart();
        ZSLoggerPreview.LOGD(TAG, "insertFunction cursor at " + cursorPosition + " with text " + txt);

        lastTouchedSpan = null;
        lastAccessedSpan = null;
        // Spans at the caret are deleted along with their text, so the function replaces an
        // argument rather than nesting inside it.
        SpanPreview[] spans = text.getSpans(cursorPosition, cursorPosition, SpanPreview.class);
        if (spans.length > 0) {
            for (SpanPreview span : spans) {
                ZSLoggerPreview.LOGD(TAG, "insertFunction removing existing spans");
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                replaceText(start, end, "");
                setSelection(start);
            }
        }

        cursorPosition = getSelectionStart();
        ArgumentBuilderPreview.processSuggestion(FormulaBarViewPreview.this, cursorPosition, formula.getSyntax().length() + cursorPosition, formula.getSyntax());
        SpanPreview[] spanPreviews = getText().getSpans(cursorPosition, formula.getSyntax().length() + cursorPosition, SpanPreview.class);
        // The first argument of the inserted function is selected at its middle, and a touch
        // sequence starts so getActiveSelectionBox can step through the remaining arguments.
        if (spanPreviews.length > 0) {
            ZSLoggerPreview.LOGD(TAG, "onSuggestionClicked setting first argument selected");
            setSelection((text.getSpanStart(spanPreviews[0]) + text.getSpanEnd(spanPreviews[0])) / 2);
            setCursorVisible(false);
            lastAccessedSpan = spanPreviews[0];
            lastTouchedSpan = spanPreviews[0];
            isInTouchSequence = true;
            touchSeqformula = formula;
        }

        recalculateViewPosition();
    }

    public void insertSymbol(String symbol) {
        // Edits the Editable directly, so the symbol passes through the input filter and
        // onTextTyped.
        getText().insert(getSelectionStart(), symbol);
    }

    /**
     * Removes an argument and any spans it overlaps, widening to the first span's start and last
     * span's end as onDelete does. A first span of type 2 is left untouched, and afterDelete is
     * not called.
     */
    public void deleteArgument(SpanPreview span) {
        Editable text = getText();
        int selStart = text.getSpanStart(span);
        int selEnd = text.getSpanEnd(span);
        SpanPreview[] spans = text.getSpans(selStart, selEnd, SpanPreview.class);
        if (spans.length > 0) {
            if (spans[0].getArgtype() != 2) {
                ZSLoggerPreview.LOGD(TAG + " DELETE ARGUMENT", "deleteArgument found fixed arguments");
                lastAccessedSpan = null;
                int spanstart = text.getSpanStart(spans[0]);
                int spanend = text.getSpanEnd(spans[spans.length - 1]);
                if (spanend > selEnd) {
                    selEnd = spanend;
                }

                if (selStart >= spanstart) {
                    selStart = spanstart;
                }

                for (SpanPreview span1 : spans) {
                    text.removeSpan(span1);
                }
                replaceText(selStart, selEnd, "");
                setSelection(selStart);
                setCursorVisible(true);
                ZSLoggerPreview.LOGD(TAG + " DELETE ARGUMENT", "deleteArgument: handled Deletion");
            }
        }
    }

    /**
     * Turns the given span into the editable span, as a double tap does, but without the type-1
     * check. With null, it only shows the cursor and clears both span fields.
     */
    public void editArgument(SpanPreview touchSeqSpan) {
        setCursorVisible(true);
        lastAccessedSpan = touchSeqSpan;
        lastTouchedSpan = null;
        if (lastAccessedSpan != null) {
            ZSLoggerPreview.LOGD(TAG, "onDoubleTap: changing to editable range");
            editSpan = ArgumentBuilderPreview.changeToEditableRange(FormulaBarViewPreview.this, lastAccessedSpan);
            lastAccessedSpan = null;
            lastTouchedSpan = null;
            FormulaBarViewPreview.this.setSelection(editSpan.getEndidx());
        }
    }

    /**
     * Unlike the range inserts, the toggled reference text itself is written into the Editable.
     * Reference points are recomputed after the span is re-applied.
     */
    public void changeReference(SpanPreview touchSeqSpan, String toggledReference) {
        Editable text = getText();
        int selStart = text.getSpanStart(touchSeqSpan);
        int selEnd = text.getSpanEnd(touchSeqSpan);
        touchSeqSpan.setText(toggledReference);
        touchSeqSpan.setStartidx(selStart);
        touchSeqSpan.setArgtype(1);
        touchSeqSpan.setEndidx(toggledReference.length() + selStart);
        touchSeqSpan.setSelected(true);


        this.lastAccessedSpan = touchSeqSpan;
        lastTouchedSpan = touchSeqSpan;
        FormulaBarViewPreview.this.replaceText(selStart, selEnd, toggledReference);
        text.setSpan(touchSeqSpan, selStart, toggledReference.length() + selStart, SpanPreview.getDefaultSpannedProperty());
        UtilPreview.computeReferencePoints(touchSeqSpan.getText(), touchSeqSpan);
        recalculateViewPosition();
    }

    /**
     * Converts each type-2 span in the selection to a type-1 range, normalizing case. The
     * validator receives the reference with '$' removed, and the new range takes the parameter as
     * its first constructor argument.
     */
    public void updateEditableRangesToFixed(String hyphenedMonthName) {
        Editable text = getText();
        SpanPreview[] spans = text.getSpans(getSelectionStart(), getSelectionEnd(), SpanPreview.class);
        for (SpanPreview span : spans) {
            if (span.getArgtype() == 2) {
                int argstart = text.getSpanStart(span);
                int argend = text.getSpanEnd(span);
                CharSequence alteredText = text.subSequence(argstart, argend);
                String textRef = alteredText.toString();
                // keep the sheet part as typed, upper-case the cell reference
                String[] split = textRef.split("\\.");
                // Only the part after a single '.' is upper-cased, so "Sheet1.a1" becomes
                // "Sheet1.A1", while "b2:c3" becomes "B2:C3".
                if (split.length == 2) {
                    textRef = split[0] + "." + split[1].toUpperCase();
                } else {
                    textRef = textRef.toUpperCase();
                }
                RangeValidatorImplPreview rangeValidatorImplPreview = new RangeValidatorImplPreview(resourceId, textRef.replace("$", ""));
                RangePreview wrange = rangeValidatorImplPreview.getRange();
                WRangeImplPreview<SelectionPropsPreview> range1 = new WRangeImplPreview(hyphenedMonthName, wrange.getStartRow(), wrange.getStartCol(), wrange.getEndRow(), wrange.getEndCol());
                span.setRange(range1);
                replaceText(text.getSpanStart(span), text.getSpanEnd(span), textRef);
                span.setText(textRef);
                span.setArgtype(1);
                text.setSpan(span, argstart, argend, SpanPreview.getDefaultSpannedProperty());
                setSelection((argstart + argend) / 2);
            }
        }
    }

    /**
     * Deletes every type-0 template span and its text, working from the last span back. It also
     * strips the spaces and the ';' or ',' left in front. Outside formula mode it does nothing.
     */
    public void removeAllTemplateArguments() {
        Editable text = getText();
        if (!isUnderFormulaMode()) {
            return;
        }
        if (lastAccessedSpan != null) {
            lastAccessedSpan.setSelected(false);
            FormulaBarViewPreview.this.requestLayout();
            lastAccessedSpan = null;
            FormulaBarViewPreview.this.setSelection(0);
        }
        SpanPreview[] spans = text.getSpans(0, length(), SpanPreview.class);
        for (int i = spans.length - 1; i >= 0; i--) {
            SpanPreview span = spans[i];
            if (span.getArgtype() == 0) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                // A -1 offset means the span is no longer attached to the text, so only the span
                // object is dropped.
                if (start == -1 || end == -1) {
                    ZSLoggerPreview.LOGD(TAG, "removeAllTemplateArguments start or end is -1 removing span alone");
                    text.removeSpan(span);
                    continue;
                }
                text.removeSpan(span);
                replaceTextWithoutAnyEvent(start, end, "");
                ZSLoggerPreview.LOGD(TAG, "removeAllTemplateArguments removed template " + span.getText() + " total text " + text.toString());
                // For "=F(a;  T)" with T at [7,8), removing T leaves "=F(a;  )". The spaces at 6
                // and 5 are deleted, the ';' at 4 is then deleted, and the result is "=F(a)".
                start--;
                // strip the spaces and the delimiter left before the removed template
                if (start >= 0) {
                    if (text.charAt(start) != ';') {
                        while (start >= 0 && text.charAt(start) == ' ') {
                            replaceTextWithoutAnyEvent(start, start + 1, "");
                            start--;
                        }
                    }
                }
                if (start > 0 && (text.charAt(start) == ';' || text.charAt(start) == ',')) {
                    replaceTextWithoutAnyEvent(start, start + 1, "");
                }
            }
        }
    }

    public boolean isInTouchSequence() {
        return isInTouchSequence;
    }

    public FormulaPreview getTouchSeqformula() {
        return touchSeqformula;
    }

    public void setTouchSeqformula(FormulaPreview touchSeqformula) {
        this.touchSeqformula = touchSeqformula;
    }

    public void setInTouchSequence(boolean inTouchSequence) {
        isInTouchSequence = inTouchSequence;
    }

    /**
     * Snapshots every span, using its live offsets. The editable span is added as a separate
     * type-2 copy, which restoreArguments rebuilds as an editable span.
     */
    public List<ArgumentModelPreview> getArgumentsList() {
        Editable spannableString = getText();
        List<ArgumentModelPreview> argumentsList = new ArrayList<>();

        SpanPreview[] spans = spannableString.getSpans(0, length(), SpanPreview.class);
        for (int i = 0; i < spans.length; i++) {
            spans[i].setStartidx(spannableString.getSpanStart(spans[i]));
            spans[i].setEndidx(spannableString.getSpanEnd(spans[i]));
            ArgumentModelPreview argument = UtilPreview.getDataFromSpan(spannableString, spans[i]);
            argumentsList.add(argument);
        }
        if (editSpan != null) {
            SpanPreview fixedSpan = SpanPreview.from(editSpan, true);
            fixedSpan.setArgtype(2);
            fixedSpan.setStartidx(spannableString.getSpanStart(editSpan));
            fixedSpan.setEndidx(spannableString.getSpanEnd(editSpan));
            ArgumentModelPreview editableArg = UtilPreview.getDataFromSpan(spannableString, fixedSpan);
            argumentsList.add(editableArg);
            ZSLoggerPreview.LOGD(TAG, "getArgumentsList EDITABLE SPAN SAVED ");
        }
        return argumentsList;
    }


    /**
     * Rebuilds spans from a snapshot. Entries ending past the current text are skipped. Type 2
     * recreates the editable span, showing its box only for a valid range. Other types go through
     * applyArgumentToText, and a selected entry becomes the active span.
     */
    public void restoreArguments(List<ArgumentModelPreview> argumentsList, boolean applySelectionPropertyToRanges) {
        ZSLoggerPreview.LOGD(TAG, "restoreArguments called " + argumentsList.size());
        SpanPreview span;
        Editable spannableStringBuilder = getText();
        for (ArgumentModelPreview argument : argumentsList) {
            if (argument.getEndidx() > spannableStringBuilder.length()) {
                continue;
            }
            if (argument.getArgType() == 2) {
                ZSLoggerPreview.LOGD(TAG, "restoreArguments setting edit span " + argument.getRange());
                editSpan = new EditableSpanPreview(this, argument.getStartidx(), argument.getEndidx(), argument.getSpanColor(), argument.getText());
                WRangePreview<SelectionPropsPreview> range = argument.getRange();
                if (applySelectionPropertyToRanges)
                    range.setProperty(new SelectionPropsPreview(IDGeneratorPreview.get(), "FORMULA_SELECTION", String.valueOf(editSpan.getSpanColor())));
                editSpan.setRange(range);
                editSpan.setupSelectionBox();

                UtilPreview.computeReferencePoints(editSpan.getText(), editSpan);
                RangeValidatorImplPreview rangeValidatorImplPreview = new RangeValidatorImplPreview(resourceId, editSpan.getText());
                if (rangeValidatorImplPreview.isValidRange()) {
                    editSpan.getSelectionBox().setVisibility(View.VISIBLE);
                } else {
                    editSpan.getSelectionBox().setVisibility(View.GONE);
                }

                spannableStringBuilder.setSpan(editSpan, argument.getStartidx(), argument.getEndidx(), EditableSpanPreview.getDefaultSpannedProperty());

            } else {
                span = UtilPreview.applyArgumentToText(FormulaBarViewPreview.this, spannableStringBuilder, argument, applySelectionPropertyToRanges);
                if (argument.isSelected()) {
                    // Each index is halved separately with integer division: start 5 and end 8
                    // give 2 + 4 = 6.
                    FormulaBarViewPreview.this.setSelection(argument.getStartidx() / 2 + argument.getEndidx() / 2);
                    this.lastAccessedSpan = span;
                    lastTouchedSpan = span;
                }
            }
        }
    }


    @Override
    public boolean onTextContextMenuItem(int id) {
        if(id == android.R.id.shareText){
            ZSLoggerPreview.LOGD(TAG, "onTextContextMenuItem FATAL SHARE WAS DISABLED IN CUSTOM ACTION MODE CALLBACK");
        }

        // Pasting into a merged cell is refused with a toast. Otherwise the first clipboard item's
        // text, if it is plain text or HTML, replaces the selection silently, and
        // parsePasteContent builds spans from the paste start.
        if (id == android.R.id.paste) {
            try {
                WorkbookPreview workbookPreview = ZSheetContainerPreview.getWorkbook(resourceId);
                if (activeCellEditSheetId != null && workbookPreview != null) {
                    SheetPreview sheetPreview = workbookPreview.getSheet(activeCellEditSheetId);
                    if (activeCellEditRange != null && sheetPreview.isMergeCell(activeCellEditRange.getStartRow(), activeCellEditRange.getStartCol())) {
                        pasteOccured = false;
                        Toast.makeText(context, context.getString(R.string.cannot_paste_into_merge_cell), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            } catch (WorkbookPreview.NullException e) {
                e.printStackTrace();
            }
            // Set before the paste and cleared on every exit path, so the input filter only
            // flattens newlines during this paste.
            pasteOccured = true;
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasPrimaryClip()
                    && ((clipboard.getPrimaryClipDescription()).hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) || (clipboard.getPrimaryClipDescription()).hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
                int start = getSelectionStart();
                int end = getSelectionEnd();

                ClipData.Item txtClipItem = clipboard.getPrimaryClip().getItemAt(0);
                if (txtClipItem.getText() != null) {
                    String pasteData = txtClipItem.getText().toString();
                    if (!pasteData.isEmpty()) {
                        replaceTextWithoutAnyEvent(start, end, pasteData);
                        ArgumentBuilderPreview.parsePasteContent(this, pasteData, start);
                    }
                } else {
                    ZSLoggerPreview.LOGD(TAG, "onTextContextMenuItem ITEM NULL");
                }
                pasteOccured = false;
                return true;
            } else {
                pasteOccured = false;
                Toast.makeText(context, context.getString(R.string.error_on_pasting_from_clipboard), Toast.LENGTH_SHORT).show();
                return false;

            }
        } else if (id == android.R.id.copy || id == android.R.id.cut) {
            // copy the plain formula text without the argument spans
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Both copy and cut place the whole despanned text on the clipboard, not just the
            // selection. Cut then deletes only the selected characters.
            String despannedString = ArgumentBuilderPreview.getDespannedString(FormulaBarViewPreview.this);
            ClipData clipData = ClipData.newPlainText("cell value", despannedString);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);
            }
            if (id == android.R.id.cut) {
                replaceText(getSelectionStart(), getSelectionEnd(), "");

            }
            return true;
        }

        return super.onTextContextMenuItem(id);
    }

    @Override
    public void onSelectAll() {
        // Outside edit mode, select-all selects the whole grid through the header tap with -1
        // indexes. In edit mode it selects all text.
        if (!viewController.isInEditMode()) {
            viewController.getGridController().getSheetDetails().setTapHeaderView(viewController.getGridController().getSelectionBoxView(), -1, -1, false, false, false);

        } else {
            setSelection(0, getText().length());
        }

    }

    @Override
    public void onCut() {
        // Outside edit mode, cut, copy and paste each go to the hard keyboard handler with their
        // own action code. In edit mode these three do nothing.
        if (!viewController.isInEditMode()) {
            viewController.getHardKeyboardHandler().performControlKeyAction(0);

        }

    }

    @Override
    public void onCopy() {
        if (!viewController.isInEditMode()) {
            viewController.getHardKeyboardHandler().performControlKeyAction(1);
        }

    }

    @Override
    public void onPaste() {
        if (!viewController.isInEditMode()) {
            viewController.getHardKeyboardHandler().performControlKeyAction(2);

        }
    }

    public void removeSelectionChangeListener() {
    }

    public void setTypeAhead(TypeAheadPreview typeAhead) {
        this.typeAhead = typeAhead;
    }

    public void showTypeAhead(Editable txtvalue) {
        // Requires the type-ahead to be set.
        typeAhead.showTypeAheadContent(txtvalue.toString(), true);
    }

    public boolean isDeleterInitiated() {
        return deleterInitiated;
    }

    public void setCursorVisible(boolean visible) {
        ZSLoggerPreview.LOGD(TAG, "setCursorVisible called with " + visible);
        super.setCursorVisible(visible);
    }

    public void setTextWithoutTextChangedListener(String text) {
        removeTextChangedListener(textChangedListener);
        // Only the TextWatcher is detached. TextView.setText still runs the input filter on the
        // new text.
        setText(text);
        addTextChangedListener(textChangedListener);
    }

    /**
     * A double tap on an active type-1 argument turns it into the editable span with the caret at
     * its end, and consumes the event. Any other double tap ends the touch sequence and is passed
     * on.
     */
    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            setCursorVisible(true);
            if (lastAccessedSpan != null && lastAccessedSpan.getArgtype() == 1) {
                ZSLoggerPreview.LOGD(TAG, "onDoubleTap: changing to editable range");
                editSpan = ArgumentBuilderPreview.changeToEditableRange(FormulaBarViewPreview.this, lastAccessedSpan);
                lastAccessedSpan = null;
                lastTouchedSpan = null;
                FormulaBarViewPreview.this.setSelection(editSpan.getEndidx());
                return true;
            }
            isInTouchSequence=false;
            return false;
        }

    }

    public interface BatchEditCallback {
        void afterBatchEdit(String formula);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        ZSLoggerPreview.LOGD(TAG, "onKeyUp " + keyCode);
        return super.onKeyUp(keyCode, event);
    }

    /**
     * On back press, onFormulabarBackPressed fires before the bar is reset and cleared, and
     * postBackPress fires after. onFormulaBarFocused fires on focus gain.
     */
    public interface FormulaBarEventListener {
        void postBackPress();

        void onFormulaBarFocused();

        void onFormulabarBackPressed();
    }

    public String getTransformedText(String txt) {
        // Whatever range string is given, the text written into the Editable is a single space.
        // That is why inserted and dragged arguments span exactly one character, while the span
        // keeps the real range text.
        return " ";
    }
}

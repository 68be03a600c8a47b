/*
 * Runs a multi-line mention field: typing '@' starts a token, and picking a suggestion turns the
 * ID into a display name covered by a MentionSpan. AtTokenizer finds the token, builds the span,
 * records the member ID and stores the '@' index in mLastAtSeprator. The TextWatcher then swaps
 * that '@' for a space and clears mSpanSet. The wrapped input connection sends backspaces through
 * onDeleteSpan, so a whole mention is deleted at once. Height collapses through an adapter filter
 * listener attached one second after init, and expands again through a dismiss listener on the
 * platform dropdown.
 */
package com.zoho.work.drive.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.AutoCompleteTextView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.appcompat.widget.ListPopupWindow;

import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.adapters.ContactMembersAdapter;
import com.zoho.work.drive.database.loaders.ContactsLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ZMultiAutoCompletionView<T> extends AppCompatMultiAutoCompleteTextView {
   private ArrayList<T> mUserList;
    private final int mUserEditionType;
    /**
     * Static, so it is shared by every instance; terminateToken sets it and afterTextChanged reads
     * and clears it.
     */
    private static boolean mSpanSet = false;
    /**
     * Index of the last '@' in the text, written by findTokenStart and used by afterTextChanged to
     * replace that character with a space.
     */
    public static int mLastAtSeprator;
    private ListPopupWindow popup;
    /**
     * Static list of member IDs shared by all instances; addMember appends without checking for
     * duplicates, and onPrivateRemoveSpan replaces it with a new empty list.
     */
    private static ArrayList<String> existingMembers = new ArrayList<>();
    /**
     * Height measured once in the constructor; collapse animates back to it and expand starts from
     * it.
     */
    private final int initHeight ;
    private ContactMembersAdapter mContactMembersAdapter;
    private boolean isHyperLink;
    private static int contactColor;
    private ICTextWatcher watchListener;
    /**
     * Cursor offset taken in afterTextChanged right before the extra space is inserted after a new
     * mention.
     */
    public int cursorPostion =-1;
    private boolean isCollapse = false;
    private String mCurrentUserID =null;
    /**
     * init runs before initHeight and mUserEditionType are assigned. Any exception from init is
     * only logged, so construction continues with whatever init had already set up.
     */
    public ZMultiAutoCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        setGravity(Gravity.TOP | Gravity.START);
        setCursorVisible(true);
        requestFocus();
        try {
            init();
        } catch (Exception e) {
           Logger.INSTANCE.print("-----Check ZMultiAutoCompletionView Constructor Exception:" + e, this.getClass().getName(), 3);
        }
        // Measured after init, so the collapsed height is the height this view wants for its
        // content at construction time.
        initHeight = getTextViewHeight(ZMultiAutoCompletionView.this);
        // Selects the lookup in terminateToken: types 1 and 3 read contacts, type 2 reads users,
        // and any other type leaves the token text unchanged.
        mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();

    }

    /**
     * Measures with the width capped at the screen width and the height unconstrained, then
     * returns the measured height. The result is the height the view needs for its current text,
     * not its laid-out height.
     */
    public int getTextViewHeight(ZMultiAutoCompletionView view) {
        WindowManager wm = (WindowManager) view.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        view.measure(
                View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Wraps the keyboard's connection so that soft-keyboard deletes pass through the mention logic
     * below.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new AutoCompleteInputConnection(super.onCreateInputConnection(outAttrs), true);

    }

    private class AutoCompleteInputConnection extends InputConnectionWrapper {
        private AutoCompleteInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        /**
         * Intercepts only DEL key-down. If onDeleteSpan removed a mention, the event is consumed
         * and never reaches the editor. Otherwise every event, including the matching key-up, is
         * forwarded unchanged.
         */
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            boolean handle = false;// set to true to override
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                handle = onDeleteSpan();
            } else {
                Logger.INSTANCE.print("----Check ZMultiAutoCompletionView sendKeyEvent Else:" + event.getKeyCode(), this.getClass().getName(), 2);
            }
            if (!handle) {
                return super.sendKeyEvent(event);
            }
            return true;
        }

        /**
         * Soft keyboards may send backspace as deleteSurroundingText(1, 0) rather than as key
         * events. When the cursor is inside a mention, this is turned into a DEL down/up pair so
         * sendKeyEvent deletes the whole mention. It returns false if either send returns false.
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
           Logger.INSTANCE.print("Delete-----Check ZMultiAutoCompletionView deleteSurroundingText--------", this.getClass().getName(), 1);
            if (beforeLength == 1 && afterLength == 0) {
                if (isSpan()) {
                    getStartAndEnd();
                    if (!sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) ||
                            !sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)))
                        return false;
                    return true;
                }
            } else
                Logger.INSTANCE.print("----Check ZMultiAutoCompletionView deleteSurroundingText Else Delete Not a Span------", this.getClass().getName(), 2);
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

    }

    @Override
    public int getMaxLines() {
        return super.getMaxLines();
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
    }

    /**
     * Stores the list and the current user's ID and binds the adapter; exceptions in this block
     * are only logged. The setList(false) call that follows binds the adapter again from the
     * stored fields and posts a redraw.
     */
    public void setList(ArrayList<T> userList, String pUserId) {
        try {
            mCurrentUserID = pUserId;
            mUserList = userList;
            mContactMembersAdapter.init(userList, pUserId, mUserEditionType);
            setAdapter(mContactMembersAdapter);
        } catch (Exception e) {
           Logger.INSTANCE.print("-----Check ZMultiAutoCompletionView setList Exception:" + e, this.getClass().getName(), 3);
        }

        setList(false);
    }

    /**
     * Rebinds the adapter to the stored mUserList and mCurrentUserID; it runs after every
     * membership change.
     */
    public void setList(boolean isInvalidate) {
        mContactMembersAdapter.init(mUserList, mCurrentUserID, mUserEditionType);
        setAdapter(mContactMembersAdapter);
        postInvalidate();
    }

    /**
     * ArrayList.remove(Object) drops only the first match, so an ID added twice is still present
     * once after one removal.
     */
    public void removeMember(String id) {
        if (existingMembers.contains(id))
            existingMembers.remove(id);
        setList(false);
    }

    public void addMember(String id) {
        existingMembers.add(id);
        setList(false);
    }
    // Finds the dropdown popup of AutoCompleteTextView through reflection and hooks its dismiss event.
private void onComposeInitPopUp(){
    try {
        // Takes the first field of AutoCompleteTextView whose declared type is the platform
        // ListPopupWindow. popup itself stays null, so afterTextChanged retries this lookup.
        Field[] fields = AutoCompleteTextView.class.getDeclaredFields();
        Field field = null;
        for (Field temp : fields) {
            if (temp.getType().equals(android.widget.ListPopupWindow.class)) {
                field = temp;
                break;
            }
        }
        if (field != null) {
            field.setAccessible(true);
            // Reads the dropdown instance that belongs to this view from the reflected field.
            final android.widget.ListPopupWindow platformPopup = (android.widget.ListPopupWindow) field.get(ZMultiAutoCompletionView.this);
            try {
                // setDropDownGravity may be missing on some platform levels, so NoSuchMethodError
                // is caught and the dismiss listener is still attached.
                platformPopup.setDropDownGravity(Gravity.CENTER_HORIZONTAL);
            } catch (NoSuchMethodError e) {
               Logger.INSTANCE.print("----Check ZMultiAutoCompletionView onComposeInitPopUp NoSuchMethodError:" + e, this.getClass().getName(), 3);
            }

            // When the dropdown closes, a field that was collapsed expands again, but only if it
            // allows more than four lines and the cursor is below line index 3 (the fourth line).
            platformPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getMaxLines() > 4)
                        if (isCollapse)
                            if (getCurrentCursorLine() > 3)
                                expand(ZMultiAutoCompletionView.this);
                }
            });
            field.setAccessible(true);
        }
    } catch (IllegalAccessException e) {
        Logger.INSTANCE.print("----Check ZMultiAutoCompletionView onComposeInitPopUp IllegalAccessException:"+e,this.getClass().getName(),3);
    }catch (Exception e){
        Logger.INSTANCE.print("----Check ZMultiAutoCompletionView onComposeInitPopUp Exception:"+e,this.getClass().getName(),3);
    }
}
    public boolean isHyperLink() {
        return isHyperLink;
    }

    public void setIsHyperLink(boolean stat) {

        isHyperLink = stat;
    }

    /**
     * Exports every non-link mention. The copied builder holds the same span objects, so their
     * offsets are read from the live text. The substring is the visible mention text, and a null
     * spanText becomes "". An exception is swallowed, and the spans collected before it are
     * returned.
     */
    public ArrayList<StreamSpan> getSpanStream() {

        ArrayList<StreamSpan> spans = new ArrayList<StreamSpan>();
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    getEditableText());
            int endPoint = ssb.length();

            MentionSpan[] mlinkUrlSpan = ssb.getSpans(0, endPoint,
                    MentionSpan.class);
            for (MentionSpan span : mlinkUrlSpan) {
                int start = getEditableText().getSpanStart(span);
                int end = getEditableText().getSpanEnd(span);
                int type = span.getType();
                if (span.getType() != SpanType.LINK.getType()) {
                    String displayText = span.getSpanText()!=null?span.getSpanText():"";
                    spans.add(new StreamSpan(start, end, getEditableText().toString()
                            .substring(start, end), span.getContactId(), span.getEmailId(), type, displayText));
                }
            }
        } catch (Exception e) {

        }
        return spans;
    }

    public void setTextWatcher(ICTextWatcher watchListener) {
        this.watchListener = watchListener;
    }

    public void onUpdateSpan() {
        postInvalidate();
        invalidate();
    }

    /**
     * True when the cursor sits after a non-link mention's first character and no further than its
     * end. Example: for a span over [5,10), cursor 6 gives false (6 < 6 fails), cursors 7 through
     * 10 give true, and 11 gives false.
     */
    public boolean isSpan() {
        boolean span = false;
        SpannableStringBuilder ssb = new SpannableStringBuilder(
                getEditableText());
        int endPoint = ssb.length();

        MentionSpan[] mlinkUrlSpan = ssb.getSpans(0, endPoint,
                MentionSpan.class);
        try {
            for (MentionSpan conlinSpan1 : mlinkUrlSpan) {

                boolean isSpanExists = (getEditableText()
                        .getSpanStart(conlinSpan1) + 1 < getSelectionStart() && getEditableText()
                        .getSpanEnd(conlinSpan1) >= getSelectionStart() && (conlinSpan1.getType() != SpanType.LINK
                        .getType()));
                if (isSpanExists) {
                    span = true;
                    break;
                }
            }
        } catch (Exception e) {

        }
        return span;
    }

    /**
     * Uses the same cursor test as isSpan. The first matching mention has its text deleted and its
     * ID removed from the members, and true is returned so the key event is consumed. Any
     * exception returns false, so the normal one-character delete runs instead.
     */
    public boolean onDeleteSpan() {
       Logger.INSTANCE.print("----Check ZMultiAutoCompletionView onDeleteSpan------", this.getClass().getName(), 1);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getEditableText());
        MentionSpan[] mlinkUrlSpan = ssb.getSpans(0, ssb.length(), MentionSpan.class);
        try {
            for (MentionSpan conlinSpan : mlinkUrlSpan) {
                int start = getEditableText().getSpanStart(conlinSpan);
                int end = getEditableText().getSpanEnd(conlinSpan);

                boolean isSpanExists = (start + 1 < getSelectionStart() && end >= getSelectionStart() && conlinSpan.getType() != SpanType.LINK.getType());

                if (isSpanExists) {
                    // start and end were read before the span was removed, so the replace below
                    // still covers the mention's full range.
                    getText().removeSpan(conlinSpan);
                    getEditableText().replace(start, end, "");

                    try {
                        // A failure here is swallowed so that the delete still counts as handled.
                        removeMember(String.valueOf(conlinSpan.getContactId()));
                    } catch (Exception e) {

                    }
                    return true;
                }

            }
        } catch (Exception e) {
            return false;

        }
        return false;
    }

    /**
     * Strips every mention span but keeps its text, removing each ID as it goes. It then resets
     * the shared member list and empties the user list, even if the loop threw. It always returns
     * true.
     */
    public boolean onPrivateRemoveSpan() {
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder(getText());
            int endPoint = ssb.length();

            MentionSpan[] mlinkUrlSpan = ssb.getSpans(0, endPoint,
                    MentionSpan.class);
            for (MentionSpan conlinSpan : mlinkUrlSpan) {
                getText().removeSpan(conlinSpan);

                removeMember(String.valueOf(conlinSpan.getContactId()));

            }
        } catch (Exception e) {

        }
        existingMembers = new ArrayList<String>();
        try {
            mUserList = new ArrayList<T>();
            mContactMembersAdapter.init(mUserList, mCurrentUserID, mUserEditionType);
            setAdapter(mContactMembersAdapter);
            postInvalidate();
        } catch (Exception e) {
        }
        return true;

    }

    /**
     * Same test as isSpan, except that a mention whose text splits into more than one
     * whitespace-separated part has its end moved out by one. Example: "John Doe" over [3,11)
     * becomes [3,12), so a cursor at 12 also matches and {3, 12} is returned. When nothing
     * matches, it returns {-1, -1}.
     */
    public int[] getStartAndEnd() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(
                getEditableText());
        int endPoint = ssb.length();
        MentionSpan[] mlinkUrlSpan = ssb.getSpans(0, endPoint, MentionSpan.class);
        try {
            for (MentionSpan conlinSpan1 : mlinkUrlSpan) {
                int start = getEditableText().getSpanStart(conlinSpan1);
                int end = getEditableText().getSpanEnd(conlinSpan1);

                CharSequence dataToImplement = getEditableText().subSequence(
                        start,
                        end);
                String[] strings = dataToImplement.toString().split("\\s+");
                if (strings.length > 1)
                    ++end;
                boolean isSpanExists = (start + 1 < getSelectionStart() && end >= getSelectionStart() && (conlinSpan1.getType() != SpanType.LINK
                        .getType()));
                if (isSpanExists) {
                    return new int[]{start, end};
                }
            }
        } catch (Exception e) {
           Logger.INSTANCE.print("----Check ZMultiAutoCompletionView getStartAndEnd Exception:" + e, this.getClass().getName(), 1);
        }
        return new int[]{-1, -1};
    }

    public void reset() {
        // Clearing the text goes through the TextWatcher like any other edit.
        setText("");
    }

    public class AtTokenizer implements MultiAutoCompleteTextView.Tokenizer {
        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            int i = cursor;
            while (i > 0 && text.charAt(i - 1) != '@') {
                i--;
            }

            // If the whole text ends in '@', the token starts at that '@' itself rather than after
            // it.
            if (text.toString().lastIndexOf('@') != -1 && text.toString().lastIndexOf('@') == (text.length() - 1)) {
                mLastAtSeprator = text.toString().lastIndexOf('@');
                return text.toString().lastIndexOf('@');

            }

            // The index recorded is the last '@' in the whole text, which can differ from the '@'
            // found by scanning back from the cursor.
            if (text.toString().lastIndexOf('@') >= 0) {
                mLastAtSeprator = text.toString().lastIndexOf('@');
                return (i);
            }
            while (i < cursor && text.charAt(i) == ' ') {
                i++;
            }
            // With no '@' anywhere, the token is empty (start equals cursor), so no suggestions
            // are shown.
            return cursor;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            int i = cursor;
            int len = text.length();

            while (i < len) {
                if (text.charAt(i) == '@') {
                    return i;
                } else {
                    i++;
                }
            }

            return len;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {

            if (text == null) {
               Logger.INSTANCE.print("----Check ZMultiAutoCompletionView terminateToken text NULL------", this.getClass().getName(), 3);
                return "";
            }
            MentionSpan mentionSpan = new MentionSpan();
            if (mUserEditionType == 1 || mUserEditionType == 3)
            {
                try {
                    Contacts members = ContactsLoader.getContactsObject(
                            "contactId = ?",
                            new String[]{text.toString()});

                    if (members != null) {
                       Logger.INSTANCE.print("----Check ZMultiAutoCompletionView terminateToken Contacts Name:" + members.getDisplayName(), this.getClass().getName(), 1);
                        text = members.getDisplayName();
                        mentionSpan.setType(SpanType.CONTACT.getType());
                        mentionSpan.setContactId(String.valueOf(members.getEntityId()));
                        addMember(String.valueOf(members.getEntityId()));
                        mentionSpan.setEmailId(members.getEmailId());
                    }
                } catch (Exception e) {
                   Logger.INSTANCE.print("----Check ZMultiAutoCompletionView terminateToken Contacts Exception:" + e, this.getClass().getName(), 3);
                }
            } else if (mUserEditionType == 2) {
                try {
                    User user = UserLoader.getUserObject("userId = ?",
                            new String[]{text.toString()});
                    if (user != null) {
                       Logger.INSTANCE.print("----Check ZMultiAutoCompletionView terminateToken User Name:" + user.getDisplayName(), this.getClass().getName(), 1);
                        text = user.getDisplayName();
                        mentionSpan.setType(SpanType.CONTACT.getType());
                        mentionSpan.setContactId(String.valueOf(user.getZuid()));
                        addMember(String.valueOf(user.getZuid()));
                        mentionSpan.setEmailId(user.getEmailId());
                    }

                } catch (Exception e) {
                   Logger.INSTANCE.print("----Check ZMultiAutoCompletionView terminateToken User Exception:" + e, this.getClass().getName(), 3);
                }
            }
            // Trailing spaces are skipped before the last character is checked. Text that ends in
            // '@' is returned unchanged, with no span.
            int i = text.length();
            while (i > 0 && (text.charAt(i - 1) == ' ')) {
                i--;
            }
            if (i > 0 && ((text.charAt(i - 1) == '@') || (text.charAt(i - 1) == ' '))) {
                return text;
            } else {
                // Input that already carries spans gets those spans copied instead of a new
                // MentionSpan.
                if (text instanceof Spanned) {
                    SpannableStringBuilder sp = new SpannableStringBuilder();
                    TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                            Object.class, sp, 0);
                    return sp;
                } else {
                    mentionSpan.changeSpanBgColor();
                    // Flags the edit that is about to happen as a mention insertion, so
                    // afterTextChanged removes the '@'.
                    mSpanSet = true;
                    SpannableStringBuilder sp = new SpannableStringBuilder(text);
                    sp.setSpan(mentionSpan, 0, text.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return sp;
                }
            }
        }
    }

    /**
     * Looks for a field typed as the AndroidX ListPopupWindow and makes it accessible only while
     * onComposeInitPopUp runs, then resets it.
     */
    public void init() {

        Field[] fields = AutoCompleteTextView.class.getDeclaredFields();
        Field field = null;
        for (Field temp : fields) {
            if (temp.getType().equals(ListPopupWindow.class)) {
                field = temp;
                break;
            }
        }
        if (field != null) {
            try {
                field.setAccessible(true);
            } catch (Exception exc) {

            }
        }
        onComposeInitPopUp();
        if (field != null) {
            try {
                field.setAccessible(false);
            } catch (Exception exc) {

            }
        }
        // Created here, so setList, onPrivateRemoveSpan and the TextWatcher all depend on init
        // having reached this line.
        mContactMembersAdapter = new ContactMembersAdapter<T>(getContext(),
                R.layout.contact_member_view_item);
        // Static, so every MentionSpan is drawn in the color read by the most recently initialised
        // view.
        contactColor = getContext().getResources().getColor(R.color.docs_fab_green);

        addTextChangedListener(watcher);
        setTokenizer(new AtTokenizer());
        requestFocus();
        // Suggestions need at least two characters in the token, so "@j" shows nothing and "@jo"
        // queries the adapter.
        setThreshold(2);
        // The filter listener is attached one second later on the main thread. It collapses the
        // field only when more than four lines are allowed, the field is not already collapsed,
        // and the cursor is past line index 3.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContactMembersAdapter.setOnFilterListener(new ContactMembersAdapter.IContactFilterListener() {
                    @Override
                    public void collapseView() {
                        if (getMaxLines() > 4)
                            if (isCollapse != true)
                                if (getCurrentCursorLine() > 3) {
                                    collapse(ZMultiAutoCompletionView.this);
                                }
                    }
                });
            }
        }, 1000);
    }

    /**
     * Receives, after each edit, whether the field still holds any text.
     */
    public interface ICTextWatcher {
        void onTextCount(boolean text);
    }

    private final TextWatcher watcher = new TextWatcher() {
        int start = 0, count = 0, after = 0;
        private String beforeText;

        @Override
        public void afterTextChanged(Editable s) {


           Logger.INSTANCE.print("----Check ZMultiAutoCompletionView afterTextChanged String:" + s.toString(), this.getClass().getName(), 1);
            try {
                final SpannableStringBuilder ssb = new SpannableStringBuilder(
                        s);

                int endPoint = ssb.length();

                MentionSpan[] mlinkUrlSpan = ssb.getSpans(0, endPoint,
                        MentionSpan.class);
                for (MentionSpan conlinSpan : mlinkUrlSpan) {

                    int start = getEditableText().getSpanStart(conlinSpan);
                    int end = getEditableText().getSpanEnd(conlinSpan);


                    // After an edit, a mention with a non-empty contact ID loses its span (its
                    // text stays) when the cursor lands inside it. Example: for a span over
                    // [5,10), cursor 6 through 9 match. So typing inside a mention turns it into
                    // plain text and drops the member, handling only the first match.
                    boolean isSpanExists = (start + 1 <= getSelectionStart() && end > getSelectionStart() && (!TextUtils
                            .isEmpty(conlinSpan.getContactId())) && conlinSpan
                            .getType() != SpanType.LINK.getType());
                    if (isSpanExists) {

                        getText().removeSpan(conlinSpan);

                        removeMember(String.valueOf(conlinSpan
                                .getContactId()));
                        break;
                    }

                }
                // Right after a mention is inserted, the recorded '@' becomes a space and an extra
                // space is added at the cursor. Example: choosing "Jo Smith" in "hi @jo" gives "hi
                // @Jo Smith", which becomes "hi  Jo Smith ". The nested watcher calls caused by
                // replace and insert do not repeat this, because that index now holds a space.
                if (mSpanSet && mLastAtSeprator != -1) {
                    try {
                        String deleteString = Character.toString(s.toString().charAt(mLastAtSeprator));

                        if (deleteString.equalsIgnoreCase("@")) {
                            s.replace(mLastAtSeprator, mLastAtSeprator + 1, " ");
                            if (popup != null) {
                                popup.dismiss();

                            } else {
                                onComposeInitPopUp();
                            }
                            cursorPostion = getSelectionStart();
                            s.insert(cursorPostion, " ");
                        }
                    } catch (Exception e) {
                       Logger.INSTANCE.print("----Check ZMultiAutoCompletionView afterTextChanged Exception 1:" + e, this.getClass().getName(), 3);
                    }
                }
                // mSpanSet always ends false here; the else branch runs only when it was already
                // false and the text got shorter.
                if (mSpanSet || beforeText.length() <= s.length())
                    mSpanSet = false;
                else {
                    Logger.INSTANCE.print("add space", ZMultiAutoCompletionView.this.getClass().getSimpleName());
                }
                if (watchListener != null)
                    watchListener.onTextCount(getEditableText().length() > 0 ? true : false);

            } catch (Exception e) {
               Logger.INSTANCE.print("----Check ZMultiAutoCompletionView afterTextChanged Exception 2:" + e, this.getClass().getName(), 3);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            this.after = after;
            this.count = count;
            this.start = start;
            beforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Only a single inserted character (before 0, count 1) re-initialises the adapter; a
            // multi-character paste does not.
            if (before == 0 && count == 1) {
                if (mUserList != null)
                    mContactMembersAdapter.init(mUserList, mCurrentUserID, mUserEditionType);
            }
        }
    };

    /**
     * Holds one exported mention: its offsets, visible text, IDs, type and display text. getId and
     * getContactId read the same field.
     */
    public class StreamSpan {
        int start, end, type;
        String id, emailId, text,spanText;

        public StreamSpan(int start, int end, String text,
                          String id, String emailId, int type,String spanText) {
            this.setStart(start);
            this.setEnd(end);
            this.setText(text);
            this.setContactId(id);
            this.setEmailId(emailId);
            this.setType(type);
            this.setSpanText(spanText);
        }

        public String getSpanText() {
            return spanText;
        }

        public void setSpanText(String spanText) {
            this.spanText = spanText;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEmailId() {
            return emailId;
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getContactId() {
            return id;
        }

        private void setContactId(String id) {
            this.id = id;
        }
    }

    /**
     * Returns the zero-based line of the selection start, or -1 with no selection. It needs a
     * layout, so it only works once the view has been laid out.
     */
    public int getCurrentCursorLine() {
        int selectionStart = Selection.getSelectionStart(getText());
        Layout layout = getLayout();
        if (!(selectionStart == -1))
            return layout.getLineForOffset(selectionStart);
        return -1;
    }

    /**
     * Measures the content height at the current width. It then sets the height to initHeight, and
     * every animation frame sets WRAP_CONTENT, so the field jumps to its full content height.
     */
    public void expand(final View v) {
        isCollapse = false;
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Example: a measured height of 300 px at density 2 gives a 150 ms animation.
        final int targtetHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = initHeight;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (targtetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Every frame pins the height to initHeight. Example: an initHeight of 120 px at density 3
     * gives a 40 ms animation.
     */
    public void collapse(final ZMultiAutoCompletionView v) {
        isCollapse = true;
        final int targtetHeight = initHeight;
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = targtetHeight;
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (targtetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public void gatherLinksForText() {
    }


    /**
     * Carries a mention's type, contact ID, email and display text; nothing in the shown code sets
     * spanText, and getSpanStream substitutes "" when it is null.
     */
    public static class MentionSpan extends ClickableSpan {
        private TextPaint tp;
        String spanText;
        public String getSpanText() {
            return spanText;
        }

        public void setSpanText(String spanText) {
            this.spanText = spanText;
        }

        int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        String contactId, emailId;

        public String getContactId() {
            return contactId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        public String getEmailId() {
            return emailId;
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the paint so that changeSpanBgColor can apply the color again later.
            tp = ds;
            try {
                tp.setColor(contactColor);
            } catch (Exception e) {

            }
        }

        /**
         * Before the first draw tp is null, so setColor throws and the exception is swallowed.
         */
        public void changeSpanBgColor() {

            updateDrawState(tp);
        }

        @Override
        public void onClick(View v) {

        }

        public void setComment(boolean isComment) {
        }

    }


    /**
     * Integer codes stored in MentionSpan.type; an unset type is 0, which matches CONTACT.
     */
    public enum SpanType {
        CONTACT(0), LINK(1), HASH(2);

        private final int type;

        private SpanType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned target, int dstart,
                                   int dend) {
            // Keeps letters, digits and space characters and drops everything else. Example:
            // "ab-c" becomes "abc". Returning null when nothing was dropped tells the framework to
            // keep the source as is.
            StringBuilder builder = new StringBuilder(end - start);

            boolean keepOriginal = true;
            for (int i = start; i < end; i++) {
                char currentChar = source.charAt(i);
                if (isCharAllowed(currentChar))
                    builder.append(currentChar);
                else
                    keepOriginal = false;
            }
            if (keepOriginal)
                return null;
            else {
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(builder);
                    TextUtils.copySpansFrom((Spanned) source, start, builder.length(), null, sp, 0);
                    return sp;
                } else {
                    return builder;
                }
            }
        }

        private boolean isCharAllowed(char c) {
            return Character.isLetterOrDigit(c) || Character.isSpaceChar(c);
        }
    };

}

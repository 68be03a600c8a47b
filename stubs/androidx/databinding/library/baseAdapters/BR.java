// Stand-in for the data-binding runtime (androidx.databinding, not served by the registry): the binding-variable ids, the same as the app's BR.
package androidx.databinding.library.baseAdapters;

/**
 * Fixed ids, with _all as 0 and the other variable names following in ASCII order from 1.
 */
public class BR {
    public static final int _all = 0;
    public static final int attachment = 1;
    public static final int cellImageProperty = 2;
    public static final int clickListener = 3;
    public static final int commentReplyMode = 4;
    public static final int commentViewVisible = 5;
    public static final int contact = 6;
    public static final int documentTitle = 7;
    public static final int drawStyle = 8;
    public static final int file = 9;
    public static final int fileData = 10;
    public static final int fileType = 11;
    public static final int filename = 12;
    public static final int files = 13;
    public static final int functionResult = 14;
    public static final int isNoteDialogShown = 15;
    public static final int isSharedWithMe = 16;
    public static final int label = 17;
    public static final int notificationContent = 18;
    public static final int notificationWithEvent = 19;
    public static final int offlineInfo = 20;
    public static final int oleAttribute = 21;
    public static final int onDocLoadingFinished = 22;
    public static final int parentObject = 23;
    public static final int permission = 24;
    public static final int resourceId = 25;
    public static final int shareAccessLevel = 26;
    public static final int showAdvancedSearchView = 27;
    public static final int showCallOptions = 28;
    public static final int showSearchView = 29;
    public static final int showUserPresenceDialog = 30;
    public static final int taskStatus = 31;
    public static final int user = 32;
    public static final int viewModel = 33;
}

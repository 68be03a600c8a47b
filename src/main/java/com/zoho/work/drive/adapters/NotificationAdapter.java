package com.zoho.work.drive.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.model.Events;
import com.zoho.teamdrive.sdk.model.Notification;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.ZDocsURL;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.INotificationListener;
import com.zoho.work.drive.model.DocsNotification;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.utils.TimeUtils;
import com.zoho.work.drive.view.ZSpanBuilder;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter - Set the values into Notification View
 */
public class NotificationAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Action codes passed as the first argument to INotificationListener and stored through
     * DocsNotification.setActionToDo. Elsewhere in this adapter -1 serves as the not-yet-set
     * action value, checked before setActionToDo is called. Some click paths in NotificationHolder
     * pass the bare code 14 instead of one of these.
     */
    public static final int ACTION_COMMENT = 601;
    public static final int ACTION_CHANGE_ROLE = 602;
    public static final int ACTION_SHARE_FILE = 603;
    public static final int ACTION_SHARE_FOLDER = 604;
    public static final int ACTION_ADDED_TO_TEAM_FOLDER = 605;
    public static final int ACTION_JOIN_TEAM_FOLDER = 606;
    public static final int ACTION_DO_TEAM_SWITCH = 607;
    public static final int ACTION_REQUEST_ACCESS_FILE = 608;
    public static final int ACTION_RESTORE = 609;
    public static final int ACTION_LOCATE = 610;
    /**
     * Key names read from an event's event info JSON: oldShareInfo, newShareInfo and role for role
     * changes; destinationInfo, sourceInfo and destinationLibraryInfo, with parentName,
     * libraryName and libraryDisplayName, for restores; parentInfo with parentName for trash and
     * restore watch keys.
     */
    private static final String oldShareInfo = "oldShareInfo";
    private static final String newShareInfo = "newShareInfo";
    private static final String event_role = "role";
    private static final String sharedType = "sharedType";
    private static final String sharedTo = "sharedTo";
    private static final String sharedToName = "sharedToName";
    private static final String destinationInfo = "destinationInfo";
    private static final String parentName = "parentName";
    private static final String sourceInfo = "sourceInfo";
    private static final String destinationLibraryInfo = "destinationLibraryInfo";
    private static final String libraryName = "libraryName";
    private static final String libraryDisplayName = "libraryDisplayName";
    private static final String parentInfo = "parentInfo";
    /**
     * Source of every localized string and of the screen width, set once by the constructor.
     * generateNotificationContent only logs when it is null and still calls getString on it, so
     * binding relies on a live activity for every key that appends text.
     */
    private Activity mActivity = null;
    /**
     * Receiver of all click routing, null until setINotificationListener runs. The share and join
     * buttons check it for null; onLoadDocumentClick and the locate button call it directly, so it
     * has to be registered before those taps.
     */
    private INotificationListener mNotificationListener = null;
    /**
     * The displayed list, held by reference exactly as passed to addItems, so removals made by
     * removeNotificationObject change the caller's list as well. It is null until addItems runs,
     * which getItemCount reports as zero rows.
     */
    private List<Notification> mNotificationList;

    /**
     * Constructor of Notification Adapter
     * @param parentActivity    - context
     */
    public NotificationAdapter(Activity parentActivity){
        // Only the activity is kept here; the list and listener arrive later through addItems and
        // setINotificationListener, and until addItems is called the adapter reports no rows.
        this.mActivity = parentActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType inflates the same notification_list_child layout, with attachToRoot false
        // so RecyclerView attaches the view itself. Differences between message keys are handled
        // at bind time by toggling button visibility rather than by separate layouts.
        NotificationHolder viewHolder = null;
        int layoutID = R.layout.notification_list_child;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutID,parent,false);
        viewHolder = new NotificationHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        // The position indexes straight into mNotificationList, which holds because getItemCount
        // reports the size of that same list.
        Notification notification = mNotificationList.get(position);
        PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter onBindViewHolder Action Type:"+notification.getActionType());

        NotificationHolder holder=(NotificationHolder)mHolder;
        // Besides returning the sentence, this call sets visibility and tags on the holder's
        // buttons and content view; those tags are what NotificationHolder.onClick reads later, so
        // it has to run on every bind, even for recycled holders.
        SpannableStringBuilder finalNoticeBuilder = generateNotificationContent(notification,holder);
        // The sentence is null when the notification is null or when the create_workspace path for
        // a resource type other than 14 gets null back from parseEventsInfoJSON. Other keys return
        // their builder even when nothing was appended, so an empty sentence is still shown rather
        // than removed.
        if(finalNoticeBuilder != null){
            holder.notificationContentTXT.setText(finalNoticeBuilder);
            // Half the screen width caps the by-user text, using integer division: a 1080 px
            // screen gives a 540 px cap. The cap is set only when both the activity and the view
            // exist.
            int screenwidth = 0;
            if(mActivity != null && holder.notificationByUserTXT != null){
                screenwidth= DisplayUtils.getScreenWidth(mActivity);
                holder.notificationByUserTXT.setMaxWidth(screenwidth/2);
            }
            // The name shown here comes from getEventByUser; the time below comes from
            // getActionTimeInMillisecond, formatted by TimeUtils.displayDocsDateFormat with the
            // activity.
            holder.notificationByUserTXT.setText(notification.getEventByUser());
            long notifyDate = notification.getActionTimeInMillisecond();
            holder.notificationTimeTXT.setText(TimeUtils.displayDocsDateFormat(notifyDate,mActivity));
            // The avatar URL is built by ZDocsURL.getRequiredURL from getEventBy, not from the
            // getEventByUser text set above, and ImageUtils loads it into avatarImage through
            // Glide.
            String avatarUrl = ZDocsURL.getRequiredURL(123,notification.getEventBy(),false,-1,false,0,false);
            ImageUtils.setContactImageViewWithGlideUrl(avatarUrl,holder.avatarImage,mActivity,
                    5,true);

        }else{
            // Notifications without displayable content are dropped from the list
            removeNotificationObject(notification);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView can be attached before addItems
        // supplies data.
        return (mNotificationList==null)?0:mNotificationList.size();
    }

    /***
     * This method handles all the cases of Notification for handling click event
     * @param docsNotification - Notification object
     */
    private void onLoadDocumentClick(DocsNotification docsNotification){
        // Click dispatch for the content text view. The wrapper here is whatever
        // generateNotificationContent or parseEventsInfoJSON tagged on that view at bind time, so
        // its message key, resource id and any actionToDo already set arrive intact.
        if (docsNotification != null) {
            String notificationKey = docsNotification.getNotificationObject().getMessageKey();
            // A String switch compares with equals, so key matching is exact and case-sensitive,
            // unlike the equalsIgnoreCase tests used inside some branches.
            switch (notificationKey) {
                // Some keys, this one included, only log: no listener call is made, so tapping the
                // content of such a row has no visible effect. The same holds for the invite,
                // update-comment and plain restore-deleted file and folder keys below.
                case "pc_label_notifymsg_restore_deleted_admin_file":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_ADMIN_FILE----");
                    break;
                case "pc_label_notifymsg_invite_team":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_INVITE_TEAM----");
                    break;
                // Access requests for folders and files open the resource through
                // ACTION_SHARE_FOLDER or ACTION_SHARE_FILE with the event's resource id;
                // ACTION_REQUEST_ACCESS_FILE is sent only from the share button in
                // NotificationHolder.onClick.
                case "pc_label_notifymsg_request_access_folder":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_REQUEST_ACCESS_FOLDER----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FOLDER,docsNotification.getResourceID(),docsNotification.getNotificationObject().getMessageKey(),docsNotification);
                    break;
                case "pc_label_notifymsg_request_access_file":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_REQUEST_ACCESS_FILE----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FILE,docsNotification.getResourceID(),docsNotification.getNotificationObject().getMessageKey(),docsNotification);
                    break;
                case "pc_label_notifymsg_update_comment_file":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_UPDATE_COMMENT_FILE----");
                    break;
                // A tap on the report text opens it as a file with ACTION_SHARE_FILE; the row's
                // locate button takes a separate route in onClick with code 14.
                case "pc_label_notifymsg_create_file_export_as_csv":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY NOTIFICATION_KEY_CREATE_FILE_EXPORT_AS_CSV----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FILE,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                // Among the restore keys that reach the listener, file variants send
                // ACTION_SHARE_FILE, while folder variants and every batch variant send
                // ACTION_SHARE_FOLDER, always with the first event's resource id.
                case "pc_label_notifymsg_restore_deleted_in_team_folder":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FOLDER----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FOLDER,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_restore_deleted_in_team_file":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FILE,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_restore_deleted_to_team_file":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_TO_TEAM_FILE----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FILE,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_restore_deleted_to_team_folder":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_TO_TEAM_FOLDER----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FOLDER,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_restore_deleted_admin_folder":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_ADMIN_FOLDER----");
                    break;
                case "pc_label_notifymsg_restore_deleted_to_admin_folder":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_TO_ADMIN_FOLDER----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FOLDER,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_restore_deleted_to_admin_file":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_TO_ADMIN_FILE----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FILE,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_restore_deleted_batch":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_BATCH----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FOLDER,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_restore_deleted_batch_to_team":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_BATCH_TO_TEAM----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FOLDER,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_restore_deleted_batch_to_admin":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_BATCH_TO_ADMIN----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FOLDER,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_restore_deleted_batch_admin":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_BATCH_ADMIN----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FOLDER,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_restore_deleted_batch_in_team":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_BATCH_IN_TEAM----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FOLDER,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                // Routed like the other batch restores, only without the log line.
                case "pc_label_notifymsg_restore_deleted_batch_team":
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FOLDER,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_restore_deleted_team_file":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_TEAM_FILE----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FILE,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_restore_deleted_team_folder":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_TEAM_FOLDER----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FOLDER,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_restore_deleted_file":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_FILE----");
                    break;
                case "pc_label_notifymsg_restore_deleted_folder":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_RESTORE_DELETED_FOLDER----");
                    break;
                case "pc_label_notifymsg_create_share_workspace":
                    // Decides whether the shared team folder lives in a context the user is
                    // already in: the event's parent id is compared, ignoring case, first with the
                    // preferred team id and then with the enterprise id. Either match opens it
                    // with ACTION_JOIN_TEAM_FOLDER; otherwise the switch-team callback is used.
                    // The event is expected to carry a non-null parent id, because it is the
                    // receiver of both comparisons.
                    if(docsNotification.getEventsObject().getParent_id().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_WORKSPACE 1----");
                        mNotificationListener.onNotificationEventClick(ACTION_JOIN_TEAM_FOLDER,docsNotification.getResourceID(),notificationKey,docsNotification);
                    }else if((ZDocsUserPreference.instance.getEnterpriseID() != null) && docsNotification.getEventsObject().getParent_id().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_WORKSPACE 2----");
                        mNotificationListener.onNotificationEventClick(ACTION_JOIN_TEAM_FOLDER,docsNotification.getResourceID(),notificationKey,docsNotification);
                    }else{
                        // Team folder belongs to another team, so a team switch is needed
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_WORKSPACE 3----");
                        // actionToDo is recorded before the callback, so the listener receiving
                        // this same wrapper can read ACTION_DO_TEAM_SWITCH from it as well as from
                        // the first argument.
                        docsNotification.setActionToDo(ACTION_DO_TEAM_SWITCH);
                        mNotificationListener.onNotificationSwitchTeamClick(ACTION_DO_TEAM_SWITCH,docsNotification.getResourceID(),docsNotification.getNotificationObject().getMessageKey(),docsNotification);
                    }
                    break;
                case "pc_label_notifymsg_create_workspace":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_CREATE_WORKSPACE----");
                    mNotificationListener.onNotificationEventClick(ACTION_JOIN_TEAM_FOLDER,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_update_share_workspace":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_UPDATE_SHARE_WORKSPACE----");
                    mNotificationListener.onNotificationEventClick(ACTION_CHANGE_ROLE,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_create_comment_file_watch":
                case "pc_label_notifymsg_create_comment_file":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_CREATE_COMMENT_FILE----");
                    // actionToDo is filled only while it is still -1, so a code already set on
                    // this wrapper is left untouched; the listener receives ACTION_COMMENT as the
                    // first argument in either case.
                    if(docsNotification.getActionToDo() == -1){
                        docsNotification.setActionToDo(ACTION_COMMENT);
                    }
                    mNotificationListener.onNotificationEventClick(ACTION_COMMENT,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_create_share_file":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY CREATE_SHARE_FILE----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FILE,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                // All single-file and multi-file watch keys open with ACTION_SHARE_FILE and leave
                // actionToDo unchanged; create_comment_file_watch is routed by the comment case
                // above instead.
                case "pc_label_notifymsg_update_file_watch":
                case "pc_label_notifymsg_rename_file_watch":
                case "pc_label_notifymsg_copy_file_watch":
                case "pc_label_notifymsg_move_file_added_watch":
                case "pc_label_notifymsg_move_file_removed_watch":
                case "pc_label_notifymsg_upload_file_watch":
                case "pc_label_notifymsg_create_file_watch":
                case "pc_label_notifymsg_trash_file_watch":
                case "pc_label_notifymsg_restore_file_watch":
                case "pc_label_notifymsg_restore_deleted_file_watch":
                case "pc_label_notifymsg_move_files_added_watch":
                case "pc_label_notifymsg_trash_files_watch":
                case "pc_label_notifymsg_restore_files_watch":
                case "pc_label_notifymsg_restore_deleted_files_watch":
                case "pc_label_notifymsg_move_files_removed_watch":
                case "pc_label_notifymsg_copy_files_watch":
                case "pc_label_notifymsg_upload_files_watch":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY FILE CLICK----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FILE,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_create_share_folder":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_FOLDER----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FOLDER,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                case "pc_label_notifymsg_copy_folder_watch":
                case "pc_label_notifymsg_move_folder_added_watch":
                case "pc_label_notifymsg_move_folder_removed_watch":
                case "pc_label_notifymsg_upload_folder_watch":
                case "pc_label_notifymsg_create_folder_watch":
                case "pc_label_notifymsg_trash_folder_watch":
                case "pc_label_notifymsg_restore_folder_watch":
                case "pc_label_notifymsg_restore_deleted_folder_watch":
                case "pc_label_notifymsg_move_folders_added_watch":
                case "pc_label_notifymsg_trash_folders_watch":
                case "pc_label_notifymsg_restore_folders_watch":
                case "pc_label_notifymsg_restore_deleted_folders_watch":
                case "pc_label_notifymsg_move_folders_removed_watch":
                case "pc_label_notifymsg_copy_folders_watch":
                case "pc_label_notifymsg_copy_filesandfolders_watch":
                case "pc_label_notifymsg_move_filesandfolders_added_watch":
                case "pc_label_notifymsg_move_filesandfolders_removed_watch":
                case "pc_label_notifymsg_trash_filesandfolders_watch":
                case "pc_label_notifymsg_restore_filesandfolders_watch":
                case "pc_label_notifymsg_restore_deleted_filesandfolders_watch":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY FOLDER CLICK----");
                    // Folder and mixed files-and-folders watch keys record ACTION_SHARE_FOLDER on
                    // the wrapper only if no action is set yet, then open with
                    // ACTION_SHARE_FOLDER, so mixed selections are treated as folders.
                    if(docsNotification.getActionToDo() == -1){
                        docsNotification.setActionToDo(ACTION_SHARE_FOLDER);
                    }
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FOLDER,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                // Group shares of both files and folders are sent as ACTION_SHARE_FILE, whereas
                // the single-user folder share above uses ACTION_SHARE_FOLDER.
                case "pc_label_notifymsg_create_share_file_to_group":
                case "pc_label_notifymsg_create_share_folder_to_group":
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY NOTIFICATION_KEY_CREATE_FILE_TO_GROUP----");
                    mNotificationListener.onNotificationEventClick(ACTION_SHARE_FILE,docsNotification.getResourceID(),notificationKey,docsNotification);
                    break;
                // Keys not listed above do nothing when the content is tapped.
                default:
                    break;
            }
        }
    }

    /**
     * Adds notification list
     * @param notificationArrayList - list of notifications
     */
    public void addItems(List<Notification> notificationArrayList){
        // Replaces the list reference and refreshes every row; like other RecyclerView change
        // notifications, notifyDataSetChanged has to run on the main thread. Passing null empties
        // the adapter, because getItemCount maps null to zero.
        mNotificationList = notificationArrayList;
        notifyDataSetChanged();
    }

    /**
     * Method used for set notification content
     * @param holder - VH
     * @param notification - Notification object
     * @return - Spanned string
     */
    private SpannableStringBuilder generateNotificationContent(Notification notification, NotificationHolder holder) {
        // A null notification yields no sentence and leaves the holder untouched.
        if(notification == null){
            PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter generateNotificationContent notification null-------");
            return null;
        }
        // A null activity is only logged; the string lookups below still go through it.
        if(mActivity == null){
            PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter generateNotificationContent mActivity null-------");
        }
        // Everything below keys off the message key and the first event only. The events list must
        // be non-null and non-empty, since get(0) on an empty list throws
        // IndexOutOfBoundsException. eventsSize keeps the full count for the batch sentences in
        // parseEventsInfoJSON.
        String notificationKey = notification.getMessageKey();
        ZSpanBuilder zSpanBuilder = new ZSpanBuilder(mActivity);
        List<Events> eventsList = notification.getEvents();
        Events events = eventsList.get(0);
        int resourceType = events.getResourceType();
        int eventsSize = eventsList.size();
        // Holders are recycled, so every optional button is hidden first and each key re-shows
        // only the ones it needs; without this reset a row once bound to a request-access or
        // workspace notification would keep its button.
        holder.joinWorkspaceTXT.setVisibility(View.GONE);
        holder.joinedWorkspaceTXT.setVisibility(View.GONE);
        holder.shareTXT.setVisibility(View.GONE);
        holder.locateButtonTXT.setVisibility(View.GONE);
        holder.shareDisabledTXT.setVisibility(View.GONE);

        // The wrapper starts with actionToDo -1 and the first event's resource id, and is tagged
        // on the content view so a tap reaches onLoadDocumentClick with it. Some keys later call
        // setActionToDo on this same object, and parseEventsInfoJSON may replace the tag with a
        // wrapper that carries a different action.
        DocsNotification docsNotification = new DocsNotification(notification,notification.getNotificationId(),events,events.getResourceId(),-1);
        holder.notificationContentTXT.setTag(docsNotification);
        // Keys not listed fall to default and keep an empty sentence, which is still returned and
        // displayed as blank content.
        switch(notificationKey){
            case "pc_label_notifymsg_copy_files_watch":
            case "pc_label_notifymsg_restore_deleted_filesandfolders_watch":
            case "pc_label_notifymsg_copy_file_watch":
            case "pc_label_notifymsg_move_filesandfolders_removed_watch":
            case "pc_label_notifymsg_upload_file_watch":
            case "pc_label_notifymsg_create_file_watch":
            case "pc_label_notifymsg_move_filesandfolders_added_watch":
            case "pc_label_notifymsg_move_folders_removed_watch":
            case "pc_label_notifymsg_move_file_removed_watch":
            case "pc_label_notifymsg_create_comment_file_watch":
            case "pc_label_notifymsg_trash_files_watch":
            case "pc_label_notifymsg_restore_filesandfolders_watch":
            case "pc_label_notifymsg_upload_files_watch":
            case "pc_label_notifymsg_restore_file_watch":
            case "pc_label_notifymsg_move_files_removed_watch":
            case "pc_label_notifymsg_trash_filesandfolders_watch":
            case "pc_label_notifymsg_move_folder_removed_watch":
            case "pc_label_notifymsg_upload_folder_watch":
            case "pc_label_notifymsg_restore_folder_watch":
            case "pc_label_notifymsg_restore_deleted_folders_watch":
            case "pc_label_notifymsg_create_folder_watch":
            case "pc_label_notifymsg_restore_folders_watch":
            case "pc_label_notifymsg_update_file_watch":
            case "pc_label_notifymsg_restore_files_watch":
            case "pc_label_notifymsg_move_files_added_watch":
            case "pc_label_notifymsg_restore_deleted_files_watch":
            case "pc_label_notifymsg_copy_folders_watch":
            case "pc_label_notifymsg_move_file_added_watch":
            case "pc_label_notifymsg_trash_file_watch":
            case "pc_label_notifymsg_move_folders_added_watch":
            case "pc_label_notifymsg_trash_folders_watch":
            case "pc_label_notifymsg_restore_deleted_file_watch":
            case "pc_label_notifymsg_copy_folder_watch":
            case "pc_label_notifymsg_trash_folder_watch":
            case "pc_label_notifymsg_move_folder_added_watch":
            case "pc_label_notifymsg_copy_filesandfolders_watch":
            case "pc_label_notifymsg_rename_file_watch":
            case "pc_label_notifymsg_restore_deleted_folder_watch":
                // Watch keys go through parseFollowUpdatesNotifications, which builds text mostly
                // from the message params array. Its JSONException is caught here, so whatever was
                // appended before the failure stays as the sentence: a trash_file_watch event
                // without parentInfo keeps its prefix and grey item name but loses the folder
                // name.
                try {
                    parseFollowUpdatesNotifications(notification, docsNotification, events, notificationKey, resourceType, zSpanBuilder, holder.notificationContentTXT,eventsSize);
                }catch (JSONException exception){
                    PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check NotificationAdapter generateNotificationContent JSONException 1:"+exception.toString());
                }
                break;
            case "pc_label_notifymsg_invite_team":
                // Team invitations are phrased from the shareInfo role inside event info;
                // parseEventsInfoJSON also retags the content view with an
                // ACTION_ADDED_TO_TEAM_FOLDER wrapper.
                parseEventsInfoJSON(notification,events,notificationKey,resourceType,zSpanBuilder,holder.notificationContentTXT,eventsSize);
                break;
            case "pc_label_notifymsg_request_access_folder":
                // Request-access sentences name the resource in bold green; the file variant below
                // adds a trailing access-level phrase.
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_access_to_folder));
                zSpanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                // Notification status picks the button: -1 shows the active share button tagged
                // with the wrapper, 1 shows the disabled one tagged with the raw Events object,
                // and any other value shows neither. onClick does not read the disabled button's
                // tag, because its share branch matches only the share_button id.
                int folderRequestStatus = notification.getNotificationStatus();
                switch (folderRequestStatus) {
                    case -1:
                        holder.shareTXT.setVisibility(View.VISIBLE);
                        holder.shareTXT.setTag(docsNotification);
                        break;
                    case 1:
                        holder.shareDisabledTXT.setVisibility(View.VISIBLE);
                        holder.shareDisabledTXT.setTag(events);
                        break;
                    default:
                        break;
                }
                break;
            case "pc_label_notifymsg_request_access_file":
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_access_to_file));
                zSpanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_access_level));
                // Same status mapping as the folder request above: -1 shows the active share
                // button, 1 the disabled one, and anything else neither.
                int fileRequestStatus = notification.getNotificationStatus();
                switch (fileRequestStatus) {
                    case -1:
                        holder.shareTXT.setVisibility(View.VISIBLE);
                        holder.shareTXT.setTag(docsNotification);
                        break;
                    case 1:
                        // share done
                        holder.shareDisabledTXT.setVisibility(View.VISIBLE);
                        holder.shareDisabledTXT.setTag(events);
                        break;
                    default:
                        break;
                }
                break;
            case "pc_label_notifymsg_create_file_export_as_csv":
                // The report row records ACTION_LOCATE on the wrapper and shows a locate button
                // tagged with it, so a tap on that button hands this wrapper to onClick.
                docsNotification.setActionToDo(ACTION_LOCATE);
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.notification_message_activity_report_generated));
                zSpanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                holder.locateButtonTXT.setVisibility(View.VISIBLE);
                holder.locateButtonTXT.setTag(docsNotification);
                break;
            case "pc_label_notifymsg_restore_deleted_team_folder":
                parseEventsInfoJSON(notification,events,notificationKey,resourceType,zSpanBuilder,holder.notificationContentTXT,eventsSize);
                break;
            case "pc_label_notifymsg_restore_deleted_in_team_file":
                parseEventsInfoJSON(notification,events,notificationKey,resourceType,zSpanBuilder,holder.notificationContentTXT,eventsSize);
                break;
            case "pc_label_notifymsg_restore_deleted_to_team_file":
                parseEventsInfoJSON(notification,events,notificationKey,resourceType,zSpanBuilder,holder.notificationContentTXT,eventsSize);
                break;
            case "pc_label_notifymsg_restore_deleted_to_admin_file":
                // Restores into the user's own My Folders are phrased from the resource name alone
                // and need no JSON parsing.
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notification_you_restored_the_file));
                zSpanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_to_my_folders));
                break;
            case "pc_label_notifymsg_restore_deleted_to_admin_folder":
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_you_restored_the_folder));
                zSpanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_to_my_folders));
                break;
            case "pc_label_notifymsg_restore_deleted_admin_file":
                // Admin restores append the acting user's name from getEventByUser, then the
                // append_s string directly after it with no space, then the my_folders phrase, so
                // the possessive suffix sits against the name.
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_you_restored_the_file));
                zSpanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_to));
                zSpanBuilder.appendWithGreenColor(notification.getEventByUser(),Math.abs(1));
                zSpanBuilder.appendWithGreenColor(mActivity.getString(R.string.pc_label_notifymsg_append_s),Math.abs(1));
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_my_folders));
                break;
            case "pc_label_notifymsg_restore_deleted_admin_folder":
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_you_restored_the_folder));
                zSpanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_to));
                zSpanBuilder.appendWithGreenColor(notification.getEventByUser(),Math.abs(1));
                zSpanBuilder.appendWithGreenColor(mActivity.getString(R.string.pc_label_notifymsg_append_s),Math.abs(1));
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_my_folders));
                break;
            case "pc_label_notifymsg_restore_deleted_file":
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_restored_the_file));
                zSpanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_to_your_my_folders));
                break;
            case "pc_label_notifymsg_restore_deleted_folder":
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_restored_the_folder));
                zSpanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_to_your_my_folders));
                break;
            case "pc_label_notifymsg_restore_deleted_batch":
                // The batch sentence ends with the number of events, counted null-safely: three
                // events show 3, and a null events list counts as 0.
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_restored));
                zSpanBuilder.appendWithGreenColorBold(notification.getEventByUser(),Math.abs(1));
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_restore_deleted_batch_to_admin));
                int dataSize = (notification.getEvents()!=null)?notification.getEvents().size():0;
                zSpanBuilder.appendWithGreenColor(String.valueOf(dataSize),Math.abs(1));
                break;
            case "pc_label_notifymsg_create_share_workspace":
                parseEventsInfoJSON(notification,events,notificationKey,resourceType,zSpanBuilder,holder.notificationContentTXT,eventsSize);
                break;
            case "pc_label_notifymsg_restore_deleted_batch_to_team":
                parseEventsInfoJSON(notification,events,notificationKey,resourceType,zSpanBuilder,holder.notificationContentTXT,eventsSize);
                break;
            case "pc_label_notifymsg_restore_deleted_batch_to_admin":
                parseEventsInfoJSON(notification,events,notificationKey,resourceType,zSpanBuilder,holder.notificationContentTXT,eventsSize);
                break;
            case "pc_label_notifymsg_restore_deleted_batch_admin":
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_you_restored));
                zSpanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_files_or_folders_to));
                zSpanBuilder.appendWithGreenColor(notification.getEventByUser(),Math.abs(1));
                zSpanBuilder.appendWithGreenColor(mActivity.getString(R.string.pc_label_notifymsg_append_s),Math.abs(1));
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_my_folders));
                break;
            case "pc_label_notifymsg_restore_deleted_batch_in_team":
                parseEventsInfoJSON(notification,events,notificationKey,resourceType,zSpanBuilder,holder.notificationContentTXT,eventsSize);
                break;
            case "pc_label_notifymsg_restore_deleted_batch_team":
                parseEventsInfoJSON(notification,events,notificationKey,resourceType,zSpanBuilder,holder.notificationContentTXT,eventsSize);
                break;
            case "pc_label_notifymsg_create_share_file":
            case "pc_label_notifymsg_create_share_folder":
                // Share sentences take their role from event info: each top-level value is read as
                // a JSON object and, when it has a role, that role code is localized by
                // DocsRoleUtils. If several values carry a role, the last one iterated wins; if
                // none do, role stays null. A value that is not an object throws, leaving role as
                // found so far, and the sentence is still built below.
                String eventInfo = events.getEventInfo();
                String role = null;
                try {
                    JSONObject eventInfoObject = new JSONObject(eventInfo);
                    Iterator<String> keysItr = eventInfoObject.keys();
                    while (keysItr.hasNext()) {
                        String key = keysItr.next();
                        JSONObject objects = eventInfoObject.getJSONObject(key);
                        if(objects.has(event_role)){
                            int roleCode = objects.getInt(event_role);
                            role = DocsRoleUtils.getFilesAndFolderRoleFromSDK(mActivity,roleCode);
                        }
                    }
                } catch (JSONException exception) {
                    PrintLogUtils.getInstance().printLog(3,"","-----Check NotificationAdapter generateNotificationContent JSONException:"+exception.toString());
                }
                // One case serves both keys; this branch picks the verb phrase and records
                // ACTION_SHARE_FILE or ACTION_SHARE_FOLDER on the tagged wrapper.
                if(notificationKey.equalsIgnoreCase("pc_label_notifymsg_create_share_file")){
                    zSpanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_has_shared_file));
                    docsNotification.setActionToDo(ACTION_SHARE_FILE);
                }else if(notificationKey.equalsIgnoreCase("pc_label_notifymsg_create_share_folder")){
                    zSpanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_has_shared_folder));
                    docsNotification.setActionToDo(ACTION_SHARE_FOLDER);
                }
                // The appended order is: verb phrase, bold green resource name, shared-with-you
                // phrase, with, bold role, permission.
                zSpanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_has_shared_file_with_you));
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.notification_with));
                zSpanBuilder.appendWithBoldText(role,Math.abs(1));
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.permission));
                break;
            case "pc_label_notifymsg_update_comment_file":
            case "pc_label_notifymsg_create_comment_file":
                zSpanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_has_comment));
                zSpanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                break;
            case "pc_label_notifymsg_create_share_file_to_group":
            case "pc_label_notifymsg_create_share_folder_to_group":
                parseEventsInfoJSON(notification,events,notificationKey,resourceType,zSpanBuilder,holder.notificationContentTXT,eventsSize);
                break;
            case "pc_label_notifymsg_update_share_workspace":
            case "pc_label_notifymsg_restore_deleted_in_team_folder":
                parseEventsInfoJSON(notification,events,notificationKey,resourceType,zSpanBuilder,holder.notificationContentTXT,eventsSize);
                break;
            case "pc_label_notifymsg_create_workspace":
                // Resource type 14 is a public team folder that can be joined
                if(resourceType == 14){
                    zSpanBuilder.appendWithSpace(mActivity.getResources().getString(R.string.notification_list_has_created_public_team_folder));
                    zSpanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                    zSpanBuilder.appendWithSpace(".");
                    zSpanBuilder.appendWithSpace(mActivity.getResources().getString(R.string.notification_list_join_team_folder));
                    // For resource type 14 the button depends on status: -1 shows Join, and 1
                    // consults the local workspace table below.
                    int status = notification.getNotificationStatus();
                    switch(status){
                        case -1:
                            holder.joinWorkspaceTXT.setVisibility(View.VISIBLE);
                            holder.joinWorkspaceTXT.setTag(docsNotification);
                            break;
                        case 1:
                            // The local database is queried with the event's resource id as
                            // workspace_id. Join stays visible when that workspace is stored but
                            // getIsPartof is false; when it is not stored at all, or the user is
                            // part of it, the joined state shows instead. Any other status shows
                            // neither button.
                            Workspace workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?",new String[]{docsNotification.getEventsObject().getResourceId()});
                            if((workspace != null) && !workspace.getIsPartof()) {
                                holder.joinWorkspaceTXT.setVisibility(View.VISIBLE);
                                holder.joinWorkspaceTXT.setTag(docsNotification);
                            }else{
                                holder.joinedWorkspaceTXT.setVisibility(View.VISIBLE);
                                holder.joinedWorkspaceTXT.setTag(docsNotification);
                            }
                            break;
                        default:
                            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check NotificationAdapter generateNotificationContent NOTIFICATION_KEY_CREATE_WORKSPACE default----");
                            break;
                    }

                }else{
                    // Only this branch keeps parseEventsInfoJSON's return value, which is null
                    // when nothing was appended. parseEventsInfoJSON has no case for
                    // create_workspace, so its default appends nothing and returns null; for any
                    // resource type other than 14 this sentence is therefore null and
                    // onBindViewHolder removes the row.
                    zSpanBuilder = parseEventsInfoJSON(notification,events,notificationKey,resourceType,zSpanBuilder,holder.notificationContentTXT,eventsSize);
                }
                break;
            case "pc_label_notifymsg_restore_deleted_to_team_folder":
                try {
                    // The params array is parsed before anything is appended, so malformed params
                    // leave the sentence empty. The team folder name is the VALUE of the element
                    // at index 1; if that element is missing, the first three appends remain.
                    JSONArray jsonArray = new JSONArray(notification.getMessageParams());
                    zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_you_restored_the_folder));
                    zSpanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                    zSpanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_to_the_team_folder));
                    String teamFolderName = jsonArray.getJSONObject(1).optString("VALUE");
                    zSpanBuilder.appendWithGreenColorBold(teamFolderName,Math.abs(1));
                }catch (JSONException e){
                    PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check NotificationAdapter generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_TO_TEAM_FOLDER JSONException:"+e.toString());
                }
                break;
            default:
                break;
        }
        // The builder is null only after the create_workspace reassignment above, and that null
        // makes the caller remove the row.
        return (zSpanBuilder != null)?zSpanBuilder.build():null;
    }

    /**
     * Builds the content of followed file and folder update notifications
     * @param notification - Notification object
     * @param docsNotification - Notification wrapper set on the content view
     * @param events - first event of the notification
     * @param notificationKey - message key of the notification
     * @param resourceType - resource type of the event
     * @param spanBuilder - builder the content is appended to
     * @param holderTXT - content view
     * @param eventsSize - number of events
     * @throws JSONException - JSONException
     */
    private void parseFollowUpdatesNotifications(Notification notification, DocsNotification docsNotification,Events events, String notificationKey, int resourceType,ZSpanBuilder spanBuilder,TextView holderTXT,int eventsSize) throws JSONException{
        // eventInfoObject is null when there is no event or no event info. Event info that is not
        // valid JSON makes the JSONObject constructor throw before any text is appended, and that
        // exception reaches generateNotificationContent.
        String eventInfo = (events != null)?events.getEventInfo():null;
        JSONObject eventInfoObject = (eventInfo != null)?new JSONObject(eventInfo):null;
        // Most cases read messageParams as a JSON array of objects and take the string at key
        // VALUE from fixed indices whose meaning differs per key. optString gives an empty string
        // when VALUE is absent, but getJSONObject throws when the index is out of range or the
        // element is not an object.
        switch (notificationKey){
            case "pc_label_notifymsg_copy_files_watch":
            case "pc_label_notifymsg_copy_filesandfolders_watch":
                try {
                    // For copy keys, the VALUE at index 1 fills the placeholder of
                    // notification_added_items_inside_folder and index 3 supplies the bold green
                    // tail: params with VALUEs a, b, c, d give the formatted text with b, then d.
                    // A failure here is caught and logged locally, so only the appends already
                    // made remain.
                    JSONArray paramsArray = new JSONArray(notification.getMessageParams());
                    spanBuilder.appendWithSpace(String.format(mActivity.getString(R.string.notification_added_items_inside_folder),paramsArray.getJSONObject(1).optString("VALUE")));
                    spanBuilder.appendWithGreenColorBold(paramsArray.getJSONObject(3).optString("VALUE"),Math.abs(1));
                } catch (JSONException e) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseFollowUpdatesNotifications JSONException 2:"+e.toString());
                }
                break;
            case "pc_label_notifymsg_restore_deleted_filesandfolders_watch":
            case "pc_label_notifymsg_restore_filesandfolders_watch":
            case "pc_label_notifymsg_restore_deleted_folders_watch":
            case "pc_label_notifymsg_restore_folders_watch":
            case "pc_label_notifymsg_restore_files_watch":
            case "pc_label_notifymsg_restore_deleted_files_watch":
                try {
                    // Restore variants use the same format string with index 1 but take the bold
                    // tail from index 2 instead of 3.
                    JSONArray paramsArray = new JSONArray(notification.getMessageParams());
                    spanBuilder.appendWithSpace(String.format(mActivity.getString(R.string.notification_added_items_inside_folder),paramsArray.getJSONObject(1).optString("VALUE")));
                    spanBuilder.appendWithGreenColorBold(paramsArray.getJSONObject(2).optString("VALUE"),Math.abs(1));
                } catch (JSONException e) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseFollowUpdatesNotifications JSONException 3:"+e.toString());
                }
                break;
            case "pc_label_notifymsg_move_files_removed_watch":
            case "pc_label_notifymsg_move_folders_removed_watch":
            case "pc_label_notifymsg_move_filesandfolders_removed_watch":
                // Move-removed keys format notification_remove_items_folder with index 1 and
                // append index 2 in bold green. There is no local try here, so a short params
                // array ends the whole method and generateNotificationContent logs it.
                JSONArray addParamArray = new JSONArray(notification.getMessageParams());
                spanBuilder.appendWithSpace(String.format(mActivity.getString(R.string.notification_remove_items_folder),addParamArray.getJSONObject(1).optString("VALUE")));
                spanBuilder.appendWithGreenColorBold(addParamArray.getJSONObject(2).optString("VALUE"),Math.abs(1));
                break;
            case "pc_label_notifymsg_move_files_added_watch":
            case "pc_label_notifymsg_move_filesandfolders_added_watch":
                try {
                    // Move-added keys take the tail from index 4, so their params array needs at
                    // least five elements.
                    JSONArray paramsArray = new JSONArray(notification.getMessageParams());
                    spanBuilder.appendWithSpace(String.format(mActivity.getString(R.string.notification_added_items_inside_folder),paramsArray.getJSONObject(1).optString("VALUE")));
                    spanBuilder.appendWithGreenColorBold(paramsArray.getJSONObject(4).optString("VALUE"),Math.abs(1));
                } catch (JSONException e) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseFollowUpdatesNotifications JSONException 2:"+e.toString());
                }
                break;
            case "pc_label_notifymsg_trash_folder_watch":
            case "pc_label_notifymsg_trash_file_watch":
                // Single trash keys pick the file or folder verb, show the removed item's name
                // (params index 1) in grey, then the parent folder name from event info
                // parentInfo.parentName. getJSONObject throws when parentInfo is missing, after
                // the grey name has already been appended.
                JSONArray jsonTrashFilesArray = new JSONArray(notification.getMessageParams());
                if(notificationKey.equalsIgnoreCase("pc_label_notifymsg_trash_folder_watch")){
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_remove_the_folder));
                }else{
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_remove_the_file));
                }
                spanBuilder.appendWithGreyColorTXT(jsonTrashFilesArray.getJSONObject(1).optString("VALUE"),Math.abs(1));
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_from_the_folder));
                JSONObject trashFile = eventInfoObject.getJSONObject(parentInfo);
                if(trashFile != null && trashFile.has(parentName)){
                    spanBuilder.appendWithGreenColorBold(trashFile.getString(parentName),Math.abs(1));
                }
                break;
            case "pc_label_notifymsg_update_file_watch":
                // Update needs no JSON: the name comes straight from the event's resource name.
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_made_changes_file));
                spanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                break;
            case "pc_label_notifymsg_trash_files_watch":
            case "pc_label_notifymsg_trash_filesandfolders_watch":
            case "pc_label_notifymsg_trash_folders_watch":
                // Multi-item trash keys format notification_remove_items_folder with params index
                // 1, then append the parent folder name from event info parentInfo when it has
                // parentName.
                JSONArray jsonRemoveArray = new JSONArray(notification.getMessageParams());
                spanBuilder.appendWithSpace(String.format(mActivity.getString(R.string.notification_remove_items_folder), jsonRemoveArray.getJSONObject(1).optString("VALUE")));
                JSONObject jsonTrashObject = eventInfoObject.getJSONObject(parentInfo);
                if(jsonTrashObject != null && jsonTrashObject.has(parentName)){
                    spanBuilder.appendWithGreenColorBold(jsonTrashObject.getString(parentName),Math.abs(1));
                }
                break;
            case "pc_label_notifymsg_upload_folder_watch":
                // Uploaded folder: its name is at index 1 and the containing folder at index 3;
                // the name uses the green-and-space variant, while the file upload below uses
                // bold-green-and-space.
                JSONArray json = new JSONArray(notification.getMessageParams());
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_uploaded_the_folder));
                spanBuilder.appendWithGreenColorAndSpace(json.getJSONObject(1).optString("VALUE"),Math.abs(1));
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_inside_folder));
                spanBuilder.appendWithGreenColorBold(json.getJSONObject(3).optString("VALUE"),Math.abs(1));
                break;
            case "pc_label_notifymsg_upload_file_watch":
                // Uploaded file: the name is at index 1 and the containing folder at index 2, one
                // position earlier than in the folder upload above.
                JSONArray jsonUploadArray = new JSONArray(notification.getMessageParams());
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_uploaded_the_file));
                spanBuilder.appendWithGreenColorBoldAndSpace(jsonUploadArray.getJSONObject(1).optString("VALUE"),Math.abs(1));
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_inside_folder));
                spanBuilder.appendWithGreenColor(jsonUploadArray.getJSONObject(2).optString("VALUE"),Math.abs(1));
                break;
            case "pc_label_notifymsg_restore_file_watch":
                // Restore watch keys take the item name from the event and the parent from event
                // info parentInfo. The local try keeps a missing parentInfo from ending the
                // method, so the sentence then ends at the inside-folder phrase.
                try{
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_added_file));
                    spanBuilder.appendWithGreenColorBoldAndSpace(events.getResourceName(),Math.abs(1));
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_inside_folder));
                    JSONObject restoreFileObject = eventInfoObject.getJSONObject(parentInfo);
                    if(restoreFileObject != null && restoreFileObject.has(parentName)){
                        spanBuilder.appendWithGreenColor(restoreFileObject.getString(parentName),Math.abs(1));
                    }
                }catch (JSONException exception){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseFollowUpdatesNotifications JSONException 4 - NOTIFICATION_KEY_RESTORE_FILE_WATCH:"+exception.toString());
                }
                break;
            case "pc_label_notifymsg_restore_folder_watch":
                try{
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_added_folder));
                    spanBuilder.appendWithGreenColorAndSpace(events.getResourceName(),Math.abs(1));
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_inside_folder));
                    JSONObject restoreFolderObject = eventInfoObject.getJSONObject(parentInfo);
                    if(restoreFolderObject != null && restoreFolderObject.has(parentName)){
                        spanBuilder.appendWithGreenColorBold(restoreFolderObject.getString(parentName),Math.abs(1));
                    }
                }catch (JSONException exception){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseFollowUpdatesNotifications JSONException 4 - NOTIFICATION_KEY_RESTORE_FOLDER_WATCH:"+exception.toString());
                }
                break;
            case "pc_label_notifymsg_create_file_watch":
            case "pc_label_notifymsg_create_folder_watch":
                // Create keys share one branch: the verb depends on file versus folder, the
                // created name is params index 1 and its folder is index 2.
                JSONArray jsonCreateArray = new JSONArray(notification.getMessageParams());
                if(notificationKey.equalsIgnoreCase("pc_label_notifymsg_create_folder_watch")){
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_created_the_folder));
                }else{
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_created_the_file));
                }
                spanBuilder.appendWithGreenColorBoldAndSpace(jsonCreateArray.getJSONObject(1).optString("VALUE"),Math.abs(1));
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_inside_folder));
                spanBuilder.appendWithGreenColor(jsonCreateArray.getJSONObject(2).optString("VALUE"),Math.abs(1));
                break;
            case "pc_label_notifymsg_move_folder_added_watch":
                // Moved-in folder: the name comes from the event and the destination folder from
                // params index 4.
                JSONArray jsonMoveArray = new JSONArray(notification.getMessageParams());
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_added_folder));
                spanBuilder.appendWithGreenColorAndSpace(events.getResourceName(),Math.abs(1));
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_inside_folder));
                spanBuilder.appendWithGreenColorBold(jsonMoveArray.getJSONObject(4).optString("VALUE"),Math.abs(1));
                break;
            case "pc_label_notifymsg_move_file_added_watch":
                JSONArray jsonMoveAddedArray = new JSONArray(notification.getMessageParams());
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_added_file));
                spanBuilder.appendWithGreenColorBoldAndSpace(events.getResourceName(),Math.abs(1));
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_inside_folder));
                spanBuilder.appendWithGreenColor(jsonMoveAddedArray.getJSONObject(4).optString("VALUE"),Math.abs(1));
                break;
            case "pc_label_notifymsg_move_folder_removed_watch":
            case "pc_label_notifymsg_move_file_removed_watch":
                // Moved-out items: verb chosen by type, item name (index 1) in grey, source folder
                // (index 2) in bold green.
                JSONArray jsonMoveRemoveArray = new JSONArray(notification.getMessageParams());
                if(notificationKey.equalsIgnoreCase("pc_label_notifymsg_move_folder_removed_watch")){
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_remove_the_folder));
                }else{
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_remove_the_file));
                }
                spanBuilder.appendWithGreyColorTXT(jsonMoveRemoveArray.getJSONObject(1).optString("VALUE"),Math.abs(1));
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_from_the_folder));
                spanBuilder.appendWithGreenColorBold(jsonMoveRemoveArray.getJSONObject(2).optString("VALUE"),Math.abs(1));
                break;
            case "pc_label_notifymsg_copy_folders_watch":
            case "pc_label_notifymsg_move_folders_added_watch":
                try {
                    // Multi-folder copy and move use notification_added_items_to_the_folder rather
                    // than the inside_folder string, with index 1 in the placeholder and index 4
                    // as the tail.
                    JSONArray paramsArray = new JSONArray(notification.getMessageParams());
                    spanBuilder.appendWithSpace(String.format(mActivity.getString(R.string.notification_added_items_to_the_folder),paramsArray.getJSONObject(1).optString("VALUE")));
                    spanBuilder.appendWithGreenColorBold(paramsArray.getJSONObject(4).optString("VALUE"),Math.abs(1));
                } catch (JSONException e) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseFollowUpdatesNotifications JSONException 2:"+e.toString());
                }
                break;
            case "pc_label_notifymsg_rename_file_watch":
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_renamed_file_from));
                // Rename reads oldName and newName from event info with optString, so a missing
                // name shows as empty text rather than failing; eventInfoObject itself must be
                // present.
                spanBuilder.appendWithGreyColorTXT(eventInfoObject.optString("oldName"),Math.abs(1));
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_message_to));
                spanBuilder.appendWithGreenColorBold(eventInfoObject.optString("newName"),Math.abs(1));
                break;
            case "pc_label_notifymsg_upload_files_watch":
                // Multi-file upload formats index 1 into its placeholder and appends index 2 as
                // the folder name.
                JSONArray jsonUploadItemArray = new JSONArray(notification.getMessageParams());
                spanBuilder.appendWithSpace(String.format(mActivity.getString(R.string.notification_uploaded_items_inside_folder),jsonUploadItemArray.getJSONObject(1).optString("VALUE")));
                spanBuilder.appendWithGreenColorBold(jsonUploadItemArray.getJSONObject(2).optString("VALUE"),Math.abs(1));
                break;
            case "pc_label_notifymsg_create_comment_file_watch":
                try {
                    // Reading the params validates them before the content is built
                    new JSONArray(notification.getMessageParams()).getJSONObject(1).optString("VALUE");
                    // The comment sentence is appended only after index 1 of the params has been
                    // read, so a short or malformed params array leaves this key with no text, and
                    // the catch keeps the method from throwing.
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_commented_file));
                    spanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                }catch (JSONException e){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseFollowUpdatesNotifications JSONException 1:"+e.toString());
                }
                break;
            case "pc_label_notifymsg_copy_file_watch":
                // Copied file: the name is at index 1 and the destination folder at index 3, the
                // same positions as in the copy_folder case below.
                JSONArray jsonCopyArray = new JSONArray(notification.getMessageParams());
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_added_file));
                spanBuilder.appendWithGreenColorBoldAndSpace(jsonCopyArray.getJSONObject(1).optString("VALUE"),Math.abs(1));
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_inside_folder));
                spanBuilder.appendWithGreenColor(jsonCopyArray.getJSONObject(3).optString("VALUE"),Math.abs(1));
                break;
            case "pc_label_notifymsg_copy_folder_watch":
                JSONArray jsonCopyFolderArray = new JSONArray(notification.getMessageParams());
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_added_folder));
                spanBuilder.appendWithGreenColorBoldAndSpace(jsonCopyFolderArray.getJSONObject(1).optString("VALUE"),Math.abs(1));
                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_inside_folder));
                spanBuilder.appendWithGreenColor(jsonCopyFolderArray.getJSONObject(3).optString("VALUE"),Math.abs(1));
                break;
            case "pc_label_notifymsg_restore_deleted_file_watch":
            case "pc_label_notifymsg_restore_deleted_folder_watch":
                // Restore-from-trash watch keys need destinationInfo in event info before anything
                // is appended; without it getJSONObject throws and nothing is written. The
                // inside-folder phrase and the destination name are added only when
                // destinationInfo has parentName.
                JSONObject restoreJSON = eventInfoObject.getJSONObject(destinationInfo);
                if(notificationKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_folder_watch")){
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_added_folder));
                }else{
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_added_file));
                }
                spanBuilder.appendWithGreenColorAndSpace(events.getResourceName(),Math.abs(1));
                if(restoreJSON.has(parentName)){
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_inside_folder));
                    spanBuilder.appendWithGreenColorBold(restoreJSON.getString(parentName),Math.abs(1));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the notification content from the event info JSON
     * @param notification - Notification object
     * @param events - first event of the notification
     * @param notificationKey - message key of the notification
     * @param resourceType - resource type of the event
     * @param spanBuilder - builder the content is appended to
     * @param contentTXT - content view that receives the click tag
     * @param eventSize - number of events
     * @return - the builder, or null when nothing was appended
     */
    private ZSpanBuilder parseEventsInfoJSON(Notification notification,Events events,String notificationKey,int resourceType,ZSpanBuilder spanBuilder,TextView contentTXT,int eventSize){
        // Appends into the builder owned by the caller for keys whose details live in the event
        // info JSON. Any JSONException abandons the rest of the switch but keeps text already
        // appended; the emptiness check at the end then decides between returning the builder and
        // null.
        try{
            String eventInfo = events.getEventInfo();
            JSONObject eventInfoObject;
            eventInfoObject = new JSONObject(eventInfo);
            switch(notificationKey){
                case "pc_label_notifymsg_update_share_workspace": {
                    // Role change: oldShareInfo and newShareInfo must both exist and carry an
                    // integer role, or the case throws before any text. Each role code is resolved
                    // to a workspace role name through DocsUserRolesLoader and localized by
                    // DocsRoleUtils, giving: phrase, bold green resource name, from, old role, to,
                    // new role.
                    JSONObject oldObject = eventInfoObject.getJSONObject(oldShareInfo);
                    JSONObject newObject = eventInfoObject.getJSONObject(newShareInfo);
                    String oldRole = DocsUserRolesLoader.getUserRoleName("workspace",String.valueOf(oldObject.getInt(event_role)));
                    String newRoleString = DocsUserRolesLoader.getUserRoleName("workspace",String.valueOf(newObject.getInt(event_role)));
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_has_change_role));
                    spanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_from));
                    spanBuilder.appendWithBoldText(DocsRoleUtils.getTeamFolderRoleLocalization(mActivity,oldRole),Math.abs(1));
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_to));
                    spanBuilder.appendWithBoldText(DocsRoleUtils.getTeamFolderRoleLocalization(mActivity,newRoleString),Math.abs(1));
                    PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter parseEventsInfoJSON HAS:"+oldRole+":"+newRoleString);

                    //Set DocsNot to notificationContent TextView
                    DocsNotification docsNotification1 = new DocsNotification(notification,notification.getNotificationId(),events,events.getResourceId(),ACTION_CHANGE_ROLE);
                    if(contentTXT != null) {
                        PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter parseEventsInfoJSON docsNotification1:"+docsNotification1.getEventsObject().getResourceName());
                        contentTXT.setTag(docsNotification1);
                    }
                    break;
                }
                case "pc_label_notifymsg_create_share_workspace":
                case "pc_label_notifymsg_invite_team":
                case "pc_label_notifymsg_create_share_file_to_group":
                case "pc_label_notifymsg_create_share_folder_to_group": {
                    // Share, invite and group keys scan event info for the key shareInfo, compared
                    // ignoring case. getJSONObject runs before the name test, so any earlier
                    // top-level value that is not an object throws and ends the scan before
                    // shareInfo is reached.
                    Iterator<String> keysItr = eventInfoObject.keys();
                    while (keysItr.hasNext()) {
                        String key = keysItr.next();
                        // Every value is read as an object; only "shareInfo" is used
                        JSONObject objects = eventInfoObject.getJSONObject(key);
                        if(!key.equalsIgnoreCase("shareInfo")){
                            continue;
                        }
                        switch (notificationKey){
                            case "pc_label_notifymsg_create_share_workspace": {
                                String role = null;
                                // Without a role in shareInfo, role stays null and is passed to
                                // the localization helper as null.
                                if(objects.has(event_role)){
                                    int roleCode = objects.getInt(event_role);
                                    role = DocsUserRolesLoader.getUserRoleName("workspace",String.valueOf(roleCode));
                                    PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter parseEventsInfoJSON shareInfo:"+roleCode+":"+role);
                                }
                                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_added_as));
                                spanBuilder.appendWithBoldText(DocsRoleUtils.getTeamFolderRoleLocalization(mActivity,role),Math.abs(1));
                                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_to_team_folder));
                                spanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                                PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter parseEventsInfoJSON NOTIFICATION_ACTION_14:"+spanBuilder.build().toString());
                                // Team folder additions retag the content view with an
                                // ACTION_ADDED_TO_TEAM_FOLDER wrapper; team invitations below use
                                // the same code.
                                DocsNotification docsNotification2 = new DocsNotification(notification,notification.getNotificationId(),events,events.getResourceId(),ACTION_ADDED_TO_TEAM_FOLDER);
                                if(contentTXT != null) {
                                    PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter parseEventsInfoJSON NOTIFICATION_ACTION_14:"+docsNotification2.getEventsObject().getResourceName()+":"+spanBuilder.build().toString());
                                    contentTXT.setTag(docsNotification2);
                                }
                                break;
                            }
                            case "pc_label_notifymsg_invite_team": {
                                String teamRole = null;
                                if(objects.has(event_role)){
                                    int roleCode = objects.getInt(event_role);
                                    // Invitations look the role up under the team role type
                                    // instead of workspace and localize it with
                                    // getTeamRoleLocalization.
                                    teamRole = DocsUserRolesLoader.getUserRoleName("team",String.valueOf(roleCode));
                                    PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter parseEventsInfoJSON shareInfo:"+roleCode+":"+teamRole);
                                }
                                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_added_as));
                                spanBuilder.appendWithBoldText(DocsRoleUtils.getTeamRoleLocalization(mActivity,teamRole),Math.abs(1));
                                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_message_has_added_to_team));
                                spanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                                PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter parseEventsInfoJSON NOTIFICATION_ACTION_102:"+spanBuilder.build().toString());
                                DocsNotification docsNotification2 = new DocsNotification(notification,notification.getNotificationId(),events,events.getResourceId(),ACTION_ADDED_TO_TEAM_FOLDER);
                                if(contentTXT != null) {
                                    PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter parseEventsInfoJSON NOTIFICATION_ACTION_102:"+docsNotification2.getEventsObject().getResourceName()+":"+spanBuilder.build().toString());
                                    contentTXT.setTag(docsNotification2);
                                }
                                break;
                            }
                            case "pc_label_notifymsg_create_share_file_to_group":
                            case "pc_label_notifymsg_create_share_folder_to_group": {
                                PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter parseEventsInfoJSON NOTIFICATION_KEY_CREATE_FOLDER_TO_GROUP-----");
                                String fileOrFolderName = null;
                                String groupName = null;
                                try{
                                    // Group shares take the shared item's name from params index 1
                                    // and the group name from index 2; the loop visits every
                                    // element but keeps only those two. A parse failure is caught
                                    // here, leaving either name null, and the matching append
                                    // below is then skipped.
                                    JSONArray jsonCreateGroupTeamArray = new JSONArray(notification.getMessageParams());
                                    for(int i=0;i<jsonCreateGroupTeamArray.length();i++){
                                        JSONObject object=jsonCreateGroupTeamArray.getJSONObject(i);
                                        if(i == 1){
                                            fileOrFolderName = object.optString("VALUE");
                                        }
                                        if(i == 2){
                                            groupName = object.optString("VALUE");
                                        }
                                    }
                                }catch (JSONException e){
                                    PrintLogUtils.getInstance().printLog(3,"","-----Check NotificationAdapter parseEventsInfoJSON NOTIFICATION_KEY_CREATE_FOLDER_TO_GROUP JSONException:"+e.toString());
                                }
                                String fileRole = null;
                                // The role code is localized with the file-and-folder helper, the
                                // same one the single-user share uses in
                                // generateNotificationContent.
                                if(objects.has(event_role)){
                                    int roleCode = objects.getInt(event_role);
                                    fileRole = DocsRoleUtils.getFilesAndFolderRoleFromSDK(mActivity, roleCode);
                                    PrintLogUtils.getInstance().printLog(3,"","-----Check NotificationAdapter parseEventsInfoJSON NOTIFICATION_KEY_CREATE_FOLDER_TO_GROUP fileRole:"+roleCode+":"+fileRole);
                                }
                                if(notificationKey.equalsIgnoreCase("pc_label_notifymsg_create_share_file_to_group")){
                                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_has_shared_file));
                                }else{
                                    spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_has_shared_folder));
                                }
                                if(fileOrFolderName != null){
                                    spanBuilder.appendWithGreenColorBoldSpace(fileOrFolderName,Math.abs(1));
                                }
                                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_with_the));
                                if(groupName != null){
                                    spanBuilder.appendWithBoldText(groupName,Math.abs(1));
                                }
                                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_group));
                                spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_with));
                                spanBuilder.appendWithBoldText(fileRole,Math.abs(1));
                                spanBuilder.appendWithSpace(mActivity.getString(R.string.permission));
                                break;
                            }
                            default:
                                PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter parseEventsInfoJSON Iterator default:"+resourceType);
                                break;
                        }
                    }
                    break;
                }
                case "pc_label_notifymsg_restore_deleted_to_team_file": {
                    // Restore to a team file takes the restored name from params index 0 and the
                    // destination from index 1.
                    JSONArray jsonRestoreArray = new JSONArray(notification.getMessageParams());
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notification_you_restored_the_file));
                    spanBuilder.appendWithGreenColorBold(jsonRestoreArray.getJSONObject(0).optString("VALUE"),Math.abs(1));
                    spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_restore_deleted_to_team_file_2));
                    String value = jsonRestoreArray.getJSONObject(1).optString("VALUE");
                    spanBuilder.appendWithGreenColor(value,Math.abs(1));
                    break;
                }
                case "pc_label_notifymsg_restore_deleted_team_file":
                case "pc_label_notifymsg_restore_deleted_in_team_file":
                case "pc_label_notifymsg_restore_deleted_in_team_folder":
                case "pc_label_notifymsg_restore_deleted_team_folder":
                case "pc_label_notifymsg_restore_deleted_batch_to_team":
                case "pc_label_notifymsg_restore_deleted_batch_to_admin":
                case "pc_label_notifymsg_restore_deleted_batch_in_team":
                case "pc_label_notifymsg_restore_deleted_batch_team": {
                    // All three objects are fetched with getJSONObject, which throws if any is
                    // missing, so these keys need destinationInfo, sourceInfo and
                    // destinationLibraryInfo together; otherwise nothing is appended and null is
                    // returned. The four names are read up front and stay null when their object
                    // lacks the field.
                    JSONObject jsonObjectDestination1 = eventInfoObject.getJSONObject(destinationInfo);
                    JSONObject jsonObjectDestinationSource = eventInfoObject.getJSONObject(sourceInfo);
                    JSONObject jsonObjectDestinationLIbName = eventInfoObject.getJSONObject(destinationLibraryInfo);
                    String destinationParentName = null;
                    String destinationSource = null;
                    String destinationLibraryName = null;
                    String destinationDisplayName = null;
                    if(jsonObjectDestination1 != null && jsonObjectDestination1.has(parentName)){
                        destinationParentName = jsonObjectDestination1.getString(parentName);
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE destinationParentName:"+destinationParentName);
                    }
                    if(jsonObjectDestinationSource != null && jsonObjectDestinationSource.has(parentName)){
                        destinationSource = jsonObjectDestinationSource.getString(parentName);
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE sourceParentName:"+destinationSource);
                    }
                    if(jsonObjectDestinationLIbName != null && jsonObjectDestinationLIbName.has(libraryName)){
                        destinationLibraryName = jsonObjectDestinationLIbName.getString(libraryName);
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE destinationLibraryName:"+destinationLibraryName);
                    }
                    if(jsonObjectDestinationLIbName != null && jsonObjectDestinationLIbName.has(libraryDisplayName)){
                        destinationDisplayName = jsonObjectDestinationLIbName.getString(libraryDisplayName);
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE destinationDisplayName:"+destinationDisplayName);
                    }
                    // Restored file inside a team folder: the destination parent comes from
                    // destinationInfo and the team folder name from params index 3; only this
                    // branch parses the params.
                    if(notificationKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_in_team_file")){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE 1-----");
                        JSONArray jsonArray = new JSONArray(notification.getMessageParams());
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_restored_the_file));
                        spanBuilder.appendWithGreenColor(events.getResourceName(),Math.abs(1));
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_restore_deleted_in_team_file_2));
                        spanBuilder.appendWithGreenColorBold(destinationParentName,Math.abs(1));
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_in_the_team_folder));
                        spanBuilder.appendWithGreenColor(jsonArray.getJSONObject(3).optString("VALUE"),Math.abs(1));
                    }else if(notificationKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_in_team_folder")){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE 2-----");
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_restored_the_folder));
                        spanBuilder.appendWithGreenColor(events.getResourceName(),Math.abs(1));
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_to));
                        spanBuilder.appendWithGreenColorBold(destinationParentName,Math.abs(1));
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_in_the_team_folder));
                        spanBuilder.appendWithGreenColor(destinationSource,Math.abs(1));
                    }else if(notificationKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_team_folder")){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE 3-----");
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_restored_the_folder));
                        spanBuilder.appendWithGreenColor(events.getResourceName(),Math.abs(1));
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.properties_folders1));
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_to_the_team_folder));
                        spanBuilder.appendWithGreenColorBold(destinationParentName,Math.abs(1));
                    }else if(notificationKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_team_file")){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE 4-----");
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_restored_the_file));
                        spanBuilder.appendWithGreenColorBold(events.getResourceName(),Math.abs(1));
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_to_the_team_folder));
                        spanBuilder.appendWithGreenColor(destinationParentName,Math.abs(1));
                    }else if(notificationKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch_to_team")){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_BATCH_TO_TEAM-----");
                        JSONArray jsonArray = new JSONArray(notification.getMessageParams());
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_you_restored));
                        spanBuilder.appendWithGreenColor(jsonArray.getJSONObject(0).optString("VALUE"),Math.abs(1));
                        spanBuilder.append(mActivity.getString(R.string.pc_label_notifymsg_files_or_folders));
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_to_the_team_folder));
                        spanBuilder.appendWithGreenColorBold(destinationLibraryName,Math.abs(1));
                    }else if(notificationKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch_to_admin")){
                        JSONArray jsonArray = new JSONArray(notification.getMessageParams());
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_BATCH_TO_ADMIN-----");
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_you_restored));
                        spanBuilder.appendWithGreenColorBold(jsonArray.getJSONObject(0).optString("VALUE"),Math.abs(1));
                        spanBuilder.append(mActivity.getString(R.string.pc_label_notifymsg_files_or_folders));
                        // The to-phrase goes through the appendWithSpace overload that also takes
                        // a style array; an empty CharacterStyle array is passed.
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.notification_list_to),Math.abs(1),new CharacterStyle[0]);
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_my_folders));
                    }else if(notificationKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch_in_team")){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_BATCH_IN_TEAM----");
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_restored));
                        spanBuilder.appendWithGreenColorBold(eventSize +" ",Math.abs(1));
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_files_or_folders_to));
                        spanBuilder.appendWithGreenColorBold(destinationParentName,Math.abs(1));
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_in_the_team_folder));
                        spanBuilder.appendWithGreenColorBold(destinationLibraryName,Math.abs(1));
                    }else if(notificationKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch_team")){
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_restored));
                        spanBuilder.appendWithGreenColorBold(eventSize +" ",Math.abs(1));
                        spanBuilder.appendWithSpace(mActivity.getString(R.string.pc_label_notifymsg_files_or_folders_to_the_team_folder));
                        spanBuilder.appendWithGreenColorBold(destinationLibraryName,Math.abs(1));
                    }
                    break;
                }
                default:
                    PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter parseEventsInfoJSON default:"+resourceType);
                    break;
            }

        } catch (JSONException exception) {
            // The exception is logged and swallowed; text appended before the failure survives
            // into the check below.
            PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter parseEventsInfoJSON JSONException:"+exception.toString());
        }
        // Builds the text once just to test it for emptiness; an empty result returns null, and
        // only the create_workspace caller uses the return value.
        String test = spanBuilder.build().toString();
        if(test.length() <= 0){
            PrintLogUtils.getInstance().printLog(3,"","-----Check NotificationAdapter generateNotificationContent Set Notification List 2------");
            return null;
        }
        return spanBuilder;
    }

    /**
     * Listener For Notification Content click Event
     * @param listener - listener implementation
     */
    public void setINotificationListener(INotificationListener listener){
        // Stores the receiver for all click routing; calling it again replaces the previous one.
        mNotificationListener = listener;
    }

    /**
     * Remove notification object
     * @param notification - Notification object
     */
    public void removeNotificationObject(final Notification notification){
        // A null notification or list ends the call with a log and nothing is posted.
        if(notification == null){
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-------Check NotificationAdapter removeNotificationObject NULL------");
            return;
        }
        if(mNotificationList == null){
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-------Check NotificationAdapter removeNotificationObject NULL------");
            return;
        }
        // Membership is checked now, but the index is looked up again inside the posted task,
        // because other posted removals or addItems may change the list before it runs.
        if(mNotificationList.contains(notification)){
            // Posting to the main looper defers the edit past the current bind, since RecyclerView
            // rejects structural change notifications while it is computing a layout, and it keeps
            // the list edit on the UI thread.
            final Handler taskHandler = new Handler(Looper.getMainLooper());
            taskHandler.post(new Runnable() {
                @Override
                public void run() {
                    // indexOf compares with equals and returns the first match, so with equal
                    // duplicates each call removes only the earliest one.
                    int pos = mNotificationList.indexOf(notification);
                    PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-------Check NotificationAdapter removeNotificationObject contains:"+notification.getNotificationId()+":"+notification.getEventByUser()+":"+pos);
                    // Already removed by an earlier posted removal
                    if(pos < 0){
                        return;
                    }
                    mNotificationList.remove(pos);
                    // notifyItemRemoved animates the row away; the range call then marks the rows
                    // from pos onward as changed so they are bound again with their shifted
                    // positions.
                    notifyItemRemoved(pos);
                    notifyItemRangeChanged(pos,mNotificationList.size());
                }
            });
        }else{
            // A notification missing from the list is only logged.
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-------Check NotificationAdapter removeNotificationObject NOT Found------");
        }
    }

    /**
     * ViewHolder of Notification Adapter
     */
    private class NotificationHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * Views are looked up once per holder and reused across binds; generateNotificationContent
         * resets the optional buttons' visibility on every bind.
         */
        private final ImageView avatarImage;
        private final TextView notificationByUserTXT;
        private final TextView notificationTimeTXT;
        private final TextView notificationContentTXT;
        private final TextView joinWorkspaceTXT;
        private final TextView joinedWorkspaceTXT;
        private final TextView shareTXT;
        private final TextView shareDisabledTXT;
        private final TextView locateButtonTXT;
        public NotificationHolder(View v) {
            super(v);
            avatarImage = (ImageView)v.findViewById(R.id.avatar_image);
            notificationByUserTXT = (TextView)v.findViewById(R.id.notification_event_by_user);
            notificationTimeTXT = (TextView)v.findViewById(R.id.notification_time);
            notificationContentTXT = (TextView)v.findViewById(R.id.notification_content);
            joinWorkspaceTXT = (TextView)v.findViewById(R.id.join_workspace_button);
            joinedWorkspaceTXT = (TextView)v.findViewById(R.id.joined_workspace_button);
            shareTXT = (TextView)v.findViewById(R.id.share_button);
            shareDisabledTXT = (TextView)v.findViewById(R.id.share_disabled_button);
            locateButtonTXT = (TextView)v.findViewById(R.id.locate_button);
            // One listener serves the content text, all five buttons and the row's root view;
            // onClick tells them apart by view id.
            notificationContentTXT.setOnClickListener(this);
            joinWorkspaceTXT.setOnClickListener(this);
            joinedWorkspaceTXT.setOnClickListener(this);
            shareTXT.setOnClickListener(this);
            shareDisabledTXT.setOnClickListener(this);
            locateButtonTXT.setOnClickListener(this);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Join button: expects a DocsNotification tag, which is set at bind whenever the
            // button is shown, and sends code 14 with the event's resource id. Both the listener
            // and the tag are null-checked here.
            if(view.getId() == R.id.join_workspace_button){
                if(mNotificationListener != null){
                    DocsNotification docsNotification = (DocsNotification)view.getTag();
                    if(docsNotification != null) {
                        String notificationKey = docsNotification.getNotificationObject().getMessageKey();
                        PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter onClick join_workspace_button:"+notificationKey);
                        mNotificationListener.onNotificationEventClick(14, docsNotification.getEventsObject().getResourceId(), notificationKey,docsNotification);
                    }else{
                        PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter onClick join_workspace_button Else 1--------");
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter onClick join_workspace_button Else 2--------");
                }
            }else if(view.getId() == R.id.share_button){
                // Share button: only a DocsNotification tag is acted on, sending
                // ACTION_REQUEST_ACCESS_FILE with the wrapper's resource id for file and folder
                // requests alike; without a listener the user sees the went_wrong toast instead.
                Object object = view.getTag();
                if(object != null){
                    if(object instanceof DocsNotification){
                        PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter onClick Share DocsNotification:"+object);
                        DocsNotification docsNotification = (DocsNotification)object;
                        if(mNotificationListener != null){
                            mNotificationListener.onNotificationEventClick(ACTION_REQUEST_ACCESS_FILE,docsNotification.getResourceID(),docsNotification.getNotificationObject().getMessageKey(),docsNotification);
                        }else{
                            if(mActivity != null){
                                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.went_wrong),Toast.LENGTH_LONG).show();
                            }
                        }
                    }else{
                        PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter onClick Share ELSE:"+object);
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter onClick Share object NULL------");
                }
            }else if(view.getId() == R.id.notification_content){
                PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter onClick notification_content-------");
                // Content text: the cast expects a DocsNotification, which
                // generateNotificationContent sets on this view at the start of every bind that
                // reaches its switch, and parseEventsInfoJSON may replace it with another wrapper.
                DocsNotification docsNotification = (DocsNotification)view.getTag();
                if(docsNotification != null){
                    onLoadDocumentClick(docsNotification);
                }else{
                    PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter onClick notification_content NULL------");
                }
            }else if(view.getId() == R.id.locate_button){
                PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter onClick locate_button-------");
                // Locate button: shown and tagged only for the export-as-CSV key, whose wrapper
                // carries ACTION_LOCATE; sends code 14 with the event's resource id and calls the
                // listener without a null check, so it has to be registered first.
                DocsNotification docsNotification = (DocsNotification)view.getTag();
                if(docsNotification != null){
                    String notificationKey = docsNotification.getNotificationObject().getMessageKey();
                    PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter onClick locate_button:"+notificationKey);
                    mNotificationListener.onNotificationEventClick(14, docsNotification.getEventsObject().getResourceId(), notificationKey,docsNotification);
                }else{
                    PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter onClick locate_button Else 1--------");
                }
            }else{
                // Taps on the joined button, the disabled share button and the row background end
                // here and only log.
                PrintLogUtils.getInstance().printLog(1,"","-----Check NotificationAdapter onClick ELSE-------"+view.getTag());
            }
        }
    }
}

/*
 * Shows a confirmation dialog whose title names the team found for the given team ID, and reports
 * the user's choice to the listener set through onTeamSwitchDialogListener. Callers build it with
 * one of the context-taking constructors and then set the listener. The no-argument constructor
 * leaves mContext unset, and onCreate treats that as a recreated dialog and dismisses it.
 * onCreateView builds the title with ZSpanBuilder from string resources. onClick sends OK to the
 * workspace callback when a workspace was given and to the notification-only callback otherwise,
 * treats any other click as cancel, and dismisses in every branch.
 */
package com.zoho.work.drive.dialogs

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.database.loaders.TeamLoader
import com.zoho.work.drive.interfaces.ITeamSwitchListener
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.view.HeaderTextView
import com.zoho.work.drive.view.ZSpanBuilder
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

/**
 *  Asks the user to confirm switching to the team of a notification.
 *  It shows a dialog with a cancel and an OK action button.
 */

class SwitchTeamDialog : DialogFragment,View.OnClickListener {

    /**
     * Set only by the two argument constructors. onCreate uses isInitialized on this field to tell
     * a caller-built dialog from one made through the empty constructor.
     */
    private lateinit var mContext: Context
    /**
     * Stays null until onTeamSwitchDialogListener is called. While it is null, every click only
     * logs and dismisses.
     */
    private var mITeamSwitchListener : ITeamSwitchListener? = null
    private var notificationObj: NotificationWithEvents? = null
    /**
     * Set only by the five-argument constructor. Whether it is non-null decides which OK callback
     * runs.
     */
    private var mWorkspaceObject: Workspace? = null
    private var mTeamID: String?= null
    private var mMessageKey: String? = null
    private var zSpanBuilder: ZSpanBuilder? = null

    /**
     * A dialog built here has no workspace, so OK can reach only onTeamSwitchDialogClick.
     */
    constructor(context: Context,showingDialogObject: NotificationWithEvents?,messageKey: String?,teamID:String?){
        mContext = context
        notificationObj = showingDialogObject
        mMessageKey = messageKey
        mTeamID = teamID
    }

    constructor(context: Context,showingDialogObject: NotificationWithEvents?,workspace:Workspace?,messageKey: String?,teamID:String?){
        mContext = context
        notificationObj = showingDialogObject
        mMessageKey = messageKey
        mTeamID = teamID
        mWorkspaceObject = workspace
    }

    /**
     * The fragment manager recreates fragments through this no-argument constructor. All fields
     * stay null and mContext stays unset, so onCreate closes the dialog.
     */
    constructor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system: the context, notification and listener given by the caller
        // are gone, so the dialog closes.
        if (!this::mContext.isInitialized) {
            dismiss()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.team_switch_dialog_layout, container)
        val switchDialogTitleTxt_ = view.findViewById<HeaderTextView>(R.id.switch_dialog_title_txt)
        val switchDialogCancelTxt = view.findViewById<HeaderTextView>(R.id.switch_dialog_cancel_txt)
        val switchDialogOkTxt = view.findViewById<HeaderTextView>(R.id.switch_dialog_ok_txt)
        switchDialogCancelTxt.setOnClickListener (this)
        switchDialogOkTxt.setOnClickListener (this)

        var stringForTitle:SpannableStringBuilder?= null
        var teamName: String? = null
        // The name is looked up only when an ID was passed. A missing ID, or an ID TeamLoader
        // cannot resolve, leaves teamName null and selects the generic title.
        if (mTeamID != null) {
            teamName = TeamLoader.getTeamNameFromID(mTeamID!!)
        }
        //ZSpanBuilder
        zSpanBuilder = ZSpanBuilder(mContext)
        // The title is built as part 1, the name, part 2, the name again and part 3, with both
        // copies of the name coloured green.
        if (teamName != null) {
            Logger.print("-----Check SwitchTeamDialog onCreateView teamName:"+teamName, "", 1)
            zSpanBuilder?.append(resources.getString(R.string.notification_switch_team_1))
            zSpanBuilder?.appendWithGreenColor(teamName, 1f)
            zSpanBuilder?.appendWithSpace(resources.getString(R.string.notification_switch_team_2))
            zSpanBuilder?.appendWithGreenColor(teamName, 1f)
            zSpanBuilder?.appendWithSpace(resources.getString(R.string.notification_switch_team_3))
            stringForTitle = zSpanBuilder?.build()
        }else{
            zSpanBuilder?.append(resources.getString(R.string.notification_switch_team))
            stringForTitle = zSpanBuilder?.build()
        }
        switchDialogTitleTxt_.text = stringForTitle
        return view
    }

    fun onTeamSwitchDialogListener(iTeamSwitchListener: ITeamSwitchListener?){
        mITeamSwitchListener = iTeamSwitchListener
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.switch_dialog_cancel_txt -> {
                Logger.print("SwitchTeamDialog onClick Cancel", javaClass.simpleName)
                mITeamSwitchListener?.onCancelDialogClick()
                dismiss()
            }
            R.id.switch_dialog_ok_txt -> {
                // OK needs a listener and a notification. Note the argument order: the workspace
                // callback takes teamID before messageKey, while onTeamSwitchDialogClick takes
                // messageKey before teamID.
                if(mITeamSwitchListener != null && notificationObj != null && mWorkspaceObject != null) {
                    Logger.print("SwitchTeamDialog onClick OK", javaClass.simpleName)
                    mITeamSwitchListener?.onTeamSwitchWorkspaceDialogClick(notificationObj!!,mWorkspaceObject!!,mTeamID,mMessageKey)
                }else if(mITeamSwitchListener != null && notificationObj != null){
                    Logger.print("SwitchTeamDialog onClick OK => Workspace Null", javaClass.simpleName)
                    mITeamSwitchListener?.onTeamSwitchDialogClick(notificationObj!!,mMessageKey,mTeamID)
                }else{
                    Logger.print("SwitchTeamDialog onClick OK => Workspace Null", javaClass.simpleName)
                }
                dismiss()
            }
            else -> {
                Logger.print("SwitchTeamDialog onClick $view", javaClass.simpleName)
                mITeamSwitchListener?.onCancelDialogClick()
                dismiss()
            }
        }
    }
}

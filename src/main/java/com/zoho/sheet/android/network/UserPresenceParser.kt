/*
 * Turns user-presence messages, parsed as org.json objects, into UserPresenceState snapshots and
 * publishes them through userPresenceObservable. parseUserPresenceResponse routes on the "a"
 * field: a list message becomes an INIT_LIST state, a single positional entry becomes an ADD
 * state, and removals go through parseRemoveUser as a REMOVE state. parseInitList builds an
 * INIT_LIST state from a separate payload and also picks out the current user's colour.
 * setUpValues fills every UserPresence, normalising its colour code and copying the workbook's row
 * and column limits. Each state is built fresh and handed to postToMainThreadQueue, which sets the
 * LiveData value on the main looper so observers see states in posting order.
 */
package com.zoho.sheet.android.network

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.di.PanelScope
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.model.user.UserPresence

import javax.inject.Inject
import javax.inject.Named

import org.json.JSONException
import org.json.JSONObject

@PanelScope
class UserPresenceParser @Inject constructor() {

    /**
     * Values for UserPresenceState.state; which of the other state fields are filled depends on
     * this value.
     */
    companion object {
        const val INIT_LIST = 0
        const val ADD = 1
        const val REMOVE = 2
    }

    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    @Inject
    lateinit var workbook: Workbook

    /**
     * Written only through postToMainThreadQueue; each post carries a new UserPresenceState, so a
     * later message never changes a state an observer already received.
     */
    var userPresenceObservable = MutableLiveData<UserPresenceState>()

    /**
     * Inner class, so each instance keeps a reference to its parser. One instance is made per
     * message; fields unrelated to its state keep their defaults (empty list, null, false).
     */
    inner class UserPresenceState {
        var state = 0

        // CreateMultipleCsb
        var createCsbList: MutableList<UserPresence> = mutableListOf()

        // AddUser
        var addUser: UserPresence? = null
        var addUserRange: Range<*>? = null
        var isAdd = false

        // RemoveUser
        var removeUserId: String? = null
        var isRemove = false

        // Color code of the current user, without the leading "#"
        var userColor: String? = null

    }

    /**
     * Delegates to parseUserPresenceResponse with no extra handling, so the same JSONException can
     * escape.
     */
    @Throws(JSONException::class)
    fun parseUserPresenceResp(responseObj: JSONObject) {

        parseUserPresenceResponse(responseObj)
    }

    @Throws(JSONException::class)
    fun parseUserPresenceResponse(responseObj: JSONObject) {
        // A response with no "a" key is dropped and nothing is posted.
        if (responseObj.has("a")) {
            // get msg array
            val msgArray =
                if (responseObj.has("msg")) responseObj.getJSONArray("msg") else null


            // User presence list: init, refresh or delete
            if (responseObj.getString("a") == "2000") {

                val userPresenceState = UserPresenceState()
                userPresenceState.state = INIT_LIST
                // Needs both a "msg" array and subaction "init". Every entry must have "rsid",
                // "zuid" and "dname", plus "uname" when zuid is empty; otherwise getString throws
                // and the whole response is abandoned before anything is posted.
                if (msgArray != null && responseObj.has("subaction") && responseObj.getString("subaction") == "init"
                ) {
                    for (i in 0 until msgArray.length()) {
                        val each = msgArray.getJSONObject(i)
                        val up = UserPresence(
                            each.getString("rsid"),
                            workbook,
                            workbook.sheetList
                        )
                        // An empty zuid falls back to the "uname" value, so zuid may hold a name
                        // rather than an id.
                        val zuid: String = if (each.getString("zuid") == null || each.getString("zuid").isEmpty()) {
                            each.getString("uname")
                        } else {
                            each.getString("zuid")
                        }
                        // A missing colour falls back to "#ae3800"; a colour sent without "#" gets
                        // the prefix later in setUpValues.
                        val colorCode = if (each.has("color")) {
                            each.getString("color")
                        } else {
                            "#ae3800"
                        }


                        // List entries get -1 for all four bounds, null sheet name, tab id and
                        // sheet id, and a false edit flag, because these messages carry no
                        // selection.
                        userPresenceState.createCsbList.add(
                            setUpValues(
                                up,
                                each.getString("rsid"),
                                null,
                                -1,
                                -1,
                                -1,
                                -1,
                                each.getString("dname"),
                                zuid,
                                colorCode,
                                false,
                                null,
                                null
                            )
                        )
                        userPresenceState.isAdd = true
                    }
                } else if (msgArray != null && responseObj.has("subaction") && responseObj.getString("subaction") == "refresh"
                ) {
                    for (i in 0 until msgArray.length()) {
                        val each = msgArray.getJSONObject(i)

                        val up = UserPresence(
                            each.getString("rsid"),
                            workbook,
                            workbook.sheetList
                        )
                        val colorCode: String = if (each.has("color")) {
                            each.getString("color")
                        } else {
                            "#ae3800"
                        }
                        val zuid: String = if (each.getString("zuid") == null || each.getString("zuid").isEmpty()) {
                            each.getString("uname")
                        } else {
                            each.getString("zuid")
                        }
                        userPresenceState.createCsbList.add(
                            setUpValues(
                                up,
                                each.getString("rsid"),
                                null,
                                -1,
                                -1,
                                -1,
                                -1,
                                each.getString("dname"),
                                zuid,
                                colorCode,
                                false,
                                null,
                                null
                            )
                        )
                        userPresenceState.isRemove = true
                    }
                } else if (responseObj.has("subaction") && responseObj.getString("subaction") == "delete" && responseObj.has(
                        "user"
                    )
                ) {
                    val userObj = responseObj.getJSONObject("user")
                    parseRemoveUser(userObj)
                }
                postToMainThreadQueue(userPresenceState)
            } else if (responseObj.has("a") && responseObj.getString("a") == "198") {
                // Here the whole response is passed on, so its top-level "rsid" or "tabid" names
                // the user to remove.
                parseRemoveUser(responseObj)
            }else if (responseObj.has("a") &&
                    responseObj.get("a") is JSONObject &&
                    responseObj.getJSONObject("a")!=null && responseObj.getJSONObject("a").has("166")) {
                // The "166" value is read positionally: 0 rsid, 1 sheet name, 2–5 start row, start
                // column, end row and end column, 6 display name, 7 zuid, 8 colour, 9 edit flag,
                // 10 tab id, 11 sheet id. An array with fewer than 12 elements makes a get call
                // throw.
                val UserArray = responseObj.getJSONObject("a").getJSONArray("166")
                val userPresenceState = UserPresenceState()
                userPresenceState.state = ADD
                // Built from the same four ints passed to setUpValues, in the same order; for
                // example, elements 2–5 of 3, 1, 5, 2 give both the range and the UserPresence
                // bounds 3, 1, 5, 2.
                val addUserRange = RangeImpl<Any>(
                    UserArray.getInt(2),
                    UserArray.getInt(3),
                    UserArray.getInt(4),
                    UserArray.getInt(5)
                )
                val up = UserPresence(
                    UserArray.getString(0),
                    workbook,
                    workbook.sheetList
                )
                userPresenceState.addUser = setUpValues(
                    up,
                    UserArray.getString(0),
                    UserArray.getString(1),
                    UserArray.getInt(2),
                    UserArray.getInt(3),
                    UserArray.getInt(4),
                    UserArray.getInt(5),
                    UserArray.getString(6),
                    UserArray.getString(7),
                    UserArray.getString(8),
                    UserArray.getBoolean(9),
                    UserArray.getString(10),
                    UserArray.getString(11)
                )
                // isAdd stays false in this branch; only the state value ADD marks it.
                userPresenceState.addUserRange = addUserRange
                // Send data to main thread
                postToMainThreadQueue(userPresenceState)
            }
        }
    }

    /**
     * Mutates up in place and returns that same instance, so callers may use either one;
     * parseInitList ignores the return value.
     */
    private fun setUpValues(
        up: UserPresence,
        rsid: String,
        sheetName: String?,
        startRow: Int,
        startColumn: Int,
        endRow: Int,
        endCol: Int,
        collaboratorName: String,
        zuid: String,
        colorCode: String,
        isInEditStatus: Boolean,
        tabid: String?,
        sheetId: String?
    ): UserPresence {
        up.rsid = rsid
        up.sheetName = sheetName
        up.startRow = startRow
        up.startColumn = startColumn
        up.endRow = endRow
        up.endCol = endCol
        up.collaboratorName = collaboratorName
        up.zuid = zuid
        // A "#" anywhere in the string counts as present: "ae3800" becomes "#ae3800", while
        // "#ae3800" is kept as is.
        if (!colorCode.contains("#")) {
            up.colorCode = "#$colorCode"
        } else {
            up.colorCode = colorCode
        }
        up.isInEditStatus = isInEditStatus
        up.upSheetId = sheetId
        // The selection type follows the edit flag, so list entries, which always pass false, get
        // "UserPresenceSelection".
        if (up.isInEditStatus) {
            up.selectiontypeUserpresence = "UserPresenceEditSelection"
        } else {
            up.selectiontypeUserpresence = "UserPresenceSelection"
        }
        up.tabid = tabid
        // Limits are read from the workbook at parse time, so each entry carries the limits in
        // force when its message arrived.
        up.maxRows = workbook.maxPermittedRows
        up.maxCols = workbook.maxPermittedCols
        return up
    }

    /**
     * The given object must hold "rsid" or "tabid" at its top level.
     */
    private fun parseRemoveUser(responseObj: JSONObject) {
        val userPresenceState = UserPresenceState()
        userPresenceState.state = REMOVE
        // rsid wins when both keys are present. When neither is, removeUserId stays null and the
        // REMOVE state is still posted.
        if (responseObj.has("rsid") || responseObj.has("tabid")) {
            if (responseObj.has("rsid")) {
                userPresenceState.removeUserId = responseObj.getString("rsid")
            }else if (responseObj.has("tabid")) {
                userPresenceState.removeUserId = responseObj.getString("tabid")
            }
        }
        postToMainThreadQueue(userPresenceState)
    }

    /**
     * Unlike parseUserPresenceResponse, this path skips entries lacking rsid, zuid or dname
     * instead of throwing. It posts one INIT_LIST state even when "2002" is absent.
     */
    @Throws(JSONException::class)
    fun parseInitList(response: JSONObject){
        val userPresenceState = UserPresenceState()
        userPresenceState.state = INIT_LIST

        if (response.has("2002")){
            val initMessages = response.getJSONArray("2002")
            for (i in 0 until initMessages.length()) {
                val each = initMessages.getJSONObject(i)
                if (each.has("rsid") && each.has("zuid") && each.has("dname")) {
                    val up = UserPresence(
                        each.getString("rsid"),
                        workbook,
                        workbook.sheetList
                    )
                    val colorCode: String = if (each.has("color")) {
                        each.getString("color")
                    } else {
                        "#ae3800"
                    }
                    val zuid: String = if (each.getString("zuid") == null || each.getString("zuid").isEmpty()) {
                        each.getString("uname")
                    } else {
                        each.getString("zuid")
                    }
                    setUpValues(
                        up,
                        each.getString("rsid"),
                        null,
                        -1,
                        -1,
                        -1,
                        -1,
                        each.getString("dname"),
                        zuid,
                        colorCode,
                        false,
                        null,
                        null
                    )
                    userPresenceState.createCsbList.add(up)

                    // The current user is workbook.remoteZuid when set, else the zuid held by
                    // UserDataContainer. It is compared with up.zuid, which may be the uname
                    // fallback.
                    val remoteZuid = if (workbook.remoteZuid != null)  {workbook.remoteZuid} else {UserDataContainer.getInstance().userZuid}
                    if (remoteZuid==up.zuid){
                        // Stored without "#", so "#ae3800" becomes "ae3800"; a later match
                        // overwrites an earlier one.
                        userPresenceState.userColor = up.colorCode?.replace("#","")
                    }
                }
            }
        }

        // Processed after "2002", so a matching "657" colourCode overrides any colour taken from
        // the list.
        if (response.has("657")) {
            val remoteUserData = response.getJSONArray("657")
            for (i in 0 until remoteUserData.length()) {
                val each = remoteUserData.getJSONObject(i)
                if (each.has("colorCode") && each.has("zuid")){
                    val remoteZuid = if (workbook.remoteZuid != null)  {workbook.remoteZuid} else {UserDataContainer.getInstance().userZuid}
                    if (remoteZuid == each.getString("zuid")) {
                        userPresenceState.userColor = each.getString("colorCode").replace("#","")
                    }
                }
            }
        }
        postToMainThreadQueue(userPresenceState)
    }

    /**
     * Creates a new Handler on the main looper for each call. Posting lets the parse methods run
     * on any thread, since LiveData.setValue must run on the main thread. The main queue delivers
     * states in the order they were posted.
     */
    private fun postToMainThreadQueue(userPresenceState: UserPresenceState) {
        val handler = Handler(Looper.getMainLooper())
        handler.post(Runnable {
            userPresenceObservable.setValue(userPresenceState)
        })
    }
}

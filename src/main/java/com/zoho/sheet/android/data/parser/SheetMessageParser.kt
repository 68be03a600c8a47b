/*
 * Parses a JSON message string into clipboard updates for a listener. A message with "pasteAction"
 * clears the clip, and clipboard data found under "cC", or at the top level beside "rtc", is
 * turned into a range clip or a sheet clip. parseMessage picks the clipboard object into cc, and
 * parseCopyClipboard chooses the clip kind and fills its own fields. updateClip then copies the
 * shared fields and hands the clip to the listener. The cc, rtc, stc, serverClipType and
 * inopAvailabilityStatus fields carry state between these steps, and each new message overwrites
 * them.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.type.serverclip.RangeServerClip
import com.zoho.sheet.android.data.workbook.range.type.serverclip.RangeServerClipImpl
import com.zoho.sheet.android.data.workbook.range.type.serverclip.ServerClip
import com.zoho.sheet.android.data.workbook.range.type.serverclip.SheetServerClip
import com.zoho.sheet.android.data.workbook.range.type.serverclip.SheetServerClipImpl
import com.zoho.sheet.android.utils.ZSLogger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.zoho.sheet.android.data.workbook.setLanguage
import com.zoho.sheet.android.data.workbook.range.type.serverclip.setAction
import com.zoho.sheet.android.data.workbook.range.type.serverclip.getAction
import com.zoho.sheet.android.data.workbook.range.type.serverclip.setStc
import com.zoho.sheet.android.data.workbook.range.type.serverclip.setInsertOption
import com.zoho.sheet.android.data.workbook.range.type.serverclip.setCut
import com.zoho.sheet.android.data.workbook.range.type.serverclip.setCopyClip_TimeToLive
import com.zoho.sheet.android.data.workbook.range.type.serverclip.setCopy

class SheetMessageParser {

    var responseObject: JSONObject?=null
    /**
     * Clipboard object under parse, set by parseMessage and read by every later step; it keeps the
     * previous message's object until replaced.
     */
    var cc: JSONObject?=null
    var rtc: JSONObject?=null
    var stc: JSONArray?=null
    @JvmName("listenerSetter") fun setListener(value: SheetMessageParserListener?) { listener = value }
    var listener: SheetMessageParserListener? = null
    /**
     * Set to "Range" or "Sheet" before updateClip, which force-unwraps it.
     */
    var serverClipType: String?=null
    /**
     * Set while parsing a range clip and reset to false for a sheet clip, so it describes the
     * latest parsed clip.
     */
    var inopAvailabilityStatus=false

    @Throws(Exception::class)
    fun parseMessage(message: String, isFromPostDocLoad: Boolean, zuid: String?) {
        // Invalid JSON throws here, outside any try, so the exception reaches the caller.
        responseObject = JSONObject(message)
        // Checked first, so "pasteAction" wins over any clip data in the same message.
        if (responseObject!!.has("pasteAction")) {
            rtc = null
            stc = null
            listener?.removeClipData(true, null, zuid)
        } else {
            if (responseObject!!.has("cC")) {
                // When "cC" is not an object, getJSONObject throws and the catch reads it as a
                // boolean; false means the clip was cleared. cc was not reassigned in that case,
                // so the rsid passed on comes from the previously parsed clip.
                try {
                    cc = responseObject!!.getJSONObject("cC")
                    parseCopyClipboard(isFromPostDocLoad, zuid)
                } catch (e: JSONException) {
                    try {
                        if (!responseObject!!.getBoolean("cC") && listener != null) {
                            listener!!.removeClipData(false, if (cc != null && cc!!.has("rsid")) cc!!.getString("rsid") else null, zuid)
                        }
                    } catch (e1: Exception) {
                    }

                }

            } else if (responseObject!!.has("rtc")) {
                try {
                    // Here the message itself is the clipboard object, because it carries "rtc"
                    // directly.
                    cc = responseObject
                    parseCopyClipboard(isFromPostDocLoad, zuid)
                } catch (e1: JSONException) {
                }

            }


        }
    }

    @Throws(Exception::class)
    private fun parseCopyClipboard(isFromPostDocLoad: Boolean, zuid: String?) {
        // "rtc" is checked before "stc", and only the field for the branch taken stays non-null.
        // If neither key is present, the clip is removed, passing cc's rsid when it has one.
        if (cc!!.has("rtc")) {
            rtc = cc!!.getJSONObject("rtc")
            stc = null
            val serverClip = RangeServerClipImpl()
            // The clip-specific fields are filled before updateClip, so the listener gets a
            // complete clip.
            parseRangeClip(serverClip)
            serverClipType = "Range"
            updateClip(serverClip, isFromPostDocLoad, zuid)
        } else if (cc!!.has("stc")) {
            rtc = null
            stc = cc!!.getJSONArray("stc")
            inopAvailabilityStatus = false
            val serverClip = SheetServerClipImpl()
            parseSheetClip(serverClip)
            serverClipType = "Sheet"
            updateClip(serverClip, isFromPostDocLoad, zuid)
        } else {
            rtc = null
            stc = null
            if (listener != null)
                listener!!.removeClipData(false, if (cc != null && cc!!.has("rsid")) cc!!.getString("rsid") else null, zuid)
        }
    }

    /**
     * Each shared key is copied only when present. A key with the wrong type throws, the exception
     * is printed, and the listener is not notified for that clip.
     */
    private fun updateClip(serverClip: ServerClip, isFromPostDocLoad: Boolean, zuid: String?) {
        try {
            ZSLogger.LOGD("updateClip ", "ServerClip " + cc)
            if (cc!!.has("rsid")) {
                serverClip.rsid = cc!!.getString("rsid")
            }
            if (cc!!.has("rid")) {
                serverClip.setResourceId(cc!!.getString("rid"))
            }
            if (cc!!.has("docId")) {
                serverClip.setDocId(cc!!.getString("docId"))
            }
            if (cc!!.has("dn")) {
                serverClip.setDocName(cc!!.getString("dn"))
            }
            if (cc!!.has("sn")) {
                serverClip.setSheetName(cc!!.getString("sn"))
            }
            if (cc!!.has("ts")) {
                serverClip.timeStamp=cc!!.getLong("ts")
            }

            if (cc!!.has("fl")) {
                serverClip.setLanguage(cc!!.getString("fl"))
            }
            if (cc!!.has("ccttl")) {
                serverClip.setCopyClip_TimeToLive(cc!!.getInt("ccttl"))
            }
            if (listener != null) {
                listener!!.serverClipData(serverClipType!!, inopAvailabilityStatus, serverClip, isFromPostDocLoad, zuid)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Only the first inner array of "rangeList" is read, and entries lacking any of sr, sc, er or
     * ec are skipped. For example, [[{sr:0,sc:0,er:2,ec:3},{sr:5}]] gives one range. A missing
     * "rangeList" is rethrown up to parseMessage.
     */
    private fun parseRangeClip(serverClip: RangeServerClip) {
        try {
            val rangeList = cc!!.getJSONArray("rangeList").getJSONArray(0)
            val list = ArrayList<RangeImpl<Any>>()
            for (i in 0 until rangeList.length()) {
                val rangeDet = rangeList.getJSONObject(i)
                if (rangeDet.has("sr") && rangeDet.has("sc") && rangeDet.has("er") && rangeDet.has("ec"))
                    list.add(RangeImpl(rangeDet.getInt("sr"), rangeDet.getInt("sc"), rangeDet.getInt("er"), rangeDet.getInt("ec")))
            }

            serverClip.setRange(list)

            try {
                if (cc!!.has("sheetList")) {
                    // The sheet id is the first string of the first inner array. A failure here is
                    // printed and does not stop the rest of the range parsing.
                    serverClip.setSheetId(cc!!.getJSONArray("sheetList").getJSONArray(0).getString(0))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Records whether "inop" was sent, so the listener can tell.
            inopAvailabilityStatus = if (cc!!.has("inop")) {
                serverClip.setInsertOption(cc!!.getBoolean("inop"))
                true
            } else {
                false
            }
            serverClip.setInsertType()
            if (cc!!.has("a")) {
                serverClip.setAction(cc!!.getInt("a"))
                // 760 marks a copy action, 761 a cut action
                if(serverClip.getAction() == 760) {
                    serverClip.setCopy(true)
                }
                else if(serverClip.getAction() == 761) {
                    serverClip.setCut(true)
                }
            }


        } catch (e: JSONException) {
            throw e
        }

    }

    /**
     * The first "stc" element serves as both the stc value and the sheet id, and an empty array
     * leaves both unset. Errors are printed, not rethrown, so updateClip still runs.
     */
    private fun parseSheetClip(serverClip: SheetServerClip) {
        try {
            if (cc!!.has("stc") && cc!!.getJSONArray("stc").length() > 0) {
                serverClip.setStc(cc!!.getJSONArray("stc").get(0).toString())
                serverClip.setSheetId(cc!!.getJSONArray("stc").get(0).toString())
            }
            if (cc!!.has("a")) {
                serverClip.setAction(cc!!.getInt("a"))
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * removeClipData gets removeAfterPaste true after a paste and false when the clip is cleared
     * or empty.
     */
    interface SheetMessageParserListener {

        fun serverClipData(serverClipType: String, inopAvailabilityStatus: Boolean, serverClip: ServerClip, isFromPostDocLoad: Boolean, zuid: String?)

        fun removeClipData(removeAfterPaste: Boolean, rsid: String?, zuid: String?)
    }
}

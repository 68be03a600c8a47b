/*
 * Converts a JSON:API Links set to a flat JSON string for storage and back, using the six key
 * constants in both directions. createLinksJsonString writes a key only for each link that is
 * present, and setLinksObject adds a map entry only for each key it finds, so absent links stay
 * absent in both directions. parseLinkJson only logs the stored values. getFolderNameFromDB reads
 * a single name column through DataBaseManager.
 */
package com.zoho.work.drive.database;

import com.github.jasminb.jsonapi.Link;
import com.github.jasminb.jsonapi.Links;
import com.zoho.work.drive.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DbUtils {
    public static final String LINKS_FIRST = "first";
    public static final String LINKS_PREVIOUS = "prev";
    public static final String LINKS_NEXT = "next";
    public static final String LINKS_LAST = "last";
    public static final String LINKS_SELF = "self";
    public static final String LINKS_RELATED = "related";

    /**
     * Returns null for null input or for any failure while building. A Links with no links set
     * yields "{}".
     */
    public static String createLinksJsonString(Links links){
        if (links==null){
            Logger.INSTANCE.print("-----Check DbUtils createLinksJsonString Links NULL-------", "----DbUtils----", 3);
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            // Null links are skipped, so the string holds only the links that exist. The keys are
            // added in a fixed order: prev, first, next, last, self, related.
            if (links.getPrevious()!=null){
                object.put(LINKS_PREVIOUS, links.getPrevious());
            }
            if (links.getFirst()!=null){
                object.put(LINKS_FIRST, links.getFirst());
            }
            if (links.getNext()!=null){
                object.put(LINKS_NEXT, links.getNext());
            }
            if (links.getLast()!=null){
                object.put(LINKS_LAST, links.getLast());
            }
            if (links.getSelf()!=null){
                object.put(LINKS_SELF, links.getSelf());
            }
            if (links.getRelated()!=null){
                object.put(LINKS_RELATED, links.getRelated());
            }
            return object.toString();
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check DbUtils createLinksJsonString Exception:"+e.toString(), "----DbUtils----", 3);
            return null;
        }
    }

    /**
     * Null input gives null, and malformed JSON is logged and also gives null. For example,
     * {"next":"u"} becomes a Links whose map has the single entry "next" holding a Link built from
     * "u".
     */
    public static Links setLinksObject(String jsonStr){
        if(jsonStr==null){
            return null;
        }else{
            try {
                Map<String, Link> map = new HashMap<>();
                JSONObject object = new JSONObject(jsonStr);
                if (object.has(LINKS_PREVIOUS)) {
                    // getString also turns non-string JSON values into text, so a stored number
                    // still becomes a Link.
                    map.put(LINKS_PREVIOUS, new Link(object.getString(LINKS_PREVIOUS)));
                }
                if (object.has(LINKS_FIRST)) {
                    map.put(LINKS_FIRST, new Link(object.getString(LINKS_FIRST)));
                }
                if (object.has(LINKS_NEXT)) {
                    map.put(LINKS_NEXT, new Link(object.getString(LINKS_NEXT)));
                }
                if (object.has(LINKS_LAST)) {
                    map.put(LINKS_LAST, new Link(object.getString(LINKS_LAST)));
                }
                if (object.has(LINKS_SELF)) {
                    map.put(LINKS_SELF, new Link(object.getString(LINKS_SELF)));
                }
                if (object.has(LINKS_RELATED)) {
                    map.put(LINKS_RELATED, new Link(object.getString(LINKS_RELATED)));
                }
                return new Links(map);
            } catch (JSONException e) {           Logger.INSTANCE.print("-----Check DbUtils parseLinkJson JSONException:"+e.toString(), "----DbUtils----", 3);
            }
        }
        return null;

    }

    /**
     * Diagnostic only: it logs each key that is present and returns nothing. Malformed JSON is
     * logged rather than thrown.
     */
    public static void parseLinkJson(String jsonStr) {
        try {
            JSONObject object = new JSONObject(jsonStr);
            if (object.has(LINKS_PREVIOUS)) {
                Logger.INSTANCE.print("-----Check DbUtils parseLinkJson LINKS_PREVIOUS:" + object.getString(LINKS_PREVIOUS), "----DbUtils----", 3);
            }
            if (object.has(LINKS_FIRST)) {
                Logger.INSTANCE.print("-----Check DbUtils parseLinkJson LINKS_FIRST:" + object.getString(LINKS_FIRST), "----DbUtils----", 3);
            }
            if (object.has(LINKS_NEXT)) {
                Logger.INSTANCE.print("-----Check DbUtils parseLinkJson LINKS_NEXT:" + object.getString(LINKS_NEXT), "----DbUtils----", 3);
            }
            if (object.has(LINKS_LAST)) {
                Logger.INSTANCE.print("-----Check DbUtils parseLinkJson LINKS_LAST:" + object.getString(LINKS_LAST), "----DbUtils----", 3);
            }
            if (object.has(LINKS_SELF)) {
                Logger.INSTANCE.print("-----Check DbUtils parseLinkJson LINKS_PREVIOUS:" + object.getString(LINKS_SELF), "----DbUtils----", 3);
            }
            if (object.has(LINKS_RELATED)) {
                Logger.INSTANCE.print("-----Check DbUtils parseLinkJson LINKS_RELATED:" + object.getString(LINKS_RELATED), "----DbUtils----", 3);
            }
        } catch (JSONException e) {
            Logger.INSTANCE.print("-----Check DbUtils parseLinkJson JSONException:"+e.toString(), "----DbUtils----", 3);
        }
    }

    /**
     * Looks up the row in table_files_info whose file_id equals resourceId and returns its
     * file_name. The cast requires the returned value to be a String or null.
     */
    public static String getFolderNameFromDB(String resourceId){
        String name = (String) DataBaseManager.getInstance().getColumnValue("file_name", "table_files_info", "file_id", resourceId, 3);
        Logger.INSTANCE.print("-----Check DbUtils getFolderNameFromDB:"+ name, "----DbUtils----", 3);
        return name;

    }

}

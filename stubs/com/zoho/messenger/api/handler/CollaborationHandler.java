// Stand-in for the WMS messaging SDK (outside code): callbacks of a collaboration channel.
package com.zoho.messenger.api.handler;

import java.util.ArrayList;
import java.util.Hashtable;

public class CollaborationHandler {
    public void onMessage(String chid, String sender, String dname, String issecret, Object msg, String msgid, String msguid,
                          String time, Boolean newchat, String addinfo, Object meta, String m, Hashtable<String, Object> extras) {
    }

    public void onJoin(String chid, String title, String issecret, ArrayList<String> users, String blockpnsinterval,
                       String addinfo, String pcount, Hashtable<String, Object[]> extras) {
    }

    public void onRemove(String chid, String deletedby, String deletedby_dname) {
    }
}

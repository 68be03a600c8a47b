/*
 * Connects the app to the messaging service and hands incoming cross-product messages to
 * registered listeners. The lazily created singleton registers connection, collaboration and
 * message handlers in its constructor, but only when an OAuth token for the service is available.
 * The message handler turns each payload into JSON, parses it into PexCrossProductMessageResponse
 * and calls every listener of the instance that created it. connectWMS and disconnectWMS both
 * discard the singleton. A new instance starts with an empty list, so listeners must be added
 * again after a reconnect.
 */
package com.zoho.work.drive.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.messenger.api.ZohoMessenger;
import com.zoho.messenger.api.ZohoService;
import com.zoho.messenger.api.handler.CollaborationHandler;
import com.zoho.messenger.api.handler.ConnectionHandler;
import com.zoho.messenger.api.handler.MessageHandler;
import com.zoho.messenger.api.handler.OauthUpdateHandler;
import com.zoho.messenger.comm.WMSPEXAdapter;
import com.zoho.wms.common.WmsService;
import com.zoho.wms.common.pex.credentials.OauthToken;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class DocsWMSUtil   {
    private static DocsWMSUtil docsWMSUtil;
    /**
     * Owned by each instance and read by that instance's message handler; addWMSListener keeps
     * duplicates out.
     */
    private List<DocsWMSListener> wmsListenersList = new ArrayList<>();


    private DocsWMSUtil() {
        EstablishWMSConnection();
    }

    /**
     * The first call builds the instance and so registers the handlers. Later calls return the
     * same instance until connectWMS or disconnectWMS resets it.
     */
    public static DocsWMSUtil getDocsWMSUtil() {
        if (docsWMSUtil == null) {
            docsWMSUtil = new DocsWMSUtil();
        }
        return docsWMSUtil;
    }

    /**
     * Forces a fresh instance, so the token is fetched and the handlers are registered again.
     */
    public static void connectWMS(Context context) {
        PrintLogUtils.getInstance().printLog(1,DocsWMSUtil.class.getSimpleName(),"-------Check DocsWMSUtil connectWMS() called");
        docsWMSUtil = null;
        getDocsWMSUtil();
    }

    public static void disconnectWMS() {


        // If either call throws, the exception is logged and the singleton is left in place,
        // because the reset comes after both calls.
        try {
            ZohoService.disconnect();
            WMSPEXAdapter.clearSid();
            docsWMSUtil = null;
            PrintLogUtils.getInstance().printLog(1,DocsWMSUtil.class.getSimpleName(),"-------Check DocsWMSUtil disconnectWMS()------");
        }catch (Exception e){
            e.printStackTrace();
            PrintLogUtils.getInstance().printLog(1,DocsWMSUtil.class.getSimpleName(),"-------Check DocsWMSUtil disconnectWMS() exception:"+e.getLocalizedMessage());

        }

    }


    private void EstablishWMSConnection() {
        IAMToken token = IAMOAuth2SDK.getInstance(ZohoDocsApplication.getInstance().getApplicationContext()).getTokenForWMS();
        // Without an OK token nothing is registered and no error is reported.
        if (token.getStatus() == IAMErrorCodes.OK) {
            // The update handler fetches a new token each time the library asks for one, and
            // returns null when the token request does not succeed.
            OauthToken oauthToken = OauthToken.getInstance(token.getToken(), new OauthUpdateHandler() {
                @Override
                public OauthToken getToken() {
                    IAMToken token =  IAMOAuth2SDK.getInstance(ZohoDocsApplication.getInstance().getApplicationContext()).getTokenForWMS();
                    if (token.getStatus() == IAMErrorCodes.OK) {
                        return new OauthToken(token.getToken(), token.getExpiresIn());
                    }
                    return null;
                }
            });

            oauthToken.setUserscope("team,workspace,files"+",license,documenteditor");
            oauthToken.setOprscope("ALL");
            oauthToken.setOrgscope("TeamDrive");


            // The handlers are inner-class instances, so they stay tied to this DocsWMSUtil and
            // its listener list even after the singleton field is reset.
            ZohoService.setCollaborationHandler(new WMSCollaborationHandler());

            ZohoService.setConnectionHandler(new WMSConnectionHandler());
            ZohoMessenger.setMessageHandler(new WMSMessageHandler());

        }
    }

    private class WMSConnectionHandler extends ConnectionHandler {

        @Override
        public void onOpen() {
            super.onOpen();
        }

        @Override
        public void onBeforeconnect() {
            super.onBeforeconnect();
        }

        @Override
        public String getDCLPFX() {
            return super.getDCLPFX();
        }

        @Override
        public String getDCLBD() {
            return super.getDCLBD();
        }

        @Override
        public void onConnect(String wmsid, String orgid, String rsid, String sid, String xa, Hashtable addinfo) {
            super.onConnect(wmsid, orgid, rsid, sid, xa, addinfo);

            // The session id is not written to the log
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check DocsWMSUtil ConnectionHandler onConnect() called with: \nwmsid = [" + wmsid + "], orgid = ["
                    + orgid + "], rsid = [" + rsid + "], sid = [***], xa = [" + xa + "], addinfo = ["
                    + addinfo + "]");
        }

        @Override
        public void onReconnect() {
            super.onReconnect();
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check DocsWMSUtil ConnectionHandler onReconnect()------");

        }

        @Override
        public void onNetworkUp() {
            super.onNetworkUp();
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check DocsWMSUtil ConnectionHandler onNetworkUp()------");

        }

        @Override
        public void onDisconnect(boolean userinicted) {
            super.onDisconnect(userinicted);
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check DocsWMSUtil ConnectionHandler onDisconnect:"+userinicted);

        }
    }

    private class WMSCollaborationHandler extends CollaborationHandler {

    }


    private class WMSMessageHandler extends MessageHandler {

        @Override
        public void onCrossProductMessage(WmsService service, Object message) {
            super.onCrossProductMessage(service, message);
            Gson gson = ZohoDocsApplication.getInstance().getGson();
            // The message is serialized back to JSON and then parsed into the typed response,
            // which lets an untyped payload be read through the response class.
            String jsonMsg = gson.toJson(message);
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check DocsWMSUtil MessageHandler onCrossProductMessage():"+service);
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-------Check DocsWMSUtil MessageHandler onCrossProductMessage() jsonMsg:"+jsonMsg);

            PexCrossProductMessageResponse pexCrossProductMessageResponse = DocsUtil.parseResponseUsingGSON(jsonMsg, PexCrossProductMessageResponse.class);

            // Listeners run in the order they were added. They must not add or remove listeners
            // from inside the callback, because this iterator is walking the list.
            Iterator<DocsWMSListener> itr = wmsListenersList.iterator();
            while (itr.hasNext()) {
                DocsWMSListener listener = itr.next();
                listener.wmsPexCrossProductMessage(pexCrossProductMessageResponse);
            }
        }

    }

    public void removeAllWMSListener() {
        wmsListenersList.clear();
    }

    public void removeWMSListener(DocsWMSListener docsWMSListener) {
        wmsListenersList.remove(docsWMSListener);
    }

    /**
     * The contains check uses equals, so adding the same listener twice leaves one entry and one
     * call per message.
     */
    public void addWMSListener(DocsWMSListener docsWMSListener) {
        if (!wmsListenersList.contains(docsWMSListener)) {
            wmsListenersList.add(docsWMSListener);
        }
    }

    public interface DocsWMSListener {
        void wmsPexCrossProductMessage(PexCrossProductMessageResponse pexCrossProductMessageResponse);

    }
}

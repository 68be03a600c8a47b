/*
 * Opens a real-time messaging connection for the signed-in user once an OAuth token has been
 * fetched for it, and passes the cross-product messages it receives to the registered listeners.
 * Building the singleton asks the IAM SDK for a token, which arrives later. On success the
 * callback builds an OauthToken with its scopes, registers the connection and message handlers
 * under the user's ZUID, sets the "wmsserver" system property and connects. Each incoming
 * cross-product message goes through Gson to a PexCrossProductMessageResponse and then to every
 * non-null listener. connectWMS replaces the instance, which repeats the token request and the
 * connect, while disconnectWMS just clears the static reference.
 */
package com.zoho.work.drive.wmssync;

import com.google.gson.Gson;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.messenger.api.ZohoMessenger;
import com.zoho.messenger.api.ZohoService;
import com.zoho.messenger.api.config.WmsConfig;
import com.zoho.messenger.api.handler.ConnectionHandler;
import com.zoho.messenger.api.handler.MessageHandler;
import com.zoho.wms.common.WmsService;
import com.zoho.wms.common.exception.WMSCommunicationException;
import com.zoho.wms.common.pex.PEXException;
import com.zoho.wms.common.pex.credentials.OauthToken;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.api.WorkDriveURL;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DocsWMSSyncManager {
    /**
     * The current instance, created lazily by getWMSSyncManager, replaced by connectWMS and set to
     * null by disconnectWMS.
     */
    public static DocsWMSSyncManager wmsSyncManager;
    /**
     * Read when each instance is created. Later changes to the stored ZUID are not picked up by
     * an existing instance.
     */
    private final String zuid = ZDocsUserPreference.instance.getUserZUID();
    /**
     * Listeners are notified in the order they were added, and addWMSListener keeps out entries
     * equal to one already present.
     */
    private final List<DocsWMSListener> wmsListenersList = new ArrayList<>();

    public interface DocsWMSListener {
        void wmsPexCrossProductMessage(PexCrossProductMessageResponse pexMessageResponse);
    }

    /**
     * Returns before any connection exists, because the connect happens later inside
     * onTokenFetchComplete.
     */
    private DocsWMSSyncManager() {
        IAMTokenCallback amoAuth2Instance = new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
            }

            @Override
            public void onTokenFetchComplete(IAMToken token) {
                if (token.getStatus() == IAMErrorCodes.OK) {

                    // The lambda builds the OauthToken from the fetched token string and its
                    // expiry.
                    OauthToken oauthToken = OauthToken.getInstance(token.getToken(), () -> new OauthToken(token.getToken(), token.getExpiresIn()));
                    oauthToken.setOrgscope("TeamDrive");
                    oauthToken.setUserscope("team,workspace,files,license,documenteditor");
                    oauthToken.setOprscope("ALL");

                    // Both handlers are keyed by the same ZUID that is passed to connect, and they
                    // are registered before connect is called.
                    ZohoService.setConnectionHandler(zuid, new WMSConnectionHandler());
                    ZohoMessenger.setMessageHandler(zuid, new WMSMessageHandler());

                    try {
                        System.setProperty("wmsserver", getWMSTransformURL());
                        ZohoMessenger.connect(zuid, null, oauthToken, new WmsService("TD"), new WmsConfig(111), new Hashtable<>(WorkDriveApplication.Companion.getContext().getMDMHeaders()), new Hashtable<>());
                    } catch (PEXException | WMSCommunicationException e) {
                        // A failed connect is only logged, and the instance stays cached, so
                        // getWMSSyncManager will not try again; connectWMS must be called for a
                        // new attempt.
                        Logger.INSTANCE.print("-------Check DocsWMSSyncManager EstablishWMSConnection PEXException:" + e, getClass().getName(), 3);
                    }
                }
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                // No connection is attempted here, and the cached instance stays as it is until
                // connectWMS builds a new one.
                Logger.INSTANCE.print("-------Check DocsWMSSyncManager EstablishWMSConnection onTokenFetchFailed:" + iamErrorCodes.name(), getClass().getName(), 3);

            }
        };
        IAMOAuth2SDK.getInstance(WorkDriveApplication.Companion.getContext()).getTokenForWMS(amoAuth2Instance);
    }

    /**
     * The first call, and the first call after connectWMS or disconnectWMS, starts a new token
     * request and connect.
     */
    public static DocsWMSSyncManager getWMSSyncManager() {
        if (wmsSyncManager == null) {
            wmsSyncManager = new DocsWMSSyncManager();
        }
        return wmsSyncManager;
    }

    /**
     * Supplies the domain and subdomain for the connection. The other overrides defer to the base
     * class, and onLog also writes the message to the app log.
     */
    private static class WMSConnectionHandler extends ConnectionHandler {
        @Override
        public void onOpen() {
            super.onOpen();
        }

        @Override
        public void onBeforeconnect() {
            super.onBeforeconnect();
        }

        @Override
        public String getDomain() {
            return WorkDriveURL.INSTANCE.getZohoBaseDomain();
        }

        @Override
        public String getSubDomain() {
            // When the base domain matches the literal here, ignoring case, the subdomain is
            // "sa1-wms"; any other domain gives "mms".
            return WorkDriveURL.INSTANCE.getZohoBaseDomain().equalsIgnoreCase("zoho.sa") ? "sa1-wms" : "mms";
        }

        @Override
        public void onConnect(String s, String s1, String s2, String s3, String s4, Hashtable hashtable) {
            super.onConnect(s, s1, s2, s3, s4, hashtable);
        }

        @Override
        public void onReconnect(Hashtable hashtable) {
            super.onReconnect(hashtable);
        }

        @Override
        public void onNetworkUp(Hashtable hashtable) {
            super.onNetworkUp(hashtable);
        }

        @Override
        public void onDisconnect(boolean clean) {
            super.onDisconnect(clean);
        }

        @Override
        public void onLog(String msg) {
            super.onLog(msg);
            Logger.INSTANCE.print("onLog() called with: msg = [" + msg + "]", "DocsWMSSyncManager");
        }
    }

    /**
     * A non-static inner class, because it reads wmsListenersList of the enclosing instance.
     */
    private class WMSMessageHandler extends MessageHandler {
        @Override
        public void onCrossProductMessage(WmsService prd, Object msg) {
            super.onCrossProductMessage(prd, msg);
            Logger.INSTANCE.print("-------Check DocsWMSSyncManager MessageHandler onCrossProductMessage() called with: prd : " + prd + ", msg : " + msg.toString(), getClass().getName(), 1);
            // The SDK's message object is written to JSON and read back as the app's model type,
            // instead of being cast.
            String jsonMsg = new Gson().toJson(msg);
            Logger.INSTANCE.print("-------Check DocsWMSSyncManager MessageHandler onCrossProductMessage() called with: prd : " + prd + ", jsonMsg : " + jsonMsg, getClass().getName(), 1);
            PexCrossProductMessageResponse pexMessageResponse = General.INSTANCE.parseResponseUsingGSON(jsonMsg, PexCrossProductMessageResponse.class);
            // A listener must not add or remove listeners from inside its callback, because
            // changing the ArrayList during this for-each loop throws
            // ConcurrentModificationException.
            for (DocsWMSListener listener : wmsListenersList) {
                if (listener != null) {
                    listener.wmsPexCrossProductMessage(pexMessageResponse);
                }
            }
        }

    }


    /**
     * The new instance starts with an empty list, so listeners added to the previous instance are
     * not carried over.
     */
    public static void connectWMS() {
        wmsSyncManager = null;
        getWMSSyncManager();
    }

    /**
     * After this, the next getWMSSyncManager call creates a new instance and connects again.
     */
    public static void disconnectWMS() {
        try {
            wmsSyncManager = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Keeps only the last listener in the list that is a NavigationMainFragment, and drops all the
     * others.
     */
    public void removeAllWMSListener() {
        DocsWMSListener listener = null;
        for (DocsWMSListener wmsListener : wmsListenersList) {
            if (wmsListener instanceof NavigationMainFragment) {
                listener = wmsListener;
            }
        }
        wmsListenersList.clear();
        // If no such listener was found, null is added back, and the dispatch loop skips null
        // entries.
        addWMSListener(listener);
    }


    public void removeWMSListener(DocsWMSListener docsWMSListener) {
        wmsListenersList.remove(docsWMSListener);
    }

    public void addWMSListener(DocsWMSListener listener) {
        // contains compares with equals, so adding the same listener twice leaves a single entry.
        if (!wmsListenersList.contains(listener)) {
            wmsListenersList.add(listener);
        }
    }

    /**
     * Used only for the "wmsserver" system property, and always with the "mms" subdomain.
     */
    private String getWMSTransformURL() {
        return "wss://mms." + WorkDriveURL.INSTANCE.getZohoBaseDomain();
    }
}

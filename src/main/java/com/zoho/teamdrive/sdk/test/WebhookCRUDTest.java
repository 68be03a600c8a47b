/*
 * Manages webhook subscriptions through the client's webhook store: it looks one up by id, creates
 * one, replaces its events and deletes it, and logs each result. main builds a client from an app
 * token holding an installation key, secret key and zuid, then subscribes to the "file_trash"
 * event with no file-type list and no security signature.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.client.ZWDAppToken;
import com.zoho.teamdrive.sdk.model.Webhook;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WebhookCRUDTest {

	private static final Logger LOGGER = Logger.getLogger(WebhookCRUDTest.class.getName());

	public static void main(String[] args) throws Exception {

		ZWDAppToken zwdAppToken = new ZWDAppToken();
		zwdAppToken.setInstallationKey("");
		zwdAppToken.setSecretKey("");
		zwdAppToken.setZuid(0L);
		ZTeamDriveRestClient client = ZTeamDriveRequestConfig.initializeWithTicket("", "", zwdAppToken);
		List<String> events = new ArrayList<>();
		events.add("file_trash");
		// The null fileTypes argument is passed straight through to setAllowedFileTypes on the new
		// webhook.
		subscribeWebhook(client, "", "TestWebhook", "", events, null, false);
	}

	public static void getWebhookInfo(ZTeamDriveRestClient client, String id) throws Exception {

		ZTeamDriveNetworkStore<Webhook> networkStore = client.getWebhookStore();
		Webhook webhook = networkStore.find(id).response;
		String webhookString = PrintVariables.toString(Webhook.class, webhook);
		String log = "-----Webhook Info ::: {0}";
		LOGGER.log(Level.INFO, log, webhookString);

	}

	public static void subscribeWebhook(ZTeamDriveRestClient client, String targetId, String webhookName,
			String callbackUrl, List<String> event, List<Integer> fileTypes, boolean isNeedSecuritySignature)
			throws Exception {

		// Every setting is copied from the parameters onto a new model before create. The store
		// takes no id because the webhook does not exist yet.
		Webhook webhook = new Webhook();
		webhook.setName(webhookName);
		webhook.setTargetId(targetId);
		webhook.setCallbackUrl(callbackUrl);
		webhook.setEvents(event);
		webhook.setAllowedFileTypes(fileTypes);
		webhook.setNeedSecuritySignature(isNeedSecuritySignature);

		ZTeamDriveNetworkStore<Webhook> networkStore = client.getWebhookStore();
		Webhook hook = networkStore.create(webhook).response;
		String webhookString = PrintVariables.toString(Webhook.class, hook);
		String log = "-----Webhook Info ::: {0}";
		LOGGER.log(Level.INFO, log, webhookString);


	}

	public static void updateEvents(ZTeamDriveRestClient client, String id,
			List<String> updateEvent) throws Exception {

		// The model carries only the new event list and is saved under the given id, so the events
		// are the only field it sets for the update.
		Webhook webhook = new Webhook();
		webhook.setEvents(updateEvent);
		ZTeamDriveNetworkStore<Webhook> networkStore = client.getWebhookStore();
		Webhook hook = networkStore.save(id, webhook).response;

		String webhookString = PrintVariables.toString(Webhook.class, hook);
		String log = "-----Updated Webhook Info ::: {0}";
		LOGGER.log(Level.INFO, log, webhookString);

	}

	public static void unsubscribeWebhook(ZTeamDriveRestClient client, String id) throws Exception {

		ZTeamDriveNetworkStore<Webhook> networkStore = client.getWebhookStore();
		// delete reports the outcome as a boolean, which fills the {0} placeholder.
		boolean response = networkStore.delete(id);
		String log = "-----Webhook isUnsubscribed ::: {0}";
		LOGGER.log(Level.INFO, log, response);
	}

}

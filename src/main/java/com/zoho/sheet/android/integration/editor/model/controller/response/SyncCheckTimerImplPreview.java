/*
 * Polls the server's sync status once responses have gone quiet. setWaitingTimer arms a one-shot
 * timer. If, when it fires, the document's lastResponseReceivedTime is at least waitingTime old,
 * getStatus starts a check repeated every syncCheckTime. A success resets a failure counter; the
 * fifth consecutive error shows a sync-failed snackbar, and later ticks skip the check.
 * clearTimers discards both timers until resumeTimers recreates them.
 */
package com.zoho.sheet.android.integration.editor.model.controller.response;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.userAction.DocumentSyncStatusActionPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.ZSFactoryPreview;

public class SyncCheckTimerImplPreview {

	private TimerImplPreview waiting, syncTimer;
	private long syncCheckTime, waitingTime;
	String resourceId;

	/**
	 * Consecutive failed sync checks; reset by a success or by resetSyncCheckImpl.
	 */
	int requestFailureCount = 0;

	public SyncCheckTimerImplPreview(String resourceId, long waitingTime, long syncCheckTime) {
		this.resourceId = resourceId;
		this.syncCheckTime = syncCheckTime;
		this.waitingTime = waitingTime;
		syncTimer = new TimerImplPreview();
		waiting = new TimerImplPreview();

	}

	public void setWaitingTimer( final ViewControllerPreview viewController) {

			// Cancels any earlier pending wait so that only one is queued.
			removeWaitingTimer();
		if (waiting != null) {
			waiting.setTimeOut(waitingTime, new TimerListenerPreview() {
				public void listen() {

					long lastResponseReceivedTimeTime = ZSheetContainerPreview.getUserProfile(resourceId).getResponseManager()
							.lastResponseReceivedTime;
					ZSLoggerPreview.LOGD(TimerImplPreview.class.getSimpleName(),
							"setWaitingTimer " + (System.currentTimeMillis() - lastResponseReceivedTimeTime)
									+ "  >=  " + waitingTime);
					// Checked again because a response may have arrived during the wait; with
					// waitingTime 10000 and a response 3000 ms ago, no check starts.
					if ((System.currentTimeMillis() - lastResponseReceivedTimeTime) >= waitingTime) {
						getStatus(viewController);
					}
				}
			});
		}
	}

	public void getStatus(final ViewControllerPreview viewController) {
			removeSyncTimer();
		ZSLoggerPreview.LOGD(TimerImplPreview.class.getSimpleName(), "getStatus ");
		if (syncTimer != null) {
			syncTimer.setInterval(syncCheckTime, new TimerListenerPreview() {
				public void listen() {
					DocumentSyncStatusActionPreview documentSyncStatusAction = new DocumentSyncStatusActionPreview();

					documentSyncStatusAction.setSyncStatusListener(new DocumentSyncStatusActionPreview.SyncStatusListener() {
						@Override
						public void onSuccess() {
							requestFailureCount = 0;
						}

						@Override
						public void onError() {

							requestFailureCount++;
							// On the fifth failure the waiting timer is dropped, so
							// setWaitingTimer no longer arms anything.
							if (requestFailureCount >= 5) {
								waiting = null;
								ZSFactoryPreview.getSnackbar(viewController.getGridController().getSheetLayout(),
										R.string.error_sync_failed, 0, null, 0).show();
							}
						}
					});
					// The interval keeps ticking, but after four failures, or once clearTimers has
					// nulled syncTimer, it makes no request.
					if (requestFailureCount <= 4 && syncTimer != null) {
						documentSyncStatusAction.doSyncCheck(viewController, resourceId);
					}
				}
			});
		}
	}

	public void removeSyncTimer() {
		if (syncTimer != null) {
			syncTimer.stopTimer();
		}
	}

	public void removeWaitingTimer() {
		if (waiting != null) {
			waiting.stopTimer();
		}
	}

	public void resumeTimers() {
		waiting = new TimerImplPreview();
		syncTimer = new TimerImplPreview();
		waiting.setIsStop(false);
		syncTimer.setIsStop(false);
	}

	/**
	 * Sets the stop flags before removing callbacks, so a run that is already posted returns
	 * without acting.
	 */
	public void clearTimers() {
		if (waiting != null) {
			waiting.setIsStop(true);
		}
		if (syncTimer != null) {
			syncTimer.setIsStop(true);
		}
		removeSyncTimer();
		removeWaitingTimer();
		syncTimer = null;
		waiting = null;
	}

	public void resetSyncCheckImpl() {

		requestFailureCount = 0;
		if (syncTimer != null) {
			syncTimer.reset();
		}
		if (waiting != null) {
			waiting.reset();
		}
	}

}

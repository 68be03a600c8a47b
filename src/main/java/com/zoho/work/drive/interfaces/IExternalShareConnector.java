/*
 * Success and error callbacks for an external-share request, both keyed by response type; success
 * also passes the connector and the raw response.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;

public interface IExternalShareConnector {

	public void onExternalShareConnectorSuccess(int responseType,
			ZTeamDriveAPIConnector connector, String response);

	public void onExternalShareConnectorError(int responseType, String error);

}

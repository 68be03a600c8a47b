// Stand-in for the drive API client SDK (outside code): the client the app builds from a request.
package com.zoho.teamdrive.sdk.client;

public class ZTeamDriveAPIConnector extends ZTeamDriveRestClient {
    public ZTeamDriveAPIConnector(ZTeamDriveAPIRequest request) {
        super(request);
    }
}

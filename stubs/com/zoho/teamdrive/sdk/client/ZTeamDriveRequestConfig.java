// Stand-in for the drive API client SDK (outside code): builds a client for a token. The server is the
// one the system property workdrive.base.url names, else the public host.
package com.zoho.teamdrive.sdk.client;

public class ZTeamDriveRequestConfig {
    static final String DEFAULT_DOMAIN = "https://workdrive.zoho.com";

    public static String baseUrl() {
        String url = System.getProperty("workdrive.base.url");
        return url != null && !url.isEmpty() ? url : DEFAULT_DOMAIN;
    }

    public static ZTeamDriveRestClient initialize(String accessToken, String region) {
        ZTeamDriveAPIRequest request = new ZTeamDriveAPIRequest();
        request.setDomainUrl(baseUrl());
        request.setHeaderName("Authorization");
        request.setHeaderValue(accessToken);
        return new ZTeamDriveRestClient(request);
    }

    public static ZTeamDriveRestClient initialize(String accessToken, String region, ZWDAppToken appToken) {
        ZTeamDriveRestClient client = initialize(accessToken, region);
        client.appToken = appToken;
        return client;
    }

    public static ZTeamDriveRestClient initializeWithTicket(String ticket, String region, ZWDAppToken appToken) {
        ZTeamDriveAPIRequest request = new ZTeamDriveAPIRequest();
        request.setDomainUrl(baseUrl());
        request.setHeaderName("Cookie");
        request.setHeaderValue(ticket);
        ZTeamDriveRestClient client = new ZTeamDriveRestClient(request);
        client.appToken = appToken;
        return client;
    }
}

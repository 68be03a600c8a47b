// Stand-in for the drive API client SDK (outside code): the credentials of an app installation.
package com.zoho.teamdrive.sdk.client;

public class ZWDAppToken {
    private String installationKey;
    private String secretKey;
    private Long zuid;

    public String getInstallationKey() { return installationKey; }
    public void setInstallationKey(String installationKey) { this.installationKey = installationKey; }
    public String getSecretKey() { return secretKey; }
    public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
    public Long getZuid() { return zuid; }
    public void setZuid(Long zuid) { this.zuid = zuid; }
}

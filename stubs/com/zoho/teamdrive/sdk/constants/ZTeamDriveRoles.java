// Stand-in for the drive API client SDK (outside code): a role as the server numbers it.
package com.zoho.teamdrive.sdk.constants;

public interface ZTeamDriveRoles {
    int getRoleId();
}

// Stand-in for the drive API client SDK (outside code): wraps a role id read back from storage.
package com.zoho.teamdrive.sdk.constants;

import java.io.Serializable;

public class ZTeamDriveRolesHandler implements ZTeamDriveRoles, Serializable {
    private final int roleId;

    public ZTeamDriveRolesHandler(int roleId) {
        this.roleId = roleId;
    }

    @Override
    public int getRoleId() {
        return roleId;
    }
}

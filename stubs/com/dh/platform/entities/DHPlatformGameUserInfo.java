/*
 * Stand-in for the DH union-SDK host, which no registry serves: the game's role, reported at the
 * scenes named by the constants.
 */
package com.dh.platform.entities;

public class DHPlatformGameUserInfo {

    public static final String CREATE_ROLE = "createRole";
    public static final String LOGIN_GAME = "loginGame";
    public static final String LEVEL_UP = "levelUp";
    public static final String EXIT_GAME = "exitGame";

    private String roleId;
    private String roleName;
    private int roleLevel;
    private String areaId;
    private String areaName;
    private long roleBalance;
    private int roleVipLevel;
    private String userGuild;
    /** Creation time of the role, seconds since the epoch. */
    private long roleCTime;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public long getRoleBalance() {
        return roleBalance;
    }

    public int getRoleVipLevel() {
        return roleVipLevel;
    }

    public String getUserGuild() {
        return userGuild;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

}

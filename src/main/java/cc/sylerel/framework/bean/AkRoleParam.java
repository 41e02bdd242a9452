/*
 * Describes the role in play. AkSDK stores it in AkSDKConfig.onEnterRoleInfo on create, enter and
 * level-up, and AKStatistics reads its role id.
 */
package cc.sylerel.framework.bean;

public class AkRoleParam {
    private String roleId;
    private String roleName;
    /**
     * Kept as text: setRoleLevel takes an int and stores its decimal form, so 3 becomes "3". It
     * stays null until set.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String roleCreateTime;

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

    /**
     * The level as text, as the channel's statistics take it.
     */
    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = String.valueOf(roleLevel);
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
}

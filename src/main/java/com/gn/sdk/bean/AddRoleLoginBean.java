package com.gn.sdk.bean;

public class AddRoleLoginBean {
    private String appId, roleId, roleName, serverId, serverName, level;

    public AddRoleLoginBean(String appId, String roleId, String roleName, String serverId, String serverName, String level) {
        this.appId = appId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.level = level;
    }
}

package com.gn.sdk.bean;

public class FirebaseDataBean {
    private String instanceId, appInstanceId, appId, userId, roleId, actionType;

    public FirebaseDataBean(String instanceId, String appInstanceId, String appId, String userId, String roleId, String actionType) {
        this.instanceId = instanceId;
        this.appInstanceId = appInstanceId;
        this.appId = appId;
        this.userId = userId;
        this.roleId = roleId;
        this.actionType = actionType;
    }
}

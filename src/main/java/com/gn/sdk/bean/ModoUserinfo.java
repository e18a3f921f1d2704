/*
 * Carries the logged-in user's profile and session as one flat object: most values are strings,
 * the name-auth flag is an int, and the bind and app-id-list entries stay untyped. Only the token
 * and platform have setters, so every other value is set by deserialization or by writing the
 * public field directly.
 */
package com.gn.sdk.bean;

/**
 * The logged-in Modo user. Fields are public so Gson (field names) and fastjson (accessors) read
 * and write the same JSON.
 */
public class ModoUserinfo {
    /**
     * Times, gender and birthday stay strings exactly as they arrive; nothing here parses or
     * checks them.
     */
    public String token, platform, username, password, loginType, unionId, userId, nickName, openId, phone, headImgUrl,
            signature, timestamp, deviceId, birthday, country, gender, registerTime, headImage, updateTime, userValue;
    /**
     * A plain int, so it reads 0 when the JSON leaves it out.
     */
    public int isNameAuth;
    /**
     * Typed as Object so any JSON shape fits; callers must check the runtime type, such as a map
     * or a list, before use.
     */
    public Object userBind, appIdList;

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getPlatform() { return platform; }

    public void setPlatform(String platform) { this.platform = platform; }

    public String getUserName() { return username; }

    public String getPassword() { return password; }

    public String getLoginType() { return loginType; }

    public String getUnionId() { return unionId; }

    public String getUserId() { return userId; }

    public String getNickName() { return nickName; }

    public String getOpenId() { return openId; }

    public String getPhone() { return phone; }

    public String getHeadImgUrl() { return headImgUrl; }

    public String getSignature() { return signature; }

    public String getTimestamp() { return timestamp; }

    public String getDeviceId() { return deviceId; }

    public int getIsNameAuth() { return isNameAuth; }

    public String getBirthday() { return birthday; }

    public String getCountry() { return country; }

    public String getGender() { return gender; }

    public String getRegisterTime() { return registerTime; }

    public String getHeadImage() { return headImage; }

    public String getUpdateTime() { return updateTime; }

    public String getUserValue() { return userValue; }

    public Object getUserBind() { return userBind; }

    public Object getAppIdList() { return appIdList; }
}

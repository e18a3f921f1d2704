/*
 * Holds the user's profile as plain strings. Each field is public and also has a setter, so it can
 * be filled either way and read directly.
 */
package com.driver.driverlibrary.bean;

/** The logged-in user as sent to the game (Gson) and to the pack server (fastjson, public fields). */
public class Userinfo {
    /**
     * Times, gender and birthday are all Strings, so no format is checked here, and a field never
     * set stays null.
     */
    public String userId, userDeviceId, userName, birthday, country, gender, registerTime;
    public String nickName, headImage, updateTime, userBind, appIdList, userValue;

    /**
     * The setters only assign and there are no getters, so readers use the public fields.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserBind(String userBind) {
        this.userBind = userBind;
    }

    public void setAppIdList(String appIdList) {
        this.appIdList = appIdList;
    }

    public void setUserValue(String userValue) {
        this.userValue = userValue;
    }
}

/*
 * Read-only holder of the game's role data. Fields are filled from outside and only read through
 * the getters.
 */
package com.driver.driverlibrary.bean;

/** The game's role data for an Adjust event (JSON names as the fields). */
public class Sdk2AdjustDataBean {
    private String game_id, channel_id, openid, token, role_id;
    /**
     * These ids are boxed Longs, so a missing value reads as null, and unboxing it to long would
     * throw a NullPointerException.
     */
    private Long account_id, server_id, server_index, role_lvl;

    public String getGame_id() {
        return game_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getOpenid() {
        return openid;
    }

    public String getToken() {
        return token;
    }

    public String getRole_id() {
        return role_id;
    }

    public Long getAccount_id() {
        return account_id;
    }

    public Long getServer_id() {
        return server_id;
    }

    public Long getServer_index() {
        return server_index;
    }

    public Long getRole_lvl() {
        return role_lvl;
    }
}

package com.gn.sdk.bean;

public class GameUserRoleBean {
    private String gameId;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}

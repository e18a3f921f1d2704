package com.gn.sdk.callback;

import com.google.gson.JsonObject;

/**
 * Events of the account center screen.
 */
public interface OpenCenterCallback {
    void updatePhoneNum(JsonObject modoBindPhone);

    void close();
}

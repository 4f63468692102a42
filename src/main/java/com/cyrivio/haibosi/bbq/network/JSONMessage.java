package com.cyrivio.haibosi.bbq.network;

import com.google.gson.JsonElement;

/**
 * Reply of the cloud OpenAPI, read with Gson: {"success":true,"code":..,"result":{...}}.
 * code 1010 means the access token is no longer valid. result keeps its JSON form, so
 * getResult().toString() is JSON text for a second Gson pass.
 */
public class JSONMessage {

    private boolean success;
    private int code;
    private JsonElement result;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public JsonElement getResult() {
        return result;
    }
}

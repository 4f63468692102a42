package com.cyrivio.haibosi.bbq.network;

/**
 * The "result" of a token or refresh-token reply, read with Gson. expire_time is in seconds.
 */
public class OAuthTokenResult {

    private String access_token;
    private int expire_time;
    private String refresh_token;
    private String uid;

    public String getAccess_token() {
        return access_token;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUid() {
        return uid;
    }
}

// Stand-in for the Tuya home SDK's pairing settings builder.
package com.tuya.smart.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * Defaults to EZ mode and a timeout of 100, which setTimeOut names as seconds; each setter returns
 * the builder for chaining.
 */
public class ActivatorBuilder {
    private Context context;
    private String ssid;
    private String password;
    private String token;
    private ActivatorModelEnum activatorModel = ActivatorModelEnum.TY_EZ;
    private long timeOut = 100;
    private ITuyaSmartActivatorListener listener;

    public ActivatorBuilder setContext(Context context) { this.context = context; return this; }

    public ActivatorBuilder setSsid(String ssid) { this.ssid = ssid; return this; }

    public ActivatorBuilder setPassword(String password) { this.password = password; return this; }

    public ActivatorBuilder setToken(String token) { this.token = token; return this; }

    public ActivatorBuilder setActivatorModel(ActivatorModelEnum model) { this.activatorModel = model; return this; }

    public ActivatorBuilder setTimeOut(long seconds) { this.timeOut = seconds; return this; }

    public ActivatorBuilder setListener(ITuyaSmartActivatorListener listener) { this.listener = listener; return this; }

    public String getSsid() { return ssid; }

    public String getToken() { return token; }

    public ActivatorModelEnum getActivatorModel() { return activatorModel; }

    public ITuyaSmartActivatorListener getListener() { return listener; }
}

// Stand-in for the Tuya home SDK's MVP result: error code, error text and payload.
package com.tuya.smart.android.mvp.bean;

public class Result {
    public String code;
    public String error;
    public Object obj;

    public Result() {
    }

    public String getCode() { return code; }

    public String getError() { return error; }

    public Object getObj() { return obj; }
}

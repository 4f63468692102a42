/*
 * Sends a signed GET that asks for a renewed token and hands back the parsed JSONMessage without
 * acting on it. Headers carry client_id, the caller's sign and t, sign_method and a JSON
 * Content-Type. The refresh_token goes to getRefreshUrl when GetDataRequest.refreshAuthor builds
 * the URL. Saving the returned tokens is left to the listener.
 */
package com.cyrivio.haibosi.bbq.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 刷新授权码请求
 */
public class RefreshAuthor extends Request<JSONMessage> {
    private String t;
    /**
     * Computed by the caller over client_id plus this same t, so sign and t must come from one
     * computation.
     */
    private String sign;
    private RequestQueue mQueue;
    private Context context;
    private Response.Listener<JSONMessage> mListener;

    public RefreshAuthor(Context context,
                         String url,
                         String sign,
                         String t,
                         Response.Listener<JSONMessage> listener,
                         Response.ErrorListener errorListener,
                         RequestQueue mQueue){
        super(Method.GET, url, errorListener);
        this.mListener = listener;
        this.mQueue = mQueue;
        this.context=context;
        this.sign=sign;
        this.t=t;
    }



    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String,String> params = new HashMap<>();
        params.put("Content-Type", "application/json");
        params.put("client_id", ConfigUtils.client_id);
        params.put("sign",sign);
        params.put("t",t);
        params.put("sign_method", "HMAC-SHA256");
        return params;
    }

    @Override
    protected void deliverResponse(JSONMessage response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<JSONMessage> parseNetworkResponse(NetworkResponse response) {
        try {
            Gson gson = new Gson();

            String jsonString = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            // Unlike AuthorGetRequest, this makes no status or success check and stores nothing.
            // Any parsed message, including null from an empty body, goes to the listener.
            JSONMessage jsonMessage = gson.fromJson(jsonString,JSONMessage.class);
            return Response.success(jsonMessage,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception t)
        {
            // Malformed JSON or an unsupported charset reaches the error listener as a ParseError.
            return Response.error(new ParseError(t));
        }
    }

}

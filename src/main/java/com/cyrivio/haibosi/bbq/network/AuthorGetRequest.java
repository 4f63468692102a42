/*
 * Fetches an OAuth token with a signed GET and stores it for later requests. getHeaders sends the
 * caller's sign and t unchanged, next to client_id and a fixed sign_method. For a successful 200
 * reply, parseNetworkResponse writes the token fields to SharedPreferences, so they are saved
 * before deliverResponse hands the message to the listener. GetDataRequest depends on that order:
 * its listener re-queues the data request, whose headers then read the new access_token.
 */
package com.cyrivio.haibosi.bbq.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class AuthorGetRequest extends Request<JSONMessage> {

    /**
     * Built by the caller. In GetDataRequest.getToken it is the uppercased HMAC of client_id plus
     * this same t, so sign and t must come from one computation.
     */
    private String sign;
    private String t;
    private RequestQueue mQueue;
    private Context context;
    private String authorization="";
    private Response.Listener<JSONMessage> mListener;

    public AuthorGetRequest(Context context,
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
        Log.i("Author", authorization);
        Map<String,String> params = new HashMap<>();
        params.put("client_id", ConfigUtils.client_id);
        params.put("sign",sign);
        params.put("t", t);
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
            JSONMessage jsonMessage = gson.fromJson(jsonString,JSONMessage.class);

            // A reply with any status other than 200 is still delivered, but no token is saved.
            if (response.statusCode==200)
            {

                if (jsonMessage.isSuccess())
                {
                    // The result is turned back into a string and parsed again as
                    // OAuthTokenResult. expires_in is stored from getExpire_time, and uid is saved
                    // only on this path, not by the refresh path in GetDataRequest.
                    OAuthTokenResult oAuthTokenResult = gson.fromJson(jsonMessage.getResult().toString(),OAuthTokenResult.class);
                    //保存Token
                    SharedPreferencesUtils.setParam(context,"access_token", oAuthTokenResult.getAccess_token());
                    SharedPreferencesUtils.setParam(context,"expires_in", oAuthTokenResult.getExpire_time());
                    SharedPreferencesUtils.setParam(context,"refresh_token", oAuthTokenResult.getRefresh_token());
                    SharedPreferencesUtils.setParam(context,"uid", oAuthTokenResult.getUid());//获取uid
                }
                Log.i("Author","访问列表返回成功");
            }
            return Response.success(jsonMessage,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception t)
        {
            // Malformed JSON ends up here and reaches the error listener as a ParseError. So does
            // a null message from an empty body when the status is 200, because isSuccess is then
            // called on null.
            return Response.error(new ParseError(t));
        }
    }


}

/*
 * Sends a form-encoded POST whose body comes from the caller's map and whose headers carry an
 * api-version and the stored access_token. The token is read from SharedPreferences each time
 * headers are built, so a token saved earlier by AuthorGetRequest or by GetDataRequest's refresh
 * is picked up. parseNetworkResponse converts the body to a JSONMessage. A 200 reply that reports
 * failure calls refreshAuthor, and the message is delivered to the listener either way.
 */
package com.cyrivio.haibosi.bbq.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取授权码请求
 */
public class AuthorPostRequest extends Request<JSONMessage> {
    /**
     * Form fields returned by getParams. Volley encodes them into the POST body, and a null map
     * sends no body.
     */
    private Map<String, String> mMap;
    private String refreshUrl;
    private Response.Listener<JSONMessage> mListener;
    private RequestQueue mQueue;
    private String token;
    private Context context;
    /**
     * Sent verbatim as the api-version header.
     */
    private String version;

    public AuthorPostRequest(Context context,
                             String url,
                             Response.Listener<JSONMessage> listener,
                             Response.ErrorListener errorListener,
                             Map<String, String> map,
                             RequestQueue requestQueue,
                             String version){
        super(Method.POST, url, errorListener);
        this.context=context;
        this.version=version;
        this.mListener = listener;
        this.mQueue = requestQueue;
        this.mMap=map;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String,String> params = new HashMap<>();
        params.put("api-version",version);
        // The token that AuthorGetRequest and GetDataRequest store, read at each send.
        token = SharedPreferencesUtils.getParam(context,"access_token","").toString();
        params.put("access_token",token);
        return params;
    }

    /**
     * Gives an attempt a 10 second timeout and keeps Volley's default retry count and backoff
     * multiplier.
     */
    @Override
    public RetryPolicy getRetryPolicy() {

        /**
         * 超时与重试设置
         */
        RetryPolicy retryPolicy = new DefaultRetryPolicy(
                //请求时间
                10 * 1000,
                //多少次请求失败
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                //重新尝试的请求速度
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        return retryPolicy;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mMap;
    }

    @Override
    protected void deliverResponse(JSONMessage response) {
        // Runs on Volley's delivery thread, which is the main thread for a default RequestQueue,
        // and only after parseNetworkResponse returned a success.
        mListener.onResponse(response);
    }

    @Override
    protected Response<JSONMessage> parseNetworkResponse(NetworkResponse response) {
        try {
            Gson gson = new Gson();

            String jsonString = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONMessage jsonMessage = gson.fromJson(jsonString,JSONMessage.class);
            if (response.statusCode==200)
            {
                // refreshAuthor runs on Volley's parsing thread before the failed message is
                // delivered, and it does not change the message that is returned.
                if (!jsonMessage.isSuccess())
                {
                    //更新验证数据
                    refreshAuthor();
                }
                Log.i("Author","访问列表返回成功");
            }
            return Response.success(jsonMessage,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception t)
        {
            // An empty body gives a null message. On a 200 reply the isSuccess call then throws,
            // and this catch-all turns the exception into a ParseError.
            return Response.error(new ParseError(t));
        }
    }

    public void refreshAuthor()
    {
        Log.i("Author","刷新Token");
        final Map<String,String> params = new HashMap<>();
        params.put("grant_type","refresh_token");
        params.put("client_id","");
        params.put("refresh_token","");
        Log.i("Author","重新获取授权码");
        return ;
    }
}

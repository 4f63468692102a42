/*
 * Fetches data with a GET signed by the stored access_token, and recovers from an expired token by
 * getting a new one and re-queuing itself. getHeaders reads the token and signs client_id, token
 * and t at every send, so re-adding the same request after a token update sends fresh credentials.
 * On code 1010, getToken queues an AuthorGetRequest, which saves the token before its listener
 * re-adds this request. refreshAuthor does the same through a RefreshAuthor request and the stored
 * refresh_token, re-queuing on the same mQueue.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据获取请求
 */
public class GetDataRequest extends Request<JSONMessage> {
    private RequestQueue mQueue;
    private Context context;
    private String authorization="";
    /**
     * Fixed at construction. Every resend of this instance, including the one after a token
     * update, reuses it while the sign is recomputed.
     */
    private String t;
    private Response.Listener<JSONMessage> mListener;

    public GetDataRequest(Context context,
                          String url,
                          String t,
                          Response.Listener<JSONMessage> listener,
                          Response.ErrorListener errorListener,
                          RequestQueue mQueue){
        super(Method.GET, url, errorListener);
        this.mListener = listener;
        this.mQueue = mQueue;
        this.context=context;
        this.t=t;
    }



    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Log.i("Author", authorization);
        Map<String,String> params = new HashMap<>();
        params.put("client_id", ConfigUtils.client_id);//用户的client_id
        params.put("access_token", SharedPreferencesUtils.getParam(context,"access_token","").toString());//授权码
        params.put("t",t);
        params.put("sign_method", "HMAC-SHA256");
        String access_token=SharedPreferencesUtils.getParam(context,"access_token","").toString();
        // The message is client_id, token and t joined with no separator. For example, client_id
        // "abc", token "tk" and t "123" give "abctk123", which is HMAC'd with ConfigUtils.secret
        // and uppercased.
        String secret = ConfigUtils.client_id + access_token+ t;
        params.put("sign", CommonUtil.hmacSha256(ConfigUtils.secret,secret ).toUpperCase());//sha256 安全算法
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

            // Code 1010 marks an expired token. getToken starts from Volley's parsing thread, yet
            // the 1010 message is still delivered to mListener, and the re-queued request later
            // delivers its own reply.
            if (jsonMessage.getCode()==1010)//表示token失效，重新走一次授权流程
            {
                //获取授权码（调用认证服务器获取授权码方法）
                getToken();
                Log.i("Author","刷新token");
            }
            else if (jsonMessage.getCode()==1)
            {
                //此时表示token有效，返回json正常
                if (jsonMessage.isSuccess())
                {

                }

            }
            return Response.success(jsonMessage,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception t)
        {
            // A null message from an empty body makes getCode throw, so it reaches the error
            // listener as a ParseError instead of starting recovery.
            return Response.error(new ParseError(t));
        }
    }

    /**
     * 获取授权码（调用认证服务器接口）
     */
    public void getToken()
    {
        // A fresh timestamp, not the t field. The token request is signed over client_id and this
        // t only, with no token; for example "abc" and "123" sign "abc123".
        String t = String.valueOf(System.currentTimeMillis());

        String secret = ConfigUtils.client_id + t;

        String sign = CommonUtil.hmacSha256(ConfigUtils.secret,secret ).toUpperCase();
        //获取服务器地址信息
        String url = CommonUtil.getTokenUrl(ConfigUtils.userArea);
        // AuthorGetRequest stores the new token while parsing, so when this listener re-adds the
        // data request, its getHeaders reads the new value.
        AuthorGetRequest mTokenAuthor = new  AuthorGetRequest(context,url, sign, t, new Response.Listener<JSONMessage>() {
            @Override
            public void onResponse(JSONMessage jsonMessage) {
                /**
                 * 获取成功后，重新添加访问数据的请求
                 */
                try {
                    if (jsonMessage.isSuccess())
                    {
                        Log.i("jsonMessage","获取Token成功");
                        mQueue.add(GetDataRequest.this);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed token fetch is only logged. The data request is not re-queued, and its
                // caller has already received the 1010 message.
                Log.i("onErrorResponse","访问失败");
            }
        },mQueue);
        mQueue.add(mTokenAuthor);
    }

    /**
     * 刷新token
     */
    public void refreshAuthor()
    {
        Log.i("Author","刷新Token");
        // Uses this request's t rather than a fresh timestamp, so the sign matches the t header
        // that RefreshAuthor sends.
        String secret = ConfigUtils.client_id +  t;

        String sign = CommonUtil.hmacSha256(ConfigUtils.secret,secret).toUpperCase();
        String refresh_token=SharedPreferencesUtils.getParam(context,"refresh_token","").toString();
        String url= CommonUtil.getRefreshUrl(ConfigUtils.userArea,refresh_token);
        /**
         * 刷新访问码
         */
        RefreshAuthor mRefreshTokenRequest = new RefreshAuthor(context,
                url,
                sign,
                t,
                new Response.Listener<JSONMessage>() {
                    @Override
                    public void onResponse(JSONMessage jsonMessage){
                        /**
                         * 1.保存新的授权码和token
                         * 2.保存后重新添加
                         */
                        if (jsonMessage.isSuccess())
                        {
                            Gson gson = new Gson();
                            // Saving happens before the re-add, so the resent request signs with
                            // the new token. uid is not updated on this path.
                            OAuthTokenResult oAuthTokenResult = gson.fromJson(jsonMessage.getResult().toString(),OAuthTokenResult.class);
                            SharedPreferencesUtils.setParam(context,"access_token", oAuthTokenResult.getAccess_token());
                            SharedPreferencesUtils.setParam(context,"expires_in", oAuthTokenResult.getExpire_time());
                            SharedPreferencesUtils.setParam(context,"refresh_token", oAuthTokenResult.getRefresh_token());
                            //保存好token后重新获取数据
                            Log.i("Author","刷新授权码成功，重新访问数据");
                            mQueue.add(GetDataRequest.this);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // 这是错误回调
                Log.e("", "token刷新失败", volleyError);
            }
        },mQueue);
        mQueue.add(mRefreshTokenRequest);
    }
}

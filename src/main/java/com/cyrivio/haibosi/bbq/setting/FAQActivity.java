/*
 * Shows a web page in a WebView under a title bar, with a back button and a button that opens
 * GuideActivity. The page address arrives in the Uri extra, both at creation and later through
 * onNewIntent. It is loaded only when non-empty and accepted by CommonUtil.checkUrl. The back key
 * walks the WebView's history before it leaves the screen. The WebView is paused, resumed and
 * destroyed along with the activity.
 */
package com.cyrivio.haibosi.bbq.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.CommonUtil;
import com.cyrivio.haibosi.bbq.GuideActivity;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @function 以网页显示 FAQ 等内容的界面
 */

public class FAQActivity extends BaseActivity {
    /**
     * Extra keys for intents that open this screen; only Title, Uri and Login are read in this
     * class.
     */
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_REFRESH = "Refresh";
    public static final String EXTRA_LOGIN = "Login";
    public static final String EXTRA_FROM_PANNEL = "from_pannel";
    public static final String EXTRA_TOOLBAR = "Toolbar";
    private static final String TAG = "FAQActivity";

    public ImageView ivBack;
    public TextView tvTitle;
    public Button btnAppGuide;

    Context mContext;
    Activity mActivity;


    protected WebView mWebView;
    private boolean needlogin; //  调用的浏览界面 需不需要登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_a_q);

        mActivity = this;
        mContext = this;
        Intent intent = this.getIntent();
        String uri = intent.getStringExtra(EXTRA_URI);
        String titile = intent.getStringExtra(EXTRA_TITLE);
        needlogin = intent.getBooleanExtra(EXTRA_LOGIN, false);
        // A missing or rejected uri leaves this blank page loaded rather than failing.
        String url = "about:blank";
        if (!TextUtils.isEmpty(uri) && CommonUtil.checkUrl(uri))
            url = uri;
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(titile);

        btnAppGuide = (Button) findViewById(R.id.btnAppGuide);
        btnAppGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GuideActivity.class);
                intent.putExtra("ifFaqIn", true);
                // The launch carries ifFaqIn=true, and request code 0 and false are passed on to
                // ActivityUtils.startActivity.
                ActivityUtils.startActivity(mActivity, intent, 0, false);
            }
        });

        mWebView = (WebView) findViewById(R.id.webview);

        Map<String, String> headers = new HashMap<>();
        // The Accept-Language header carries the app language from TyCommonUtil.getLang, so the
        // server can answer in that language.
        headers.put("Accept-Language", TyCommonUtil.getLang(this));
        mWebView.loadUrl(url, headers); //<----加载到  web 分区


    }

    protected void onResume() {
        super.onResume();

        // The null check covers calls after onDestroy has released the WebView.
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    protected void onPause() {
        super.onPause();

        if (mWebView != null) {
            mWebView.onPause();
        }
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back navigates within it and the key is consumed.
        // Otherwise the default handling runs.
        if (!isFinishing() && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from browser_layout before destroy. The field is then nulled, so
        // the lifecycle null checks skip it afterwards.
        ViewGroup frameLayout = (ViewGroup) findViewById(R.id.browser_layout);
        frameLayout.removeView(mWebView);
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            String uri = intent.getStringExtra(EXTRA_URI);
            L.d(TAG, "Browser : onNewIntent 2:" + uri);
            // A new valid uri sent to a running instance replaces the page under the same checks
            // as onCreate. An invalid or empty uri leaves the current page in place.
            if (mWebView != null && !TextUtils.isEmpty(uri) && CommonUtil.checkUrl(uri)) {
                mWebView.loadUrl(uri);
            }
        }

        super.onNewIntent(intent);
    }

    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // Reports true exactly when back would navigate the WebView history.
        return keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack();
    }

    @Override
    public void onBackPressed() {
        // When the WebView can still go back, nothing happens here and history navigation is left
        // to onKeyDown. Otherwise both the default back handling and ActivityUtils.back run.
        if (!mWebView.canGoBack()) {
            super.onBackPressed();
            ActivityUtils.back(this);
        }
    }

    /**
     * Returns the Login extra read in onCreate, which is false when the extra is absent.
     */
    public boolean needLogin() {
        return needlogin;
    }
}

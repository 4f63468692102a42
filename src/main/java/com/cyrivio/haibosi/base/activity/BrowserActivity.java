/*
 * Displays one page in a WebView, as described by the extras of the starting intent. onCreate
 * wires the toolbar, the swipe-to-reload gesture and the page client. It then loads the Uri only
 * if CommonUtil.checkUrl accepts it, and otherwise a blank page. Back first walks the WebView
 * history and closes the screen with the backward slide only when there is none. The WebView is
 * paused, resumed and destroyed along with the activity.
 */
package com.cyrivio.haibosi.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.CommonUtil;

/**
 * Shows a web or bundled asset page. Extras: Title, Uri, Login (the page needs an account),
 * Toolbar (show the title bar) and Refresh (pull down to reload).
 */
public class BrowserActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_REFRESH = "Refresh";
    public static final String EXTRA_LOGIN = "Login";
    public static final String EXTRA_TOOLBAR = "Toolbar";

    private WebView mWebView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Read from the Login extra in onCreate; BaseActivity only asks needLogin in onResume, which
     * runs after onCreate, so the value is set in time.
     */
    private boolean needLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        Intent intent = getIntent();
        needLogin = intent.getBooleanExtra(EXTRA_LOGIN, false);

        RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rlTop);
        // The toolbar defaults to shown, while pull-to-refresh below defaults to off.
        rlTop.setVisibility(intent.getBooleanExtra(EXTRA_TOOLBAR, true) ? View.VISIBLE : View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(intent.getStringExtra(EXTRA_TITLE));
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Stops the refresh spinner after every load, including the first. swipeRefresh is
                // assigned a few lines down, which is in time because nothing loads until the
                // loadUrl at the end of onCreate.
                swipeRefresh.setRefreshing(false);
            }
        });
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefresh.setEnabled(intent.getBooleanExtra(EXTRA_REFRESH, false));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
            }
        });

        String uri = intent.getStringExtra(EXTRA_URI);
        // An empty or rejected Uri loads about:blank instead.
        mWebView.loadUrl(!TextUtils.isEmpty(uri) && CommonUtil.checkUrl(uri) ? uri : "about:blank");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
            // Called after super has finished the activity, replacing its exit animation with the
            // backward slide.
            ActivityUtils.back(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean needLogin() {
        return needLogin;
    }
}

/*
 * Opens the QR scanner two seconds after this screen appears, first making sure camera and storage
 * permissions are granted. onCreate binds views and calls initData, which posts a delayed
 * permission check. On Android 6.0 or later, that check either starts scanning or requests the
 * permissions with request code 2. The result arrives in onRequestPermissionsResult, which scans,
 * does nothing, or opens the app settings. The Handler's pending tasks are cleared in onDestroy,
 * so the delayed check cannot run after the activity is gone.
 */
package com.cyrivio.haibosi.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.QRCaptureActivity;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.bbq.permission.PermissionUtils;

public class SuccessedActivity extends AppCompatActivity {
    Context mContext;
    Activity mActivity;
    private Unbinder mBind;
    /**
     * Created while the activity is constructed on the main thread, so the delayed check runs on
     * the UI thread.
     */
    private final Handler mHandler = new Handler();
    // 权限检查 版本判断，相机（读取内存权限）
    private String[] requestPermissions = PermissionUtils.CAMERA_STORAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successed);
        mActivity = this;
        mContext = this;
        mBind = ButterKnife.bind(this);
        initView();
        initData();
    }

    public void initData() {
        // After 2000 ms, checkMorePermissions runs unless onDestroy has already removed this task.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkMorePermissions(); // 开始动态权限检查\扫描
            }
        }, 2000);
    }

    /**
     * 启动扫描时 针对6.0以上版本动态权限检查
     */
    public void checkMorePermissions() {
        // Below API 23, permissions are granted at install, so scanning starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkMorePermissions(this, requestPermissions, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    goScan();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // Both refusal cases ask again with request code 2; the answer comes back
                    // through onRequestPermissionsResult.
                    PermissionUtils.requestMorePermissions(mContext, requestPermissions, 2);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    PermissionUtils.requestMorePermissions(mContext, requestPermissions, 2);
                }
            });
        } else {
            goScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestMorePermissionsResult(mContext, requestPermissions, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                goScan();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                // Only the never-ask-again case leads to the settings screen, because the system
                // will no longer show the prompt.
                PermissionUtils.toAppSetting(mContext);
            }
        });
    }

    /**
     * 启动扫描的逻辑
     */
    private void goScan() {
        Intent intent = new Intent(mContext, QRCaptureActivity.class);
        // Sets the from extra to AddDevice for the scanner activity to read.
        intent.putExtra("from", "AddDevice");
        ActivityUtils.startActivity(mActivity, intent, 0, true);
    }

    public void initView() {
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback on this Handler, including the delayed
        // permission check.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

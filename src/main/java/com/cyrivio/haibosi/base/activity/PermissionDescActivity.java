/*
 * Keeps the user on a permission explanation screen until GPS and the runtime permissions in
 * requestPermissions are in place, then opens the QR capture screen. A tap on tvPermissionOk first
 * checks the GPS provider and, if it is off, offers a dialog that opens the system location
 * settings. Only with GPS on does it check the permission array through PermissionUtils,
 * requesting any that are missing. onRequestPermissionsResult re-checks the same array and then
 * either starts scanning or, through the don't-ask callback, points the user to the app settings.
 * ButterKnife binding in onCreate must happen before the click handler can fire.
 */
package com.cyrivio.haibosi.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.DialogUtil;
import com.cyrivio.haibosi.bbq.permission.PermissionUtils;

import java.util.Arrays;

public class PermissionDescActivity extends AppCompatActivity {

    private String TAG = "PermissionDescActivity";
    private Unbinder mBind;
    // Android 12 及以上使用单独的权限列表
    private String[] requestPermissions = Build.VERSION.SDK_INT < 31 ? PermissionUtils.BLE_LOCATION_CAMERA :
            PermissionUtils.BLE_LOCATION_CAMERA_ANDROID12;
    /**
     * Both hold this activity and are set in onCreate, so the anonymous callbacks can reach it
     * without PermissionDescActivity.this.
     */
    Activity mActivity;
    Context mContext;
    @BindView(R.id.tvPermissionOk)
    TextView tvPermissionOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cyrivio.haibosi.R.layout.activity_permission_desc);
        mActivity = this;
        mContext = this;
        // Binds tvPermissionOk and wires its click to getPermissionOK; the returned Unbinder is
        // kept in mBind.
        this.mBind = ButterKnife.bind(this);
        initData();

    }
    private void initGPS(){
        // 检查GPS是否打开
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            openGPSDialog();
    }
    private void openGPSDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(com.cyrivio.haibosi.R.string.location1))
                .setMessage(getResources().getString(com.cyrivio.haibosi.R.string.location2))
                .setPositiveButton(getResources().getString(com.cyrivio.haibosi.R.string.setting),
                        new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Request code 0 is passed, but no result handling follows here;
                                // after returning from settings, the user taps again and GPS is
                                // re-checked.
                                startActivityForResult(intent, 0);
                            }
                        })
                .setNeutralButton(getResources().getString(com.cyrivio.haibosi.R.string.cancel),
                        new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }
    @OnClick(R.id.tvPermissionOk)
    public void getPermissionOK() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS is re-checked on every tap, so the permission flow cannot start while the GPS
        // provider is disabled.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            openGPSDialog();
        }else {
            checkMorePermissions();
        }
    }

    public void initData() {

    }
    /**
     * 一次申请多个权限判断
     * 低于6.0  默认有权限
     */
    public void checkMorePermissions() {
        // Runtime permissions exist only from API 23 (Android 6.0), so older devices go straight
        // to scanning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkMorePermissions(this, requestPermissions, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {//已有全部权限
                    gotoScan();

                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {//用户已拒绝某项权限
                    // Permissions the user has already refused are requested again with request
                    // code 2.
                    PermissionUtils.requestMorePermissions(mContext, permission, 2);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {//已禁用某项权限
                    PermissionUtils.requestMorePermissions(mContext, permission, 2);
                }

            });
        } else {
            gotoScan();
        }

    }

    /**
     * 处理多个权限的申请结果
     *
     * @param requestCode  请求码
     * @param permissions  请求动态权限数组
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permissions and grantResults arguments are not read; the full requestPermissions
        // array is re-checked, so the outcome reflects the current grant state.
        PermissionUtils.onRequestMorePermissionsResult(mContext, requestPermissions, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {//已有全部权限
                gotoScan();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {//用户已拒绝某项权限
                Log.i(TAG, "用户已拒绝的权限：" + Arrays.toString(permission));
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {//已禁用某项权限
                Log.i(TAG, "用户已关闭并拒绝的权限：" + Arrays.toString(permission));
                // Only this branch leads to the settings dialog; a plain refusal is just logged
                // and the user stays on this screen.
                gotoAppSetting();
            }

        });
    }

    public void gotoAppSetting() {
        //引导用户手动开启权限
        String content = mActivity.getString(R.string.goto_app_setting_photo_location);
        DialogUtil.simpleNoTitleDialog(mActivity, content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button opens the app settings page; any other button just
                // closes the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    PermissionUtils.toAppSetting(mContext);
                }
            }
        });
    }

    /**
     * Shared end point of every successful path: a pre-6.0 device, a check that finds all
     * permissions held, or a granted request result.
     */
    private void gotoScan() {
        Intent intent = new Intent(mContext, QRCaptureActivity.class);
        intent.putExtra("from", "NewDevice");
        ActivityUtils.startActivity(mActivity, intent, 0, true);
    }

}

/*
 * Checks several runtime permissions at once and sorts the outcome into one of three callback
 * methods. checkMorePermissions, used before asking, and onRequestMorePermissionsResult, used
 * after the system dialog, both run the same dispatch, so the callback sees the same
 * classification either way. requestMorePermissions shows the system dialog. toAppSetting opens
 * the app's system settings page, where a "don't ask again" permission can still be granted.
 * Request and dispatch cast the context to Activity.
 */
package com.cyrivio.haibosi.bbq.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个运行时权限的检查、申请和结果处理
 */
public class PermissionUtils {

    /**
     * The location set for BLE on older systems. The ANDROID12 variants add BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT, which exist from API 31; nothing here picks a set by API level.
     */
    public static final String[] BLE_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] BLE_LOCATION_ANDROID12 = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] BLE_LOCATION_CAMERA = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA};
    public static final String[] BLE_LOCATION_CAMERA_ANDROID12 = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA};
    public static final String[] CAMERA_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] EXTERNAL_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] EXTERNAL_STORAGE_CAMERA = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * Exactly one method is called for each dispatch, synchronously and on the caller's thread.
     */
    public interface PermissionCheckCallBack {
        // 已有全部权限
        void onHasPermission();

        // 用户拒绝过，还可以再次申请
        void onUserHasAlreadyTurnedDown(String... permission);

        // 没有申请过，或用户选了不再询问
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        dispatch(context, permissions, callBack);
    }

    public static void requestMorePermissions(Context context, String[] permissions, int requestCode) {
        // Throws ClassCastException if context is not an Activity. The answer comes back to that
        // activity's onRequestPermissionsResult with requestCode.
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * Called from onRequestPermissionsResult. A refusal whose rationale can no longer be shown is
     * a "don't ask again" refusal.
     */
    public static void onRequestMorePermissionsResult(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        dispatch(context, permissions, callBack);
    }

    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void dispatch(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> denied = new ArrayList<>();
        // Set if at least one denied permission can still show a rationale. In that case the whole
        // denied list goes to onUserHasAlreadyTurnedDown, including any permission marked "don't
        // ask again".
        boolean canAskAgain = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                // The rationale check is false both before the first request and after "don't ask
                // again", so both cases land in the third callback. Example: FINE denied with
                // rationale true and CAMERA never asked gives onUserHasAlreadyTurnedDown(FINE,
                // CAMERA).
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    canAskAgain = true;
                }
            }
        }
        String[] deniedArray = denied.toArray(new String[0]);
        // An empty permissions array reaches this line with nothing denied and calls
        // onHasPermission.
        if (denied.isEmpty()) {
            callBack.onHasPermission();
        } else if (canAskAgain) {
            callBack.onUserHasAlreadyTurnedDown(deniedArray);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(deniedArray);
        }
    }
}

package com.cyrivio.haibosi.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.ModeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens. It tracks itself for Constant.finishActivity, sends screens that
 * need an account back to the start screen when no user is logged in, and holds the helpers
 * shared by the grill screens (meat tables, temperature frames, progress and trend).
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean isPause = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        if (needLogin() && !TuyaHomeSdk.getUserInstance().isLogin()) {
            ActivityUtils.gotoActivity(this, StartActivity.class, ActivityUtils.ANIMATE_NONE, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.removeActivity(this);
    }

    /**
     * Whether the screen needs a logged-in Tuya user. Screens usable without an account return
     * false.
     */
    public boolean needLogin() {
        return true;
    }

    public boolean isPause() {
        return isPause;
    }

    public void hideIMM() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (imm != null) {
            imm.hideSoftInputFromWindow(view != null ? view.getWindowToken() : getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void showToast(String msg) {
        ToastUtil.shortToast(this, msg);
    }

    public void showToast(int resId) {
        ToastUtil.shortToast(this, getString(resId));
    }

    public boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public boolean checkNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Two-digit display: 7 becomes "07", 12 stays "12".
     */
    public String zeroPadding(int number) {
        return number < 10 ? "0" + number : number + "";
    }

    /**
     * Returns the dp payload without the keys that the device schema marks read-only.
     */
    public JSONObject getDpValueWithOutROMode(String devId, String dps) {
        JSONObject object = JSONObject.parseObject(dps);
        Map<String, SchemaBean> schema = TuyaHomeSdk.getDataInstance().getSchema(devId);
        List<String> roKeys = new ArrayList<>();
        if (schema != null) {
            for (String key : object.keySet()) {
                SchemaBean schemaBean = schema.get(key);
                if (schemaBean != null && TextUtils.equals(schemaBean.getMode(), ModeEnum.RO.getType())) {
                    roKeys.add(key);
                }
            }
        }
        for (String key : roKeys) {
            object.remove(key);
        }
        return object;
    }

    /**
     * Image shown for a grill type: 1-9 the guided foods (beef, veal, lamb, pork, turkey, chicken,
     * sausage, fish, hamburger), 10-12 the smoke presets, 13-15 the marks, 16 the ambient timer.
     */
    public int getHomeMeatImgId(int grillType) {
        switch (grillType) {
            case 1: return R.mipmap.beef_icon;
            case 2: return R.mipmap.veal_icon;
            case 3: return R.mipmap.lamb_icon;
            case 4: return R.mipmap.pork_icon;
            case 5: return R.mipmap.turkey_icon;
            case 6: return R.mipmap.chicken_icon;
            case 7: return R.mipmap.sausage_icon;
            case 8: return R.mipmap.fish_icon;
            case 9: return R.mipmap.hamburger_icon;
            case 10:
            case 11:
            case 12:
            case 16: return R.mipmap.home_fire_icon;
            case 13: return R.mipmap.marka;
            case 14: return R.mipmap.markb;
            case 15: return R.mipmap.markc;
            default: return 0;
        }
    }

    /**
     * Name for a grill type, with the same numbering as getHomeMeatImgId.
     */
    public String getHomeMeatName(int grillType) {
        int resId;
        switch (grillType) {
            case 1: resId = R.string.beef; break;
            case 2: resId = R.string.veal; break;
            case 3: resId = R.string.lamb; break;
            case 4: resId = R.string.pork; break;
            case 5: resId = R.string.turkey; break;
            case 6: resId = R.string.chicken; break;
            case 7: resId = R.string.sausage; break;
            case 8: resId = R.string.fish; break;
            case 9: resId = R.string.hamburger; break;
            case 10: resId = R.string.bbq_smoke; break;
            case 11: resId = R.string.hot_smoke; break;
            case 12: resId = R.string.cold_smke; break;
            case 13: resId = R.string.marka; break;
            case 14: resId = R.string.markb; break;
            case 15: resId = R.string.markc; break;
            case 16: resId = R.string.ambient_temp; break;
            default: return "";
        }
        return getString(resId);
    }

    /**
     * Doneness level sent to the device: 1 rare to 5 well done; anything else has no name.
     */
    public String getTaste(int taste) {
        switch (taste) {
            case 1: return getString(R.string.rare);
            case 2: return getString(R.string.medium_rare);
            case 3: return getString(R.string.medium);
            case 4: return getString(R.string.medium_well);
            case 5: return getString(R.string.well_done);
            default: return "";
        }
    }

    /**
     * A two-byte big-endian set temperature in tenths of a degree, decoded as ProbeBean does:
     * 0xFF 0xFF (unset) gives 0, and above 32768 the 32768 bit marks the sign.
     */
    public int getSetTemp(byte[] bytes) {
        if (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFF) {
            return 0;
        }
        int temp = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        return temp > 32768 ? -(temp - 32768) : temp;
    }

    /**
     * Up or down arrow from the whole-degree change between the last and current readings; no
     * image when unchanged.
     */
    public void getTrend(ProbeBean probe, ImageView imageView) {
        int current = probe.getCurrentTemp() / 10;
        int last = probe.getLastTemp() / 10;
        if (current > last) {
            imageView.setImageResource(R.mipmap.trend_up);
        } else if (current < last) {
            imageView.setImageResource(R.mipmap.trend_down);
        } else {
            imageView.setImageResource(0);
        }
    }

    /**
     * Current temperature as a percentage of the target, capped at 100.
     */
    public int getProgress(int current, int target) {
        int progress = (int) (current * 100.0f / target);
        return progress > 100 ? 100 : progress;
    }

    /**
     * Position of the current temperature within min..max as a percentage: 0 below min, capped
     * at 100.
     */
    public int getRangeProgress(int min, int max, int current) {
        if (current < min) {
            return 0;
        }
        int progress = (int) ((current - min) * 100.0f / (max - min));
        return progress > 100 ? 100 : progress;
    }

    /**
     * Starts the image's frame animation, looping.
     */
    public void startAnimator(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }
    }
}

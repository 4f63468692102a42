/*
 * Runs the step of the Wi-Fi setup flow where the user confirms the device has been reset, then
 * fetches a pairing token and moves on to the screen for the chosen mode. The mode (0 AP, 1 EZ, 2
 * BLE) and the SSID, password and token arrive as intent extras in initData. The same extras are
 * forwarded to the next screen, with the token replaced by a freshly fetched one. A popup opened
 * from the mode icon or label lets the user switch mode first, and the activity's onClick handles
 * its rows. BLE mode passes through a runtime permission check, and its result returns through
 * onRequestPermissionsResult before goBleConfig launches the bind screen.
 */
package com.cyrivio.haibosi.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.clj.fastble.BleManager;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.ScreenUtils;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.permission.PermissionUtils;
import com.cyrivio.haibosi.family.FamilyManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

public class ECGuideActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivChangeWifi)
    ImageView ivChangeWifi;
    @BindView(R.id.tvWifiMode)
    TextView tvWifiMode;
    @BindView(R.id.ivProductIcon)
    ImageView ivProductIcon;
    @BindView(R.id.llConfirmReset)
    LinearLayout llConfirmReset;
    @BindView(R.id.ivSelectConfirm)
    ImageView ivSelectConfirm;
    /**
     * Gate for btnNext: false at start, flipped by selectConfirm, and read by initView to choose
     * the checkbox and button images.
     */
    boolean isSelectConfirm = false;
    @BindView(R.id.btnNext)
    Button btnNext;
    /**
     * Returned by ButterKnife.bind in onCreate; its unbind clears the bound view fields and their
     * click listeners.
     */
    private Unbinder mBind;
    Context mContext;
    Activity mActivity;
    /**
     * 0:AP配网模式
     * 1:EZ配网模式
     * 2:BLE配网模式
     */
    private int mConfigMode;
    /**
     * SSID, password and token are only passed through to the next screen. mToken is overwritten
     * by the token fetched in changeWifi before anything reads it.
     */
    private String mSSId;
    private String mPassWord;
    private String mToken;
    /**
     * API 31 is Android 12, which uses its own Bluetooth runtime permissions, so a different
     * permission set is chosen once when the activity is constructed.
     */
    private String[] requestPermissions =
            Build.VERSION.SDK_INT < 31 ? PermissionUtils.BLE_LOCATION : PermissionUtils.BLE_LOCATION_ANDROID12;
    /**
     * Rebuilt on each showModePop call unless one is already showing; the row and icon fields
     * below stay null until the first popup is built.
     */
    private PopupWindow mModePop;
    private AnimationDrawable mStatusLightAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_c_guide);
        mActivity = this;
        mContext = this;
        // Binding must come after setContentView so the ids resolve, and before initView, which
        // touches ivSelectConfirm and btnNext.
        mBind = ButterKnife.bind(this);
        initView();
        // Bluetooth is switched on here whatever mode is later chosen, so a BLE choice does not
        // need a separate enable step.
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }
        initData();
    }

    /**
     * Makes both images match isSelectConfirm; on first creation the flag is false, so the
     * unchecked images are shown.
     */
    public void initView() {
        if (isSelectConfirm) {
            ivSelectConfirm.setBackgroundResource(R.mipmap.circle_yixuan_confirm);
            btnNext.setBackgroundResource(R.mipmap.button_next_confirm);
        } else {
            ivSelectConfirm.setBackgroundResource(R.mipmap.circle_weixuan2);
            btnNext.setBackgroundResource(R.mipmap.button_next);
        }

    }

    public void initData() {
        // A missing extra defaults to 1 (EZ). A value outside 0–2 leaves the label as the layout
        // set it, and none of the routing branches in changeWifi match it.
        mConfigMode = ((Activity) mContext).getIntent().getIntExtra("config_mode", 1);
        if (mConfigMode == 2) {
            tvWifiMode.setText(getString(R.string.wifi_ble_mode));
        } else if (mConfigMode == 1) {
            tvWifiMode.setText(getString(R.string.wifi_ez_mode));
        } else if (mConfigMode == 0) {
            tvWifiMode.setText(getString(R.string.wifi_ap_mode));
        }
        mPassWord = ((Activity) mContext).getIntent().getStringExtra("config_password");
        mSSId = ((Activity) mContext).getIntent().getStringExtra("config_ssid");
        mToken = ((Activity) mContext).getIntent().getStringExtra("config_token");
        // Two 350 ms frames that loop, so the product icon blinks between off and on with a 700 ms
        // period.
        mStatusLightAnimation = new AnimationDrawable();
        mStatusLightAnimation.addFrame(ContextCompat.getDrawable(this, R.mipmap.screen_off), 350);
        mStatusLightAnimation.addFrame(ContextCompat.getDrawable(this, R.mipmap.screen_on), 350);
        mStatusLightAnimation.setOneShot(false);
        ivProductIcon.setImageDrawable(mStatusLightAnimation);
        mStatusLightAnimation.start();
    }

    //返回
    @OnClick(R.id.ivBack)
    public void onBack() {
        // Both back paths finish this screen and start ECActivity explicitly, so the user always
        // lands there rather than on whatever is below in the back stack.
        finish();
        Intent intent = new Intent(mContext, ECActivity.class);
        ActivityUtils.startActivity((Activity) mContext, intent, 0, true);
    }

    //Back - 返回
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Intent intent = new Intent(mContext, ECActivity.class);
        ActivityUtils.startActivity((Activity) mContext, intent, 0, true);

    }

    //确认勾选
    @OnClick(R.id.llConfirmReset)
    public void selectConfirm() {
        // The flag and both images change together, so the Next button's look always matches
        // whether it will proceed.
        if (isSelectConfirm) {
            isSelectConfirm = false;
            btnNext.setBackgroundResource(R.mipmap.button_next);
            ivSelectConfirm.setBackgroundResource(R.mipmap.circle_weixuan2);
        } else {
            isSelectConfirm = true;
            ivSelectConfirm.setBackgroundResource(R.mipmap.circle_yixuan_confirm);
            btnNext.setBackgroundResource(R.mipmap.button_next_confirm);
        }
    }

    @OnClick(R.id.btnNext)
    public void changeWifi() {
        if (isSelectConfirm) {
            // Each confirmed press asks the SDK for a new activator token for the currently
            // selected home. Nothing is launched until the callback arrives.
            long currentHomeId = FamilyManager.getInstance().getCurrentHomeId();
            TuyaHomeSdk.getActivatorInstance().getActivatorToken(currentHomeId, new ITuyaActivatorGetToken() {
                @Override
                public void onSuccess(String mToken) {
                    if (mToken != null) {
                        ECGuideActivity.this.mToken = mToken;
                        // Routing: 0 opens ECApGuideActivity; 1 opens ECBindActivity at once; 2
                        // opens ECBindActivity only after checkMorePermissions succeeds.
                        if (mConfigMode == 0) {
                            // AP config
                            Intent intent = new Intent(mContext, ECApGuideActivity.class);
                            intent.putExtra("config_password", mPassWord);
                            intent.putExtra("config_ssid", mSSId);
                            intent.putExtra("config_token", mToken);
                            intent.putExtra("config_mode", mConfigMode);
                            ActivityUtils.startActivity(mActivity, intent, 0, true);
                        } else if (mConfigMode == 1) {
                            // EZ config
                            Intent intent = new Intent(mContext, ECBindActivity.class);
                            intent.putExtra("config_password", mPassWord);
                            intent.putExtra("config_ssid", mSSId);
                            intent.putExtra("config_token", mToken);
                            intent.putExtra("config_mode", mConfigMode);
                            ActivityUtils.startActivity(mActivity, intent, 0, true);
                        } else if (mConfigMode == 2) {
                            // BLE config
                            checkMorePermissions();
                        }
                    } else {
                        // A null token is treated like a failure and only shows a generic toast.
                        ToastUtil.shortToast(mActivity, mContext.getString(R.string.fail));
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    // Shows the SDK's own errorMsg text to the user.
                    ToastUtil.shortToast(mActivity, errorMsg);
                }
            });

        } else {
            ToastUtil.shortToast(mContext, getString(R.string.confirm_tip));
        }
    }

    /**
     * Uses the fields, not local values, so it depends on changeWifi having stored the new token.
     * It sends the same extras as the EZ path, with config_mode still 2.
     */
    public void goBleConfig() {
        Intent intent = new Intent(mContext, ECBindActivity.class);
        intent.putExtra("config_password", mPassWord);
        intent.putExtra("config_ssid", mSSId);
        intent.putExtra("config_token", mToken);
        intent.putExtra("config_mode", mConfigMode);
        ActivityUtils.startActivity(mActivity, intent, 0, true);
    }

    public void checkMorePermissions() {
        // Below API 23 permissions are granted at install time, so the flow goes straight to the
        // bind screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkMorePermissions(this, requestPermissions, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    goBleConfig();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // Both denial callbacks request the set again with code 2; the user's answer
                    // comes back through onRequestPermissionsResult.
                    PermissionUtils.requestMorePermissions(mContext, requestPermissions,
                            2);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    PermissionUtils.requestMorePermissions(mContext, requestPermissions,
                            2);
                }
            });
        } else {
            goBleConfig();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Rechecks requestPermissions after the system dialog. If all are granted, it continues to
        // goBleConfig. A plain denial does nothing, so the user stays here. A denial with "don't
        // ask again" opens the app's settings page.
        PermissionUtils.onRequestMorePermissionsResult(mContext, requestPermissions, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                goBleConfig();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {

            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtils.toAppSetting(mContext);
            }
        });
    }


    /**
     * The mode icon and the mode label both open the same popup under ivChangeWifi.
     */
    @OnClick({R.id.ivChangeWifi, R.id.tvWifiMode})
    public void changeWifiMode() {
        showModePop(ivChangeWifi);
    }

    /**
     * 模式选择弹框
     */
    LinearLayout ll_ble_mode;
    LinearLayout ll_ez_mode;
    LinearLayout ll_ap_mode;
    ImageView ivBLEMode;
    ImageView ivEZMode;
    ImageView ivAPMode;

    /**
     * Each row stores the new mode, updates the label and dismisses the popup, which restores full
     * window alpha through the dismiss listener. For example, tapping the BLE row sets 2, so the
     * next confirmed Next press goes through the permission check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ble_mode:
                //BLE Mode
                mConfigMode = 2;
                ivBLEMode.setVisibility(View.VISIBLE);
                ivEZMode.setVisibility(View.INVISIBLE);
                tvWifiMode.setText(getString(R.string.wifi_ble_mode));
                if (mModePop != null && mModePop.isShowing()) {
                    mModePop.dismiss();
                }
                break;
            case R.id.ll_ez_mode:
                //EZ Mode
                mConfigMode = 1;
                ivEZMode.setVisibility(View.VISIBLE);
                ivBLEMode.setVisibility(View.INVISIBLE);
                tvWifiMode.setText(getString(R.string.wifi_ez_mode));
                if (mModePop != null && mModePop.isShowing()) {
                    mModePop.dismiss();
                }
                break;
            case R.id.ll_ap_mode:
                //AP Mode
                mConfigMode = 0;
                tvWifiMode.setText(getString(R.string.wifi_ap_mode));
                if (mModePop != null && mModePop.isShowing()) {
                    mModePop.dismiss();
                }
                break;
        }
    }

    /**
     * 选择模式弹框显示
     */
    private void showModePop(View view) {
        // Stops a second popup from stacking on one that is already visible.
        if (mModePop != null && mModePop.isShowing()) {
            return;
        }
        mModePop = new PopupWindow(mContext);
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_config_wifi_mode, null);
        mModePop.setContentView(popView);
        // A non-null, fully transparent background is what lets outside touches close the popup
        // without drawing a visible frame.
        mModePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Dims this activity's window to half opacity while the popup is up; the dismiss listener
        // below sets it back to 1.
        backgroundAlpha(0.5f);
        mModePop.setAnimationStyle(R.style.pop_add);
        // Focusable, so the back key and outside taps go to the popup and close it instead of
        // reaching the activity.
        mModePop.setFocusable(true);
        mModePop.setTouchable(true);
        mModePop.setOutsideTouchable(true);

        int height = ivChangeWifi.getHeight();
        int width = ivChangeWifi.getWidth() - 5;

        int[] pos = calculatePopWindowPos(ivChangeWifi, popView);
        pos[0] -= width;
        pos[1] -= height - 50;

        // The popup is placed directly below the anchor view passed in, using the default
        // drop-down offset.
        mModePop.showAsDropDown(view);

        mModePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
        // Each popup inflates a fresh layout, so the row views are looked up again every time and
        // routed to this activity's onClick.
        ll_ble_mode = mModePop.getContentView().findViewById(R.id.ll_ble_mode);
        ll_ble_mode.setOnClickListener(this);
        ll_ez_mode = mModePop.getContentView().findViewById(R.id.ll_ez_mode);
        ll_ez_mode.setOnClickListener(this);
        ll_ap_mode = mModePop.getContentView().findViewById(R.id.ll_ap_mode);
        ll_ap_mode.setOnClickListener(this);
        ivBLEMode = mModePop.getContentView().findViewById(R.id.ivBleMode);
        ivEZMode = mModePop.getContentView().findViewById(R.id.ivEZMode);
        ivAPMode = mModePop.getContentView().findViewById(R.id.ivApMode);
        // Shows the check icon only next to the current mode.
        if (mConfigMode == 1) {
            ivBLEMode.setVisibility(View.INVISIBLE);
            ivEZMode.setVisibility(View.VISIBLE);
            ivAPMode.setVisibility(View.INVISIBLE);
        } else if (mConfigMode == 0) {
            ivBLEMode.setVisibility(View.INVISIBLE);
            ivEZMode.setVisibility(View.INVISIBLE);
            ivAPMode.setVisibility(View.VISIBLE);
        } else if (mConfigMode == 2) {
            ivBLEMode.setVisibility(View.VISIBLE);
            ivEZMode.setVisibility(View.INVISIBLE);
            ivAPMode.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window, while the popup is a separate window and
        // stays opaque, which gives the dimmed-background effect.
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = bgAlpha;
        mWindow.setAttributes(lp);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 计算弹窗位置坐标
     */
    private static int[] calculatePopWindowPos(final View anchor, final View contentView) {
        // Returns the screen x,y for the popup's top-left corner, right-aligned to the screen
        // edge. It opens above the anchor if the space below is too small. For example, with
        // screen 1080×2000, anchor top 1800 and height 100, there are 100 px below. Content of
        // 400×300 then gives x = 1080−400 = 680 and y = 1800−300 = 1500.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchor.getHeight();
        final int screenHeight = ScreenUtils.getScreenHeight(anchor.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchor.getContext());
        // Measuring with UNSPECIFIED gives the content's natural size before it is attached to any
        // window.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int contentHeight = contentView.getMeasuredHeight();
        final int contentWidth = contentView.getMeasuredWidth();
        // 计算anchor下方剩余的高度
        final int belowHeight = screenHeight - anchorLoc[1] - anchorHeight;

        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (belowHeight < contentHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - contentWidth;
            windowPos[1] = anchorLoc[1] - contentHeight;
        } else {
            windowPos[0] = screenWidth - contentWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }


}

package com.cyrivio.haibosi.bbq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.clj.fastble.BleManager;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.activity.PersonalInfoActivity;
import com.cyrivio.haibosi.base.activity.StartActivity;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.view.IDeviceListFragmentView;
import com.cyrivio.haibosi.bbq.bean.CompanyInfoBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.grill.AmbientFanSetActivity;
import com.cyrivio.haibosi.bbq.grill.AmbientHeatSetActivity;
import com.cyrivio.haibosi.bbq.grill.AmbientSetActivity;
import com.cyrivio.haibosi.bbq.grill.DeviceManagementActivity;
import com.cyrivio.haibosi.bbq.grill.GrillHistoryActivity;
import com.cyrivio.haibosi.bbq.presenter.DeviceListPresenter;
import com.cyrivio.haibosi.bbq.service.BleService;
import com.cyrivio.haibosi.bbq.setting.FAQActivity;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.I18NUtils;
import com.cyrivio.haibosi.bbq.tools.LogCountDownLatch;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MainBBQActivity extends BaseActivity implements IDeviceListFragmentView{
	public static List<DeviceBean> advProbeDevs = new ArrayList<>();//bt adv probe
	public static List<DeviceBean> kweightDevs = new ArrayList<>();//bt adv k weight
	public static DeviceBean bbqDev;//main dev
	private String TAG = "MainBBQActivity";
	private Context mContext;
	private BleBroadcastReceiver mReceiver;
	private int ambientBackCode = 11;
	private int pitFanbackCode = 12;
	private int pitHeatbackCode = 13;

	@BindView(R.id.drawerLayout)
	public DrawerLayout drawerLayout;
	@BindView(R.id.rlMenuLayoutLeft)
	public RelativeLayout rlMenuLayoutLeft;
	Dialog homeHelperDialog;
	Activity mActivity;

    String companyCode="";
    int menuState = 0;//0 menu close 1 menu open
	String isPushEnable = "1";
	String devType = "W";

	@Override
	protected void attachBaseContext(Context newBase) {
		String lan = I18NUtils.getLanguageType(newBase);
		if(!TextUtils.isEmpty(lan)) {
			super.attachBaseContext(I18NUtils.attachBaseContext(newBase,lan));
		} else {
			super.attachBaseContext(newBase);
		}
	}

	/**
	 * Maps a probe alarm to a notification title and body. Probe ids 0 to 6 each have their own
	 * title, while the body is shared per tag. An unknown id or tag leaves both entries null, and
	 * a null probeTag throws.
	 */
	public String[] getNotifyTitleContent(int probeId, String probeTag){
    	String[] titleContent = new String[2];
		if(probeId == 1 ) {
			if(probeTag.equals("target_alarm")) {
				titleContent[0] = mContext.getString(R.string.p1_target_t);
				titleContent[1] = mContext.getString(R.string.p_target_c);
			} else if(probeTag.equals("below_min")) {
				titleContent[0] = mContext.getString(R.string.p1_below_t);
				titleContent[1] = mContext.getString(R.string.p_below_c);
			} else if(probeTag.equals("above_max")) {
				titleContent[0] = mContext.getString(R.string.p1_above_t);
				titleContent[1] = mContext.getString(R.string.p_above_c);
			}
		} else if(probeId == 2){
			if(probeTag.equals("target_alarm")) {
				titleContent[0] = mContext.getString(R.string.p2_target_t);
				titleContent[1] = mContext.getString(R.string.p_target_c);
			} else if(probeTag.equals("below_min")) {
				titleContent[0] = mContext.getString(R.string.p2_below_t);
				titleContent[1] = mContext.getString(R.string.p_below_c);
			} else if(probeTag.equals("above_max")) {
				titleContent[0] = mContext.getString(R.string.p2_above_t);
				titleContent[1] = mContext.getString(R.string.p_above_c);
			}
		} else if(probeId == 3){
			if(probeTag.equals("target_alarm")) {
				titleContent[0] = mContext.getString(R.string.p3_target_t);
				titleContent[1] = mContext.getString(R.string.p_target_c);
			} else if(probeTag.equals("below_min")) {
				titleContent[0] = mContext.getString(R.string.p3_below_t);
				titleContent[1] = mContext.getString(R.string.p_below_c);
			} else if(probeTag.equals("above_max")) {
				titleContent[0] = mContext.getString(R.string.p3_above_t);
				titleContent[1] = mContext.getString(R.string.p_above_c);
			}
		} else if(probeId == 4){
			if(probeTag.equals("target_alarm")) {
				titleContent[0] = mContext.getString(R.string.p4_target_t);
				titleContent[1] = mContext.getString(R.string.p_target_c);
			} else if(probeTag.equals("below_min")) {
				titleContent[0] = mContext.getString(R.string.p4_below_t);
				titleContent[1] = mContext.getString(R.string.p_below_c);
			} else if(probeTag.equals("above_max")) {
				titleContent[0] = mContext.getString(R.string.p4_above_t);
				titleContent[1] = mContext.getString(R.string.p_above_c);
			}
		} else if(probeId == 5){
			if(probeTag.equals("target_alarm")) {
				titleContent[0] = mContext.getString(R.string.p5_target_t);
				titleContent[1] = mContext.getString(R.string.p_target_c);
			} else if(probeTag.equals("below_min")) {
				titleContent[0] = mContext.getString(R.string.p5_below_t);
				titleContent[1] = mContext.getString(R.string.p_below_c);
			} else if(probeTag.equals("above_max")) {
				titleContent[0] = mContext.getString(R.string.p5_above_t);
				titleContent[1] = mContext.getString(R.string.p_above_c);
			}
		} else if(probeId == 6){
			if(probeTag.equals("target_alarm")) {
				titleContent[0] = mContext.getString(R.string.p6_target_t);
				titleContent[1] = mContext.getString(R.string.p_target_c);
			} else if(probeTag.equals("below_min")) {
				titleContent[0] = mContext.getString(R.string.p6_below_t);
				titleContent[1] = mContext.getString(R.string.p_below_c);
			} else if(probeTag.equals("above_max")) {
				titleContent[0] = mContext.getString(R.string.p6_above_t);
				titleContent[1] = mContext.getString(R.string.p_above_c);
			}
		} else if(probeId == 0){
			if(probeTag.equals("target_alarm")) {
				titleContent[0] = mContext.getString(R.string.p0_target_t);
				titleContent[1] = mContext.getString(R.string.p_target_c);
			} else if(probeTag.equals("below_min")) {
				titleContent[0] = mContext.getString(R.string.p0_below_t);
				titleContent[1] = mContext.getString(R.string.p_below_c);
			} else if(probeTag.equals("above_max")) {
				titleContent[0] = mContext.getString(R.string.p0_above_t);
				titleContent[1] = mContext.getString(R.string.p_above_c);
			}
		}
		return titleContent;
	}

    DeviceListPresenter mDeviceListPresenter;

	/**
	 * Listens only for adapter on/off changes. The receiver is kept in mReceiver so the same
	 * instance can later be unregistered.
	 */
	private void initBroadCastReceiver(){
		//初始化广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		mReceiver = new BleBroadcastReceiver();
		mContext.registerReceiver(mReceiver, filter);
	}

	private class BleBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				int blueState = intent
						.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (blueState) {
					case BluetoothAdapter.STATE_TURNING_ON:
						Log.i(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
						break;
					case BluetoothAdapter.STATE_ON:
						Log.i(TAG, "STATE_ON 手机蓝牙开启");

						// When Bluetooth comes back on, the device list is reloaded from the
						// server, but only while devType is "W".
						if(devType.equals("W")) {
							mDeviceListPresenter.getDataFromServer();
						}
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:
						Log.i(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
						break;
					case BluetoothAdapter.STATE_OFF:
						Log.i(TAG, "STATE_OFF 手机蓝牙关闭");

						break;
				}
			}
		}
	}

	private LogCountDownLatch mDownLatch;

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		if(requestCode == pitFanbackCode && resultCode == RESULT_OK) {
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		}else if(requestCode == pitHeatbackCode && resultCode == RESULT_OK) {
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		}else if(requestCode == ambientBackCode && resultCode == RESULT_OK) {
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	

	private ITuyaDevice mTuyaDevice;

	@OnClick(R.id.btnHeatSet)
    public void setAmbientSet() {
        // Function type 5 opens the fan screen and 9 opens the heat screen. Every other type opens
        // the plain ambient screen. Each uses its own request code so onActivityResult can match
        // the result.
        if (bbqDev.getFunctionType()== 5){
            Intent intent = new Intent(mContext, AmbientFanSetActivity.class);
            intent.putExtra("ProbeId",0);
            ActivityUtils.startActivityForResult(mActivity, intent,pitFanbackCode, 0, false);
        }else if (bbqDev.getFunctionType()== 9){
            Intent intent = new Intent(mContext, AmbientHeatSetActivity.class);
            intent.putExtra("ProbeId",0);
            ActivityUtils.startActivityForResult(mActivity, intent,pitHeatbackCode, 0, false);
        }
        else {
            Intent intent = new Intent(mContext, AmbientSetActivity.class);
            intent.putExtra("ProbeId",0);
            ActivityUtils.startActivityForResult(mActivity, intent,ambientBackCode, 0, false);
        }

    }

	@OnClick(R.id.rlLLeftLayout)
    public void switchMenu() {
        drawerLayout.openDrawer(Gravity.START);
        // Tracks the drawer state: 0 is closed, 1 is open. onResume resets it to 0 when it closes
        // the drawer.
        menuState = 1;
    }
	
	@OnClick(R.id.rlLCountLayout)
    public void goAccount() {
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            Intent intent = new Intent(mContext, PersonalInfoActivity.class);
            ActivityUtils.startActivity(mActivity, intent, 0, false);
        }else {
            Intent intent = new Intent(mContext, StartActivity.class);
            intent.putExtra("fromAct","Home");
            ActivityUtils.startActivity(mActivity, intent, 0, false);
        }

    }
    /**
     * 设置
     */
    @OnClick(R.id.rlLSettingLayout)
    public void goSetting() {
        Intent intent = new Intent(mContext, SettingActivity.class);
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }
    /**
     * 历史记录
     */
    @OnClick({R.id.rlLHistoryLayout,R.id.btnToMallics})
    public void goHistory() {
        Intent intent = new Intent(mContext, GrillHistoryActivity.class);
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }
    /**
     * 在线商城
     */
    @OnClick(R.id.rlLShopLayout)
    public void goShop() {
        // If the company entry or its URL is missing, the exception is caught and only printed, so
        // nothing opens.
        try {
            String url = ((CompanyInfoBean) MyBBQApp.companyMap.get(companyCode)).getCompanyUrl();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            ActivityUtils.startActivity(mActivity, intent, 0, false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * 活动链接
	 */
	@OnClick(R.id.rlLActivityLinkLayout)
	public void goActivityLink() {
		try {
			String url = ((CompanyInfoBean) MyBBQApp.companyMap.get(companyCode)).getActivityLink();
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			ActivityUtils.startActivity(mActivity, intent, 0, false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 反馈
	 */
	@OnClick(R.id.rlLFeedBackLayout)
	public void goFeedBack() {
        // This method has no try block, so MyBBQApp.companyMap must hold an entry for companyCode.
        CompanyInfoBean companyBean = (CompanyInfoBean) MyBBQApp.companyMap.get(companyCode);
        Uri uri = Uri.parse("mailto:"+companyBean.getCompanyEmail());
        String[] emails = {companyBean.getCompanyEmail()};
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_CC, emails);
		// With no main device, the subject carries the firmware label without a version. Company
		// "BMC03" gets its own subject text.
		if(bbqDev != null){
			if(companyBean.getCompanyCode().equals("BMC03")){
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.firmware_v) + bbqDev.getVersion()+" "+getString(R.string.pic_cook_email_title)); // 主题
			} else {
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.firmware_v) + bbqDev.getVersion()+" "+getString(R.string.custormer_service)); // 主题
			}
		}else {
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.firmware_v)+" "+getString(R.string.custormer_service)); // 主题
		}
        startActivity(Intent.createChooser(intent, "Chooser"));
	}
	
	@OnClick(R.id.rlLDeviceManageLayout)
	public void goDeviceManage() {
        Intent intent = new Intent(mContext, DeviceManagementActivity.class);
        ActivityUtils.startActivity(mActivity, intent, 0, false);
	}
    /**
     * FAQ
     */
	@OnClick(R.id.rlLFAQLayout)
    public void goFAQ() {
        Intent intent=new Intent(mActivity,FAQActivity.class);
        intent.putExtra("Login",false);
        intent.putExtra("Title",mActivity.getString(R.string.faq));

        // Only "FRANCAIS" selects the French page. Any other stored value, and the "ENGLISH"
        // default, loads faq.html.
        if (SharedPreferencesUtils.getParam(mContext,"cur_language","ENGLISH").toString().equals("FRANCAIS")){
            intent.putExtra("Uri","file:////android_asset/faq_fr.html");
        }else {
            intent.putExtra("Uri","file:////android_asset/faq.html");
        }
        mActivity.startActivity(intent);
    }
	
	/**
	 * home helper dialog
	 */
	@OnClick(R.id.topIvMenu)
	public void homeInfoDialog() {
		// Without a main device there is nothing to describe, so no dialog is shown.
		if(bbqDev == null) {
			return;
		}
		View dialogV = LayoutInflater.from(mContext).inflate(R.layout.home_info_dialog, null);
		// An ambient-only device (ifAmbient 1 and no probes) gets the ambient help layout instead.
		if(bbqDev.getIfAmbient() == 1 && bbqDev.getProbeNumber() == 0) {
			dialogV = LayoutInflater.from(mContext).inflate(R.layout.home_ambient_info_dialog, null);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);  
		homeHelperDialog = builder.setView(dialogV).show();  
		WindowManager.LayoutParams lp = homeHelperDialog.getWindow().getAttributes();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels; //获取屏幕宽度
		int screenHeight = dm.heightPixels; //获取屏幕高度
	    // Integer division runs before Math.round, so the rounding has no effect. For example,
	    // 1080 px wide gives 972 and 1920 px high gives 1152.
	    long dialogWidth = Math.round(screenWidth*9 / 10); //宽度设置为屏幕的0.9
	    long dialogHeight = Math.round(screenHeight*3 / 5); //高度设置为屏幕的0.6
	    lp.width = (int) dialogWidth; //宽度
	    lp.height = (int) dialogHeight; //高度
	    // A transparent background lets the layout's own shape show instead of the default dialog
	    // frame.
	    homeHelperDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView btnOK = (TextView) dialogV.findViewById(R.id.tvOK); 	
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
				homeHelperDialog.dismiss();
				homeHelperDialog.cancel();
			}
		});
		homeHelperDialog.show();
	}

    @Override
    public void onResume() {
		super.onResume();
		loadFinish();
		CommonUtil.stopSoundPool();
		CommonUtil.cancelVibrator();
		isPushEnable = SharedPreferencesUtils.getParam(mContext, "IsPushEnable",
				"1").toString();
		// Scanning restarts only when advertising probes or weight devices are known and the scan
		// state code is not 1.
		if(advProbeDevs.size() > 0 || kweightDevs.size()  > 0) {
			if(BleManager.getInstance().getScanSate().getCode() != 1) {
				BluetoothManage.getInstance().scanConfig();
				BluetoothManage.getInstance().scanBle();

			}

		}
		updateUI();
		updateProdeAdvAll();
		updateKweightAll();
		// The drawer is always closed on return, so menuState is reset to match.
		drawerLayout.closeDrawer(rlMenuLayoutLeft);
		menuState = 0;
    }

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG,"onPause进入后台");
		drawerLayout.closeDrawer(rlMenuLayoutLeft);

	}


    @Override
	public void onDestroy() {
		super.onDestroy();
        if (mTuyaDevice != null){
            mTuyaDevice.unRegisterDevListener();
        }
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		CommonUtil.stopSoundPool();
		CommonUtil.cancelVibrator();
		// Leaving the main screen stops the BLE service along with sound, vibration and listeners.
		Intent serviceIntent = new Intent(mContext, BleService.class);
		serviceIntent.setPackage(getPackageName());
		stopService(serviceIntent);
	}


	@Override
	public boolean needLogin() {
		return false;
	}

	@Override
	public void showNetWorkTipView(int styleCode) {

	}

	@Override
	public void hideNetWorkTipView() {

	}

	@Override
	public void hideBackgroundView() {

	}

	@Override
	public void dpUpdate(String dpId,String dpValue) {

	}

	/**
	 * Ids 2 to 6 have their own colours. Any other id, including 1 and 0, falls back to the P1
	 * colour.
	 */
	public int getProbeColor(int PId){
		if (PId == 2){
			return R.color.orange_7;
		}else if (PId == 3){
			return R.color.yellow_4;
		}else if (PId == 4){
			return R.color.green_87;
		}else if (PId == 5){
			return R.color.blue_36;
		}else if (PId == 6){
			return R.color.purple_1;
		}
		return R.color.orange_6; //P1
	}

	/**
	 * Picks how often to save a sample from the time elapsed since lastTime. Up to 1 h gives 10 s,
	 * and each further started hour adds 10 s, up to 50 s beyond 4 h. For example, 90 min elapsed
	 * gives 20000 ms. A negative elapsed time gives 10 s.
	 */
	public long getSaveInterval(long lastTime,long curTime){
		long saveInterval;
		long elapsedTime = curTime - lastTime;
		if ( !(elapsedTime > 3600*1000)){
			saveInterval = 10000; //10s
		}else {
			if(elapsedTime > 3600*1000 && elapsedTime <= 3600*2*1000) {
				saveInterval = 20000; //20s
			} else if(elapsedTime > 3600*2*1000 && elapsedTime <= 3600*3*1000) {
				saveInterval = 30000;	//30s
			} else if(elapsedTime > 3600*3*1000 && elapsedTime <= 3600*4*1000) {
				saveInterval = 40000;	//40s
			} else if(elapsedTime > 3600*4*1000) {
				saveInterval = 50000;	//50s
			} else {
				saveInterval = 10000;	//10s
			}
		}
		return saveInterval;
	}

	/**
	 * Posts message 10 to handler so the timer's work runs on the handler's thread.
	 */
	class MyTask extends TimerTask{
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 10;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Sends one data point and reports its outcome to dpHandler. Only one command may be in
	 * flight: while mDownLatch is set, further calls return without sending.
	 */
	private void sendCommand(String dp, Object value) {
		HashMap<String, Object> map = new HashMap<>();
		map.put(dp, value);
		if (mDownLatch != null) {
			return;
		}
		mDownLatch = new LogCountDownLatch(1);
		// The dp id is stored with the payload so the result handler can tell which command
		// finished.
		final String dps = JSON.toJSONString(map);
		mDownLatch.setDpSend(dps);
		mDownLatch.setTimeStart(System.currentTimeMillis());
		mDownLatch.setDpId(dp);

		mTuyaDevice.publishDps(dps, new IResultCallback() {
			@Override
			public void onError(String code, String error) {
				try {
					// A failure marks status 2 and releases the waiting thread at once. Success
					// only logs, so the waiting thread runs until the count is released elsewhere
					// or the 10 s expire.
					if (mDownLatch != null) {
						mDownLatch.setStatus(2);
						mDownLatch.setErrorMsg(mContext.getString(R.string.send_failure) + ' ' + error);
						mDownLatch.countDown();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess() {
				Log.i("CommonDeviceDebugPresenter","onSuccess");
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Waits at most 10 s. The status read afterwards decides which message what
					// code dpHandler receives.
					mDownLatch.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mDownLatch == null) {
					return;
				}
				mDownLatch.setTimeEnd(System.currentTimeMillis());
				Message message = new Message();
				final int status = mDownLatch.getStatus();
				// Status 1 posts what 1, status 2 posts what 2, and status 3 posts what 3 after
				// the timeout text is filled in. Any other status posts nothing.
				switch (status) {
					case 1: {
						message.what = 1;
						message.obj = mDownLatch;
						dpHandler.sendMessage(message);
					}
					break;

					case 2: {
						message.what = 2;
						message.obj = mDownLatch;
						dpHandler.sendMessage(message);
					}
					break;

					case 3: {
						mDownLatch.setErrorMsg(mContext.getString(R.string.send_time_out));
						message.what = 3;
						message.obj = mDownLatch;
						dpHandler.sendMessage(message);
					}
					break;
					default:{

					}
					break;
				}
				// Clearing the latch is what allows the next sendCommand call through.
				mDownLatch = null;
			}
		}).start();
	}

}

/*
 * Shows the signed-in user's account screen with email, nickname and avatar, and handles avatar
 * change, nickname edit, password reset, logout and account cancellation. Profile values come from
 * PersonalInfoPresenter, and its view callbacks (setUserAvatar, reNickName, onLogout) refresh the
 * views and post SendDataBean events on EventBus. Changing the avatar runs as a chain: permission
 * check, context menu, camera or document picker, then a crop intent, and finally an upload
 * through the presenter. Each step is keyed by a request code in onActivityResult, and the steps
 * pass cameraFile, PHOTO_FILE_NAME, mUri and outputUri along. Cancelling the account removes the
 * Wi-Fi device, cancels the cloud account, clears the local DAO tables and preferences, then opens
 * SplashActivity.
 */
package com.cyrivio.haibosi.base.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.base.presenter.PersonalInfoPresenter;
import com.cyrivio.haibosi.base.utils.DialogUtil;
import com.cyrivio.haibosi.base.utils.ProgressUtil;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DelDeviceBus;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.permission.PermissionUtils;
import com.cyrivio.haibosi.bbq.service.BleService;
import com.cyrivio.haibosi.bbq.tools.BluetoothManage;
import com.cyrivio.haibosi.bbq.tools.FileUtils;
import com.cyrivio.haibosi.bbq.tools.ImgUtil;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.bbq.view.MyRoundImageView;
import com.cyrivio.haibosi.personal.IPersonalInfoView;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IPersonalInfoView, and initPresenter passes this activity to the presenter as both
 * constructor arguments, so the presenter can call the view methods at the end of this class.
 */
public class PersonalInfoActivity extends BaseActivity implements IPersonalInfoView {

    /**
     * Created in initPresenter and released in onDestroy; initData reads the user name, nickname
     * and avatar through it.
     */
    private PersonalInfoPresenter mPersonalInfoPresenter;
    /**
     * Returned by ButterKnife.bind in onCreate and unbound in onDestroy, so the bound view fields
     * below are valid only between those two calls.
     */
    private Unbinder mBind;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.rlProfilePhoto)
    public RelativeLayout rlProfilePhoto;
    @BindView(R.id.rlRenickname)
    public RelativeLayout rlRenickname;
    @BindView(R.id.rlChangePwd)
    public RelativeLayout rlChangePwd;
    @BindView(R.id.rlLogOut)
    public RelativeLayout rlLogOut;
    @BindView(R.id.tvNickname)
    public TextView tvNickname;
    @BindView(R.id.tvEmail)
    public TextView tvEmail;
    @BindView(R.id.iv_head_icon)
    public MyRoundImageView iv_head_icon;
    @BindView(R.id.rlCancelAccount)
    public RelativeLayout rlCancelAccount;

    private static String TAG = "PersonalInfoActivity";
    Activity mActivity;
    Context mContext;
    Uri mUri,outputUri;
    /**
     * Read from preferences in initData. Its first character selects device handling: "W" enables
     * the Wi-Fi device lookup and removal, and "B" triggers the Bluetooth teardown after account
     * cancellation.
     */
    String companyCode = "";
    /**
     * Static, so this value and mDev outlive the activity instance and keep their last value when
     * initData skips the lookup.
     */
    public static String mDevId;
    public static DeviceBean mDev;
    private ITuyaDevice mTuyaDevice;
    final int CODE_FOR_EXTERNAL_PERMISSION = 104;

    /**
     * Content URI returned by the document picker; it becomes the crop input in
     * showChoosePhotoCropActivity.
     */
    private Uri iconUri;

    /**
     * The permission set checked before the photo menu is shown, and re-checked in
     * onRequestPermissionsResult.
     */
    private String[] requestPermissions = PermissionUtils.EXTERNAL_STORAGE_CAMERA;

    /**
     * CHOOSE_PHOTO and CAPTURE_PHOTO tag the picker results, which then start a crop tagged
     * ALBUM_CROP or CODE_CROP; the crop results trigger the upload.
     */
    final int CHOOSE_PHOTO = 1000;
    final int CAPTURE_PHOTO = 1001;
    final int ALBUM_CROP = 1002;
    final int CODE_CROP = 1003;

    /**
     * Target file for both the camera capture and the album crop output; the CODE_CROP result
     * reads its path to upload the image.
     */
    private File cameraFile;
    /**
     * The current time in milliseconds followed by ".jpg", regenerated for every capture and album
     * crop so each run writes a new file.
     */
    public String PHOTO_FILE_NAME="";
    private DaoSession daoSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        mActivity = this;
        mContext = this;
        mBind = ButterKnife.bind(this);
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        // initView needs the views bound by ButterKnife, and initPresenter must run before
        // initData because initData reads through the presenter.
        initView();
        initPresenter();
        initData();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.account));
        // Registering the row lets rlProfilePhoto.showContextMenu() reach onCreateContextMenu once
        // permissions are granted.
        registerForContextMenu(rlProfilePhoto);
    }

    @OnClick(R.id.ivBack)
    public void goBack() {
        finish();
    }

    private void initPresenter() {
        mPersonalInfoPresenter = new PersonalInfoPresenter(this, this);
    }

    private void initData() {
        companyCode = SharedPreferencesUtils.getParam(this,"companyCode","").toString();
        // The Wi-Fi device is looked up only when the main screen holds one and the company code
        // starts with "W"; unBindDevice later relies on the mDevId set here.
        if(MainBBQActivity.wifiBBQDev!=null && companyCode.substring(0,1).equals("W")) {
            mDevId = MainBBQActivity.wifiBBQDev.getDevId();
            mDev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            mTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        }
        tvEmail.setText(mPersonalInfoPresenter.getUserName());
        String nickname = mPersonalInfoPresenter.getNickName();
        tvNickname.setText(nickname);
        String headUrl = mPersonalInfoPresenter.getUserAvatar();
        try {
            // An empty avatar string skips loading and keeps the layout's default image. A null
            // value reaches indexOf, and the catch below absorbs that exception, so the default
            // image stays in that case too.
            if(String.valueOf(headUrl).length() > 0) {
                // A value without the image host prefix is treated as a relative path: for
                // "a/b.jpg", Glide loads the host URL, a slash, then "a/b.jpg". A value that
                // already contains the prefix is loaded as it is.
                if (headUrl.indexOf("https://images.tuyacn.com") == -1) {
                    Glide.with(mContext).load("https://images.tuyacn.com/" + headUrl).into(iv_head_icon);
                } else {
                    Glide.with(mContext).load(headUrl).into(iv_head_icon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.rlProfilePhoto})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlProfilePhoto:
                checkMorePermissions();
                break;
        }
    }

    //版本兼容性处理
    public void checkMorePermissions() {
        // Runtime permissions exist only from API 23 (M). Below that they are granted at install,
        // so the menu opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkMorePermissions(this, requestPermissions,
                    new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            rlProfilePhoto.showContextMenu();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            // Both denial branches request again with code 2, and the answer
                            // arrives in onRequestPermissionsResult.
                            PermissionUtils.requestMorePermissions(mContext, permission, 2);
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            PermissionUtils.requestMorePermissions(mContext, permission, 2);
                        }
                    });
        } else {
            rlProfilePhoto.showContextMenu();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked. The same requestPermissions set is re-evaluated, and the
        // menu opens once all of it is granted.
        PermissionUtils.onRequestMorePermissionsResult(mContext, requestPermissions,
                new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        //已授权
                        rlProfilePhoto.showContextMenu();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {

                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {

                        // When the user has chosen not to be asked again, the system prompt cannot
                        // reappear, so a dialog offers the app settings screen instead.
                        gotoAppSetting();
                    }
                });
    }

    public void gotoAppSetting() {
        DialogUtil.simpleNoTitleDialog(mActivity, mActivity.getString(R.string.goto_app_setting_photo_storage), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button opens the settings; any other button just closes the
                // dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    PermissionUtils.toAppSetting(mContext);
                }
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Switch on the ID of the item, to get what the user selected.
        switch (item.getItemId()) {
            case R.id.open_camera:
                //打开系统相机
                PHOTO_FILE_NAME = System.currentTimeMillis() + ".jpg";
                // From API 30 the photo goes into the public Pictures directory; earlier versions
                // use the app's grill data directory.
                if(Build.VERSION.SDK_INT >= 30){
                    cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+File.separator+PHOTO_FILE_NAME);
                }else{
                    cameraFile = new File(FileUtils.getGrillDataDirectory(), PHOTO_FILE_NAME);
                }

                // Below API 24 a plain file URI is passed to the camera. API 30 and up inserts a
                // MediaStore row for the file, and API 24 to 29 uses a FileProvider URI whose
                // authority must match the provider declared in the manifest.
                if (Build.VERSION.SDK_INT < 24) {
                    mUri = Uri.fromFile(cameraFile);
                } else if(Build.VERSION.SDK_INT >= 30){
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
                    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME,PHOTO_FILE_NAME);
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                    mUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    mUri = FileProvider.getUriForFile(mContext, "com.cyrivio.haibosi.fileProvider", cameraFile);
                }

                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Grants the camera app read access to the URI.
                intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentCamera.putExtra("orientation", 0);
                // The camera writes the full photo to mUri, so the CAPTURE_PHOTO branch of
                // onActivityResult ignores the returned data and crops from mUri.
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                startActivityForResult(intentCamera, CAPTURE_PHOTO);
                return true;
            case R.id.open_album:
                //打开系统相册
                Intent intentAlbum = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intentAlbum.addCategory(Intent.CATEGORY_OPENABLE);
                intentAlbum.setType("image/*");
                startActivityForResult(intentAlbum, CHOOSE_PHOTO);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    //这里开始做裁剪掉头像
                    iconUri = data.getData();
                    showChoosePhotoCropActivity(iconUri);
                }
                break;
            case CAPTURE_PHOTO:
                if (resultCode == RESULT_OK) {
                    showPhotoCropActivity();
                }
                break;
            case ALBUM_CROP:
                if (resultCode == RESULT_OK) {
                    try {
                        // The album crop wrote to outputUri, which is resolved back to a file path
                        // here. If the path is empty, file stays null and is passed to the upload
                        // as null.
                        String filePath = ImgUtil.getImageAbsolutePath(mContext, outputUri);
                        File file = null;
                        if (!TextUtils.isEmpty(filePath)) {
                            file = new File(filePath);
                        }
                        //上传头像
                        mPersonalInfoPresenter.uploadUserIcon(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CODE_CROP:
                if (resultCode == RESULT_OK) {
                    //上传相机拍摄的头像
                    String filePath = cameraFile.getAbsolutePath();
                    File file = null;
                    if (!TextUtils.isEmpty(filePath)) {
                        file = new File(filePath);
                    }
                    mPersonalInfoPresenter.uploadUserIcon(file);
                }
                break;

            default:
                break;
        }
    }

    /**************************
     * 调用系统相机后对相机照的照片进行裁剪
     *****************************/
    public void showPhotoCropActivity(){
        // Uses the same three-way URI choice as the capture step, with VERSION_CODES.N being API
        // 24. The crop input is the capture's mUri, and the output targets cameraFile again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            outputUri = Uri.fromFile(cameraFile);
        } else if(Build.VERSION.SDK_INT>=30){
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());contentValues.put(MediaStore.Images.Media.DISPLAY_NAME,PHOTO_FILE_NAME);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            outputUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            outputUri = FileProvider.getUriForFile(mContext, "com.cyrivio.haibosi.fileProvider", cameraFile);
        }

        // An implicit crop action handled by whichever installed app registers it; the read and
        // write grants let that app use both URIs.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Requests a 1:1 crop frame scaled to 250 by 250 pixels, saved as JPEG into outputUri.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("circleCrop", true);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CODE_CROP);
    }

    /*****************************
     * 调用系统相册对图片进行裁剪
     *******************************/
    public void showChoosePhotoCropActivity(Uri dataUri){
        // A fresh file name keeps the picked document untouched, because the crop writes to a new
        // file.
        PHOTO_FILE_NAME = System.currentTimeMillis() + ".jpg";
        if(Build.VERSION.SDK_INT>=30){
            cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+File.separator+PHOTO_FILE_NAME);
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME,PHOTO_FILE_NAME);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            outputUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            cameraFile = new File(FileUtils.getGrillDataDirectory(), PHOTO_FILE_NAME);
            // Below API 30 the output is a file URI pointing directly at cameraFile.
            outputUri = Uri.fromFile(cameraFile);
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(dataUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//加入读权限,设置之后就否需要重新设置这一步，加入写权限
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("circleCrop", true);
        //压缩像素处理
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//返回格式
        // With return-data false the cropped image is written to outputUri instead of coming back
        // as a bitmap in the result intent, which is why ALBUM_CROP reads outputUri.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, ALBUM_CROP);
    }

    @Override
    public void setUserAvatar(String iconSrc) {
        // Skipping Glide's memory and disk caches makes the new avatar load fresh instead of
        // showing a cached copy of an earlier image.
        Glide.with(mContext).load(iconSrc).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_head_icon);
        SendDataBean sendDataBean = new SendDataBean();
        // The "update_headpic" event tells EventBus subscribers to refresh their avatar display.
        sendDataBean.setAction("update_headpic");
        EventBus.getDefault().post(sendDataBean);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        // menu_image supplies the open_camera and open_album items that onContextItemSelected
        // handles.
        inflater.inflate(R.menu.menu_image, menu);
    }

    @OnClick(R.id.rlRenickname)
    public void onClickRenickname() {
        // The input dialog is pre-filled with the nickname currently shown.
        DialogUtil.simpleInputDialog(this, getString(R.string.edit_nickname), tvNickname.getText().toString(),
                false, new DialogUtil.SimpleInputDialogInterface() {
                    @Override
                    public void onPositive(DialogInterface dialog, String input) {
                        // The update event is posted from reNickName once the presenter reports
                        // the saved nickname.
                        mPersonalInfoPresenter.reNickName(input);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {

                    }
                });
    }

    @OnClick(R.id.rlChangePwd)
    public void onClickResetPassword() {
        mPersonalInfoPresenter.resetPassword();
    }

    @OnClick(R.id.rlLogOut)
    public void logout() {
        // The loading indicator is dismissed in onLogout once the presenter reports success.
        ProgressUtil.showLoading(this, R.string.ty_logout_loading);
        mPersonalInfoPresenter.logout();
    }

    @OnClick(R.id.rlCancelAccount)
    public void cancelAccount() {
        DialogUtil.simpleConfirmDialog(mActivity, mActivity.getString(R.string.cancel_account_tip), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button starts cancellation.
                if(which==DialogInterface.BUTTON_POSITIVE) {
                    ProgressUtil.showLoading(mActivity, mActivity.getResources().getString(R.string.sending));
                    // Device removal is sent first, but cancelAccount does not wait for its
                    // callback, so the two requests run side by side and either callback may hide
                    // the loading indicator.
                    unBindDevice();
                    TuyaHomeSdk.getUserInstance().cancelAccount(new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            ProgressUtil.hideLoading();
                            ToastUtil.showToast(mActivity, error);
                        }

                        @Override
                        public void onSuccess() {
                            ProgressUtil.hideLoading();
                            // On success the cached device is cleared and a "delete_device" event
                            // with type 2 is posted, the same event onLogout posts.
                            MyBBQApp.getInstance().setMyDeviceObj(null);
                            SendDataBean sendDataBean = new SendDataBean();
                            sendDataBean.setAction("delete_device");
                            sendDataBean.setDevType(2);
                            EventBus.getDefault().post(sendDataBean);
                            // For "B" companies, DelDeviceBus is posted and the thread pauses 500
                            // ms. A device of type 1 is then disconnected by MAC, and BleService
                            // is stopped.
                            if (companyCode.startsWith("B")) {
                                DelDeviceBus delDeviceBus = new DelDeviceBus();
                                EventBus.getDefault().post(delDeviceBus);
                                try {
                                    Thread.sleep(500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (MainBBQActivity.bbqDev.getDeviceType() == 1)
                                    BluetoothManage.getInstance().disConnect(MainBBQActivity.bbqDev.getDeviceMac());
                                Intent intent = new Intent(mContext, BleService.class);
                                // setPackage limits the stop request to this app's own BleService.
                                intent.setPackage(getPackageName());
                                stopService(intent);
                            }
                            // Clears every local device and probe row so the next sign-in starts
                            // without stored devices.
                            daoSession.getDeviceBeanDao().deleteAll();
                            daoSession.getProbeBeanDao().deleteAll();
                            // Both logout callbacks are empty, so navigation below goes ahead
                            // without waiting for the logout result.
                            TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(String code, String error) {

                                }
                            });

                            // Clearing companyCode means the next start no longer has a company
                            // code, and SplashActivity opens as the next screen.
                            SharedPreferencesUtils.setParam(mContext,"companyCode","");
                            Intent intent = new Intent();
                            Constant.finishActivity();
                            intent.setClass(mContext, SplashActivity.class);
                            startActivity(intent);
                        }
                    });

                }
            }
        });
    }

    private void unBindDevice() {
        try {
            // Removes the Wi-Fi device only when the company code starts with "W" and a device id
            // was stored. Any exception is printed and ignored, so cancellation continues either
            // way.
            if (companyCode.substring(0, 1).equals("W")) {
                if (mDevId != null && mDevId.length() > 0) {
                    TuyaHomeSdk.newDeviceInstance(mDevId).removeDevice(new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            // A failed removal hides the loading indicator and shows the SDK's
                            // error text.
                            ProgressUtil.hideLoading();
                            ToastUtil.showToast(mActivity, error);
                        }

                        @Override
                        public void onSuccess() {
                            ProgressUtil.hideLoading();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void reNickName(String nickName) {
        // Runs after the presenter saves a nickname. It updates the label and posts
        // "update_nickname" with the new name as the result.
        tvNickname.setText(nickName);
        SendDataBean sendDataBean = new SendDataBean();
        sendDataBean.setAction("update_nickname");
        sendDataBean.setResult(nickName);
        EventBus.getDefault().post(sendDataBean);
    }

    @Override
    public void onLogout() {
        // Posts the same "delete_device" event as account cancellation, hides the loading
        // indicator started in logout(), and closes the screen.
        SendDataBean sendDataBean = new SendDataBean();
        sendDataBean.setAction("delete_device");
        sendDataBean.setDevType(2);
        EventBus.getDefault().post(sendDataBean);
        ProgressUtil.hideLoading();
        finish();
    }

    @Override
    public void onDestroy() {
        // Views are unbound before the presenter is released.
        super.onDestroy();
        mBind.unbind();
        mPersonalInfoPresenter.onDestroy();
    }
}

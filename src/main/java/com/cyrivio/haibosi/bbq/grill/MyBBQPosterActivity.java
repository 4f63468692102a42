/*
 * Shows a finished cooking record as a poster. It loads the device, the record and its temperature
 * samples from the DAO session, then fills two parallel sets of views (the plain ones and the ones
 * ending in 2) with the same values. It plots the probe and ambient curves on two line charts. To
 * save or share, the llShare panel is drawn into shareBitmap and written as a JPEG into
 * MediaStore, or sent to a sharing app. reqType records which action started a permission check,
 * so the permission callbacks can resume it. A separate path lets the user pick or take a food
 * photo, crop it to 5:3 and show it in both food image views.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.utils.DialogUtil;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.bean.CompanyInfoBean;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.RecordBeanDao;
import com.cyrivio.haibosi.bbq.bean.TempBean;
import com.cyrivio.haibosi.bbq.bean.TempBeanDao;
import com.cyrivio.haibosi.bbq.permission.PermissionUtils;
import com.cyrivio.haibosi.bbq.report.custom.MyMarkerView;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.FileUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import java.io.File;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Class name ：MyBBQPosterActivity
 */
public class MyBBQPosterActivity extends BaseActivity {
    /**
     * ButterKnife fills these views in onCreate, so they stay null until ButterKnife.bind has run;
     * initView and everything after it relies on that order.
     */
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTargetTempVal)
    TextView tvTargetTempVal;
    @BindView(R.id.tvTargetTempUnit)
    TextView tvTargetTempUnit;
    /**
     * Fields ending in 2 mirror the plain fields: getShareData writes the same target temperature,
     * duration, meat and end-time values into them.
     */
    @BindView(R.id.tvTargetTempVal2)
    TextView tvTargetTempVal2;
    @BindView(R.id.tvTargetTempUnit2)
    TextView tvTargetTempUnit2;
    @BindView(R.id.llAmbientTempColor)
    LinearLayout llAmbientTempColor;
    @BindView(R.id.llAmbientTempColor2)
    LinearLayout llAmbientTempColor2;
    @BindView(R.id.tvDurationTime)
    TextView tvDurationTime;
    @BindView(R.id.tvDurationTime2)
    TextView tvDurationTime2;
    @BindView(R.id.tvMeatName)
    TextView tvMeatName;
    @BindView(R.id.tvMeatName2)
    TextView tvMeatName2;
    @BindView(R.id.ivMeat)
    ImageView ivMeat;
    @BindView(R.id.ivMeat2)
    ImageView ivMeat2;
    @BindView(R.id.tvMeatLevel)
    TextView tvMeatLevel;
    @BindView(R.id.tvMeatLevel2)
    TextView tvMeatLevel2;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvEndTime2)
    TextView tvEndTime2;
    /**
     * The edTips1 fields take user input; watchers added in updateUI copy each one into its
     * edTips2 counterpart on every change.
     */
    @BindView(R.id.edTips1_1)
    EditText edTips1_1;
    @BindView(R.id.edTips1_2)
    EditText edTips1_2;
    @BindView(R.id.edTips1_3)
    EditText edTips1_3;
    @BindView(R.id.edTips2_1)
    EditText edTips2_1;
    @BindView(R.id.edTips2_2)
    EditText edTips2_2;
    @BindView(R.id.edTips2_3)
    EditText edTips2_3;
    /**
     * initView registers this view for a context menu, and addPhoto shows that menu only after the
     * camera and storage permission check passes.
     */
    @BindView(R.id.ivAddPhoto)
    ImageView ivAddPhoto;
    @BindView(R.id.ivFoodPhoto)
    ImageView ivFoodPhoto;
    @BindView(R.id.ivFoodPhoto2)
    ImageView ivFoodPhoto2;
    /**
     * getPoster renders this layout into shareBitmap, and its measured width and height set the
     * bitmap size.
     */
    @BindView(R.id.llShare)
    LinearLayout llShare;
    @BindView(R.id.tvCompanySite)
    TextView tvCompanySite;
    @BindView(R.id.ivCompanyIcon)
    ImageView ivCompanyIcon;
    @BindView(R.id.llMain)
    LinearLayout llMain;
    @BindView(R.id.tvSaveAlbum)
    TextView tvSaveAlbum;
    @BindView(R.id.tvFaceBookSharing)
    TextView tvFaceBookSharing;
    @BindView(R.id.tvInstagramSharing)
    TextView tvInstagramSharing;

    /**
     * Both charts are looked up in initView rather than bound. The first is configured by
     * initTempReportView and the second by initTempReportView2, and both are fed the same entry
     * lists.
     */
    private LineChart tempChartReport, tempChartReport2;
    Activity mActivity;
    private Unbinder mBind;

    /**
     * Set in onCreate from the application; every device, record and sample query in this class
     * goes through it.
     */
    private DaoSession daoSession;
    public Context mContext;
    /**
     * macStr, bbqProbeId and recordId are static, so they are shared by every instance of this
     * activity, and each initData call overwrites them from the new intent.
     */
    public static String macStr = "";

    private String TAG = "MyBBQPosterActivity";
    public DeviceBean bbqDev;

    /**
     * Replaced in initData: a DEVICE_UNIT of "c" gives ℃, and any other value gives ℉. It must be
     * set before updateUI and getShareData write the unit labels.
     */
    String unit = "℃";
    String companyCode = "";
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    /**
     * Probe samples for this record in ascending RecordTime order, and the chart entries built
     * from them; updateUI replaces both.
     */
    List<TempBean> tempList = new ArrayList<>();
    ArrayList<Entry> tempValues = new ArrayList<>();
    /**
     * updateUI appends ambient samples and entries to these lists; both charts receive the same
     * ambientTempValues list.
     */
    List<TempBean> ambientTempList = new ArrayList<>();
    ArrayList<Entry> ambientTempValues = new ArrayList<>();
    /**
     * Raw list of converted ambient values, used only to compute the ambient maximum and minimum
     * that widen the Y range.
     */
    List ambTempList = new ArrayList();
    public static int bbqProbeId;
    public static long recordId;
    /**
     * RecordTime of the earliest probe sample. It is the zero point for x values in both curves
     * and for both x-axis formatters. It stays at its earlier value, 0 on first load, when there
     * are no probe samples.
     */
    long firstTime;
    /**
     * The defaults 100 and 0 become the Y range when no samples exist. Both chart setups read
     * these fields, so updateUI settles them before calling initTempReportView.
     */
    int tempHighestVal = 100;//MAX
    int tempLowestVal = 0;//MIN
    /**
     * Each click handler sets this just before its permission check, so the most recent click
     * decides what onHasPermission and gotoAppSetting act on.
     */
    int reqType = 0;//0拍照，1保存，2ins，3facebook
    /**
     * requestPermissions guards save and share and is re-requested with code 2. reqESCPermissions
     * guards the add-photo menu with code 3, and onRequestPermissionsResult picks between the two
     * lists by that code.
     */
    private String[] requestPermissions = PermissionUtils.EXTERNAL_STORAGE;
    private String[] reqESCPermissions = PermissionUtils.EXTERNAL_STORAGE_CAMERA;

    /**
     * Loaded once in initData. updateUI, getShareData and the target-temperature and duration
     * lines call methods on it directly.
     */
    RecordBean recordObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the content view must exist before ButterKnife.bind, and daoSession must
        // be set before initData queries. initView needs bound views such as tvTitle.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_b_b_q_poster);
        mActivity = MyBBQPosterActivity.this;
        mContext = MyBBQPosterActivity.this;
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        mBind = ButterKnife.bind(MyBBQPosterActivity.this);
        initView();
        initData();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    public void initView() {
        tvTitle.setText(mContext.getResources().getString(R.string.my_bbq_poster_title));
        //初始化温度图表View
        tempChartReport = (LineChart) findViewById(R.id.tempChartReport);
        tempChartReport2 = (LineChart) findViewById(R.id.tempChartReport2);

        // Registering makes showContextMenu on ivAddPhoto call onCreateContextMenu, which inflates
        // the album/camera menu handled in onContextItemSelected.
        registerForContextMenu(ivAddPhoto);
    }

    /**
     * 返回上级页面
     */
    @OnClick(R.id.ivBack)
    public void back() {
        // Closes this screen and returns to the previous one.
        finish();
    }

    public void initData() {
        Intent intent = getIntent();
        // Missing extras give ProbeId 0 and RecordId 0, and Mac becomes null. These values then
        // drive the device query, the record query and the probe sample query.
        bbqProbeId = intent.getIntExtra("ProbeId", 0);
        recordId = intent.getLongExtra("RecordId", 0);
        macStr = intent.getStringExtra("Mac");
        // unique() yields null when no device has this MAC. Every later device access checks
        // bbqDev for null first.
        bbqDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(macStr)).unique();
        // A record with this id must exist, because the next line and updateUI call methods on
        // recordObj directly.
        recordObj = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Id.eq(recordId)).unique();
        // The stored food photo path is loaded into both photo views. Skipping Glide's memory and
        // disk caches makes it re-read the file instead of reusing a cached image for the same
        // path.
        if (recordObj.getFoodPhotoMark() != null && recordObj.getFoodPhotoMark().length() > 0) {
            Glide.with(mContext).load(recordObj.getFoodPhotoMark()).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(ivFoodPhoto);
            Glide.with(mContext).load(recordObj.getFoodPhotoMark()).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(ivFoodPhoto2);
        }
        // Must run before updateUI, because both target-temperature unit labels are set from this
        // field.
        unit = ConfigUtils.DEVICE_UNIT.equals("c") ? "℃" : "℉";
        updateUI();
    }

    public void updateUI() {
        if (ConfigUtils.DEVICE_UNIT.equals("f")) {
            // In "f" mode the raw maximum target goes through CommonUtil.getStringCtoF. Otherwise
            // it is divided by 10 with integer division, e.g. 625 is shown as "62".
            tvTargetTempVal.setText(CommonUtil.getStringCtoF(recordObj.getMaxTargetTemp()));
        } else {
            tvTargetTempVal.setText("" + recordObj.getMaxTargetTemp() / 10);
        }
        tvTargetTempUnit.setText(unit);

        // The end-start difference is divided by 1000 and split into duration/60 and duration%60.
        // For example, a difference of 3,725,000 gives 3725, shown as zeroPadding(62) + ":" +
        // zeroPadding(5).
        int duration = (int) (recordObj.getEndTime() - recordObj.getStartTime()) / 1 / 1000;
        tvDurationTime.setText(zeroPadding(duration / 60) + ":" + zeroPadding(duration % 60));

        // onTextChanged copies the whole current text, not just the changed span, so edTips2_1
        // always equals edTips1_1 after each edit.
        edTips1_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edTips2_1.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same mirroring for the second tip line into edTips2_2.
        edTips1_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edTips2_2.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same mirroring for the third tip line into edTips2_3.
        edTips1_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edTips2_3.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Meat name, image resource, doneness text and formatted end time come straight from the
        // record; getShareData repeats them for the 2 views.
        tvMeatName.setText(recordObj.getMeatName());
        ivMeat.setImageResource(recordObj.getMeatImgId());
        tvMeatLevel.setText(recordObj.getTaste());
        tvEndTime.setText(CommonUtil.getDateTime(recordObj.getEndTime()));


        if (recordObj != null) {
            //查询温度
            tempList = daoSession.queryBuilder(TempBean.class).where(TempBeanDao.Properties.ProbeId.eq(bbqProbeId), TempBeanDao.Properties.RecordId.eq(recordObj.getId())).orderAsc(TempBeanDao.Properties.RecordTime).list();
            if (tempList != null && tempList.size() > 0) {
                List<Integer> tempValsForMaxAndMinProby = new ArrayList<>();
                tempValues = new ArrayList<>();
                if (tempList.size() > 0) {
                    firstTime = tempList.get(0).getRecordTime();
                }
                for (int i = 0; i < tempList.size(); i++) {
                    // The x value is the offset from firstTime divided by 60 with integer
                    // division. Offsets 0, 59, 60 and 150 give x = 0, 0, 1 and 2, so samples in
                    // the same 60-unit window share an x value.
                    long time = (tempList.get(i).getRecordTime() - firstTime) / 60;
                    if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                        // The same converted value goes to the chart entry and to the min/max
                        // list, so the axis range matches the plotted points. In the else branch,
                        // a raw 1234 becomes 123.
                        tempValues.add(new Entry(time, CommonUtil.getIntCtoF(tempList.get(i).getProbeTemp())));
                        tempValsForMaxAndMinProby.add(CommonUtil.getIntCtoF(tempList.get(i).getProbeTemp()));
                    } else {
                        tempValues.add(new Entry(time, tempList.get(i).getProbeTemp() / 10));
                        tempValsForMaxAndMinProby.add(tempList.get(i).getProbeTemp() / 10);
                    }
                }
                // Only real samples replace the defaults. With no probe samples, the range stays
                // 100 and 0 unless ambient data widens it.
                if (tempValsForMaxAndMinProby.size() > 0) {
                    tempHighestVal = Collections.max(tempValsForMaxAndMinProby);
                    tempLowestVal = Collections.min(tempValsForMaxAndMinProby);
                }
            }

            //查询环境温度
            if (bbqDev != null && bbqDev.getIfAmbient() == 1) {
                llAmbientTempColor.setVisibility(View.VISIBLE);
                // Ambient readings are the samples with probe id 0 from the same MAC. gt and lt
                // are exclusive, so samples exactly at the record's start or end time are left
                // out.
                ambientTempList = daoSession.queryBuilder(TempBean.class).where(
                        TempBeanDao.Properties.ProbeId.eq(0),
                        TempBeanDao.Properties.DeviceMac.eq(recordObj.getDeviceMac()),
                        TempBeanDao.Properties.RecordTime.gt(recordObj.getStartTime()),
                        TempBeanDao.Properties.RecordTime.lt(recordObj.getEndTime())
                ).orderAsc(TempBeanDao.Properties.RecordTime).list();

                if (ambientTempList != null && ambientTempList.size() > 0) {
                    for (int i = 0; i < ambientTempList.size(); i++) {
                        // Ambient x values use the probe's firstTime, so both curves share one
                        // time axis. Ambient points recorded before the first probe sample get
                        // negative x values.
                        long time = (ambientTempList.get(i).getRecordTime() - firstTime) / 60;
                        if (ConfigUtils.DEVICE_UNIT.equals("f")) {
                            ambientTempValues.add(new Entry(time, CommonUtil.getIntCtoF(ambientTempList.get(i).getProbeTemp())));
                            ambTempList.add(CommonUtil.getIntCtoF(ambientTempList.get(i).getProbeTemp()));
                        } else {
                            ambientTempValues.add(new Entry(time, ambientTempList.get(i).getProbeTemp() / 10));
                            ambTempList.add(ambientTempList.get(i).getProbeTemp() / 10);
                        }
                    }

                    // Widens the Y range to cover both curves. For example, probe 60..90 with
                    // ambient 20..110 becomes 20..110, while ambient 70..80 leaves 60..90
                    // unchanged.
                    if (ambTempList != null && ambTempList.size() > 0) {
                        int maxAmb = (Integer) Collections.max(ambTempList);
                        int minAmb = (Integer) Collections.min(ambTempList);
                        if (maxAmb > tempHighestVal) {
                            tempHighestVal = maxAmb;
                        }
                        if (minAmb < tempLowestVal) {
                            tempLowestVal = minAmb;
                        }
                    }
                }

            } else {
                // Without an ambient-capable device, the ambient legend row is hidden and
                // ambientTempValues stays empty, so the second data set draws nothing.
                llAmbientTempColor.setVisibility(View.GONE);
            }
            // Axis setup runs before setting data, so both limits come from the final
            // tempHighestVal and tempLowestVal.
            initTempReportView();
            initTempDataReport(tempValues, ambientTempValues);
        }

        // The company code comes from shared preferences with a default of "". If the code has no
        // entry in MyBBQApp.companyMap, the icon and site text keep what the layout gave them.
        companyCode = SharedPreferencesUtils.getParam(this, "companyCode", "").toString();
        CompanyInfoBean companyInfoBean = ((CompanyInfoBean) MyBBQApp.companyMap.get(companyCode));
        if (companyInfoBean != null) {
            ivCompanyIcon.setImageResource(companyInfoBean.getTitleIcon());
            tvCompanySite.setText(companyInfoBean.getCompanyUrl());
        }

        // Fills the 2 views and the second chart. It must run after the loops above, because it
        // reuses tempValues and ambientTempValues.
        getShareData();
    }

    @OnClick(R.id.ivAddPhoto)
    public void addPhoto() {
        // Type 0 is the photo action. checkESCPermissions opens the album/camera menu directly on
        // success instead of dispatching on reqType.
        reqType = 0;
        checkESCPermissions();
    }

    @OnClick(R.id.tvFaceBookSharing)
    public void facebookSharing() {
        // Sharing goes ahead only if the target app package is installed; otherwise the
        // sharing_tip3 message is shown and no permission is requested.
        if (CommonUtil.checkAppInstalled(MyBBQPosterActivity.this, "com.facebook.katana")) {
            reqType = 3;
            checkMorePermissions();
        } else {
            showToast(mContext.getResources().getString(R.string.sharing_tip3));
        }
    }

    @OnClick(R.id.tvInstagramSharing)//Instagram 的包名为：com.instagram.android
    public void instagramSharing() {
        // Same installation check for the other sharing app; when it fails, the sharing_tip1
        // message is shown.
        if (CommonUtil.checkAppInstalled(MyBBQPosterActivity.this, "com.instagram.android")) {//检测是否安装客户端
            reqType = 2;
            checkMorePermissions();
        } else {
            showToast(mContext.getResources().getString(R.string.sharing_tip1));
        }
    }

    @OnClick(R.id.tvSaveAlbum)
    public void saveAlbum() {
        // Type 1 makes the storage-permission callbacks call savePoster.
        reqType = 1;
        checkMorePermissions();
    }

    public void savePoster() {
        // getPoster must run first, because saveScenePhotoPath compresses whatever shareBitmap
        // currently holds.
        getPoster();
        saveScenePhotoPath();
    }

    public void goFaceBookSharing() {
        // Renders a fresh poster, writes it as a JPEG into MediaStore under DCIM, then sends the
        // file at the poster-directory path to the target app with ACTION_SEND.
        getPoster();
        try {
            // A random UUID name keeps repeated shares from colliding; the same name becomes the
            // MediaStore display name.
            String fileName = UUID.randomUUID().toString() + ".jpg";
            File mSaveFile = FileUtils.getPosterDirectory();

            File file = new File(mSaveFile, fileName);
            OutputStream fos = null;
            try {
                try {
                    // The MIME type is derived from the ".jpg" name by getMimeType.
                    String mimeType = getMimeType(file);
                    String fileName1 = file.getName();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName1);
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

                    ContentResolver contentResolver = mContext.getContentResolver();
                    // insert returns null when no row could be created. In that case nothing is
                    // written, fos stays null, and the code goes on to the existence check.
                    Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (uri != null) {
                        fos = contentResolver.openOutputStream(uri);
                        // Full-quality JPEG; unlike saveScenePhotoPath, this method ignores the
                        // boolean result of compress.
                        shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        Log.d("ImageUtils ", "compress");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is flushed and closed only if it was opened. Errors here are
                    // printed but not rethrown, so the share step still runs.
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                final File shareImageFile = new File(file.getAbsolutePath());
                // The share runs only when a file exists at the poster-directory path built above;
                // otherwise the sharing_tip2 message is shown.
                if (shareImageFile.exists()) {

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    Uri shareImageFileUri;
                    // From Android 7.0, a content URI from the app's FileProvider authority is
                    // required for another app to read the file; older versions get a plain file
                    // URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0 以上
                        shareImageFileUri = FileProvider.getUriForFile(getApplicationContext(), "com.cyrivio.haibosi.fileProvider", shareImageFile);
                    } else {
                        shareImageFileUri = Uri.fromFile(shareImageFile);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareImageFileUri);
                    // setPackage sends the intent only to that app, so no chooser appears.
                    shareIntent.setPackage("com.facebook.katana");//指定分享好友，包名：com.facebook.katana
                    startActivity(shareIntent);
                } else {
                    showToast(mContext.getResources().getString(R.string.sharing_tip2));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Instagram 的包名为：com.instagram.android
    public void goInsSharing() {
        // Same steps as goFaceBookSharing; only the target package in the share intent differs.
        getPoster();
        try {
            String fileName = UUID.randomUUID().toString() + ".jpg";
            File mSaveFile = FileUtils.getPosterDirectory();

            File file = new File(mSaveFile, fileName);
            OutputStream fos = null;
            try {
                try {
                    String mimeType = getMimeType(file);
                    String fileName1 = file.getName();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName1);
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

                    ContentResolver contentResolver = mContext.getContentResolver();
                    Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (uri != null) {
                        fos = contentResolver.openOutputStream(uri);
                        shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        Log.d("ImageUtils ", "compress");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                final File shareImageFile = new File(file.getAbsolutePath());
                if (shareImageFile.exists()) {

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    Uri shareImageFileUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0 以上
                        shareImageFileUri = FileProvider.getUriForFile(getApplicationContext(), "com.cyrivio.haibosi.fileProvider", shareImageFile);
                    } else {
                        shareImageFileUri = Uri.fromFile(shareImageFile);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareImageFileUri);
                    // Restricts the send to this package, the same package checked in
                    // instagramSharing.
                    shareIntent.setPackage("com.instagram.android");//指定分享好友，包名：com.instagram.android
                    startActivity(shareIntent);
                } else {
                    showToast(mContext.getResources().getString(R.string.sharing_tip2));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the record's display values into the 2 views and builds the second chart from the
     * entry lists that updateUI already filled.
     */
    public void getShareData() {
        if (ConfigUtils.DEVICE_UNIT.equals("f")) {
            tvTargetTempVal2.setText(CommonUtil.getStringCtoF(recordObj.getMaxTargetTemp()));
        } else {
            tvTargetTempVal2.setText("" + recordObj.getMaxTargetTemp() / 10);
        }
        tvTargetTempUnit2.setText(unit);

        int duration = (int) (recordObj.getEndTime() - recordObj.getStartTime()) / 1 / 1000;
        tvDurationTime2.setText(zeroPadding(duration / 60) + ":" + zeroPadding(duration % 60));

        tvMeatName2.setText(recordObj.getMeatName());
        ivMeat2.setImageResource(recordObj.getMeatImgId());
        tvMeatLevel2.setText(recordObj.getTaste());
        tvEndTime2.setText(CommonUtil.getDateTime(recordObj.getEndTime()));

        if (bbqDev != null && bbqDev.getIfAmbient() == 1) {
            // Ambient legend visibility follows the same device check as the first layout.
            llAmbientTempColor2.setVisibility(View.VISIBLE);
        } else {
            llAmbientTempColor2.setVisibility(View.GONE);
        }

        // Setup before data, as for the first chart, so the shared Y-range fields are applied
        // before drawing.
        initTempReportView2();
        initTempDataReport2(tempValues, ambientTempValues);
    }

    /**
     * Writes shareBitmap to MediaStore under DCIM; only when the bitmap was written does it show
     * a toast with the path and return the path, otherwise it returns "".
     */
    private String saveScenePhotoPath() {
        String mSaveFilePath = "";
        boolean saved = false;
        try {
            String fileName = UUID.randomUUID().toString() + ".jpg";
            File mSaveFile = FileUtils.getPosterDirectory();

            File file = new File(mSaveFile, fileName);
            OutputStream fos = null;
            try {
                try {
                    String mimeType = getMimeType(file);
                    String fileName1 = file.getName();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName1);
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

                    ContentResolver contentResolver = mContext.getContentResolver();
                    Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    // With no MediaStore row, saved stays false, so the method returns "" and
                    // shows no toast.
                    if (uri !=null) {
                        fos = contentResolver.openOutputStream(uri);
                        // saved takes compress's result, so the later toast depends on the encoder
                        // reporting success.
                        saved = shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        Log.d("ImageUtils ", "compress");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (saved) {
                    // The path reported is the poster-directory file path built above, appended to
                    // the my_bbq_poster_saved text.
                    mSaveFilePath = file.getAbsolutePath();
                    ToastUtil.shortToast(mContext, mContext.getResources().getString(R.string.my_bbq_poster_saved) + mSaveFilePath);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSaveFilePath;
    }

    /**
     * 获取媒体类型
     *
     * @param file File
     * @return mimeType
     */
    public static String getMimeType(File file) {
        // Looks up the type from the file name's extension in the platform's file name map. It
        // returns null when the map has no entry for the extension.
        String mimeType = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
        return mimeType;
    }

    /**
     * Replaced on every getPoster call; the save and share paths read it right after calling
     * getPoster.
     */
    Bitmap shareBitmap;

    private Bitmap getPoster() {
        // llShare must already have been measured, because a zero width or height makes
        // createBitmap throw. At four bytes per pixel, a 1080x1920 panel takes 8,294,400 bytes.
        shareBitmap = Bitmap.createBitmap(llShare.getMeasuredWidth(), llShare.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shareBitmap);
        // JPEG has no alpha channel, so filling the canvas first decides what transparent areas of
        // llShare look like in the saved image.
        canvas.drawColor(Color.parseColor("#121212"));
        llShare.draw(canvas);
        return shareBitmap;
    }

    /**
     * 初始化图表
     */
    public void initTempReportView() {
        // Configures the on-screen chart: no description, bordered, touch and pinch zoom enabled,
        // a short X animation, the MyMarkerView popup, and no legend.
        tempChartReport.getDescription().setEnabled(false);
        tempChartReport.setBorderColor(Color.parseColor("#474747"));
        tempChartReport.setBorderWidth(0.5f);
        tempChartReport.setNoDataText(mContext.getResources().getString(R.string.report_nd));
        tempChartReport.setNoDataTextColor(Color.WHITE);
        tempChartReport.setExtraRightOffset(20f);
        tempChartReport.setExtraTopOffset(10f);
        tempChartReport.setExtraBottomOffset(10f);

        // enable touch gestures
        tempChartReport.setTouchEnabled(true);
        // enable dragging
        tempChartReport.setDragEnabled(true);
        // enable scaling and dragging
        tempChartReport.setScaleEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        tempChartReport.setPinchZoom(true);

        tempChartReport.animateX(200);

        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        tempChartReport.setMarker(mv);
        tempChartReport.getLegend().setEnabled(false);

        XAxis xAxis = tempChartReport.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.parseColor("#979797"));//设置X轴颜色
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Color.parseColor("#979797"));
        // Forces exactly six evenly spaced x labels; granularity 1 keeps the label step from
        // dropping below one x unit.
        xAxis.setLabelCount(6, true);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridColor(Color.parseColor("#474747"));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Reverses the x computation in updateUI. A value of 2.7 becomes 2, then 120, and
                // CommonUtil.timet formats firstTime + 120. firstTime is read when labels are
                // drawn, not when the formatter is created.
                long miniteSecond = ((int) value) * 60L;
                String dateStr = "";
                try {
                    dateStr = CommonUtil.timet(miniteSecond + firstTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return dateStr;
            }
        });


        YAxis leftAxis = tempChartReport.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setGridColor(Color.parseColor("#474747"));
        // The range gets 5 units of headroom above the maximum. The minimum also drops by 5 unless
        // it is under 5: a lowest value of 3 keeps 3, and 20 becomes 15.
        leftAxis.setAxisMaximum(tempHighestVal + 5);//MAX
        if (tempLowestVal < 5) {//如果温度小于5度，那么就采用，否则就去掉5度再赋值
            leftAxis.setAxisMinimum(tempLowestVal);//MIN
        } else {
            leftAxis.setAxisMinimum(tempLowestVal - 5);//MIN
        }
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.gray_116));
        leftAxis.setAxisLineColor(Color.parseColor("#979797"));
        // Rounds labels to one decimal with HALF_UP, e.g. 37.25 gives "37.3". If BigDecimal
        // throws, for NaN or infinity, the label is "0.0".
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                float intVal = 0f;
                try {
                    BigDecimal bg = new BigDecimal(value);
                    intVal = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "" + intVal;
            }
        });

        YAxis rightAxis = tempChartReport.getAxisRight();
        // Only the left axis carries values.
        rightAxis.setEnabled(false);

    }

    /**
     * 初始化数据
     */
    public void initTempDataReport(ArrayList<Entry> tempValues, ArrayList<Entry> ambientTempValues) {
        // Builds a probe data set and an ambient data set with the same styling except color. The
        // ambient list may be empty, which leaves its line undrawn.
        LineDataSet tempDataSet = new LineDataSet(tempValues, "");
        LineDataSet ambientTempDataSet = new LineDataSet(ambientTempValues, "");

        tempDataSet.setDrawValues(false);
        tempDataSet.setColor(Color.parseColor("#ED2A00"));
        // A cubic Bezier with intensity 0.2 smooths the curve between samples, and point circles
        // are turned off.
        tempDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        tempDataSet.setCubicIntensity(0.2f);
        tempDataSet.setLineWidth(3f);
        tempDataSet.setDrawCircles(false);
        tempDataSet.setDrawCircleHole(false);
        tempDataSet.setCircleRadius(3f);
        tempDataSet.setHighlightEnabled(true);
        tempDataSet.setHighLightColor(Color.parseColor("#979797"));

        ambientTempDataSet.setDrawValues(false);
        ambientTempDataSet.setColor(Color.parseColor("#FFB400"));
        ambientTempDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        ambientTempDataSet.setCubicIntensity(0.2f);
        ambientTempDataSet.setLineWidth(3f);
        ambientTempDataSet.setDrawCircles(false);
        ambientTempDataSet.setDrawCircleHole(false);
        ambientTempDataSet.setCircleRadius(3f);
        ambientTempDataSet.setHighlightEnabled(true);
        ambientTempDataSet.setHighLightColor(Color.parseColor("#979797"));

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(tempDataSet);
        dataSets.add(ambientTempDataSet);

        LineData data = new LineData(dataSets);
        tempChartReport.setData(data);
        // notifyDataSetChanged recomputes the chart's bounds from the new data, and invalidate
        // triggers a redraw.
        tempChartReport.notifyDataSetChanged();
        tempChartReport.invalidate();
    }


    /**
     * 初始化图表
     */
    public void initTempReportView2() {
        // Same setup as initTempReportView for the share chart, except that no marker view is
        // attached.
        tempChartReport2.getDescription().setEnabled(false);
        tempChartReport2.setBorderColor(Color.parseColor("#474747"));
        tempChartReport2.setBorderWidth(0.5f);
        tempChartReport2.setNoDataText(mContext.getResources().getString(R.string.report_nd));
        tempChartReport2.setNoDataTextColor(Color.WHITE);
        tempChartReport2.setExtraRightOffset(20f);
        tempChartReport2.setExtraTopOffset(10f);
        tempChartReport2.setExtraBottomOffset(10f);

        // enable touch gestures
        tempChartReport2.setTouchEnabled(true);
        // enable dragging
        tempChartReport2.setDragEnabled(true);
        // enable scaling and dragging
        tempChartReport2.setScaleEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        tempChartReport2.setPinchZoom(true);

        tempChartReport2.animateX(200);

        tempChartReport2.getLegend().setEnabled(false);

        XAxis xAxis = tempChartReport2.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.parseColor("#979797"));//设置X轴颜色
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Color.parseColor("#979797"));
        xAxis.setLabelCount(6, true);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridColor(Color.parseColor("#474747"));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                long miniteSecond = ((int) value) * 60L;
                String dateStr = "";
                try {
                    dateStr = CommonUtil.timet(miniteSecond + firstTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return dateStr;
            }
        });


        YAxis leftAxis = tempChartReport2.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setGridColor(Color.parseColor("#474747"));
        // Uses the same range rule as the on-screen chart, so both charts show the same Y limits.
        leftAxis.setAxisMaximum(tempHighestVal + 5);//MAX
        if (tempLowestVal < 5) {//如果温度小于5度，那么就采用，否则就去掉5度再赋值
            leftAxis.setAxisMinimum(tempLowestVal);//MIN
        } else {
            leftAxis.setAxisMinimum(tempLowestVal - 5);//MIN
        }
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.gray_116));
        leftAxis.setAxisLineColor(Color.parseColor("#979797"));
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                float intVal = 0f;
                try {
                    BigDecimal bg = new BigDecimal(value);
                    intVal = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "" + intVal;
            }
        });

        YAxis rightAxis = tempChartReport2.getAxisRight();
        rightAxis.setEnabled(false);

    }

    /**
     * 初始化数据
     */
    public void initTempDataReport2(ArrayList<Entry> tempValues, ArrayList<Entry> ambientTempValues) {
        // Same data set styling as initTempDataReport, without a circle radius.
        LineDataSet tempDataSet = new LineDataSet(tempValues, "");
        LineDataSet ambientTempDataSet = new LineDataSet(ambientTempValues, "");

        tempDataSet.setDrawValues(false);
        tempDataSet.setColor(Color.parseColor("#ED2A00"));
        tempDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        tempDataSet.setCubicIntensity(0.2f);
        tempDataSet.setLineWidth(3f);
        tempDataSet.setDrawCircles(false);
        tempDataSet.setDrawCircleHole(false);
        // The later setHighlightEnabled(true) call is the one that takes effect, so highlighting
        // stays on.
        tempDataSet.setHighlightEnabled(false);
        tempDataSet.setHighlightEnabled(true);
        tempDataSet.setHighLightColor(Color.parseColor("#979797"));

        ambientTempDataSet.setDrawValues(false);
        ambientTempDataSet.setColor(Color.parseColor("#FFB400"));
        ambientTempDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        ambientTempDataSet.setCubicIntensity(0.2f);
        ambientTempDataSet.setLineWidth(3f);
        ambientTempDataSet.setDrawCircles(false);
        ambientTempDataSet.setDrawCircleHole(false);
        ambientTempDataSet.setHighlightEnabled(false);
        ambientTempDataSet.setHighlightEnabled(true);
        ambientTempDataSet.setHighLightColor(Color.parseColor("#979797"));

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(tempDataSet);
        dataSets.add(ambientTempDataSet);

        LineData data = new LineData(dataSets);
        tempChartReport2.setData(data);
        tempChartReport2.notifyDataSetChanged();
        tempChartReport2.invalidate();
    }

    /**
     * 检测存储权限，通过后执行保存或分享
     */
    public void checkMorePermissions() {
        //6.0才用动态权限
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above, PermissionUtils checks the storage list. If permission is
            // already granted, the action in reqType runs. If it was denied before, with or
            // without "don't ask", permission is requested again with code 2, and the answer
            // arrives in onRequestPermissionsResult.
            PermissionUtils.checkMorePermissions(MyBBQPosterActivity.this, requestPermissions, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    // reqType 0 has no branch here; the photo action goes through
                    // checkESCPermissions.
                    if (reqType == 1) {
                        savePoster();
                    } else if (reqType == 2) {
                        goInsSharing();
                    } else if (reqType == 3) {
                        goFaceBookSharing();
                    }
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    PermissionUtils.requestMorePermissions(mContext, requestPermissions, 2);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    PermissionUtils.requestMorePermissions(mContext, requestPermissions, 2);
                }
            });
        } else {
            // Below API 23, permissions are granted at install time, so the action runs directly.
            if (reqType == 1) {
                savePoster();
            } else if (reqType == 2) {
                goInsSharing();
            } else if (reqType == 3) {
                goFaceBookSharing();
            }
        }
    }

    public void checkESCPermissions() {
        //6.0才用动态权限
        if (Build.VERSION.SDK_INT >= 23) {
            // Checks the camera-plus-storage list and shows the album/camera menu as soon as it is
            // granted.
            PermissionUtils.checkMorePermissions(MyBBQPosterActivity.this, reqESCPermissions, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    ivAddPhoto.showContextMenu();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // Requests only the permissions the callback reported as denied, under code 3.
                    PermissionUtils.requestMorePermissions(mContext, permission, 3);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    PermissionUtils.requestMorePermissions(mContext, permission, 3);
                }
            });
        } else {
            ivAddPhoto.showContextMenu();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 3 is checked against the camera-plus-storage list, and any other code against the
        // storage list. The callback then reports the combined outcome.
        PermissionUtils.onRequestMorePermissionsResult(mContext, requestCode == 3 ? reqESCPermissions : requestPermissions, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                // Code 2 resumes the action stored in reqType, and code 3 reopens the photo menu.
                if (requestCode == 2) {
                    if (reqType == 1) {
                        savePoster();
                    } else if (reqType == 2) {
                        goInsSharing();
                    } else if (reqType == 3) {
                        goFaceBookSharing();
                    }
                } else if (requestCode == 3) {
                    ivAddPhoto.showContextMenu();
                }
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {

                // A plain denial only logs; the user can tap again to be asked again.
                Log.i(TAG, "onUserHasAlreadyTurnedDown");
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                Log.i(TAG, "onUserHasAlreadyTurnedDownAndDontAsk");
                // Only a "don't ask again" denial leads to the settings dialog, with a message
                // chosen by reqType.
                gotoAppSetting(reqType);
            }
        });
    }

    /**
     * 1保存，2ins，3facebook
     *
     * @param operType
     */
    public void gotoAppSetting(int operType) {
        // The photo-storage message is the default, used for type 0 and any unlisted value; types
        // 1 to 3 switch to the storage message.
        String tipMsg = mActivity.getString(R.string.goto_app_setting_photo_storage);
        if (operType == 0) {
            tipMsg = mActivity.getString(R.string.goto_app_setting_photo_storage);
        } else if (operType == 1 || operType == 2 || operType == 3) {
            tipMsg = mActivity.getString(R.string.goto_app_setting_storage);
        }
        DialogUtil.simpleNoTitleDialog(mActivity, tipMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button opens the app's system settings; other buttons just
                // close the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    PermissionUtils.toAppSetting(mContext);
                }
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    private File cameraFile;
    /**
     * The camera's output URI. showPhotoCropActivity later uses it as the crop source, so it must
     * survive between capture and crop.
     */
    Uri mUri;
    /**
     * Request codes that onActivityResult matches on. The album result leads to ALBUM_CROP, and
     * the camera result leads to CODE_CROP.
     */
    final int CHOOSE_PHOTO = 1000;
    final int CAPTURE_PHOTO = 1001;
    final int ALBUM_CROP = 1002;
    final int CODE_CROP = 1003;

    /**
     * A new name is set for each camera or album action. showPhotoCropActivity reuses it as a
     * display name, so it must not change between capture and crop.
     */
    public String PHOTO_FILE_NAME = "";

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.open_album://打开相册
                // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE offers only image documents that can
                // be opened as streams.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_PHOTO);
                return true;

            case R.id.open_camera://打开相机
                // The file name is the current time in milliseconds plus ".jpg".
                PHOTO_FILE_NAME = System.currentTimeMillis() + ".jpg";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // From Android 11 the file goes in the public Pictures directory; earlier
                    // versions use the poster directory.
                    cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + PHOTO_FILE_NAME);
                } else {
                    cameraFile = new File(FileUtils.getPosterDirectory(), PHOTO_FILE_NAME);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // 调用系统相机拍照
                        ContentValues values = new ContentValues(2);
                        // On Android 11 and above, a MediaStore row is created for the file's path
                        // and name, and the camera writes into that row's URI.
                        values.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, PHOTO_FILE_NAME);
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");

                        mUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        //FileProvider文件共享
                    } else {
                        // On Android 7.0 to 10, the app's FileProvider exposes the file to the
                        // camera app.
                        mUri = FileProvider.getUriForFile(mContext, "com.cyrivio.haibosi.fileProvider", cameraFile);
                    }

                } else {
                    // 调用系统相机拍照
                    mUri = Uri.fromFile(cameraFile);
                }

                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The grant flags let the camera app read and write the URI it was given.
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                captureIntent.putExtra("orientation", 0);
                // EXTRA_OUTPUT makes the camera save the full image to mUri.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                startActivityForResult(captureIntent, CAPTURE_PHOTO);
                return true;

        }
        // Items other than album and camera get the default handling.
        return super.onContextItemSelected(item);
    }

    /**
     * 调用cameraFile后，获取结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Album picks and camera shots each go to a crop step, and
        // both crop results load cameraFile's path into both food views.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_PHOTO: //打开相册的请求码
                if (resultCode == RESULT_OK) {
                    // The URI of the document the user picked, passed on as the crop source.
                    Uri selectedImage = data.getData(); //获取系统返回的照片的Uri
                    showChoosePhotoCropActivity(selectedImage);
                }
                break;

            case CAPTURE_PHOTO: //打开相机的请求码
                if (resultCode == RESULT_OK) {
                    showPhotoCropActivity();
                }
                break;

            case CODE_CROP: //调用相机后返回的请求码,
                if (resultCode == RESULT_OK) {//验证是否返回正常
                    // Shows the image from cameraFile's path rather than from outputUri, so it
                    // relies on the crop output landing at that path.
                    String fileName = cameraFile.getAbsolutePath();//获取路径
                    Glide.with(mContext).load(fileName).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivFoodPhoto);
                    Glide.with(mContext).load(fileName).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivFoodPhoto2);
                }
                break;
            case ALBUM_CROP:
                if (resultCode == RESULT_OK) {//验证是否返回正常
                    try {
                        // Returns without loading anything when no target file has been set.
                        if (cameraFile == null) {
                            return;
                        }
                        String fileName = cameraFile.getAbsolutePath();//获取路径
                        Glide.with(mContext).load(fileName).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivFoodPhoto);
                        Glide.with(mContext).load(fileName).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivFoodPhoto2);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    Uri outputUri;

    /**
     * Builds outputUri for the crop result with the same version split as the camera step. On
     * Android 11 and above, that means another MediaStore row for cameraFile's path and name.
     */
    public void showPhotoCropActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ContentValues values = new ContentValues(2);
                values.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, PHOTO_FILE_NAME);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");

                outputUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                //FileProvider文件共享
            } else {
                outputUri = FileProvider.getUriForFile(mContext, "com.cyrivio.haibosi.fileProvider", cameraFile);
            }
        } else {
            outputUri = Uri.fromFile(cameraFile);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop source is mUri, the camera output, and the result goes to outputUri.
        intent.setDataAndType(mUri, "image/*");

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");// crop为true是设置在开启的intent中设置显示的view可以剪裁
        // The 5:3 aspect matches the 500x300 output: 500/5 and 300/3 both equal 100.
        intent.putExtra("aspectX", 5); //X方向上的比例
        intent.putExtra("aspectY", 3); //Y方向上的比例
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 500);//裁剪区的宽
        intent.putExtra("outputY", 300);//裁剪区的高
        intent.putExtra("output", outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // With return-data off, the cropped image is written to the output URI instead of being
        // returned as a bitmap in the result intent.
        intent.putExtra("return-data", "false");

        //关闭人脸检测
        intent.putExtra("noFaceDetection", "true");
        startActivityForResult(intent, CODE_CROP);
    }

    public void showChoosePhotoCropActivity(Uri uri) {
        // Picks a fresh millisecond-based name so each album crop gets its own target file.
        PHOTO_FILE_NAME = System.currentTimeMillis() + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and above, the target is the public Pictures directory, registered in
            // MediaStore to get the output URI.
            cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + PHOTO_FILE_NAME);
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, PHOTO_FILE_NAME);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");

            outputUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            // Below Android 11, the target is in the poster directory and is passed as a plain
            // file URI.
            cameraFile = new File(FileUtils.getPosterDirectory(), PHOTO_FILE_NAME);
            outputUri = Uri.fromFile(cameraFile);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The read and write grants and the face-detection extra are added only on Android 7.0 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //关闭人脸检测
            intent.putExtra("noFaceDetection", "true");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");// crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("aspectX", 5); //X方向上的比例
        intent.putExtra("aspectY", 3); //Y方向上的比例
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 500);//裁剪区的宽
        intent.putExtra("outputY", 300);//裁剪区的高

        intent.putExtra("output", outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", "false");

        // The result comes back as ALBUM_CROP, which loads cameraFile's path into both photo
        // views.
        startActivityForResult(intent, ALBUM_CROP);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        //填充菜单
        getMenuInflater().inflate(R.menu.menu_image, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only logs; the typed tips and chosen photo are not saved here, so they live only in the
        // views.
        Log.i(TAG, "onPause进入后台");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

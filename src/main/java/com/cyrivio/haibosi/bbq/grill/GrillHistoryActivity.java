/*
 * Shows finished cooking records from the local greenDAO database in a list that switches between
 * a history tab and a favorite tab, and lets the user favorite, open, delete or export them.
 * updateUI rebuilds mRecords with a query chosen by dType and hands that same list to
 * HistoryAdapter, so click positions index straight into mRecords. Edit mode, toggled by
 * editHistory, collects selected record ids in dId, which both deleteRecords and exportGrillData
 * consume. Export goes from a login check, to a storage permission check, to building per-record
 * spreadsheet rows through ExcelUtil, and then to an address prompt that hands the file to an
 * email chooser.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.activity.StartActivity;
import com.cyrivio.haibosi.base.presenter.HomePersonalInfoPresenter;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.DialogUtil;
import com.cyrivio.haibosi.base.utils.ToastUtil;
import com.cyrivio.haibosi.bbq.adapter.HistoryAdapter;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.RecordBeanDao;
import com.cyrivio.haibosi.bbq.bean.TempBean;
import com.cyrivio.haibosi.bbq.bean.TempBeanDao;
import com.cyrivio.haibosi.bbq.permission.PermissionUtils;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;
import com.cyrivio.haibosi.bbq.tools.ConfigUtils;
import com.cyrivio.haibosi.bbq.tools.ExcelUtil;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class GrillHistoryActivity extends BaseActivity {

    private Unbinder mBind;
    Activity mActivity;
    private Context mContext;
    private String TAG = "GrillHistoryActivity";
    HistoryAdapter mHistoryAdapter;
    /**
     * Static, so every instance shares one list; initData replaces the reference with the
     * application's list on each creation rather than filling it.
     */
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();
    /**
     * The list the adapter shows. updateUI replaces the reference, not its contents, and passes
     * the new list to the adapter, so the click listener's mRecords.get(position) and the adapter
     * rows stay in step.
     */
    List<RecordBean> mRecords = new ArrayList<>();
    /**
     * Holds the most recent favorite confirmation dialog; each favoriteDialog call overwrites it,
     * and the delayed dismiss reads the field when it runs.
     */
    Dialog favoriteDialog;
    int dType = 0;//0=history,1=favorite
    /**
     * Ids of records selected in edit mode. Item taps add and remove ids, editHistory clears them,
     * and deleteRecords and exportGrillData read them in selection order.
     */
    List<Long> dId = new ArrayList<>();


    @BindView(R.id.btnHistory)
    Button btnHistory;
    @BindView(R.id.btnFavorite)
    Button btnFavorite;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.llEditTool)
    LinearLayout llEditTool;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.llSelect)
    LinearLayout llSelect;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.ivExport)
    ImageView ivExport;

    /**
     * 初始化列表
     */
    @BindView(R.id.myRecyclerView)
    public RecyclerView recycler;

    /**
     * Unit suffix chosen once in initData from ConfigUtils.DEVICE_UNIT and appended to every
     * exported temperature.
     */
    String unit="℃";

    /**
     * Database session from the application, set in onCreate; every record, device and temperature
     * query here goes through it.
     */
    private DaoSession daoSession;
    private HomePersonalInfoPresenter mPersonalInfoPresenter;


    /**
     * External storage permission set, checked before export and checked again in
     * onRequestPermissionsResult.
     */
    private String[] requestPermissions = PermissionUtils.EXTERNAL_STORAGE;

    /**
     * Opening this screen needs no login; only export asks the SDK whether a user is logged in.
     */
    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grill_history);
        mActivity = this;
        mContext = this;
        // Taken before initData, whose updateUI queries through it.
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        // Binding must come after setContentView, because ButterKnife looks the views up in the
        // inflated layout, and before initView, which uses tvTitle and recycler.
        mBind = ButterKnife.bind(this);
        initView();
        initData();
    }

    public void initView() {
        tvTitle.setText(mContext.getResources().getString(R.string.g_history));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter starts over the empty mRecords and gets real rows only when updateUI runs.
        mHistoryAdapter = new HistoryAdapter(mContext, mRecords);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(mHistoryAdapter);

        mHistoryAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mRecords, which is valid because updateUI gives the adapter
                // this same list object.
                RecordBean recordBean = mRecords.get(position);
                switch (view.getId()) {
                    case R.id.llFavorite:
                        // In the history tab a tap marks the record as a favorite, and in the
                        // favorite tab it clears the mark. Either way the record no longer matches
                        // the current tab's query, so updateUI drops it from view.
                        if (dType == 0) {
                            recordBean.setFavorite(1);
                        } else {
                            recordBean.setFavorite(0);
                        }
                        // Written at once so that the query in updateUI sees the new flag.
                        daoSession.update(recordBean);
                        favoriteDialog(dType);
                        updateUI();
                        break;
                    case R.id.llHistoryItem:
                        // In edit mode a tap toggles the record's id in dId and its selected flag,
                        // redrawing only that row; outside edit mode it opens the record's detail
                        // screen.
                        if (mHistoryAdapter.getOpenEdit()) {
                            if (dId.contains(recordBean.getId())) {
                                dId.remove(recordBean.getId());
                                recordBean.setIsSelected(false);
                                adapter.notifyItemChanged(position);
                            } else {
                                dId.add(recordBean.getId());
                                recordBean.setIsSelected(true);
                                adapter.notifyItemChanged(position);
                                mHistoryAdapter.setIDS(dId);
                            }
                        } else {
                            // The detail screen receives the probe id, the record id and the
                            // device MAC taken from the record.
                            Intent intent = new Intent(mContext, GrillHistoryDetailActivity.class);
                            intent.putExtra("ProbeId", recordBean.getProbeId());
                            intent.putExtra("RecordId", recordBean.getId());
                            intent.putExtra("Mac", recordBean.getDeviceMac());
                            ActivityUtils.startActivity(mActivity, intent, 0, false);
                        }
                        break;
                }
            }
        });
        recycler.setItemAnimator(new DefaultItemAnimator());

    }

    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }

    public void initData() {
        // Bluetooth is switched on if it is off; the list itself comes from the database and does
        // not need it.
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }
        initPersonalInfoPresenter();
        getIntent();
        myBleDeviceList = MyBBQApp.getInstance().getMyBleDeviceList();
        // DEVICE_UNIT "c" gives ℃; any other value gives ℉.
        unit=ConfigUtils.DEVICE_UNIT.equals("c")?"℃":"℉";
        updateUI();

    }

    /**
     * Reloads mRecords for the current tab: records with a nonzero probe id, Finish equal to 1,
     * and Favorite equal to 0 for history or 1 for favorites, with the newest EndTime first.
     */
    public void updateUI() {
        try {
            // A dType other than 0 or 1 runs no query, and a failing query is only printed; in
            // both cases the adapter is refreshed with the previous mRecords.
            if (dType == 0) {
                mRecords = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.ProbeId.notEq(0), RecordBeanDao.Properties.Finish.eq(1), RecordBeanDao.Properties.Favorite.eq(0)).orderDesc(RecordBeanDao.Properties.EndTime).list();
            }else if(dType==1){
                mRecords = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.ProbeId.notEq(0), RecordBeanDao.Properties.Finish.eq(1), RecordBeanDao.Properties.Favorite.eq(1)).orderDesc(RecordBeanDao.Properties.EndTime).list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setNewData gives the adapter the new list object, and notifyDataSetChanged then redraws
        // every row.
        mHistoryAdapter.setNewData(mRecords);
        mHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up database changes made while another screen was in front; on
        // first start it runs right after initData's own load.
        updateUI();

    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause进入后台");
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }




    /**
     * The presenter supplies the address that sendEmail pre-fills.
     */
    private void initPersonalInfoPresenter() {
        mPersonalInfoPresenter = new HomePersonalInfoPresenter(mActivity);
    }

    @OnClick(R.id.btnHistory)
    public void getHistory() {
        // Switching tabs changes only dType and the button styling; edit mode and dId are left as
        // they are.
        dType = 0;
        tvTitle.setText(mContext.getResources().getString(R.string.g_history));
        btnHistory.setBackgroundResource(R.drawable.bg_gray_round);
        btnFavorite.setBackground(null);

        btnHistory.setTextColor(mContext.getResources().getColor(R.color.orange_3));
        btnFavorite.setTextColor(mContext.getResources().getColor(R.color.gray_104));

        updateUI();
    }


    @OnClick(R.id.btnFavorite)
    public void getFavorite() {
        // Mirror of getHistory: dType 1 selects the favorite query, and the two buttons swap
        // background and text color.
        dType = 1;
        tvTitle.setText(mContext.getResources().getString(R.string.g_favorite));

        btnHistory.setBackground(null);
        btnFavorite.setBackgroundResource(R.drawable.bg_gray_round);

        btnHistory.setTextColor(mContext.getResources().getColor(R.color.gray_104));
        btnFavorite.setTextColor(mContext.getResources().getColor(R.color.orange_3));

        updateUI();
    }


    @OnClick(R.id.ivEdit)
    public void editHistory() {
        // Toggles edit mode. The selection is cleared both on entering and on leaving, so each
        // edit session starts with no records marked.
        for (RecordBean recordBean : mRecords) {
            recordBean.setIsSelected(false);
        }
        dId.clear();
        mHistoryAdapter.clearIDS();
        // deleteRecords and sendEmail call this to finish an operation; because it toggles, the
        // call leaves edit mode only when edit mode is open.
        if (mHistoryAdapter.getOpenEdit()) {
            llSelect.setVisibility(View.GONE);
            mHistoryAdapter.setOpenEdit(false);
            llEditTool.setVisibility(View.GONE);
        } else {
            llSelect.setVisibility(View.VISIBLE);
            llEditTool.setVisibility(View.VISIBLE);
            mHistoryAdapter.setOpenEdit(true);
        }
    }


    @OnClick(R.id.ivDelete)
    public void deleteRecords() {
        // With nothing selected, only a toast is shown and no dialog opens.
        if (dId != null && dId.size() == 0) {
            ToastUtil.shortToast(mContext,mContext.getResources().getString(R.string.delete_record_tip2));
            return;
        }

        DialogUtil.simpleConfirmDialog(mActivity, mActivity.getString(R.string.delete_record_tip), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == Dialog.BUTTON_POSITIVE) {
                    // Each selected record and every temperature sample tied to it by RecordId are
                    // removed. The deletes run as queries that leave entities already held in the
                    // session's cache in place, so only the fresh query in updateUI reflects them.
                    for (long id : dId) {
                        daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
                        daoSession.queryBuilder(TempBean.class).where(TempBeanDao.Properties.RecordId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
                    }
                    // updateUI reloads the list first, and then editHistory clears dId and closes
                    // edit mode.
                    updateUI();
                    editHistory();

                }
            }
        });


    }

    /**
     * Shows a short confirmation after a favorite change. type 1 means the favorite tab, where the
     * record was just unmarked, and shows the removal icon and texts; any other type shows the
     * adding ones.
     */
    public void favoriteDialog(int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.favorite_dialog, null);
        favoriteDialog = new AlertDialog.Builder(mContext).setView(view).show();
        WindowManager.LayoutParams params = favoriteDialog.getWindow().getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Width and height use integer arithmetic before Math.round, so the division has already
        // truncated: a 1080 x 1920 screen gives 1080*4/5 = 864 and 1920*3/5 = 1152.
        params.width = Math.round(screenWidth * 4 / 5);
        params.height = Math.round(screenHeight * 3 / 5);
        // A fully transparent window background, so only the inflated layout is visible.
        favoriteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        ImageView ivFavorite = (ImageView) view.findViewById(R.id.ivFavorite);
        TextView tvFavorite = (TextView) view.findViewById(R.id.tvFavorite);
        TextView tvFavorite2 = (TextView) view.findViewById(R.id.tvFavorite2);

        //type=0时食物加入favorite 图标
        if (type == 1) {
            ivFavorite.setImageResource(R.mipmap.liketounlike);
            tvFavorite.setText(mContext.getResources().getString(R.string.cancel_favorite_tip));
            tvFavorite2.setText(mContext.getResources().getString(R.string.cancel_favorite_tip2));
        } else {
            ivFavorite.setImageResource(R.mipmap.unliketolike);
            tvFavorite.setText(mContext.getResources().getString(R.string.add_favorite_tip));
            tvFavorite2.setText(mContext.getResources().getString(R.string.add_favorite_tip2));
        }
        // After one second the dialog is dismissed. The back-stack pop is guarded because
        // FragmentManager throws IllegalStateException when popping after state has been saved.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getFragmentManager().popBackStack();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                favoriteDialog.dismiss();
                favoriteDialog.cancel();
            }
        }, 1000);
        favoriteDialog.show();
    }


    @OnClick(R.id.ivExport)
    public void exportGrillRecords() {
        // Export needs a logged-in SDK user. Otherwise a confirm dialog offers to open
        // StartActivity with fromAct "Home", and nothing is exported.
        if(TuyaHomeSdk.getUserInstance().isLogin()){
            checkMorePermissions();
        }else {
            DialogUtil.simpleConfirmDialog(mActivity, mActivity.getString(R.string.log_in_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == Dialog.BUTTON_POSITIVE) {
                        Intent intent = new Intent(mContext, StartActivity.class);
                        intent.putExtra("fromAct", "Home");
                        ActivityUtils.startActivity(mActivity, intent, 0, false);
                    }
                }
            });
        }

    }

    /**
     * Builds one spreadsheet report from the selected records. For each id in dId it appends, at
     * the same index, a column-name row to headerList, a summary row to contentList, a sample
     * header to headerList2, thinned probe samples to contentList2 and thinned ambient samples to
     * contentAmbientList2, so ExcelUtil can pair them by index.
     */
    public void exportGrillData() {
        String title = "CyriVioData_" + CommonUtil.getTimeStamp() + ".xls";
        String reportHeader=mContext.getResources().getString(R.string.reoport_header);
        List<String[]> headerList =new ArrayList<>();
        List<String[]> contentList=new ArrayList<>();

        List<String[]> headerList2 =new ArrayList<>();
        List<List<TempBean>> contentList2=new ArrayList<>();
        List<List<TempBean>> contentAmbientList2=new ArrayList<>();

        //设置列名
        for (int i = 0; i < dId.size(); i++) {
            // unique() must find the record. A device removed since gives a null DeviceBean, and
            // the record is exported without ambient columns.
            RecordBean recordBean = daoSession.queryBuilder(RecordBean.class).where(RecordBeanDao.Properties.Id.eq(dId.get(i))).unique();
            DeviceBean devicebean = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(recordBean.getDeviceMac())).unique();
            String c1  =mContext.getResources().getString(R.string.report_clo1);
            String c2  =mContext.getResources().getString(R.string.report_clo2);
            String c3  =mContext.getResources().getString(R.string.report_clo3);
            String c4  =mContext.getResources().getString(R.string.report_clo4);
            String c5  =mContext.getResources().getString(R.string.report_clo5);
            String c6  =mContext.getResources().getString(R.string.report_clo6);
            String c7  =mContext.getResources().getString(R.string.report_clo7);
            String c8  =mContext.getResources().getString(R.string.report_clo8);
            String c9  =mContext.getResources().getString(R.string.report_clo9);
            String c10 =mContext.getResources().getString(R.string.report_clo10);
            String[] colName;
            // Ten columns when the record's device reports ambient support (getIfAmbient equal to
            // 1), seven otherwise; the summary row built below has the same length and order.
            if(devicebean!=null && devicebean.getIfAmbient()==1){
                colName = new String[]{c1, c2, c3, c4, c5, c6, c7, c8, c9, c10};
            }else{
                colName = new String[]{c1, c2, c3, c4, c5, c6, c7};
            }
            CommonUtil.getDate(recordBean.getStartTime());
            // All samples of this record, oldest first; the min, max and average below come from
            // this full list.
            List<TempBean> grillTemp = daoSession.queryBuilder(TempBean.class).where(TempBeanDao.Properties.RecordId.eq(dId.get(i))).orderAsc(TempBeanDao.Properties.RecordTime).list();
            List<TempBean> grillTemp2 = new ArrayList<>();
            // Thins the samples for the sheet: the first is kept, then each later one whose
            // CommonUtil.timeHM string differs from the last kept one. Example: samples formatted
            // 12:00, 12:00 and 12:01 keep the first and the third.
            if(grillTemp!=null && grillTemp.size()>0){
                String tempTime="";
                for(TempBean tempBean:grillTemp){
                    if(tempTime.equals("")){
                        tempTime=CommonUtil.timeHM(tempBean.getRecordTime());
                        grillTemp2.add(tempBean);
                    }else{
                        if(!CommonUtil.timeHM(tempBean.getRecordTime()).equals(tempTime)){
                            tempTime=CommonUtil.timeHM(tempBean.getRecordTime());
                            grillTemp2.add(tempBean);
                        }
                    }
                }
            }
            String on = CommonUtil.getDate(recordBean.getStartTime());
            String targetT="";
            // alarmType 1 shows only the upper target, alarmType 0 shows a min~max range, and any
            // other value leaves the cell empty. In ℃ the stored values are divided by 10; in ℉
            // they go raw to getStringCtoF.
            if (recordBean.getAlarmType() == 1) {
                if(ConfigUtils.DEVICE_UNIT.equals("c")){
                    targetT=recordBean.getMaxTargetTemp() / 10 + unit;
                }else{
                    targetT=CommonUtil.getStringCtoF(recordBean.getMaxTargetTemp())+ unit;
                }
            } else if (recordBean.getAlarmType() == 0) {
                if(ConfigUtils.DEVICE_UNIT.equals("c")){
                    targetT=recordBean.getMinTargetTemp() / 10 + "~" + recordBean.getMaxTargetTemp() / 10 + unit;
                }else{
                    targetT=CommonUtil.getStringCtoF(recordBean.getMinTargetTemp())+ "~"+CommonUtil.getStringCtoF(recordBean.getMaxTargetTemp())+ unit;
                }
            }
            // Min, max and mean use every sample, not the thinned list. In ℃ values are divided by
            // 10 with integer division. Example: samples 2400, 2455 and 2510 give a mean of
            // 2455.0, intValue 2455, shown as 245℃.
            TempBean maxGrillRecord = StreamSupport.stream(grillTemp).max(Comparator.comparing(TempBean::getProbeTemp)).get();
            TempBean minGrillRecord = StreamSupport.stream(grillTemp).min(Comparator.comparing(TempBean::getProbeTemp)).get();
            Double averageGrillRecord = StreamSupport.stream(grillTemp).collect(Collectors.averagingInt(TempBean::getProbeTemp));
            String maxT=ConfigUtils.DEVICE_UNIT.equals("c")?maxGrillRecord.getProbeTemp()/10 + unit: CommonUtil.getStringCtoF(maxGrillRecord.getProbeTemp())+unit;
            String minT=ConfigUtils.DEVICE_UNIT.equals("c")?minGrillRecord.getProbeTemp() / 10 + unit :CommonUtil.getStringCtoF(minGrillRecord.getProbeTemp())+unit;

            List<TempBean> ambientTemp2 = new ArrayList<>();
            String[] header;
            if(devicebean!=null && devicebean.getIfAmbient()==1) {
                // Ambient samples are those with ProbeId 0 and a RecordTime strictly between the
                // record's start and end, oldest first; they are thinned the same way as the probe
                // samples.
                List<TempBean> ambientTemp = daoSession.queryBuilder(TempBean.class).where(TempBeanDao.Properties.ProbeId.eq(0), TempBeanDao.Properties.RecordTime.gt(recordBean.getStartTime()),TempBeanDao.Properties.RecordTime.lt(recordBean.getEndTime())).orderAsc(TempBeanDao.Properties.RecordTime).list();

                if(ambientTemp!=null && ambientTemp.size()>0){
                    String tempTime="";
                    for(TempBean tempBean:ambientTemp){
                        if(tempTime.equals("")){
                            tempTime=CommonUtil.timeHM(tempBean.getRecordTime());
                            ambientTemp2.add(tempBean);
                        }else{
                            if(!CommonUtil.timeHM(tempBean.getRecordTime()).equals(tempTime)){
                                tempTime=CommonUtil.timeHM(tempBean.getRecordTime());
                                ambientTemp2.add(tempBean);
                            }
                        }
                    }
                }

                // the last three ambient columns stay empty when there is no ambient data
                header = new String[]{on, recordBean.getMeatName(), recordBean.getTaste(), targetT,minT, ConfigUtils.DEVICE_UNIT.equals("c")?averageGrillRecord.intValue() / 10 + unit:CommonUtil.getStringCtoF(averageGrillRecord.intValue())+unit,maxT, null, null, null};
                // Placeholders so the variables are assigned; they are read only when ambient
                // samples exist.
                TempBean maxRecord = new TempBean();
                TempBean minRecord = new TempBean();
                Double averageAmbient = 0.0;
                if (ambientTemp != null &&ambientTemp.size() > 0) {
                    maxRecord = StreamSupport.stream(ambientTemp).max(Comparator.comparing(TempBean::getProbeTemp)).get();
                    minRecord = StreamSupport.stream(ambientTemp).min(Comparator.comparing(TempBean::getProbeTemp)).get();
                    averageAmbient = StreamSupport.stream(ambientTemp).collect(Collectors.averagingInt(TempBean::getProbeTemp));
                }
                if (ambientTemp != null && ambientTemp.size() > 0) {
                    // Cells 7 to 9 hold the ambient min, average and max, matching column names c8
                    // to c10.
                    header[7] = ConfigUtils.DEVICE_UNIT.equals("c") ?minRecord.getProbeTemp() / 10 + unit:CommonUtil.getStringCtoF(minRecord.getProbeTemp())+unit;
                    header[8] = ConfigUtils.DEVICE_UNIT.equals("c") ?averageAmbient.intValue() / 10 + unit :CommonUtil.getStringCtoF(averageAmbient.intValue()) + unit;
                    header[9] = ConfigUtils.DEVICE_UNIT.equals("c") ?maxRecord.getProbeTemp() / 10 + unit :CommonUtil.getStringCtoF(maxRecord.getProbeTemp()) + unit;
                }
            }else{
                // Without ambient support the row stops after the probe max, matching the seven
                // column names.
                header = new String[]{on, recordBean.getMeatName(), recordBean.getTaste(), targetT,minT, ConfigUtils.DEVICE_UNIT.equals("c")?averageGrillRecord.intValue() / 10 + unit:CommonUtil.getStringCtoF(averageGrillRecord.intValue())+unit,maxT};
            }

            String h1 = mContext.getResources().getString(R.string.ambient_report_clo1);
            String h2 = mContext.getResources().getString(R.string.ambient_report_clo2);
            String h3 = mContext.getResources().getString(R.string.ambient_report_clo3);
            String[] ambientHeader;
            // The sample-sheet header gets a third column only for devices with ambient support.
            if(devicebean!=null && devicebean.getIfAmbient()==1){
                ambientHeader = new String[]{h1,h2,h3};
            }else{
                ambientHeader = new String[]{h1,h2};
            }

            headerList.add(colName);
            contentList.add(header);
            headerList2.add(ambientHeader);
            contentList2.add(grillTemp2);
            contentAmbientList2.add(ambientTemp2);

        }

        // ExcelUtil returns the path it wrote to. The toast shows that path only if the file
        // exists, but sendEmail is called either way and checks again before attaching.
        String excelFilePath = ExcelUtil.initReportExcel(reportHeader,title, headerList, contentList,headerList2,contentList2,contentAmbientList2);
        if (new File(excelFilePath).exists()) {
            ToastUtil.shortToast(mContext,mContext.getResources().getString(R.string.data_exported_to)+":"+excelFilePath);
        }
        sendEmail(excelFilePath);
    }

    /**
     * Asks for a recipient, pre-filled with the presenter's email. On confirm it saves the address
     * under "export_email" and opens a chooser for an email with the report attached.
     */
    public void sendEmail(String excelPath){

        String defaultEmail=mPersonalInfoPresenter.getEmail();

        DialogUtil.simpleInputDialog(this, this.getString(R.string.receiving_emal_tip), defaultEmail, false,new DialogUtil.SimpleInputDialogInterface(){
            @Override
            public void onPositive(DialogInterface dialog, String input) {
                String line1 = "<div>"+mContext.getResources().getString(R.string.export_content_line1)+"</div></br>";
                String line2 = "<div>"+mContext.getResources().getString(R.string.export_content_line2)+"</div></br>";
                String line3= "<div>"+mContext.getResources().getString(R.string.export_content_line3)+"</div></br>";
                String line4= "<div>"+mContext.getResources().getString(R.string.export_content_line4)+"</div></br>";
                // The trimmed address is stored before sending, and the same trimmed value becomes
                // the recipient.
                SharedPreferencesUtils.setParam(mContext, "export_email", input.trim());
                Intent intent2 = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent2.putExtra(Intent.EXTRA_SUBJECT,mContext.getResources().getString(R.string.export_data));
                intent2.putExtra(Intent.EXTRA_EMAIL, new String[]{input.trim()});
                // The four lines are wrapped in div tags, joined into one string and passed as
                // plain EXTRA_TEXT.
                intent2.putExtra(Intent.EXTRA_TEXT, line1 + line2+line3+line4);

                File file = new File(excelPath);
        		if (file.exists()) {
                    ArrayList<Uri> attachments = new ArrayList<Uri>();
        			Uri uri = null;
        			// From Android 7 the file is shared through FileProvider. The authority
        			// string must match the provider declared for the app.
        			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        uri = FileProvider.getUriForFile(mContext, "com.cyrivio.haibosi.fileProvider",file);
                    else
                        uri = Uri.fromFile(file);
        			// The single attachment goes in a list because ACTION_SEND_MULTIPLE reads
        			// EXTRA_STREAM as a list of URIs.
        			attachments.add(uri);
        			intent2.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
                    // The grant flags let the chosen email app open the content URI.
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent2.setType("application/vnd.ms-excel");
                    startActivity(Intent.createChooser(intent2, "Export Data"));
        		}
                // Edit mode is toggled whether or not the file was attached; cancelling the dialog
                // leaves edit mode and the selection unchanged.
                editHistory();
            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }

        });
    }

    public void checkMorePermissions() {
        // Runtime permissions exist from Android 6; below that they are granted at install, and
        // export runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkMorePermissions(this, requestPermissions, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    exportGrillData();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // Both denial cases request again with request code 2, the code
                    // onRequestPermissionsResult waits for.
                    PermissionUtils.requestMorePermissions(mContext, permission, 2);

                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    PermissionUtils.requestMorePermissions(mContext, permission, 2);
                }
            });
        } else {
            exportGrillData();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // The result is judged by checking requestPermissions again through PermissionUtils, not
        // by the passed arrays. Export runs only for request code 2. A plain denial does nothing,
        // and a denial with don't-ask sends the user to the app's settings screen.
        PermissionUtils.onRequestMorePermissionsResult(mContext, requestPermissions, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                if (requestCode == 2) {
                    exportGrillData();
                }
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






}

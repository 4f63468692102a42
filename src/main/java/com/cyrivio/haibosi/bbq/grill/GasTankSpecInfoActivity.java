/*
 * Lets the user define a gas tank specification (name, propane capacity and tare weight) and
 * attach it to the device whose MAC arrives in the launching Intent. onCreate binds the views,
 * then initView sets the unit labels from unit, and initData loads the DeviceBean for that MAC.
 * Each row click opens an input dialog whose positive callback writes into the shared gtsObj,
 * converting pound entries to kilograms, while the text views keep the value as typed. goSave
 * checks that both weights have text, inserts gtsObj, stores its new id on the device, updates the
 * device and opens BBQTankScaleActivity with the same MAC.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.base.utils.DialogUtil;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class GasTankSpecInfoActivity extends BaseActivity {
    private Context mContext;
    Activity mActivity;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.ivWeightUnit)
    ImageView ivWeightUnit;
    @BindView(R.id.llGTSSpecName)
    LinearLayout llGTSSpecName;
    @BindView(R.id.tvGTSSpecName)
    TextView tvGTSSpecName;
    @BindView(R.id.llGTSPropaneCapacities)
    LinearLayout llGTSPropaneCapacities;
    @BindView(R.id.tvGTSStandardWeight)
    TextView tvGTSStandardWeight;
    @BindView(R.id.tvGTSSWUnit)
    TextView tvGTSSWUnit;
    @BindView(R.id.llGTSTareWeight)
    LinearLayout llGTSTareWeight;
    @BindView(R.id.tvGTSTareWeight)
    TextView tvGTSTareWeight;
    @BindView(R.id.tvGTSTWUnit)
    TextView tvGTSTWUnit;

    private String TAG = "GasTankSpecInfoActivity";
    String macStr = "";
    /**
     * Weight unit for input and labels: 1 means pounds and any other value means kilograms. It
     * starts at 1, so the screen opens in pounds, and goWUnit toggles it between 1 and 2.
     */
    int unit = 1;
    /**
     * Device row matched by macStr in initData. It stays null if the lookup finds nothing or
     * throws, and goSave writes the new spec id onto it.
     */
    DeviceBean kweightDev;
    /**
     * Spec being built on this screen. The dialog callbacks set its fields in kilograms, and
     * goSave inserts it as a new row.
     */
    GasTankSpecBean gtsObj = new GasTankSpecBean();
    private DaoSession daoSession;
    private Unbinder mBind;

    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_tank_spec_info);
        mActivity = this;
        mContext = this;
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        // Binding needs the layout set above. It must happen before initView, which touches the
        // bound unit views and reads strings through mContext.
        mBind = ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Sets the unit icon and both unit labels from unit, matching the branches in goWUnit but
     * without changing unit.
     */
    public void initView() {
        if (unit ==1){
            this.ivWeightUnit.setImageResource(R.mipmap.unit_lbs);
            this.tvGTSSWUnit.setText(mContext.getResources().getString(R.string.unit_lbs));
            this.tvGTSTWUnit.setText(mContext.getResources().getString(R.string.unit_lbs));
        }else{
            this.ivWeightUnit.setImageResource(R.mipmap.unit_kg);
            this.tvGTSSWUnit.setText(mContext.getResources().getString(R.string.unit_kg));
            this.tvGTSTWUnit.setText(mContext.getResources().getString(R.string.unit_kg));
        }
    }

    public void initData(){
        try{
            // The MAC comes from the "Mac" extra, and goSave passes it on to BBQTankScaleActivity.
            this.macStr = getIntent().getStringExtra("Mac");
            try {
                // unique() expects at most one device per MAC. Any exception is printed and leaves
                // kweightDev unset.
                kweightDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(this.macStr)).unique();
            }catch (Exception e){
                e.printStackTrace();

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivWeightUnit)
    public void goWUnit(){
        // Flips between pounds (1) and kilograms (2) and relabels. Values already entered keep
        // their stored kilogram amounts in gtsObj and their typed text; only later entries are
        // read in the new unit.
        if (unit ==1){
            unit = 2;
            this.ivWeightUnit.setImageResource(R.mipmap.unit_kg);
            this.tvGTSSWUnit.setText(mContext.getResources().getString(R.string.unit_kg));
            this.tvGTSTWUnit.setText(mContext.getResources().getString(R.string.unit_kg));
        }else{
            unit = 1;
            this.ivWeightUnit.setImageResource(R.mipmap.unit_lbs);
            this.tvGTSSWUnit.setText(mContext.getResources().getString(R.string.unit_lbs));
            this.tvGTSTWUnit.setText(mContext.getResources().getString(R.string.unit_lbs));
        }
    }

    @OnClick(R.id.llGTSSpecName)
    public void goGTSSpecName(){
        // Pre-fills the dialog with the current name, and cancelling leaves the name and label
        // unchanged. goSave does not require a name.
        DialogUtil.simpleInputDialog(this, mContext.getResources().getString(R.string.gts_name_hint), tvGTSSpecName.getText().toString(), false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onPositive(DialogInterface dialog, String str) {
                gtsObj.setSpecName(str);
                tvGTSSpecName.setText(str);
            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });
    }
    @OnClick(R.id.llGTSPropaneCapacities)
    public void goGTSPropaneCapacities(){
        DialogUtil.simpleInputDialog(this, mContext.getResources().getString(R.string.propane_cap_lab), tvGTSStandardWeight.getText().toString(), false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onPositive(DialogInterface dialog, String str) {

                // values are stored in kg; input in lbs is converted
                if (unit ==1){
                    // Pounds are multiplied by 0.4536 to get kilograms and rounded to three
                    // decimals. For example, 5 lbs becomes 2.268, and 1 lb gives 0.4536, formatted
                    // as 0.454.
                    float fv = Float.parseFloat(str);
                    fv = (float) (fv * 0.4536);
                    // Locale.US keeps the decimal separator a dot, so Float.parseFloat can read
                    // the formatted string back even when the device locale uses a comma.
                    DecimalFormat df = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));
                    String kgStr = df.format(fv);
                    gtsObj.setPropaneKg(Float.parseFloat(kgStr));
                }else{
                    gtsObj.setPropaneKg(Float.parseFloat(str));
                }
                // The label shows the number as typed in the current unit, not the stored kilogram
                // value. goSave only checks that this text is non-empty.
                tvGTSStandardWeight.setText(str);

            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });
    }
    @OnClick(R.id.llGTSTareWeight)
    public void goGTSTareWeight(){
        DialogUtil.simpleInputDialog(this, mContext.getResources().getString(R.string.tare_weight_lab), tvGTSTareWeight.getText().toString(), false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onPositive(DialogInterface dialog, String str) {

                // values are stored in kg; input in lbs is converted
                if (unit ==1){
                    // Same conversion as for propane capacity: for example, 20 lbs times 0.4536 is
                    // 9.072 kg, stored as 9.072.
                    float fv = Float.parseFloat(str);
                    fv = (float) (fv * 0.4536);
                    DecimalFormat df = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));
                    String kgStr = df.format(fv);
                    gtsObj.setTareWeight(Float.parseFloat(kgStr));
                }else{
                    gtsObj.setTareWeight(Float.parseFloat(str));
                }
                tvGTSTareWeight.setText(str);

            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });
    }

    @OnClick(R.id.tvSave)
    public void goSave(){

           // Both weights must have been entered, and capacity is checked before tare weight. If
           // one is missing, its field label is shown as the toast and nothing is saved.
           if (tvGTSStandardWeight.getText().toString().equals("")){
               showToast(getResources().getString(R.string.propane_cap_lab));
           }else{
               if (tvGTSTareWeight.getText().toString().equals("")){
                   showToast(getResources().getString(R.string.tare_weight_lab));
               }else{
                   // insert returns the id of the new spec row. The device is linked to this spec
                   // through gtsId before the device row is updated.
                   long gtsId = daoSession.insert(gtsObj);
                   kweightDev.setGtsId(gtsId);
                   daoSession.update(kweightDev);
                   // After saving, the tank scale screen opens for the same device MAC.
                   Intent intent = new Intent(mContext, BBQTankScaleActivity.class);
                   intent.putExtra("Mac", macStr);
                   ActivityUtils.startActivity(mActivity, intent, 0, true);
               }
           }

    }

    @Override
    public boolean needLogin() {
        // Overrides the base hook with false, so this screen is marked as not needing a login.
        return false;
    }

}

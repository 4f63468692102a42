/*
 * Lists the saved gas tank specifications for the device whose MAC arrives in the "Mac" extra, and
 * marks the one whose id matches the device's stored gtsId. Tapping a row makes it the device's
 * selection: the device is updated in the database, a "gas_tank_spec_selected" event goes out on
 * EventBus, and BBQTankScaleActivity opens. The delete icon removes a spec from both the list and
 * the database. The add button opens GasTankSpecInfoActivity for the same MAC. The list is read
 * only in onCreate.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.base.utils.ActivityUtils;
import com.cyrivio.haibosi.bbq.adapter.GasTankSpecAdapter;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBean;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBeanDao;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GasTankSpecActivity extends BaseActivity {

    Activity mActivity;
    private Unbinder mBind;

    private Context mContext;
    private String TAG = "GasTankSpecActivity";

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;

    private DaoSession daoSession;
    /**
     * Starts empty and is replaced by the "Mac" extra in initData; it is passed on to both screens
     * this activity opens.
     */
    String macStr = "";
    /**
     * The DeviceBean whose DeviceMac equals macStr; its gtsId decides which row starts selected,
     * and it is written back when a row is chosen.
     */
    DeviceBean kweightDev;
    GasTankSpecAdapter gasTankSpecAdapter;

    /**
     * Shared by this activity and the adapter, so adapter positions index this list directly in
     * the click handler.
     */
    List<GasTankSpecBean> gasTankSpecList;

    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_tank_spec);
        mActivity = this;
        mContext = this;
        daoSession = MyBBQApp.getInstance().getDaoInstant();
        mBind = ButterKnife.bind(this);
        // Views must be bound before initData, because initData attaches the adapter to recycler.
        initView();
        initData();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    public void initData() {
        try {
            macStr = getIntent().getStringExtra("Mac");
            // greenDAO's unique() returns null when no row matches and throws when several do. A
            // thrown exception is printed and kweightDev keeps its previous value.
            kweightDev = daoSession.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(macStr)).unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sorted ascending by id, so the row order stays stable between visits.
        gasTankSpecList = daoSession.queryBuilder(GasTankSpecBean.class).orderAsc(GasTankSpecBeanDao.Properties.Id).list();
        // Sets every item's flag from a fresh comparison, so flags left over from earlier
        // in-memory state are overwritten: 1 for a match, 0 otherwise.
        for(GasTankSpecBean item : gasTankSpecList) {
            if(item.getId() == kweightDev.getGtsId()) {
                item.setSelected(1);
            } else {
                item.setSelected(0);
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL); // 设置 recyclerview 布局方式为竖直布局
        gasTankSpecAdapter = new GasTankSpecAdapter(mContext, gasTankSpecList);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(gasTankSpecAdapter);
        //设置条目点击事件
        gasTankSpecAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GasTankSpecBean gasTankSpec = gasTankSpecList.get(position);
                switch (view.getId()) {
                    case R.id.llItem://选择
                        // Clears every other selection before setting the tapped one, so exactly
                        // one row shows as selected. Only the device row is written back; the spec
                        // flags change only in memory.
                        for(GasTankSpecBean item : gasTankSpecList) {
                            if(item.getSelected() == 1) {
                                item.setSelected(0);
                            }
                        }
                        gasTankSpec.setSelected(1);

                        // Persisting gtsId is what lets the next initData reselect this spec.
                        kweightDev.setGtsId(gasTankSpec.getId());
                        daoSession.update(kweightDev);

                        gasTankSpecAdapter.notifyDataSetChanged();

                        // The event carries the spec id, the device's probe id and its MAC as
                        // devId, for subscribers elsewhere.
                        SendDataBean bean = new SendDataBean();
                        bean.setAction("gas_tank_spec_selected");
                        bean.setGtsId(gasTankSpec.getId());
                        bean.setProbeId(kweightDev.getProbeId());
                        bean.setDevId(kweightDev.getDeviceMac());
                        EventBus.getDefault().post(bean);

                        Intent intent = new Intent(mContext, BBQTankScaleActivity.class);
                        intent.putExtra("Mac", macStr);

                        ActivityUtils.startActivity(GasTankSpecActivity.this.mActivity, intent,
                                0, true);
                        break;
                    case R.id.ivDelGasTankSpec://删除
                        // The row is removed from the in-memory list and deleted from the
                        // database, so the screen and the stored records stay in step.
                        gasTankSpecList.remove(gasTankSpec);
                        daoSession.delete(gasTankSpec);
                        // Hands the adapter the same list object it already holds, then refreshes
                        // every row.
                        gasTankSpecAdapter.setNewData(gasTankSpecList);
                        gasTankSpecAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        recycler.setItemAnimator(new DefaultItemAnimator());
    }

    @OnClick(R.id.ivAdd)
    public void addGasTankSpec() {
        Intent intent = new Intent(mContext, GasTankSpecInfoActivity.class);
        intent.putExtra("Mac", macStr);

        ActivityUtils.startActivity(GasTankSpecActivity.this.mActivity, intent,
                0, true);
    }

    public void initView() {

    }


}

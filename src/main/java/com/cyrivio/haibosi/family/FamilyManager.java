package com.cyrivio.haibosi.family;

import com.cyrivio.haibosi.base.app.Constant;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * 当前家庭：登录或刷新设备列表时保存，配网时用它的 homeId 取 token
 */
public class FamilyManager {

    private static FamilyManager sInstance;

    private HomeBean mCurrentHome;

    private FamilyManager() {
    }

    public static synchronized FamilyManager getInstance() {
        if (sInstance == null) {
            sInstance = new FamilyManager();
        }
        return sInstance;
    }

    public void setCurrentHome(HomeBean homeBean) {
        mCurrentHome = homeBean;
    }

    /**
     * Before any home was set, the id last stored in Constant.HOME_ID is used.
     */
    public long getCurrentHomeId() {
        if (mCurrentHome == null) {
            return Constant.HOME_ID;
        }
        return mCurrentHome.getHomeId();
    }
}

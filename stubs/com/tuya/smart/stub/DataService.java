// Stand-in for the Tuya home SDK's device cache: live device beans and DP schemas.
package com.tuya.smart.stub;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class DataService {

    public DeviceBean getDeviceBean(String devId) {
        return TuyaCloud.devices.get(devId);
    }

    public Map<String, SchemaBean> getSchema(String devId) {
        return TuyaCloud.schema(devId);
    }
}

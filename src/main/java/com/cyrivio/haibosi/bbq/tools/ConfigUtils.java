/*
 * Shared constants and mutable static settings: string keys for app events and actions, device
 * data point IDs, asset page paths, an API path template, and regional cloud base addresses with
 * credentials. The non-final fields are global state that any class can reassign at runtime.
 */
package com.cyrivio.haibosi.bbq.tools;

public class ConfigUtils {


    /**
     * Event and action names mix snake_case and CamelCase, so any matching must use the exact
     * string.
     */
    public static final String UPDATE_DEV_NAME = "update_dev_name";
    public static final String UPDATE_COLOR = "update_color";
    public static final String SYN_SUB_DEVICES = "syn_sub_devices";
    public static final String REMOVED = "removed";
    public static final String CONFIRM_ALARM_ACTION = "confirm_alarm";
    public static final String STOP_ALARM_ACTION = "stop_alarm";
    public static final String NEW_DEVICE_ADDED = "NewDeviceAdded";
    public static final String CONNECTED = "Connected";
    public static final String DP_UPDATE = "DpUpdate";
    public static final String UPDATE_DEV_NEWNAME = "update_dev_newname";
    public static final String AlarmVibration = "alarm_vibration";
    /**
     * Non-final and starts at 5, so code that changes it changes it for every reader.
     */
    public static int ALARM_INTERVAL = 5;

    /**
     * These paths point into the app's assets folder.
     */
    public static final String URL_FAQ = "file:////android_asset/faq.html";
    public static final String URL_PRIVACY_POLICY = "file:////android_asset/yhys_en.html";
    /**
     * The {device_id} segment and the xxx query values are template text that callers must replace
     * before sending the request.
     */
    public static final String URL_GET_ALARM_HISTORY = "/v1.0/devices/{device_id}/statistics/days?code=xxx&start_day=xxx&end_day";

    public static String DEVICE_UNIT = "c";//c:℃,f:℉
    public static String Device_Firmware = "";


    /**
     * DP点
     */
    // 电量
    public static final String battery_percentage = "1";
    // 温度通道的温度返回值
    public static final String temp_current = "2";
    /**
     * Channel IDs are not contiguous: channels 1 to 4 use "2" to "5", and channels 5 to 7 jump to
     * "28" to "30". Code therefore can't derive an ID from the channel number by adding an offset.
     */
    public static final String temp_current_2 = "3";
    public static final String temp_current_3 = "4";
    public static final String temp_current_4 = "5";
    public static final String temp_current_5 = "28";
    public static final String temp_current_6 = "29";
    public static final String temp_current_7 = "30";
    ///倒计时
    public static final String countdown = "24";
    /**
     * Same gap as the temperature channels: countdowns 1 to 4 are "24" to "27", and 5 to 7 are
     * "40" to "42".
     */
    public static final String countdown_2 = "25";
    public static final String countdown_3 = "26";
    public static final String countdown_4 = "27";
    public static final String countdown_5 = "40";
    public static final String countdown_6 = "41";
    public static final String countdown_7 = "42";
    //烤温告警
    public static final String cook_temp_alarm = "23";
    /**
     * All IDs are Strings, so comparisons must use equals rather than ==.
     */
    public static final String confirm_alarm = "103";
    public static final String probe_state = "16";
    public static final String temp_unit_convert = "17";
    public static final String get_probe_para = "101";
    public static final String set_probe_parameter = "102";
    public static final String device_type = "104";
    public static final String firmware_version = "105";
    public static final String device_alarm = "106";
    public static final String set_wifi_not_con = "107";
    public static final String alarm_interval = "108";
    public static final String series_code = "109";

    public static final String switch_alarm_sound = "110";



    /**
     * 数据中心地址
     */
    public static String chinaUrl = "https://openapi.tuyacn.com";
    /**
     * These base addresses are not final, so another base can be assigned at runtime.
     */
    public static String euUrl = "https://openapi.tuyaeu.com";
    public static String usUrl = "https://openapi.tuyaus.com";
    public static String inUrl = "https://openapi.tuyain.com";

    // 客户端ID
    public static String client_id = "YOUR_TUYA_CLIENT_ID";
    // 密钥
    public static String secret = "YOUR_TUYA_SECRET";
    /**
     * Region code defaults to "cn".
     */
    public static String userArea = "cn";

}

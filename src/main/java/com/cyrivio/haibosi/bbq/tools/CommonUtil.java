package com.cyrivio.haibosi.bbq.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.view.View;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBean;
import com.cyrivio.haibosi.bbq.bean.KweightAdvDataBean;
import com.cyrivio.haibosi.bbq.bean.ProbeAdvDataBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared helpers of the screens. Temperatures are kept in tenths of a degree Celsius (653 is
 * 65.3 ℃); scale weights are in grams and gas tank specs in kilograms.
 */
public class CommonUtil {

    /** Pounds to kilograms, the factor GasTankSpecInfoActivity stores specs with. */
    private static final double KG_PER_LB = 0.4536;

    private static SoundPlayer soundPlayer;
    private static Vibrator vibrator;

    // ---------------------------------------------------------------- temperature

    /** Tenths of ℃ to whole ℉, rounded: 1000 gives 212, 600 gives 140. */
    public static int getIntCtoF(int tenthsC) {
        return (int) Math.round(tenthsC * 9 / 50.0 + 32);
    }

    /** Tenths of ℃ to whole ℉ as text. */
    public static String getStringCtoF(int tenthsC) {
        return String.valueOf(getIntCtoF(tenthsC));
    }

    /** Tenths of ℉ to tenths of ℃, rounded half up: 1400 (140 ℉) gives 600, 1410 gives 606. */
    public static int getIntFtoC45(int tenthsF) {
        return (int) Math.floor((tenthsF - 320) * 5 / 9.0 + 0.5);
    }

    // ---------------------------------------------------------------- alarm feedback

    /**
     * Plays the sound for kind: "Connected" once, alarms ("GrillDone", "RangeAlarm", "" for
     * pit alarms) in a loop, and any other name (a device that went away) the disconnect sound
     * in a loop. Looping lasts until stopSoundPool; a new sound replaces the one playing.
     */
    public static synchronized void startSound(Context context, String kind) {
        stopSoundPool();
        int resId;
        int loop = -1;
        if ("Connected".equals(kind)) {
            resId = R.raw.connect;
            loop = 0;
        } else if ("GrillDone".equals(kind) || "RangeAlarm".equals(kind) || "".equals(kind)) {
            resId = R.raw.alarm;
        } else {
            resId = R.raw.disconnect;
        }
        soundPlayer = new SoundPlayer(context.getApplicationContext());
        soundPlayer.play(resId, loop);
    }

    public static synchronized void stopSoundPool() {
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    /** Vibrates 1 s on, 1 s off until cancelVibrator. */
    public static synchronized void setVibrator(Context context) {
        cancelVibrator();
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(new long[]{0, 1000, 1000}, 1);
        }
    }

    public static synchronized void cancelVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Notification title and text for a probe alarm: probes 0 (pit) to 6 with "target_alarm",
     * "below_min" or "above_max", and the pit alarms "ignition_failure", "low_temp", "over_heat"
     * and "cool_down". Anything else gives an empty array.
     */
    public static String[] getNotifyTitleContent(Context context, int probeId, String tag) {
        int[] targetTitles = {R.string.p0_target_t, R.string.p1_target_t, R.string.p2_target_t, R.string.p3_target_t,
                R.string.p4_target_t, R.string.p5_target_t, R.string.p6_target_t};
        int[] belowTitles = {R.string.p0_below_t, R.string.p1_below_t, R.string.p2_below_t, R.string.p3_below_t,
                R.string.p4_below_t, R.string.p5_below_t, R.string.p6_below_t};
        int[] aboveTitles = {R.string.p0_above_t, R.string.p1_above_t, R.string.p2_above_t, R.string.p3_above_t,
                R.string.p4_above_t, R.string.p5_above_t, R.string.p6_above_t};
        int title;
        int content;
        if (tag == null) {
            return new String[0];
        } else if (tag.equals("ignition_failure")) {
            title = R.string.p0_ignition_failure_tip;
            content = R.string.p0_ignition_failure_c;
        } else if (tag.equals("low_temp")) {
            title = R.string.low_temp_alarm_tip;
            content = R.string.p0_cool_down_c;
        } else if (tag.equals("over_heat")) {
            title = R.string.high_temp_alarm_tip;
            content = R.string.p0_over_heat_c;
        } else if (tag.equals("cool_down")) {
            title = R.string.p0_cool_down_tip;
            content = R.string.p0_cool_down_c;
        } else if (probeId < 0 || probeId > 6) {
            return new String[0];
        } else if (tag.equals("target_alarm")) {
            title = targetTitles[probeId];
            content = R.string.p_target_c;
        } else if (tag.equals("below_min")) {
            title = belowTitles[probeId];
            content = R.string.p_below_c;
        } else if (tag.equals("above_max")) {
            title = aboveTitles[probeId];
            content = R.string.p_above_c;
        } else {
            return new String[0];
        }
        return new String[]{context.getString(title), context.getString(content)};
    }

    // ---------------------------------------------------------------- app state

    /** True unless this app's process is the foreground one. */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /** True when the activity exists, is not finishing or destroyed, and its window is shown. */
    public static boolean activityIsForeground(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return activity.getWindow() != null
                && activity.getWindow().getDecorView().getWindowVisibility() == View.VISIBLE;
    }

    /** True when the top activity of this app's front task has the given class name. */
    public static boolean isForeground(Context context, String className) {
        if (context == null || className == null || className.isEmpty()) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).topActivity;
            return top != null && className.equals(top.getClassName());
        }
        return false;
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int toPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---------------------------------------------------------------- dates and times

    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    /** "yyyy-MM-dd HH:mm:ss" of now. */
    public static String getCurrentDateTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /** "yyyy-MM-dd". */
    public static String getDate(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    /** "HH:mm"; samples within one minute give the same text. */
    public static String timeHM(long ms) {
        return format("HH:mm", ms);
    }

    /** Chart time label, "HH:mm". */
    public static String timet(long ms) {
        return format("HH:mm", ms);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String getDateTime(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    /** "yyyy-MM-dd HH:mm"; null gives "". */
    public static String getDateTime(Date date) {
        return date == null ? "" : getDateTime(date.getTime());
    }

    /** History list date, "yyyy/MM/dd HH:mm". */
    public static String timetodate(long ms) {
        return format("yyyy/MM/dd HH:mm", ms);
    }

    /** "yyyyMMddHHmmss" of now, for file names. */
    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    // ---------------------------------------------------------------- icons

    /** Signal bars for an RSSI: above -60 four bars, down to none at -100 and below. */
    public static int getRess(int rssi) {
        if (rssi > -60) {
            return R.mipmap.signal4;
        } else if (rssi > -70) {
            return R.mipmap.signal3;
        } else if (rssi > -90) {
            return R.mipmap.signal2;
        } else if (rssi > -100) {
            return R.mipmap.signal1;
        }
        return R.mipmap.signal0;
    }

    /** Signal bars of a gas tank scale, same bands as getRess. */
    public static int getKweightRess(int rssi) {
        return getRess(rssi);
    }

    /** Battery icon: up to 25, 50, 75 and above 75 percent. */
    public static int getKweightBattry(int battery) {
        if (battery <= 25) {
            return R.mipmap.power25;
        } else if (battery <= 50) {
            return R.mipmap.power50;
        } else if (battery <= 75) {
            return R.mipmap.power75;
        }
        return R.mipmap.power100;
    }

    // ---------------------------------------------------------------- gas tank

    /** Gas left in grams: scale weight less the tank's tare, never below 0. */
    private static double gasGrams(int weight, GasTankSpecBean gts) {
        if (gts == null) {
            return 0;
        }
        return Math.max(0, weight - gts.getTareWeight() * 1000.0);
    }

    /** Gas left as a percentage (0..100) of the spec's propane capacity. */
    private static int gasPercent(int weight, GasTankSpecBean gts) {
        if (gts == null || gts.getPropaneKg() <= 0) {
            return 0;
        }
        long p = Math.round(gasGrams(weight, gts) / (gts.getPropaneKg() * 1000.0) * 100);
        return (int) Math.min(100, p);
    }

    /** 0 empty, 1 up to 25 %, 2 up to 50 %, 3 up to 75 %, 4 above. */
    private static int gasLevel(int weight, GasTankSpecBean gts) {
        int p = gasPercent(weight, gts);
        if (p <= 0) {
            return 0;
        }
        return p <= 25 ? 1 : p <= 50 ? 2 : p <= 75 ? 3 : 4;
    }

    private static String oneDecimal(double v) {
        return new DecimalFormat("0.0").format(v);
    }

    /** Gas level icon of the small scale row: empty, or a quarter to full. */
    public static int getGasTankLevel(int weight, GasTankSpecBean gts) {
        int[] icons = {R.mipmap.gas_empty, R.mipmap.gas_25, R.mipmap.gas_50, R.mipmap.gas_75, R.mipmap.gas_100};
        return icons[gasLevel(weight, gts)];
    }

    /** Gas level icon of the large scale view; the same icons, drawn larger by its layout. */
    public static int getGasTankLevel2(int weight, GasTankSpecBean gts) {
        return getGasTankLevel(weight, gts);
    }

    /** Gas level in words: empty, low (up to 25 %), medium (up to 75 %) or high. */
    public static String getGasTankLevelStr(Context context, int weight, GasTankSpecBean gts) {
        int[] words = {R.string.gas_level_empty, R.string.gas_level_low, R.string.gas_level_medium,
                R.string.gas_level_medium, R.string.gas_level_high};
        return context.getString(words[gasLevel(weight, gts)]);
    }

    /** Whole days since the tank was started; no start gives "0". */
    public static String getGasTankUsingDays(Date startTime) {
        if (startTime == null) {
            return "0";
        }
        long days = (System.currentTimeMillis() - startTime.getTime()) / (24L * 60 * 60 * 1000);
        return String.valueOf(Math.max(0, days));
    }

    /** Gas left in pounds, one decimal. */
    public static String getGasStorageLbStr(int weight, GasTankSpecBean gts) {
        return oneDecimal(gasGrams(weight, gts) / 1000.0 / KG_PER_LB);
    }

    /** Gas left in kilograms, one decimal. */
    public static String getGasStorageKgStr(int weight, GasTankSpecBean gts) {
        return oneDecimal(gasGrams(weight, gts) / 1000.0);
    }

    /** Propane capacity of the spec, in pounds for weightUnit 1, else in kilograms. */
    public static String getGasTotalWeight(GasTankSpecBean gts, int weightUnit) {
        if (gts == null) {
            return oneDecimal(0);
        }
        return weightUnit == 1 ? oneDecimal(gts.getPropaneKg() / KG_PER_LB) : oneDecimal(gts.getPropaneKg());
    }

    /** Gas left as "NN%" of the capacity. */
    public static String getGasStoragePercentage(int weight, GasTankSpecBean gts) {
        return gasPercent(weight, gts) + "%";
    }

    /** Propane capacity in both units, e.g. 9.072 kg gives "20.0lbs / 9.1kg". */
    public static String getStandardWeight(float kg) {
        return oneDecimal(kg / KG_PER_LB) + "lbs / " + oneDecimal(kg) + "kg";
    }

    /** Tare weight in both units, like getStandardWeight. */
    public static String getTareWeight(float kg) {
        return getStandardWeight(kg);
    }

    // ---------------------------------------------------------------- advertisements

    /**
     * Payload of the manufacturer specific data (AD type 0xFF) in a BLE scan record, after its
     * two company id bytes; null when the record has none.
     */
    private static byte[] manufacturerPayload(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int i = 0;
        while (i + 1 < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            if (len == 0 || i + len >= scanRecord.length) {
                return null;
            }
            int type = scanRecord[i + 1] & 0xFF;
            if (type == 0xFF && len >= 3) {
                byte[] payload = new byte[len - 3];
                System.arraycopy(scanRecord, i + 4, payload, 0, payload.length);
                return payload;
            }
            i += len + 1;
        }
        return null;
    }

    /**
     * Gas tank scale advertisement. Manufacturer data after the company id: weight in grams
     * (3 bytes, big-endian), battery percent (1 byte), power flag (1 byte). Null when invalid.
     */
    public static KweightAdvDataBean parseKweightAdvData(byte[] scanRecord) {
        byte[] p = manufacturerPayload(scanRecord);
        if (p == null || p.length < 5) {
            return null;
        }
        KweightAdvDataBean bean = new KweightAdvDataBean();
        bean.setWeight(((p[0] & 0xFF) << 16) | ((p[1] & 0xFF) << 8) | (p[2] & 0xFF));
        bean.setBattery(p[3] & 0xFF);
        bean.setPowerFlag(p[4] & 0xFF);
        return bean;
    }

    /**
     * Advertising probe. Manufacturer data after the company id: probe id (1 byte), temperature
     * in tenths of ℃ (2 bytes, big-endian, bit 15 the sign, FF FF for no reading, returned as
     * 65535), battery percent (1 byte). Null when invalid.
     */
    public static ProbeAdvDataBean parseProbeAdvDataBean(byte[] scanRecord) {
        byte[] p = manufacturerPayload(scanRecord);
        if (p == null || p.length < 4) {
            return null;
        }
        int raw = ((p[1] & 0xFF) << 8) | (p[2] & 0xFF);
        ProbeAdvDataBean bean = new ProbeAdvDataBean();
        bean.setProbeId(p[0] & 0xFF);
        bean.setCurrentTemp(raw == 0xFFFF ? 65535 : (raw & 0x8000) != 0 ? -(raw & 0x7FFF) : raw);
        bean.setBattery(p[3] & 0xFF);
        return bean;
    }

    // ---------------------------------------------------------------- cloud API

    /** Lower-case hex HMAC-SHA256 of message under secret (callers upper-case it). */
    public static String hmacSha256(String secret, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
            return ByteUtils.byte2HexString(mac.doFinal(message.getBytes("UTF-8"))).toLowerCase(Locale.US);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** OpenAPI host of the user's data centre: "cn", "eu", "us" or "in" (default us). */
    private static String hostOf(String userArea) {
        String area = userArea == null ? "" : userArea.toLowerCase(Locale.US);
        switch (area) {
            case "cn":
                return ConfigUtils.chinaUrl;
            case "eu":
                return ConfigUtils.euUrl;
            case "in":
                return ConfigUtils.inUrl;
            default:
                return ConfigUtils.usUrl;
        }
    }

    /** URL that issues an access token (simple mode). */
    public static String getTokenUrl(String userArea) {
        return hostOf(userArea) + "/v1.0/token?grant_type=1";
    }

    /** URL that trades a refresh token for a new access token. */
    public static String getRefreshUrl(String userArea, String refreshToken) {
        return hostOf(userArea) + "/v1.0/token/" + refreshToken;
    }
}

/*
 * Maps country keys to calling codes and remembers the country the user chose. The compact CODES
 * string is split once, lazily, into an insertion-ordered map that all lookups share. The saved
 * choice lives in private SharedPreferences. getCountryDefault guesses a key from telephony and
 * locale, and falls back to US for anything not in the table.
 */
package com.cyrivio.haibosi.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Countries by ISO 3166 two-letter key: display name and international calling code (the
 * country code that the Tuya account calls take).
 */
public class CountryUtils {
    private static final String PREFS = "country_info";
    private static final String KEY_COUNTRY = "country_key";

    /**
     * Space-separated entries, each a two-letter key followed directly by its calling code: for
     * example, US1 gives key US and code 1. Several keys share a code, and their order here
     * decides which one getCountryKeyByNum returns.
     */
    private static final String CODES =
            "US1 RU7 AD376 AE971 AF93 AG1 AL355 AM374 AO244 AR54 AT43 AU61 AZ994 BA387 BB1 BD880 BE32 BF226 "
            + "BG359 BH973 BI257 BJ229 BN673 BO591 BR55 BS1 BT975 BW267 BY375 BZ501 CA1 CD243 CF236 "
            + "CG242 CH41 CI225 CL56 CM237 CN86 CO57 CR506 CU53 CV238 CY357 CZ420 DE49 DJ253 DK45 "
            + "DM1 DO1 DZ213 EC593 EE372 EG20 ER291 ES34 ET251 FI358 FJ679 FR33 GA241 GB44 GD1 "
            + "GE995 GH233 GM220 GN224 GQ240 GR30 GT502 GW245 GY592 HK852 HN504 HR385 HT509 HU36 "
            + "ID62 IE353 IL972 IN91 IQ964 IR98 IS354 IT39 JM1 JO962 JP81 KE254 KG996 KH855 KM269 "
            + "KN1 KR82 KW965 KZ7 LA856 LB961 LC1 LI423 LK94 LR231 LS266 LT370 LU352 LV371 LY218 "
            + "MA212 MC377 MD373 ME382 MG261 MK389 ML223 MM95 MN976 MO853 MR222 MT356 MU230 MV960 "
            + "MW265 MX52 MY60 MZ258 NA264 NE227 NG234 NI505 NL31 NO47 NP977 NZ64 OM968 PA507 PE51 "
            + "PG675 PH63 PK92 PL48 PR1 PS970 PT351 PY595 QA974 RO40 RS381 RW250 SA966 SC248 "
            + "SD249 SE46 SG65 SI386 SK421 SL232 SM378 SN221 SO252 SR597 SS211 SV503 SY963 SZ268 "
            + "TD235 TG228 TH66 TJ992 TL670 TM993 TN216 TR90 TT1 TW886 TZ255 UA380 UG256 UY598 "
            + "UZ998 VC1 VE58 VN84 YE967 ZA27 ZM260 ZW263";

    /**
     * Built on first use by codes() and not changed afterwards.
     */
    private static Map<String, String> codeMap;

    /**
     * Synchronized so the map is built only once, even when it is first needed from two threads at
     * once. substring(0, 2) relies on every entry having a two-letter key.
     */
    private static synchronized Map<String, String> codes() {
        if (codeMap == null) {
            codeMap = new LinkedHashMap<>();
            for (String item : CODES.split(" ")) {
                codeMap.put(item.substring(0, 2), item.substring(2));
            }
        }
        return codeMap;
    }

    /**
     * The country the user last used, or "" when none was saved.
     */
    public static String getCountryKey(Context context) {
        // Reads the same preference file and key that setCountryKey writes with apply.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_COUNTRY, "");
    }

    public static void setCountryKey(Context context, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_COUNTRY, key).apply();
    }

    /**
     * The phone's own country (SIM or network first, then locale), falling back to US when it is
     * unknown.
     */
    public static String getCountryDefault(Context context) {
        String key = "";
        android.telephony.TelephonyManager tm =
                (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Telephony reports lowercase ISO codes, and either call can return an empty string
            // when there is no SIM or no network.
            key = tm.getSimCountryIso();
            if (TextUtils.isEmpty(key)) {
                key = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(key)) {
            key = Locale.getDefault().getCountry();
        }
        // Upper-cased with a fixed locale so the key matches the table whatever the device
        // language. For example, "de" becomes "DE", which is in the table, while a key missing
        // from it, such as an empty one, ends as US.
        key = key == null ? "" : key.toUpperCase(Locale.US);
        return codes().containsKey(key) ? key : "US";
    }

    public static String getCountryTitle(String key) {
        // Uses a locale with only the country set, so the name comes out in the device's default
        // language.
        return new Locale("", key).getDisplayCountry();
    }

    public static String getCountryNum(String key) {
        // Unknown keys give "" instead of null.
        String code = codes().get(key);
        return code == null ? "" : code;
    }

    /**
     * The first key whose calling code is code (US for 1, RU for 7), or "" when none matches.
     */
    public static String getCountryKeyByNum(String code) {
        // Walks entries in CODES order, so a code shared by many keys, such as 1, returns the key
        // listed first.
        for (Map.Entry<String, String> entry : codes().entrySet()) {
            if (entry.getValue().equals(code)) {
                return entry.getKey();
            }
        }
        return "";
    }
}

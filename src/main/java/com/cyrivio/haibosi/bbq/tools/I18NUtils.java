/*
 * Chooses and applies the app's display language. A language type string, saved under the
 * "cur_language" preference with "auto" as default, is mapped to a Locale by getLocaleByType.
 * setLocale writes that locale into the context's resource configuration, while attachBaseContext
 * on Android N and later returns a new context built with it instead. isSameLanguage compares the
 * saved choice with the current configuration, and toRestartMainActvity relaunches MainBBQActivity
 * as the root of a fresh task.
 */
package com.cyrivio.haibosi.bbq.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import com.cyrivio.haibosi.bbq.MainBBQActivity;

import java.util.Locale;

public class I18NUtils {

    private final static String TAG = "I18NUtils";

    /**
     * Fallback locale for any unmatched language type, built once with only a language code.
     */
    private static Locale thLocale = new Locale("th");

    public static void setLocale(Context context, String language) {
        // A WebView is created and destroyed before the configuration is changed, so its
        // initialization runs before the locale below is set.
        try {
            (new WebView(context)).destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // From API 17 the locale is set with setLocale and a configuration context is created but
        // not returned; below that, the locale field is assigned and updateConfiguration applies
        // it.
        if (Build.VERSION.SDK_INT >= 17) {
            config.setLocale(getLocaleByType(language));
            context.createConfigurationContext(config);
        } else {
            config.locale =  getLocaleByType(language);
            resources.updateConfiguration(config, metrics);
        }

        Log.d(TAG, "setLocale: "+ config.locale.toString());
    }

    public static Context attachBaseContext(Context context, String language) {
        // An empty language, or any version below N, takes the in-place route and returns the same
        // context; an empty string reaches getLocaleByType's default branch.
        if (TextUtils.isEmpty(language) || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            setLocale(context, language);
            return context;
        } else {
            return updateResources(context, language);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Resources res = context.getResources();
        Locale locale  = getLocaleByType(language);
        Configuration configuration = res.getConfiguration();
        configuration.setLocale(locale);
        // A one-entry LocaleList makes the chosen locale the only entry in this configuration,
        // replacing the device's ordered list.
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }


    public static Locale localLanguage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The first entry of the user's preferred list on N and later, the process default
            // before that.
            return LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }

    public static Locale getLocaleByType(String languageType) {
        Locale locale;

        // Matching is exact and case-sensitive, so "english" falls to the default branch. FRANCAIS
        // maps to Locale.FRANCE, which carries a country as well as a language. PORTUGUES passes
        // "PT", which Locale lower-cases to "pt".
        switch (languageType) {
            case "CHINESE":
                locale = Locale.CHINESE;
                break;
            case "ENGLISH":
                locale = Locale.ENGLISH;
                break;
            case "ITALIANO":
                locale = Locale.ITALIAN;
                break;
            case "FRANCAIS":
                locale = Locale.FRANCE;
                break;
            case "DEUTSCH":
                locale = Locale.GERMAN;
                break;
            case "ESPANOL":
            case "Espa\u00f1a":
                locale = new Locale("es");
                break;
            case "Sweden":
                locale = new Locale("sv");
                break;
            case "Norway":
                locale = new Locale("nn");
                break;
            case "POLSKI":
                locale = new Locale("pl");
                break;
            case "NEDERLANDS":
                locale = new Locale("nl");
                break;
            case "\u0420\u0443\u0441\u0441\u043a\u0438\u0439":
                locale = new Locale("ru");
                break;
            case "\ud55c\uad6d\uc778":
                locale = new Locale("ko");
                break;
            case "PORTUGUES":
                locale = new Locale("PT");
                break;
            case "auto":
                // For "auto", both inner branches take the first preferred locale, so the result
                // follows the device setting.
                if (Build.VERSION.SDK_INT >= 24) {
                    LocaleList locales = LocaleList.getDefault();
                    if(!languageType.equals("auto") && locales.size() > 0) {
                        locale = locales.get(0);
                    }else {
                        locale = locales.get(0);
                    }
                } else {
                    locale = Locale.getDefault();
                }
                break;
            default:
                // 未识别的语言类型一律按泰语处理
                locale = thLocale;
                break;
        }
        return locale;
    }

    public static void setLocale(Context con){
        String type = getLanguageType(con);
        setLocale(con, type);
    }

    public static boolean  isSameLanguage(Context context){
        String type = getLanguageType(context);
        return isSameLanguage(context,type);
    }

    public static boolean  isSameLanguage(Context context,String languageType){
        Locale locale = getLocaleByType(languageType);
        Locale currentLocale = context.getResources()
                .getConfiguration().locale;
        // Locale.equals compares language, country and variant, so FRANCAIS (fr_FR) does not match
        // a configuration set to plain "fr".
        boolean isSame = currentLocale.equals(locale);
        Log.d(TAG, "isSameLanguage: "+ locale.toString() +" / "+
                currentLocale.toString() + " / "+ isSame);
        return isSame;
    }

    /*保存当前语言类型*/
    public static void putLanguageType(Context context, String languageType) {
        SharedPreferencesUtils.setParam(context,"cur_language",languageType);
    }

    public static String getLanguageType(Context context) {
        // With nothing saved, "auto" is returned, which makes getLocaleByType follow the device
        // locale.
        Object languageType = SharedPreferencesUtils.getParam(context,"cur_language", "auto");
        return languageType.toString();
    }

    public static void toRestartMainActvity(Activity activity){
        Intent intent = new Intent(activity, MainBBQActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the existing task and
        // starts MainBBQActivity as the new root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}

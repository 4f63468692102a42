/*
 * Checks one app-ops operation for this app by calling checkOpNoThrow through reflection, and
 * treats any lookup or invocation failure as denied.
 */
package com.cyrivio.haibosi.bbq.tools;

import android.app.AppOpsManager;
import android.content.Context;

import java.lang.reflect.Method;

public class RomUtils {

    /**
     * 通过反射查询小米后台弹出界面权限（op 10021）
     * @param  context
     * @return true 为允许后台弹出
     * */
    public boolean isXiaomiBgStartPermissionAllowed(Context context) {
        AppOpsManager ops  =(AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            int op = 10021;
            Method method =ops.getClass().getMethod("checkOpNoThrow", new Class[]{int.class,int.class,String.class});
            Integer result =(Integer) method.invoke(ops, op, android.os.Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED gives true; ignored, errored or default modes all give false.
            return result ==  AppOpsManager.MODE_ALLOWED;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


}

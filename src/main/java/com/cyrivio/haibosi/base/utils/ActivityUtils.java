package com.cyrivio.haibosi.base.utils;

import android.app.Activity;
import android.content.Intent;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.MainBBQActivity;

/**
 * Starts screens with the app's transition: ANIMATE_NONE (-1) or ANIMATE_FORWARD (0, slides in
 * from the right). finishCurrent closes the calling screen afterwards.
 */
public class ActivityUtils {
    public static final int ANIMATE_NONE = -1;
    public static final int ANIMATE_FORWARD = 0;

    public static void gotoActivity(Activity from, Class<? extends Activity> clazz, int anim, boolean finishCurrent) {
        startActivity(from, new Intent(from, clazz), anim, finishCurrent);
    }

    public static void startActivity(Activity from, Intent intent, int anim, boolean finishCurrent) {
        from.startActivity(intent);
        overridePendingTransition(from, anim);
        if (finishCurrent) {
            from.finish();
        }
    }

    public static void startActivityForResult(Activity from, Intent intent, int requestCode, int anim, boolean finishCurrent) {
        from.startActivityForResult(intent, requestCode);
        overridePendingTransition(from, anim);
        if (finishCurrent) {
            from.finish();
        }
    }

    /**
     * Opens the home screen as the only screen of the task, leaving login and pairing behind.
     */
    public static void gotoHomeActivity(Activity from) {
        Intent intent = new Intent(from, MainBBQActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(from, intent, ANIMATE_NONE, true);
    }

    /**
     * Backward transition for a screen that is closing.
     */
    public static void back(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private static void overridePendingTransition(Activity activity, int anim) {
        if (anim == ANIMATE_FORWARD) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (anim == ANIMATE_NONE) {
            activity.overridePendingTransition(0, 0);
        }
    }
}

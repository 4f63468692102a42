package com.cyrivio.haibosi.base.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * View animations.
 */
public class AnimationUtil {

    /**
     * Fades the view in from fully transparent over duration ms, starting after startOffset ms and
     * repeating repeatCount more times; the listener hears the animation's start and end.
     */
    public static void fadeInItem(View view, long duration, long startOffset, int repeatCount, Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        animation.setRepeatCount(repeatCount);
        animation.setAnimationListener(listener);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}

package com.telrolia.framework.helpers;

import android.view.animation.Animation;

/**
 * AnimationListener whose methods do nothing; override the ones needed.
 */
public class DefaultAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

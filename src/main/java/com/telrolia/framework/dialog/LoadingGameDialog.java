/*
 * Hooks into three steps of the base loading dialog. The constructor loads an animation drawable
 * into a hidden view, startLoadingAnimation runs its frames and fades it in, and the stop and
 * fade-out overrides halt the frames and fade the view out with the images.
 */
package com.telrolia.framework.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.telrolia.framework.R;
import com.telrolia.framework.helpers.DefaultAnimationListener;

/**
 * Adds a frame animation that stays invisible until the game image has faded in, then fades in and
 * later fades out together with the artwork.
 */
public class LoadingGameDialog extends BaseLoadingGameDialog {

    private static final int LOADING_ANIMATIO_FADE_IN_DURATION = 800;

    protected ImageView loadingAnimationImageView;
    protected AnimationDrawable loadingAnimation;

    public LoadingGameDialog(Context context)
    {
        // The base constructor has already set the layout, so aq can find the animation view here.
        // This class's fields are still null while that constructor runs its hooks.
        super(context);

        loadingAnimationImageView = aq.id(R.id.loading_animation_image_view).getImageView();
        // The resource must be an animation-list, because the background is cast to
        // AnimationDrawable below; any other drawable type throws ClassCastException at
        // construction.
        loadingAnimationImageView.setBackgroundResource(getLoadingAnimationResourceId());
        loadingAnimationImageView.setVisibility(View.INVISIBLE);

        loadingAnimation = (AnimationDrawable) loadingAnimationImageView.getBackground();
    }

    protected int getLoadingAnimationResourceId()
    {
        return R.drawable.game_loading_animation;
    }

    @Override
    protected void startLoadingAnimation() {
        // super runs first so the minimum-time timer starts at the same moment as the frames.
        super.startLoadingAnimation();

        loadingAnimation.start();

        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(LOADING_ANIMATIO_FADE_IN_DURATION);
        // Keeps the view fully opaque after the fade-in.
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setAnimationListener(new DefaultAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                loadingAnimationImageView.setAlpha(0);
            }
        });

        loadingAnimationImageView.setVisibility(View.VISIBLE);
        loadingAnimationImageView.startAnimation(fadeInAnimation);

    }

    @Override
    protected void stopLoadingAnimation() {
        loadingAnimation.stop();
    }

    @Override
    protected void startScreenFadeOutAnimation(Animation animation) {
        super.startScreenFadeOutAnimation(animation);

        // The same Animation instance drives the base views and this one, so all three fade out
        // together.
        loadingAnimationImageView.startAnimation(animation);
    }

}

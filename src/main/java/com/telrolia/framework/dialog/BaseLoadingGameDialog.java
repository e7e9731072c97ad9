/*
 * Shows a full-screen loading dialog with a game image and a game name that fade in. It closes
 * only once two events have both happened: the caller has called removeDialog, and a minimum
 * loading time has passed. The first window-focus event starts the fade-in, and the end of the
 * game image fade-in starts the minimum-time timer. Each of the two events calls
 * updateLoadingDialogState, which starts the fade-out once both flags are set. The end of the
 * fade-out dismisses the dialog, notifies the listener and re-arms the focus trigger. Subclasses
 * override hooks for the layout, the images and the loading animation.
 */
package com.telrolia.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.telrolia.framework.R;
import com.telrolia.framework.helpers.DefaultAnimationListener;

import de.akquinet.android.androlog.Log;

public class BaseLoadingGameDialog extends Dialog {

    /**
     * The name image starts at once, so with these values it finishes at 900 ms and the game image
     * at 500 + 900 = 1400 ms.
     */
    private static final int GAME_IMAGE_FADE_IN_DELAY = 500;

    /**
     * Counted from the end of the game image fade-in, so the fade-out starts no earlier than about
     * 1400 + 1000 = 2400 ms after the fade-in begins.
     */
    protected static final int MIN_LOADING_ANIMATION_DURATION = 1000;
    protected static final int GAME_IMAGE_FADE_IN_DURATION = 900;
    protected static final int GAME_NAME_FADE_IN_DUARTION = 900;
    protected static final int FADE_OUT_DURATION = 900;

    /**
     * Stored for callers through its accessors and cleared by resetState on each show.
     */
    protected boolean shouldBeDismissed = false;
    /**
     * Set by removeDialog. Together with minLoadingAnimationDurationElapsed it gates the fade-out,
     * and both are cleared when the fade-out ends.
     */
    protected boolean readyToRemove = false;
    protected boolean minLoadingAnimationDurationElapsed = false;
    /**
     * Keeps repeated focus events during one showing from restarting the fade-in. It is cleared
     * only when the fade-out ends, not by resetState.
     */
    protected boolean isAnimationInProgeress =  false;

    protected ImageView gameImageView;
    protected ImageView gameNameImageView;
    protected Context context;

    protected LoadingDialogStateListener mLoadingDialogStateListener;
    protected AQuery aq;

    public BaseLoadingGameDialog(Context context){
        super(context, R.style.loadingdialog);
        // getDialogLayoutId runs inside the constructor, so an override runs before the subclass's
        // own fields are initialized and must not use them. The layout must contain
        // loading_game_view, game_image_view and game_name_image_view.
        setContentView(getDialogLayoutId());
        // Back presses do not close the dialog; the intended exit is the fade-out path.
        setCancelable(false);

        aq = new AQuery(findViewById(R.id.loading_game_view));
        this.context = context;

        gameImageView = aq.id(R.id.game_image_view).getImageView();
        gameNameImageView = aq.id(R.id.game_name_image_view).getImageView();

        gameImageView.setImageResource(getGameImageResourceId());
        gameNameImageView.setImageResource(getGameNameImageResourceId());
    }

    protected int getDialogLayoutId(){
        return R.layout.activity_loading;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Called on focus gain and focus loss alike; whichever event comes first after showing
        // starts the sequence.
        if(!isAnimationInProgeress) {
            isAnimationInProgeress = true;
            customizeLoadGameDialog();
            startScreenFadeInAnimation();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void show() {
        // Clearing the flags first drops a removeDialog call or elapsed timer left over from an
        // earlier showing.
        resetState();
        super.show();
    }

    public boolean shouldBeDismissed() {
        return shouldBeDismissed;
    }

    public void setShouldBeDismissed(boolean shouldBeDismissed) {
        this.shouldBeDismissed = shouldBeDismissed;
    }

    public void removeDialog(){

        Log.i("READY TO REMOVE DIALOG");

        readyToRemove = true;

        // This may come before or after the timer; whichever of the two arrives last starts the
        // fade-out.
        updateLoadingDialogState();
    }

    protected void resetState(){
        shouldBeDismissed = false;
        readyToRemove = false;
        minLoadingAnimationDurationElapsed = false;
    }

    protected void customizeLoadGameDialog()
    {
        ColorDrawable colorDrawable = new ColorDrawable(
                context.getResources().getColor(R.color.dialog_dim));
        getWindow().setBackgroundDrawable(colorDrawable);
    }

    protected void startScreenFadeInAnimation(){
        Animation gameImageAnim = new AlphaAnimation(0.0f, 1.0f);
        gameImageAnim.setDuration(GAME_IMAGE_FADE_IN_DURATION);
        gameImageAnim.setStartOffset(GAME_IMAGE_FADE_IN_DELAY);
        // The loading phase and its minimum-time timer begin only after the game image has fully
        // faded in.
        gameImageAnim.setAnimationListener(new DefaultAnimationListener(){
            @Override
            public void onAnimationEnd(Animation animation) {
                startLoadingAnimation();
            }
        });

        Animation gameNameAnim = new AlphaAnimation(0.0f, 1.0f);
        gameNameAnim.setDuration(GAME_NAME_FADE_IN_DUARTION);

        gameNameImageView.startAnimation(gameNameAnim);
        gameImageView.startAnimation(gameImageAnim);
    }

    protected void startScreenFadeOutAnimation(){
        Animation anim  = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(FADE_OUT_DURATION);
        anim.setAnimationListener(new DefaultAnimationListener(){
            @Override
            public void onAnimationEnd(Animation animation) {
                onScreenFadeOutAnimationEnd(animation);
            }
        });
        // Subclasses override the one-argument version to add views, and every view shares this
        // single Animation and its end listener.
        startScreenFadeOutAnimation(anim);
    }

    protected void startScreenFadeOutAnimation(Animation animation){
        gameImageView.startAnimation(animation);
        gameNameImageView.startAnimation(animation);
    }

    public void onScreenFadeOutAnimationEnd(Animation animation){
        // The gate flags are cleared so a later updateLoadingDialogState call does not start
        // another fade-out.
        minLoadingAnimationDurationElapsed = false;
        readyToRemove = false;

        stopLoadingAnimation();
        super.dismiss();

        if(this.mLoadingDialogStateListener != null)
            this.mLoadingDialogStateListener.onDialogDissmissed();

        // Cleared last so the first focus event of the next showing starts the fade-in again.
        isAnimationInProgeress = false;
    }

    protected void startLoadingAnimation(){
        // new Handler() binds to the current thread's looper, here the one running the animation
        // callback, so run() executes on that thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("MIN LOADING ANIMATION TIME ELAPSED");
                BaseLoadingGameDialog.this.minLoadingAnimationDurationElapsed = true;
                BaseLoadingGameDialog.this.updateLoadingDialogState();
            }
        }, MIN_LOADING_ANIMATION_DURATION);
    }

    /**
     * Empty hook called when the fade-out ends; LoadingGameDialog overrides it.
     */
    protected void stopLoadingAnimation(){ }

    protected void updateLoadingDialogState()
    {
        // Example: removeDialog is called 500 ms into loading and the timer fires at 1000 ms. The
        // first call sees only readyToRemove and does nothing, and the timer's call sees both
        // flags and starts the fade-out.
        if(minLoadingAnimationDurationElapsed && readyToRemove)
            startScreenFadeOutAnimation();
    }

    protected int getGameNameImageResourceId(){
        return R.drawable.game_name_image;
    }

    protected int getGameImageResourceId(){
        return R.drawable.game_image;
    }

    public void setLoadingDialogStateListener(LoadingDialogStateListener loadingDialogStateListener) {
        this.mLoadingDialogStateListener = loadingDialogStateListener;
    }

    public interface LoadingDialogStateListener{
        void onDialogDissmissed();
    }
}

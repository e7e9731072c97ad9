/*
 * Checks under Robolectric how SplashScreenActivity_ hands over to MainScreenActivity_. Right
 * after setup nothing has started; after idleFor(2) the main screen has started and the splash is
 * finishing. The second test covers three other routes: a touch starts the main screen at once,
 * and the delay adds no second start; stopping and restarting the activity partway through the
 * delay still gives one start; and with "isSplashEnabled" false, setup alone starts it.
 * getNextStartedActivity removes the entry it returns, so a null from a second call means exactly
 * one start was recorded.
 */
package com.telrolia.framework.activity;

import static com.telrolia.framework.activity.AppTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The launch. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void showsSplashForTwoSecondsThenMainScreen() {
        SplashScreenActivity_ splash = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // peekNextStartedActivity leaves the queue as it is, so the later getNextStartedActivity
        // still sees the first start.
        assertNull(shadow.peekNextStartedActivity());

        idleFor(2);
        assertEquals(MainScreenActivity_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Besides starting the main screen, the splash must also have called finish on itself.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void touchOrDisabledPreferenceSkipsSplashAndAReturnDoesNotStartTwice() {
        SplashScreenActivity_ touched = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        // A bare ACTION_DOWN at (0,0) with zero times is enough, and it is handed straight to
        // onTouchEvent rather than through a view.
        touched.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(MainScreenActivity_.class.getName(), shadowOf(touched).getNextStartedActivity().getComponent().getClassName());
        idleFor(2);
        // The touch's start was already taken off the queue, so a start from the delay would show
        // up here.
        assertNull("the main screen starts once", shadowOf(touched).getNextStartedActivity());

        ActivityController<SplashScreenActivity_> left = Robolectric.buildActivity(SplashScreenActivity_.class).setup();
        idleFor(1);
        // One full leave-and-return cycle one step into the delay, before the delayed start would
        // fire.
        left.pause().stop().restart().start().resume();
        idleFor(2);
        assertEquals(MainScreenActivity_.class.getName(), shadowOf(left.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull("back before the delay ended: still once", shadowOf(left.get()).getNextStartedActivity());

        // commit returns only after the write, so the value is in place before the next activity's
        // setup reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isSplashEnabled", false).commit();
        SplashScreenActivity_ disabled = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        // There is no idleFor here: the start is already recorded during setup.
        assertEquals(MainScreenActivity_.class.getName(), shadowOf(disabled).getNextStartedActivity().getComponent().getClassName());
    }
}

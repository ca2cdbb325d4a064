/*
 * Each test gets a fresh backend on a free local port and a Robolectric host activity whose
 * onCreate initialises the SDK. Teardown destroys the floating button, ends the activity's
 * lifecycle, stops the server and resets shared statics. The helpers drive the main looper and the
 * button.
 */
package com.obmenia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obmenia.sdk.floatView.FloatView;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in and the host activity, which starts the SDK as a game does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    BackendStub backend;
    ActivityController<HostActivity> controller;
    HostActivity host;

    @Before
    public void startHost() throws Exception {
        // Port 0 lets the system choose; the address must be set before the activity is built,
        // because its onCreate copies it into BaseInfo.
        backend = new BackendStub(0);
        HostActivity.backend = backend.url();
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        host = controller.get();
        // Runs the startFloatView call that onCreate posted.
        idle();
    }

    @After
    public void stopHost() {
        FloatView.getInstance().onDestroyFloatView();
        controller.pause().stop().destroy();
        backend.stop();
        // Statics survive between tests in one process, so a test that turns the button off would
        // otherwise affect the next test.
        BaseInfo.isShowFloatView = true;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    //the backend answers on another thread
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about three seconds, idling each round so results posted to
        // the main looper get delivered before the final assert.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static View find(View root, String id) {
        return root.findViewById(RUtils.addRInfo("id", id));
    }

    static boolean shows(Drawable drawable, String name) {
        return shadowOf(drawable).getCreatedFromResId() == RUtils.addRInfo("drawable", name);
    }

    static View button() {
        return find(FloatView.getInstance().getContentView(), "img_floatwindows");
    }

    static void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the button view, and the down time equals the event time.
        button().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    static void tap() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
    }
}

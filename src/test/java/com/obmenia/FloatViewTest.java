/*
 * Checks the floating button in the running host: its placement from BUER_FLOATVIEWSTATE
 * meta-data, how show, hide, dismiss and resume set its visibility, how a drag moves and snaps its
 * window, and what taps do. Positions come from the popup window's layout params.
 */
package com.obmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.obmenia.sdk.floatView.FloatView;
import com.obmenia.sdk.net.status.BaseInfo;

import org.junit.Test;

public class FloatViewTest extends HostTest {
    private final FloatView floatView = FloatView.getInstance();

    //the popup's position on screen
    private WindowManager.LayoutParams at() {
        return (WindowManager.LayoutParams) floatView.getContentView().getRootView().getLayoutParams();
    }

    private void restartAt(String placement) {
        // Destroys first so that the restart reads the new placement, which is written into
        // Robolectric's package info beforehand; idle runs the work posted by the start.
        floatView.onDestroyFloatView();
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName())
                .applicationInfo.metaData.putString("BUER_FLOATVIEWSTATE", placement);
        floatView.startFloatView(host);
        idle();
    }

    @Test
    public void startPlacesButtonByMetaDataAndCallsSetVisibility() {
        // Before any restartAt call, the button is expected at 0, 0.
        assertEquals(0, at().x);
        assertEquals(0, at().y);
        floatView.hideFloatView();
        assertEquals(View.GONE, button().getVisibility());
        floatView.showFloatView();
        assertEquals(View.VISIBLE, button().getVisibility());
        // onDismiss is expected to make the button INVISIBLE rather than GONE, and onResume to
        // bring it back.
        floatView.onDismiss();
        assertEquals(View.INVISIBLE, button().getVisibility());
        floatView.onResume();
        assertEquals(View.VISIBLE, button().getVisibility());

        restartAt("bottom_right");
        assertEquals(320, at().x);
        assertEquals(470, at().y);

        // The window still shows while the button is GONE; HostTest resets this static after each
        // test.
        BaseInfo.isShowFloatView = false;
        restartAt("top_left");
        assertTrue(floatView.isShowing());
        assertEquals(View.GONE, button().getVisibility());
        floatView.onDestroyFloatView();
        assertFalse(floatView.isShowing());
    }

    @Test
    public void collapsesToRightEdgeAndFirstTouchOnlyRestores() throws Exception {
        restartAt("top_right");
        // Real time passes before polling; the button is then expected collapsed against the right
        // edge, with x still 320.
        Thread.sleep(2500);
        waitFor(() -> shows(button().getBackground(), "buer_toolbar_normalbtn_left"));
        assertEquals(320, at().x);

        // This first tap only restores the normal image and opens no user center.
        tap();
        assertTrue(shows(button().getBackground(), "buer_toolbar_normalbtn"));
        assertNull(host.getFragmentManager().findFragmentByTag("userCenterDialog"));
    }

    @Test
    public void dragFollowsFingerAndSnapsToNearerSide() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 250, 100);
        // The window moves by the finger's offset from the down point: 250 - 10 = 240 and 100 - 10
        // = 90.
        assertEquals(240, at().x);
        assertEquals(90, at().y);
        touch(MotionEvent.ACTION_UP, 250, 100);
        assertEquals(320 - 48, at().x);

        touch(MotionEvent.ACTION_DOWN, 250, 100);
        touch(MotionEvent.ACTION_MOVE, 50, 100);
        touch(MotionEvent.ACTION_UP, 50, 100);
        // Released at x 50, the button snaps to the left edge and keeps the dragged height of 90.
        assertEquals(0, at().x);
        assertEquals(90, at().y);
    }

    @Test
    public void tapOpensUserCenterWhileButtonIsHidden() throws Exception {
        tap();
        waitFor(() -> backend.reports.contains("150"));
        DialogFragment dialog = (DialogFragment) host.getFragmentManager().findFragmentByTag("userCenterDialog");
        assertTrue(dialog.getDialog().isShowing());
        // While the user center is open the button is INVISIBLE; dismissing the dialog makes it
        // visible again.
        assertEquals(View.INVISIBLE, button().getVisibility());

        dialog.dismiss();
        idle();
        assertEquals(View.VISIBLE, button().getVisibility());
    }
}

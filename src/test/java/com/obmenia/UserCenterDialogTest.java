/*
 * Checks the user center opened from the floating button: its window placement and size, the four
 * rows with their labels and icons, what each row opens and reports, logout with and without a
 * reachable backend, and how the dialog reacts to events on the SDK bus.
 */
package com.obmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obmenia.demo.eventbus.AccountChangeEvent;
import com.obmenia.demo.eventbus.AccountUpgradeEvent;
import com.obmenia.demo.eventbus.RedDotInFloatViewEvent;
import com.obmenia.demo.eventbus.RedPointShowEvent;
import com.obmenia.demo.eventbus.event.EventBus;
import com.obmenia.sdk.dialog.UserCenterDialog;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class UserCenterDialogTest extends HostTest {
    private UserCenterDialog dialog;
    /**
     * Show flags received by onEvent while this test object is registered on the bus.
     */
    private final List<Boolean> floatViewDots = new ArrayList<>();

    //opens the user center as a tap on the button does
    private View open() {
        tap();
        dialog = (UserCenterDialog) opened("userCenterDialog");
        return dialog.getView();
    }

    private DialogFragment opened(String tag) {
        return (DialogFragment) host.getFragmentManager().findFragmentByTag(tag);
    }

    private View row(int position) {
        // getChildAt counts visible children, so the index equals the row position only while the
        // list is not scrolled.
        return ((ListView) find(dialog.getView(), "buer_user_center_lv")).getChildAt(position);
    }

    /**
     * Passes the position as the id too; the idle afterwards lets the dialog opened by the click
     * attach.
     */
    private void click(int position) {
        ((ListView) find(dialog.getView(), "buer_user_center_lv")).performItemClick(row(position), position, position);
        idle();
    }

    private String text(View view, String id) {
        return ((TextView) find(view, id)).getText().toString();
    }

    @Test
    public void opensAtBottomLeftWithUserAndRows() {
        View view = open();
        WindowManager.LayoutParams window = dialog.getDialog().getWindow().getAttributes();
        // Expected for the default portrait screen: anchored bottom-left, animated with the style
        // looked up by name, and 224 by 446 pixels.
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, window.gravity);
        assertEquals(RUtils.addRInfo("style", "FragmentDialogAnimation"), window.windowAnimations);
        assertEquals(224, window.width);
        assertEquals(446, window.height);
        assertEquals("账号", text(view, "buer_user_center_banner_tv"));
        // player1 is the user that HostActivity set in onCreate.
        assertEquals("player1", text(view, "buer_user_center_account"));
        String[] icons = {"buer_account_account", "buer_account_service", "buer_account_gift", "buer_account_logout"};
        for (int i = 0; i < 4; i++) {
            // Each label is two characters cut from one string: for i = 1, substring(2, 4) gives
            // 客服.
            assertEquals("账号客服礼包注销".substring(2 * i, 2 * i + 2), text(row(i), "buer_account_tv"));
            assertTrue(shows(((ImageView) find(row(i), "buer_account_iv")).getDrawable(), icons[i]));
        }
        // Without arguments, the service row's red dot stays hidden.
        assertEquals(View.GONE, find(row(1), "buer_account_reddot_iv").getVisibility());
        dialog.dismiss();

        // Switches the configuration to landscape; the reopened dialog is expected at a different
        // size.
        RuntimeEnvironment.setQualifiers("+land");
        open();
        window = dialog.getDialog().getWindow().getAttributes();
        assertEquals(272, window.width);
        assertEquals(288, window.height);
    }

    @Test
    public void accountRowLogoutClosesCenterAndKeepsButtonHidden() throws Exception {
        open();
        click(0);
        // Opening the account row reports id 190 to the backend.
        waitFor(() -> backend.reports.contains("190"));
        find(opened("accountDialog").getView(), "buer_account_logout").performClick();
        waitFor(() -> host.results.contains("8 logout success"));
        // Logging out from the account dialog also closes the user center, yet the button stays
        // INVISIBLE, unlike with the logout row below.
        assertNull(dialog.getDialog());
        assertEquals(View.INVISIBLE, button().getVisibility());
    }

    @Test
    public void serviceRowPassesRedPointOnlyWhenSet() throws Exception {
        open();
        click(1);
        waitFor(() -> backend.reports.contains("530"));
        // A user center opened without arguments gives the service dialog none either.
        assertNull(opened("contactCustomerServicesDialog").getArguments());
        opened("contactCustomerServicesDialog").dismiss();
        dialog.dismiss();

        // A user center shown by hand with isRedPoint true shows the row's dot, passes the flag
        // on, and hides the dot once the service dialog has posted its event.
        dialog = new UserCenterDialog();
        Bundle arguments = new Bundle();
        arguments.putBoolean("isRedPoint", true);
        dialog.setArguments(arguments);
        dialog.show(host.getFragmentManager(), "userCenterDialog");
        idle();
        assertEquals(View.VISIBLE, find(row(1), "buer_account_reddot_iv").getVisibility());
        click(1);
        assertTrue(opened("contactCustomerServicesDialog").getArguments().getBoolean("isRedPoint"));
        //the customer service dialog posted RedDotEvent
        idle();
        assertEquals(View.GONE, find(row(1), "buer_account_reddot_iv").getVisibility());
    }

    @Test
    public void giftRowOpensGiftBag() throws Exception {
        open();
        click(2);
        waitFor(() -> backend.reports.contains("400"));
        assertTrue(opened("giftBagDialog").getDialog().isShowing());
    }

    @Test
    public void logoutRowLogsOutAndBringsButtonBack() throws Exception {
        // Preset to true so the later check proves logout wrote false; the read's default is also
        // true, so a missing key fails as well.
        SPUtils.put(host, "isautologin", true);
        open();
        click(3);
        // Captured right after the click, before the reply, so its message can be checked and
        // later its closing.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在注销", shadowOf(progress).getMessage().toString());
        waitFor(() -> host.results.contains("8 logout success"));
        assertTrue(backend.reports.contains("370"));
        assertFalse(host.getSharedPreferences(SPUtils.FILE_NAME, 0).getBoolean("isautologin", true));
        assertFalse(progress.isShowing());
        assertNull(dialog.getDialog());
        // Unlike logging out from the account dialog, this path brings the button back.
        assertEquals(View.VISIBLE, button().getVisibility());
    }

    @Test
    public void logoutFailsWhenBackendIsDown() throws Exception {
        open();
        // With the server stopped, the POST fails: the progress dialog still closes, the host gets
        // no result and the user center stays open.
        backend.stop();
        click(3);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertTrue(host.results.isEmpty());
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void redPointEventShowsDotByUnreadCount() throws Exception {
        View dot = find(open(), "buer_iv_red_dot");
        // Unread counts are keyed by notice type, the same string the event carries; the waits
        // cover the reply's round trip.
        backend.unread.put("0", 2);
        EventBus.getDefault().post(new RedPointShowEvent("0"));
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        backend.unread.put("0", 0);
        EventBus.getDefault().post(new RedPointShowEvent("0"));
        waitFor(() -> dot.getVisibility() == View.GONE);
    }

    /**
     * Public and named onEvent so that greenrobot's bus finds it when this object registers.
     */
    public void onEvent(RedDotInFloatViewEvent event) {
        floatViewDots.add(event.isShow());
    }

    @Test
    public void accountEventsCloseItAndClosingClearsFloatViewDot() {
        EventBus.getDefault().register(this);
        open();
        // An upgrade event closes the user center, and the close posts exactly one red dot event,
        // with false.
        EventBus.getDefault().post(new AccountUpgradeEvent());
        idle();
        assertNull(dialog.getDialog());
        assertEquals(List.of(false), floatViewDots);

        open();
        EventBus.getDefault().post(new AccountChangeEvent());
        idle();
        assertNull(dialog.getDialog());
        // Unregisters so this object is not left on the process-wide bus for later tests.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Checks the payment confirmation screen and its two tabs of fragments. In the to-confirm tab,
 * confirming or returning a payment must change its stored declare_status and take its row out of
 * the list. A failed-debit row must only allow a return, and the confirmed tab and the payment
 * detail must show the confirmed payment. A second test covers a load-more that fails once, a
 * screen recreated by the system, and a refresh that fails after the screen is destroyed.
 */
package com.synotor.app.singlewindowcq.activity.yewu;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.synotor.app.singlewindowcq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentConfirmActivityTest extends YewuTest {

    private String status(String paymentId) {
        // Reads declare_status from the stored payment. When no record has that id, stored returns
        // null and this throws NullPointerException.
        return stored("work_payments", "payment_id", paymentId).get("declare_status").getAsString();
    }

    @Test
    public void confirmsAndReturnsPaymentsWhichMoveToTheConfirmedTab() {
        login("cqtrade", "123456");
        PaymentConfirmActivity activity = Robolectric.buildActivity(PaymentConfirmActivity.class).setup().get();
        settle();
        // The fragment manager's order is relied on: index 0 is the to-confirm tab and index 1 the
        // confirmed tab.
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        RecyclerView rows = list(tabs.get(0).getView());
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("已核算待确认", text(row(rows, 0), R.id.tv_shenbaodate));
        assertEquals("扣费失败", text(row(rows, 1), R.id.tv_shenbaodate));

        // OK through the confirm dialog: P0007 waits for the debit; no second tap while it runs
        row(rows, 0).findViewById(R.id.ll_zhuangang).performClick();
        View ok = popup().getContentView().findViewById(R.id.btn_qr);
        ok.performClick();
        // The OK button is disabled at once, before settle() lets the request finish, so a second
        // tap can't send it again.
        assertFalse(ok.isEnabled());
        settle();
        // Confirming sets P0007 to status "3", and its row leaves the list (4 rows become 3).
        assertEquals("3", status("P0007"));
        assertEquals(3, rows.getAdapter().getItemCount());

        // the row now first (P0003, 扣费失败) can't be confirmed, only returned
        assertEquals("扣费失败", text(row(rows, 0), R.id.tv_shenbaodate));
        PopupWindow last = popup();
        row(rows, 0).findViewById(R.id.ll_zhuangang).performClick();
        // Tapping confirm on the failed-debit row opens no new popup, so the latest popup is still
        // the earlier one.
        assertSame(last, popup());
        row(rows, 0).findViewById(R.id.ll_tuidan).performClick();
        popup().getContentView().findViewById(R.id.btn_qr).performClick();
        settle();
        // Returning sets P0003 to status "2", and the list drops from 3 rows to 2.
        assertEquals("2", status("P0003"));
        assertEquals(2, rows.getAdapter().getItemCount());
        // the row in its place can be confirmed, and looks so
        assertEquals(1f, row(rows, 0).findViewById(R.id.ll_zhuangang).getAlpha(), 0f);

        // the confirmed tab
        activity.findViewById(R.id.payment_rb2).performClick();
        View confirmed = tabs.get(1).getView();
        // The confirmed tab is queried through its search button before its rows are read.
        confirmed.findViewById(R.id.ll_chaxun).performClick();
        settle();
        RecyclerView done = list(confirmed);
        assertEquals(5, done.getAdapter().getItemCount());
        assertEquals("待扣款", text(row(done, 0), R.id.tv_shenbaodate));
        assertEquals("500020260019", text(row(done, 0), R.id.tv_danhao_value));

        // the detail: the total and its rows
        row(done, 0).findViewById(R.id.rl_short).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The detail Intent carries the payment id as the paymentID extra.
        assertEquals("P0007", intent.getStringExtra("paymentID"));
        PayConfirmDetailActivity detail = Robolectric.buildActivity(PayConfirmDetailActivity.class, intent).setup().get();
        settle();
        // The detail shows a total of 489.50 over two line rows.
        assertEquals("489.50", text(detail.getWindow().getDecorView(), R.id.tv_totalmoney));
        assertEquals(2, ((ListView) detail.findViewById(R.id.payconfirm_list)).getAdapter().getCount());
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgainAndARecreatedScreenKeepsItsList() {
        login("cqtrade", "123456");
        // Eight copies of P0001 are added to the four payments to confirm: 4 + 8 = 12.
        morePayments("P0001", 8); // 12 to confirm
        ActivityController<PaymentConfirmActivity> screen = Robolectric.buildActivity(PaymentConfirmActivity.class).setup();
        settle();
        RecyclerView rows = list(screen.get().getSupportFragmentManager().getFragments().get(0).getView());
        loadMoreAfterFailure(rows, (View) rows.getParent()); // page 2 fails once, then comes
        assertEquals(12, rows.getAdapter().getItemCount());

        // A second, fresh screen is built, so the recreation below starts from one loaded page and
        // not from the 12 rows above.
        screen = Robolectric.buildActivity(PaymentConfirmActivity.class).setup();
        settle();
        // recreate() rebuilds the activity and its fragments as the system would, which needs
        // fragments it can create without arguments.
        screen.recreate(); // by the system (no-argument constructors)
        settle();
        rows = list(screen.get().getSupportFragmentManager().getFragments().get(0).getView());
        // After recreation the first page of ten to-confirm rows is shown again.
        assertEquals(10, rows.getAdapter().getItemCount()); // still those to confirm
        // Toasts are cleared so that the null check below sees only what comes after the screen is
        // gone.
        ShadowToast.reset();
        leaveWhileFailing(screen, rows);
        assertNull(ShadowToast.getLatestToast());
    }
}

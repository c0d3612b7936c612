/*
 * Checks the payment query screen and its two tabs. The to-apply tab is paged, filtered to
 * exports, and reset. Applying on one record validates the form, marks the stored check as
 * applied, sets its payment's status, and moves the row out of the list. The applied tab must then
 * find that record, and its detail screen must show the head and a history whose entries survive
 * recreation. A second test covers a recreated screen and a refresh that fails after the screen is
 * destroyed, which must show no toast.
 */
package com.synotor.app.singlewindowcq.activity.yewu;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentQueryActivityTest extends YewuTest {

    @Test
    public void searchesPagesAndAppliesARecordWhichMovesToTheAppliedTab() {
        login("cqtrade", "123456");
        PaymentQueryActivity activity = Robolectric.buildActivity(PaymentQueryActivity.class).setup().get();
        settle();
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        View toApply = tabs.get(0).getView();
        RecyclerView rows = list(toApply);
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("500020260001", text(row(rows, 0), R.id.tv_danhao_value));
        // In this list tv_status holds the bill number, not a status.
        assertEquals("CQBL00007", text(row(rows, 0), R.id.tv_status));

        loadMoreAfterFailure(rows, (View) rows.getParent()); // page 2 fails once, then comes
        // After the retried page the to-apply list holds 12 rows.
        assertEquals(12, rows.getAdapter().getItemCount());

        // filter: exports only
        toApply.findViewById(R.id.fab_shaixuan).performClick();
        View filter = popup().getContentView();
        // The third checkbox of the first group keeps only exports, which leaves four rows.
        filter.findViewById(R.id.item1_cb_3).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals(4, rows.getAdapter().getItemCount());
        toApply.findViewById(R.id.fab_shaixuan).performClick();
        // The same content view is reused after reopening. Reset brings back the unfiltered first
        // page of ten rows, not the 12 loaded before.
        filter.findViewById(R.id.tv_reset).performClick();
        settle();
        assertTrue(popup().isFocusable()); // its fields still take input
        assertEquals(10, rows.getAdapter().getItemCount());

        // 结费申请 on the first row: an empty title is caught, then the filled form applies
        row(rows, 0).findViewById(R.id.ll_tongguo).performClick();
        View form = popup().getContentView();
        form.findViewById(R.id.btn_qr).performClick();
        // OK with an empty invoice title shows a toast and sends nothing.
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_fptt)).setText("重庆示例进出口有限公司");
        ((CheckBox) form.findViewById(R.id.cb_zhuanpiao)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.cb_XX)).setChecked(true);
        ((EditText) form.findViewById(R.id.et_shuihao)).setText("91500000MA5U000000");
        form.findViewById(R.id.btn_qr).performClick();
        // The button is disabled right after the tap and before settle(), so the request can't be
        // sent twice.
        assertFalse(form.findViewById(R.id.btn_qr).isEnabled()); // no second tap while it runs
        settle();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // Applying marks check C0001 as applied in the store and gives its payment status "1".
        assertTrue(stored("work_checks", "check_id", "C0001").get("applied").getAsBoolean());
        assertEquals("1", stored("work_payments", "check_id", "C0001").get("declare_status").getAsString());
        // The applied record has left the to-apply list, so the next record is now first.
        assertEquals("500020260002", text(row(rows, 0), R.id.tv_danhao_value));

        // the applied tab finds it
        activity.findViewById(R.id.payment_rb2).performClick();
        View applied = tabs.get(1).getView();
        ((EditText) applied.findViewById(R.id.decl_search)).setText("500020260001");
        // A search on the applied tab by the full number finds only that record.
        applied.findViewById(R.id.ll_chaxun).performClick();
        settle();
        RecyclerView appliedRows = list(applied);
        assertEquals(1, appliedRows.getAdapter().getItemCount());
        row(appliedRows, 0).findViewById(R.id.rl_short).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The detail Intent carries the check id as the checkID extra.
        assertEquals("C0001", detail.getStringExtra("checkID"));

        // the detail: head and the five history tabs
        ActivityController<PayQueryDetailActivity> shown = Robolectric.buildActivity(PayQueryDetailActivity.class, detail).setup();
        PayQueryDetailActivity details = shown.get();
        settle();
        assertEquals("500020260001", text(details.findViewById(R.id.mViewPager), R.id.entryid));
        // The navigation group has six buttons: the head and five history tabs.
        assertEquals(6, ((RadioGroup) details.findViewById(R.id.rg_nav_content)).getChildCount());
        ((RadioGroup) details.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
        settle();
        ListView history = (ListView) details.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.detail_history_list);
        // The third row is built straight from the adapter, with no layout needed, and is the last
        // history entry, the application just made.
        View last = history.getAdapter().getView(2, null, history);
        assertEquals("结费申请", ((TextView) last.findViewById(R.id.remark)).getText().toString());

        // re-created by the system (no-argument constructors), head and history keep their data
        details = shown.recreate().get();
        settle();
        assertEquals("500020260001", text(details.findViewById(R.id.mViewPager), R.id.entryid));
        history = (ListView) details.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.detail_history_list);
        assertEquals(3, history.getAdapter().getCount());
    }

    @Test
    public void aRecreatedScreenKeepsItsListsAndALateFailureShowsNoToast() {
        login("cqtrade", "123456");
        ActivityController<PaymentQueryActivity> screen = Robolectric.buildActivity(PaymentQueryActivity.class).setup();
        settle();
        screen.recreate(); // by the system (no-argument constructors)
        settle();
        RecyclerView rows = list(screen.get().getSupportFragmentManager().getFragments().get(0).getView());
        // The recreated screen shows the first page of ten records to apply for.
        assertEquals(10, rows.getAdapter().getItemCount()); // still the records to apply for
        leaveWhileFailing(screen, rows);
        assertNull(ShadowToast.getLatestToast());
    }
}

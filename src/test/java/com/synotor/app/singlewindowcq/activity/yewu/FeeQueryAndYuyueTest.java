/*
 * Covers three fee and booking screens: the confirmed-payments and unpaid-fees lists with their
 * first rows, a load-more on the confirmed list that fails once, and the booking plan's date
 * filter. The booking filter uses a dialog of NumberPicker wheels, not a DatePickerDialog. Its
 * pick helper therefore sets the wheels directly and presses the button labelled 确定. The filter
 * has to keep its start date no later than its end date, whichever field is changed.
 */
package com.synotor.app.singlewindowcq.activity.yewu;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.synotor.app.singlewindowcq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeeQueryAndYuyueTest extends YewuTest {

    @Test
    public void confirmedAndUnpaidListsShowTheirRows() {
        login("cqtrade", "123456");
        PayConfirmActivity confirmed = Robolectric.buildActivity(PayConfirmActivity.class).setup().get();
        settle();
        RecyclerView rows = list(confirmed.getWindow().getDecorView());
        // Three confirmed payments exist before any copies are added; the first row shows status,
        // number and time in the reused ids tv_shenbaodate, tv_danhao_value and tv_zhangceno.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("扣费成功", text(row(rows, 0), R.id.tv_shenbaodate));
        assertEquals("500020260018", text(row(rows, 0), R.id.tv_danhao_value));
        assertEquals("2026-11-15 14:25", text(row(rows, 0), R.id.tv_zhangceno));

        UnpaidFeeActivity unpaid = Robolectric.buildActivity(UnpaidFeeActivity.class).setup().get();
        settle();
        rows = list(unpaid.getWindow().getDecorView());
        // The unpaid list shows four rows, with a different status text in the same status field.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("已核算待确认", text(row(rows, 0), R.id.tv_shenbaodate));
        assertEquals("500020260019", text(row(rows, 0), R.id.tv_danhao_value));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        login("cqtrade", "123456");
        // Eight copies of P0006 are added to the three confirmed payments: 3 + 8 = 11.
        morePayments("P0006", 8); // 11 confirmed
        PayConfirmActivity confirmed = Robolectric.buildActivity(PayConfirmActivity.class).setup().get();
        settle();
        RecyclerView rows = list(confirmed.getWindow().getDecorView());
        loadMoreAfterFailure(rows, (View) rows.getParent()); // page 2 fails once, then comes
        // All 11 rows are present only once the retried page has come.
        assertEquals(11, rows.getAdapter().getItemCount());
    }

    private void pick(View filter, int picker, int year, int month, int day) {
        filter.findViewById(picker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wheels are taken in layout order, and index 0, 1 and 2 are assumed to be year, month
        // and day. A dialog with other NumberPickers, or the same ones in another order, would set
        // the wrong values.
        List<NumberPicker> wheels = views(dialog.getWindow().getDecorView(), NumberPicker.class);
        wheels.get(0).setValue(year);
        // The month is set as given, with no minus one; pick(..., 2024, 3, 10) shows 2024/03/10.
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        // The confirm button is found by its label, not by an id.
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void yuyueListsItsRowsAndKeepsTheStartNotAfterTheEnd() {
        YuyuePlanActivity activity = Robolectric.buildActivity(YuyuePlanActivity.class).setup().get();
        // Instead of settle(), the main looper clock is moved three seconds ahead before the rows
        // are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView rows = list(activity.getWindow().getDecorView());
        assertEquals(8, rows.getAdapter().getItemCount());
        assertEquals("FG201803130001", text(row(rows, 0), R.id.tv_danhao_value));

        activity.findViewById(R.id.ll_filter).performClick();
        View filter = popup().getContentView();
        pick(filter, R.id.risk_start_picker, 2024, 3, 10);
        assertEquals("2024/03/10", text(filter, R.id.risk_approve_start));
        pick(filter, R.id.risk_end_picker, 2024, 3, 5);
        // An end date of 03-05 before the start of 03-10 is rejected with a toast, and the end
        // field stays empty.
        assertEquals("请选择订阅结束日期大于订阅开始日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(filter, R.id.risk_approve_end));
        pick(filter, R.id.risk_end_picker, 2024, 3, 20);
        assertEquals("2024/03/20", text(filter, R.id.risk_approve_end));
        // a start after the end clears the end
        pick(filter, R.id.risk_start_picker, 2024, 4, 1);
        assertEquals("2024/04/01", text(filter, R.id.risk_approve_start));
        assertEquals("", text(filter, R.id.risk_approve_end));
    }
}

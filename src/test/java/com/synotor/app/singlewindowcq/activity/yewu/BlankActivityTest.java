/*
 * Checks the bank reconciliation list for one logged-in user: the first page with one row's
 * fields, a load-more that fails once before its page arrives, a search by bill number, and a
 * date-range filter set through the popup's DatePickerDialogs. The pick helper opens a picker,
 * sets a date and confirms it, and it has to run while the filter popup is still open. The row
 * count checked after each step comes from the stored records that match.
 */
package com.synotor.app.singlewindowcq.activity.yewu;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.synotor.app.singlewindowcq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BlankActivityTest extends YewuTest {

    /**
     * Takes a 1-based month because DatePickerDialog.updateDate expects a zero-based one:
     * pick(filter, id, 2026, 11, 5) calls updateDate(2026, 10, 5). The positive button is pressed
     * so the screen's own listener writes the date into the filter.
     */
    private void pick(View filter, int picker, int year, int month, int day) {
        filter.findViewById(picker).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void listsBankRecordsByBillNumberAndDatesPaged() {
        login("cqtrade", "123456");
        BlankActivity activity = Robolectric.buildActivity(BlankActivity.class).setup().get();
        settle();
        assertEquals("银行对账信息", text(activity.getWindow().getDecorView(), R.id.title_tv));
        RecyclerView rows = list(activity.getWindow().getDecorView());
        // The first load shows ten rows, and after the retried page the count is 13, so three more
        // arrive.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("CQBL00007", text(row(rows, 0), R.id.tv_danhao_value));
        assertEquals("300.00", text(row(rows, 0), R.id.tv_zhangceno));
        assertEquals("2026-11-01", text(row(rows, 0), R.id.tv_shenbaodate));
        loadMoreAfterFailure(rows, (View) rows.getParent()); // page 2 fails once, then comes
        assertEquals(13, rows.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.decl_search)).setText("CQBL00014");
        // Searching by one full bill number narrows the list to that single record.
        activity.findViewById(R.id.ll_chaxun).performClick();
        settle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("CQBL00014", text(row(rows, 0), R.id.tv_danhao_value));

        // dates 2026-11-05 .. 2026-11-10, any bill number
        activity.findViewById(R.id.fab_shaixuan).performClick();
        View filter = popup().getContentView();
        ((EditText) filter.findViewById(R.id.et_baoguan)).setText("");
        pick(filter, R.id.risk_start_picker, 2026, 11, 5);
        pick(filter, R.id.risk_end_picker, 2026, 11, 10);
        // The chosen date must appear as yyyy-MM-dd in the popup field before the filter is
        // applied.
        assertEquals("2026-11-05", text(filter, R.id.risk_approve_start));
        assertTrue(popup().isFocusable()); // its fields still take input
        filter.findViewById(R.id.tv_confirm).performClick();
        settle();
        // Three stored records fall between 2026-11-05 and 2026-11-10, and the second of them is
        // dated 2026-11-07.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("2026-11-07", text(row(rows, 1), R.id.tv_shenbaodate));
    }
}

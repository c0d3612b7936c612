/*
 * Exercises the declaration list against the stub server: the first page, load-more, search, pull
 * to refresh, subscribing a number through the add popup, and cancelling it. subscribe is shared
 * with ZhuanGuanActivityTest and only clicks, so callers settle afterwards when the save reaches
 * the server. The server's dataFollows list is read directly to confirm that subscribe and cancel
 * changed it.
 */
package com.synotor.app.singlewindowcq.activity.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.StubTest;
import com.synotor.app.singlewindowcq.view.SearchEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaoGuanActivityTest extends StubTest {

    /** Opens the + popup, types the number and saves. */
    static void subscribe(View activity, String no) {
        // The popup must be opened by this click before popup() can return its content.
        activity.findViewById(R.id.fab_add).performClick();
        View pop = popup().getContentView();
        ((EditText) pop.findViewById(R.id.baoguan_et)).setText(no);
        pop.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void declarationsListSearchPageSubscribeCancel() {
        login("cqtrade", "123456");
        BaoGuanActivity activity = Robolectric.buildActivity(BaoGuanActivity.class).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // The first page holds 10 rows, although the server has 12 for this user.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("800020180000000012", rowText(rv, 0, R.id.tv_value1));
        assertEquals("CQBL180012", rowText(rv, 0, R.id.tv_value2));
        assertEquals("2018-08-12", rowText(rv, 0, R.id.tv_value4));
        assertEquals("申报成功", rowText(rv, 0, R.id.tv_2));

        // load-more at the end of the list brings the last 2 of record_count 12, also when the
        // first try fails
        loadMoreAfterFailure(rv, activity.findViewById(R.id.refreshLayout));
        assertEquals(12, rv.getAdapter().getItemCount());

        // search by number from the search box
        SearchEditText search = activity.findViewById(R.id.decl_search);
        search.setText("00005");
        // The search runs on the keyboard's search action; setting the text alone does not search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("800020180000000005", rowText(rv, 0, R.id.tv_value1));

        // pull to refresh with the search cleared
        search.setText("");
        // The search text is cleared before the pull, so the refresh brings back the first page of
        // the whole list.
        pull(activity.findViewById(R.id.refreshLayout), 50, 450);
        settle();
        assertEquals(10, rv.getAdapter().getItemCount());

        // An empty number is refused with a toast without waiting on the server, so no settle
        // comes between. The popup is then closed with its cancel button.
        subscribe(root, "");
        assertEquals("请输入单号", ShadowToast.getTextOfLatestToast());
        popup().getContentView().findViewById(R.id.btn_cancel).performClick();
        subscribe(root, "800020189999999999");
        settle();
        // An unknown number goes to the server and is refused with a message that names it.
        assertEquals("未查询到单号800020189999999999的信息", ShadowToast.getTextOfLatestToast());
        subscribe(root, "800020180000000015");
        settle();
        // A newly subscribed number appears at the top of the list.
        assertEquals("800020180000000015", rowText(rv, 0, R.id.tv_value1));
        assertTrue(server.list("dataFollows").toString().contains("800020180000000015"));

        // cancel the new row
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_cancel).performClick();
        settle();
        // After the cancel, the previous first row is back on top.
        assertEquals("800020180000000012", rowText(rv, 0, R.id.tv_value1));
        assertFalse(server.list("dataFollows").toString().contains("800020180000000015"));
    }
}

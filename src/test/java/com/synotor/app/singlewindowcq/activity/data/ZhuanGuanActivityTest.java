/*
 * Checks the export and import transit lists: their rows, subscribing and cancelling a transit
 * number with BaoGuanActivityTest.subscribe, search on the import list, and a load-more that fails
 * once. Both activities live in one test. The export list is built first and used again at the
 * end, after the server's dataFollows has grown.
 */
package com.synotor.app.singlewindowcq.activity.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.StubTest;
import com.synotor.app.singlewindowcq.view.SearchEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.synotor.app.singlewindowcq.activity.data.BaoGuanActivityTest.subscribe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZhuanGuanActivityTest extends StubTest {

    @Test
    public void exportAndImportTransits() {
        login("cqtrade", "123456");
        ChuZhuanActivity chu = Robolectric.buildActivity(ChuZhuanActivity.class).setup().get();
        settle();
        RecyclerView rv = chu.findViewById(R.id.recyclerView);
        assertEquals(3, rv.getAdapter().getItemCount());
        // tv_code1 holds the field label, while the values are in the tv_value views.
        assertEquals("转关单预录入号:", rowText(rv, 0, R.id.tv_code1));
        assertEquals("E8000180000003", rowText(rv, 0, R.id.tv_value1));
        assertEquals("80002018E000003", rowText(rv, 0, R.id.tv_value3));
        assertEquals("已核销", rowText(rv, 0, R.id.tv_2));

        View root = chu.getWindow().getDecorView();
        subscribe(root, "E8000180000005");
        settle();
        assertEquals("E8000180000005", rowText(rv, 0, R.id.tv_value1));
        // The new number goes on top, and the count rises from 3 to 4.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertTrue(server.list("dataFollows").toString().contains("E8000180000005"));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_cancel).performClick();
        settle();
        assertEquals(3, rv.getAdapter().getItemCount());
        assertFalse(server.list("dataFollows").toString().contains("E8000180000005"));

        JinZhuanActivity jin = Robolectric.buildActivity(JinZhuanActivity.class).setup().get();
        settle();
        rv = jin.findViewById(R.id.recyclerView);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("I8000180000003", rowText(rv, 0, R.id.tv_value1));
        assertEquals("未核销", rowText(rv, 0, R.id.tv_2));
        SearchEditText search = jin.findViewById(R.id.decl_search);
        search.setText("0002");
        // Searching 0002 narrows the import transits to a single row.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("CQIM180002", rowText(rv, 0, R.id.tv_value2));

        // with 12 export transits, a failed load-more is asked again
        for (int i = 0; i < 9; i++) {
            // Appends 9 copies of entry 13 of dataFollows. This relies on that entry being an
            // export transit, since the count must go from 3 to 12.
            server.list("dataFollows").add(server.list("dataFollows").get(13));
        }
        // rv is pointed back at the export list, because it was reassigned to the import list
        // above.
        rv = chu.findViewById(R.id.recyclerView);
        // A refresh comes first, so the export list asks the server again after the additions and
        // before load-more.
        pull(chu.findViewById(R.id.refreshLayout), 20, 400);
        settle();
        loadMoreAfterFailure(rv, chu.findViewById(R.id.refreshLayout));
        assertEquals(12, rv.getAdapter().getItemCount());
    }
}

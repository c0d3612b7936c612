/*
 * Walks the vessel subscription screens against the stub server: the list, adding a vessel through
 * the name picker, the map, the detail, and cancelling. A second test covers the screens when
 * requests fail. The add screen is started for a result, and the test hands its result back to the
 * list itself with receiveResult. Config.url is pointed away from the stub server around each
 * request that should fail, and it is set back before the next step that must succeed. The
 * server's dataVesselFollows and dataVessels lists are read and changed directly.
 */
package com.synotor.app.singlewindowcq.activity.data;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.StubTest;
import com.synotor.app.singlewindowcq.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChuanBoActivityTest extends StubTest {

    /**
     * Reads a TextView's text by id from any activity; it is used for both the add screen and the
     * detail screen.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void vesselsAddMapDetailCancel() {
        login("cqtrade", "123456");
        ChuanBoDYActivity list = Robolectric.buildActivity(ChuanBoDYActivity.class).setup().get();
        settle();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("MINSHENG 18", rowText(rv, 0, R.id.tv_name_value));
        assertEquals("9.6节", rowText(rv, 0, R.id.tv_1));

        // add a vessel: the name looks vessels up, the picker fills name and MMSI
        list.findViewById(R.id.fab_add).performClick();
        // The request is kept so its intent can both build AddChuanBoActivity and be passed to
        // receiveResult later.
        ShadowActivity.IntentForResult forResult = shadowOf(list).getNextStartedActivityForResult();
        AddChuanBoActivity add = Robolectric.buildActivity(AddChuanBoActivity.class, forResult.intent).setup().get();
        // Saving with an empty bill number sets an error on that field instead of finishing the
        // screen.
        shadowOf(add).clickMenuItem(R.id.save_ship);
        assertEquals("提运单号不能为空", ((EditText) add.findViewById(R.id.ed_danhao)).getError().toString());
        ((EditText) add.findViewById(R.id.ed_danhao)).setText("CQBL180009");
        ((EditText) add.findViewById(R.id.ed_name)).setText("minsheng");
        // Typing the name starts the vessel lookup. settle lets it return, so the picker dialog
        // exists when it is read next.
        settle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView options = views(picker, ListView.class).get(0);
        assertEquals(2, options.getAdapter().getCount());
        // Picks the second of the two matches. performItemClick needs a row view, so one is made
        // from the adapter.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        withText(picker, "确定").performClick();
        assertEquals("MINSHENG 26", text(add, R.id.ed_name));
        assertEquals("413800202", text(add, R.id.ed_mmsi));
        shadowOf(add).clickMenuItem(R.id.save_ship);
        settle();
        // The test passes this same result code 2 back to the list in receiveResult.
        assertEquals(2, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        // The check compares JSON text, so the saved follow must have exactly these keys in this
        // order.
        assertTrue(server.list("dataVesselFollows").toString().contains("{\"owner\":\"cqtrade\",\"MMSI\":\"413800202\",\"BillNo\":\"CQBL180009\"}"));
        shadowOf(list).receiveResult(forResult.intent, 2, shadowOf(add).getResultIntent());
        settle();
        assertEquals(3, rv.getAdapter().getItemCount());
        // The new row is third. Scrolling lays it out so findViewHolderForAdapterPosition can
        // return it, and scrolling back to 0 does the same for the first row.
        rv.scrollToPosition(2);
        settle();
        assertEquals("MINSHENG 26", rowText(rv, 2, R.id.tv_name_value));
        rv.scrollToPosition(0);
        settle();

        // a row opens the map; its button opens the detail
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_detail).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        ChuanBoMapActivity map = Robolectric.buildActivity(ChuanBoMapActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) map.findViewById(R.id.web_layout)).getChildAt(0);
        // The map's URL carries the MMSI of the first row, 413800101.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("kw=413800101"));
        assertTrue(web.getSettings().getJavaScriptEnabled() && web.getSettings().getDomStorageEnabled());
        // This button opens the detail screen for the same vessel.
        map.findViewById(R.id.bt_stop_record).performClick();
        ChuanBoDetailActivity detail = Robolectric.buildActivity(ChuanBoDetailActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("MINSHENG 18", text(detail, R.id.tv_chuanbo_name));
        assertEquals("413800101", text(detail, R.id.tv_chuanbo_mmsi));
        assertEquals("集装箱船", text(detail, R.id.tv_chuanbo_type));
        assertEquals("9.6节", text(detail, R.id.tv_chuanbo_speed));
        assertEquals("CQBL180001,CQBL180002", text(detail, R.id.tv_chuanbo_tyd));
        assertEquals(2, ((ListView) detail.findViewById(R.id.my_listView)).getAdapter().getCount());

        // cancel in the detail, then in a row
        detail.findViewById(R.id.bt_cancel).performClick();
        settle();
        assertTrue(detail.isFinishing());
        // Cancelling in the detail removes that vessel's follow on the server and finishes the
        // screen.
        assertFalse(server.list("dataVesselFollows").toString().contains("413800101"));
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bt_cancel).performClick();
        settle();
        // After the cancel in row 1, the list holds 2 rows, and that vessel's follow is gone from
        // the server.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertFalse(server.list("dataVesselFollows").toString().contains("413800303"));
    }

    @Test
    public void vesselsWhenALoadFailsAndHyphenatedNames() {
        login("cqtrade", "123456");
        // the list's refresh fails: it ends with the message, and the next one shows the vessels
        Config.url = "http://127.0.0.1:1/";
        ActivityController<ChuanBoActivity> vessels = Robolectric.buildActivity(ChuanBoActivity.class).setup();
        // The click on btn_see sends the request, which fails while Config.url points away from
        // the stub server.
        vessels.get().findViewById(R.id.btn_see).performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("服务器连接异常"));
        Config.url = server.url();
        // Pausing and resuming makes the list ask again, now from the stub server.
        vessels.pause().resume();
        settle();
        assertEquals(2, ((RecyclerView) vessels.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // a detail that failed to load still cancels
        Config.url = "http://127.0.0.1:1/";
        // Built with only an MMSI extra, so the detail screen is opened without going through the
        // list.
        ChuanBoDetailActivity detail = Robolectric.buildActivity(ChuanBoDetailActivity.class, new Intent().putExtra("MMSI", "413800303")).setup().get();
        settle();
        Config.url = server.url();
        detail.findViewById(R.id.bt_cancel).performClick();
        settle();
        assertTrue(detail.isFinishing());
        assertFalse(server.list("dataVesselFollows").toString().contains("413800303"));

        // a vessel name with a "-" is picked whole
        JsonObject vessel = server.list("dataVessels").get(0).getAsJsonObject().deepCopy();
        vessel.addProperty("VesselName", "MIN-SHENG 9");
        vessel.addProperty("MMSI", "413800909");
        server.list("dataVessels").add(vessel);
        AddChuanBoActivity add = Robolectric.buildActivity(AddChuanBoActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.ed_name)).setText("min-sheng");
        settle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Confirm is clicked without choosing a row, and the name keeps its hyphen.
        withText(picker, "确定").performClick();
        assertEquals("MIN-SHENG 9", text(add, R.id.ed_name));
        assertEquals("413800909", text(add, R.id.ed_mmsi));
    }
}

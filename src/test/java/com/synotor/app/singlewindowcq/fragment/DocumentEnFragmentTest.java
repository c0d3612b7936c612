/*
 * Drives the documents tab of MainEntBottomActivity under Robolectric and checks the first card of
 * its RecyclerView. Every step runs the same way: build the screen, tap the tab_rb_type button,
 * type an entry number into et_search, tap ll_chaxun, run the clock, then read child 0 of the
 * list. The first test covers browse mode, the import/export check, the mode spinner, the filter
 * popup and an empty result. It adds a second declaration to the inherited server's list before
 * opening the tab. The other tests destroy the screen while a search is pending, and switch from
 * an air card to a ship card.
 */
package com.synotor.app.singlewindowcq.fragment;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.LoginActivity;
import com.synotor.app.singlewindowcq.activity.MainEntBottomActivity;
import com.synotor.app.singlewindowcq.activity.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the documents tab. */
@RunWith(RobolectricTestRunner.class)
public class DocumentEnFragmentTest extends StartTest {

    @Test
    public void declarationCards() {
        // without login: browse mode, off to the login screen
        MainEntBottomActivity main = documentsTab();
        // The card returned here is not used. Before login, the result shows only in the toast,
        // the started intent and the finishing screen.
        search(main, "500020181000012345");
        assertEquals("浏览模式，请您先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", started(main, LoginActivity.class).getStringExtra("flag"));
        assertTrue(main.isFinishing());

        login("cqtrade", "123456");
        // the declaration has a second bill number, without a status
        JsonObject second = server.list("declarations").get(0).getAsJsonObject().deepCopy();
        second.addProperty("bill_no", "78400000001");
        server.list("declarations").add(second);
        // The tab is opened only after the list has been changed, so this search finds two
        // declarations under one entry number. The card must still show the first one's times.
        main = documentsTab();
        // import, air (the default): the card shows the first bill and its status
        View card = search(main, "500020181000012345");
        assertEquals("500020181000012345", text(card, R.id.tv_ENTRY_ID));
        assertEquals("2018-08-01 09:12", text(card, R.id.tv_value_time1));
        assertEquals("货物抵港（航班到港）时间", text(card, R.id.tv_time8));
        assertEquals("2018-07-31 22:40", text(card, R.id.tv_value_time8));
        // an export number under 进口 is caught
        search(main, "500020180000067890");
        assertEquals("该报关单号为出口,请确认！", ShadowToast.getTextOfLatestToast());
        // export searches it again; rail through the filter
        ((Spinner) shown(main).getView().findViewById(R.id.spDown)).setSelection(1);
        runFor(300);
        assertEquals("2018-08-03 07:50", text(card(main), R.id.tv_value_time8));
        shown(main).getView().findViewById(R.id.ll_filter).performClick();
        // The filter opens as a PopupWindow, not as a view of the tab, so its content is taken
        // from the application shadow's latest popup.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CheckBox) filter.findViewById(R.id.item1_cb_3)).setChecked(true);
        ((EditText) filter.findViewById(R.id.et_baoguan)).setText("500020180000078901");
        // Confirming applies the item1_cb_3 box and the typed entry number together. Row 8 then
        // takes the export arrival label and its time.
        filter.findViewById(R.id.tv_confirm).performClick();
        runFor(300);
        assertEquals("出口运抵时间", text(card(main), R.id.tv_time8));
        assertEquals("2018-11-05 08:00", text(card(main), R.id.tv_value_time8));
        // a number with no declaration after one that had: no card, the query runs once
        ShadowToast.reset();
        search(main, "500020180000099999");
        runFor(2000);
        // The list must be emptied, not left holding the card from the previous search.
        assertEquals(0, ((RecyclerView) shown(main).getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("未查询到相关单证信息", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void leavingWhileASearchRuns() {
        login("cqtrade", "123456");
        // The controller is kept, unlike in documentsTab, because the test must pause, stop and
        // destroy this screen later.
        ActivityController<MainEntBottomActivity> controller = Robolectric.buildActivity(MainEntBottomActivity.class).setup();
        controller.get().findViewById(R.id.tab_rb_type).performClick();
        runFor(300);
        View tab = shown(controller.get()).getView();
        ((EditText) tab.findViewById(R.id.et_search)).setText("500020181000099999");
        tab.findViewById(R.id.ll_chaxun).performClick();
        // Idling the main looper runs the tap's posted work so the query is in flight before the
        // screen goes away.
        shadowOf(Looper.getMainLooper()).idle();
        // the answer reaches a tab without its screen
        controller.pause().stop().destroy();
        // The test asserts nothing. It passes as long as delivering the pending answer after
        // destroy throws nothing.
        settle();
    }

    @Test
    public void aShipCardAfterAnAirCardLeavesItsEmptyTailGray() {
        login("cqtrade", "123456");
        MainEntBottomActivity main = documentsTab();
        search(main, "500020181000012345"); // air: rows 8 to 14 filled
        shown(main).getView().findViewById(R.id.ll_filter).performClick();
        View filter = popup().getContentView();
        ((CheckBox) filter.findViewById(R.id.item1_cb_4)).setChecked(true);
        ((EditText) filter.findViewById(R.id.et_baoguan)).setText("500020181000034567");
        filter.findViewById(R.id.tv_confirm).performClick();
        runFor(300);
        // ship: rows 10 and 11 empty after the last filled row 9
        View mark = ((ViewGroup) card(main).findViewById(R.id.tvl_time11)).getChildAt(0);
        assertEquals(R.mipmap.b_biaoqian_gray_l, shadowOf(mark.getBackground()).getCreatedFromResId());
    }

    /**
     * setup() runs create, start and resume before the tab button is clicked. The run of 300 lets
     * the tab appear before shown(main) reads it.
     */
    private MainEntBottomActivity documentsTab() {
        MainEntBottomActivity main = Robolectric.buildActivity(MainEntBottomActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_type).performClick();
        runFor(300);
        return main;
    }

    /**
     * Returns child 0 of the list after the query. If the search produced no rows, that is null,
     * since getChildAt returns null past the last child.
     */
    private View search(MainEntBottomActivity main, String number) {
        View tab = shown(main).getView();
        ((EditText) tab.findViewById(R.id.et_search)).setText(number);
        tab.findViewById(R.id.ll_chaxun).performClick();
        runFor(300);
        return card(main);
    }

    /**
     * Reads the first laid-out child, not adapter position 0, so it is the top card as it stands
     * on screen.
     */
    private static View card(MainEntBottomActivity main) {
        return ((RecyclerView) shown(main).getView().findViewById(R.id.recyclerView)).getChildAt(0);
    }
}

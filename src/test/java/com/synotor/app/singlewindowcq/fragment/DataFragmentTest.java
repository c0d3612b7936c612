/*
 * Checks the enterprise data-subscription tab by hosting DataFragment in a small activity. Before
 * login, an entry shows a browse-mode toast and starts nothing. After login, each labelled entry
 * must start its own screen. The vessel-tracking screen is then checked on its own for its vessel
 * list and for the menu switch to the regional view.
 */
package com.synotor.app.singlewindowcq.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.StubTest;
import com.synotor.app.singlewindowcq.activity.BaseActivity;
import com.synotor.app.singlewindowcq.activity.data.BaoGuanActivity;
import com.synotor.app.singlewindowcq.activity.data.ChuZhuanActivity;
import com.synotor.app.singlewindowcq.activity.data.ChuanBoActivity;
import com.synotor.app.singlewindowcq.activity.data.ChuanBoDYActivity;
import com.synotor.app.singlewindowcq.activity.data.JinZhuanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataFragmentTest extends StubTest {

    /** Hosts the tab as the enterprise main screen does. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so it is in place before any view is
            // created.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The frame gets a generated id because the fragment transaction needs a container id
            // to add into.
            frame.setId(View.generateViewId());
            setContentView(frame);
            // commitNow attaches the fragment at once, so its views can be found as soon as
            // setup() returns.
            getSupportFragmentManager().beginTransaction().add(frame.getId(), new DataFragment()).commitNow();
        }
    }

    /** Clicks the entry labelled name and returns the screen it starts. */
    private static String open(Host host, int id, String name) {
        // Checks the entry's first child label before clicking, then returns the class that was
        // started. It throws NullPointerException if no activity was started.
        ViewGroup entry = host.findViewById(id);
        assertEquals(name, ((TextView) entry.getChildAt(0)).getText().toString());
        entry.performClick();
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabOpensEachScreen() {
        // browse mode: an entry asks for a login and opens nothing
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.findViewById(R.id.ll_baoguan).performClick();
        assertEquals("浏览模式，请您先登录！", ShadowToast.getTextOfLatestToast());
        // Before login, nothing is started.
        assertNull(shadowOf(host).getNextStartedActivity());

        // The same host instance is used after login, without being rebuilt, so the login state
        // has to be read when an entry is clicked.
        login("cqtrade", "123456");
        assertEquals("数据订阅", ((TextView) host.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(BaoGuanActivity.class.getName(), open(host, R.id.ll_baoguan, "报关订阅"));
        assertEquals(ChuZhuanActivity.class.getName(), open(host, R.id.ll_chuzhuan, "出口转关"));
        assertEquals(JinZhuanActivity.class.getName(), open(host, R.id.ll_jinzhuan, "进口转关"));
        assertEquals(ChuanBoDYActivity.class.getName(), open(host, R.id.ll_chuanbo_dy, "船舶订阅"));
        assertEquals(ChuanBoActivity.class.getName(), open(host, R.id.ll_chuanbo, "船舶动态"));

        // 船舶动态: 查看 shows the user's vessels, the menu switches to the regional view
        ChuanBoActivity chuanBo = Robolectric.buildActivity(ChuanBoActivity.class).setup().get();
        chuanBo.findViewById(R.id.btn_see).performClick();
        settle();
        // 查看 loads two of the user's vessels.
        assertEquals(2, ((RecyclerView) chuanBo.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        chuanBo.findViewById(R.id.iv_qiehuan).performClick();
        // The popup's item is handed straight to the activity's onMenuItemClick, taken from the
        // latest PopupMenu that Robolectric records.
        chuanBo.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.item_quyu));
        // The regional view shows the scroll view and hides the refresh layout with its list.
        assertEquals(View.VISIBLE, chuanBo.findViewById(R.id.nestedScrollView).getVisibility());
        assertEquals(View.GONE, chuanBo.findViewById(R.id.refreshLayout).getVisibility());
    }
}

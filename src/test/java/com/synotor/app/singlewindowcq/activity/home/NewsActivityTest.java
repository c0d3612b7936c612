/*
 * Checks the news list: the first page of 10, load-more to 12 after one failed try, pull to
 * refresh picking up a changed first item, opening a detail, and the news tab showing the same
 * list inside FragmentHostActivity. The second test covers failures on the tab and ends with the
 * host destroyed while a refresh is failing. Neither test logs in.
 */
package com.synotor.app.singlewindowcq.activity.home;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.StubTest;
import com.synotor.app.singlewindowcq.activity.news.NewsDetailActivity;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.fragment.FragmentHostActivity;
import com.synotor.app.singlewindowcq.fragment.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest extends StubTest {

    @Test
    public void newsPagesRefreshesAndOpensDetail() {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("重庆国际贸易单一窗口新版上线", rowText(list, 0, R.id.tv_title));
        assertEquals("2018-08-20", rowText(list, 0, R.id.tv_date));

        // scrolling to the end loads the last 2 of 12, also when the first try fails
        loadMoreAfterFailure(list, activity.findViewById(R.id.refreshLayout));
        assertEquals(12, list.getAdapter().getItemCount());

        // pull to refresh shows what the server holds now
        JsonObject fresh = server.list("news").get(0).getAsJsonObject().deepCopy();
        fresh.addProperty("news_id", "N013");
        fresh.addProperty("title", "口岸新政发布");
        server.list("news").set(0, fresh);
        // The list is scrolled back to the top and settled before the pull.
        list.scrollToPosition(0);
        settle();
        pull(activity.findViewById(R.id.refreshLayout), 20, 400);
        settle();
        // After the refresh, only the first page of 10 is shown again.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("口岸新政发布", rowText(list, 0, R.id.tv_title));

        // Row 1 after the refresh is N011, and its id is sent in the ID extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("N011", intent.getStringExtra("ID"));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        settle();
        assertEquals("中欧班列(渝新欧)今年开行突破千列", ((CollapsingToolbarLayout) detail.findViewById(R.id.toolbar_layout)).getTitle().toString());
        assertEquals("作者：重庆海关", ((TextView) detail.findViewById(R.id.news_detail_author)).getText().toString());
        assertEquals("发布时间：2018-08-19 09:29", ((TextView) detail.findViewById(R.id.news_detail_from_tv)).getText().toString());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.news_detail_body_tv)).getLastLoadDataWithBaseURL().data.contains("今年开行突破千列。"));

        // the news tab shows the same list
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        // The tab asks the server anew, so its first title is the one set above.
        host.show(new NewsFragment());
        settle();
        RecyclerView tab = (RecyclerView) host.findViewById(R.id.recyclerView);
        assertEquals(10, tab.getAdapter().getItemCount());
        assertEquals("口岸新政发布", rowText(tab, 0, R.id.tv_title));
    }

    @Test
    public void failedRequestsOnTheNewsTab() {
        ActivityController<FragmentHostActivity> controller = Robolectric.buildActivity(FragmentHostActivity.class).setup();
        controller.get().show(new NewsFragment());
        settle();
        RecyclerView tab = (RecyclerView) controller.get().findViewById(R.id.recyclerView);
        // the failed page comes with the next load-more
        loadMoreAfterFailure(tab, controller.get().findViewById(R.id.refreshLayout));
        assertEquals(12, tab.getAdapter().getItemCount());

        // the user leaves while a refresh fails
        Config.url = "http://127.0.0.1:1/";
        tab.scrollToPosition(0);
        settle();
        pull(controller.get().findViewById(R.id.refreshLayout), 20, 400);
        // The activity is paused, stopped and destroyed before settle runs, so whatever follows
        // the failed refresh happens after destroy. The test passes as long as nothing throws.
        controller.pause().stop().destroy();
        settle();
    }
}

/*
 * Drives the notice list and its detail screen under Robolectric, using the server data and
 * helpers inherited from StubTest. The list screen is started, and its title, row count and one
 * row's title and date are checked. That row is tapped, and the detail screen is built from the
 * very Intent the tap started, so whatever the list passed on reaches it. Its title, author, time
 * and the HTML given to the WebView are then checked. Last, the stored notices are enlarged, and
 * the list must reach the larger count after a pull and a load-more that first fails.
 */
package com.synotor.app.singlewindowcq.activity.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.StubTest;
import com.synotor.app.singlewindowcq.activity.news.NoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest extends StubTest {

    @Test
    public void noticesListAndDetail() {
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // Every start and every action in this test is followed by settle() before any assertion
        // that reads loaded rows or fields.
        settle();
        assertEquals("公告", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Eight rows come from the notices stored before the list is enlarged further down.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("关于启用新版报关单申报的通知", rowText(list, 1, R.id.tv_title));
        assertEquals("2018-08-17", rowText(list, 1, R.id.tv_date));

        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // tap needs row 1 on screen.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail activity gets the Intent captured from the tap instead of a hand-made one, so
        // the extras the list adds are the ones used.
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        settle();
        assertEquals("关于启用新版报关单申报的通知", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("作者：单一窗口运营中心", ((TextView) detail.findViewById(R.id.news_detail_author)).getText().toString());
        assertEquals("发布时间：2018-08-17 14:00", ((TextView) detail.findViewById(R.id.news_detail_from_tv)).getText().toString());
        // The body goes through loadDataWithBaseURL, so only a phrase of the HTML is checked, not
        // the whole string.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.news_detail_body_tv)).getLastLoadDataWithBaseURL().data.contains("请各相关企业留意"));

        // with 13 notices, a failed load-more is asked again
        for (int i = 0; i < 5; i++) {
            // Five copies of the first notice are added to the eight: 8 + 5 = 13, the count
            // asserted at the end.
            server.list("notices").add(server.list("notices").get(0));
        }
        // The pull on the refresh layout comes before load-more, so the list is built again from
        // the enlarged store.
        pull(activity.findViewById(R.id.refreshLayout), 20, 400);
        settle();
        loadMoreAfterFailure(list, activity.findViewById(R.id.refreshLayout));
        assertEquals(13, list.getAdapter().getItemCount());
    }
}

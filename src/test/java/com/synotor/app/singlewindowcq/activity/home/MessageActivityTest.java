/*
 * Checks the logged-in user's messages: unread rows carry a marker, opening one marks it read on
 * the server, a refused token keeps the list, and a failed load-more is tried again. The list
 * activity is held in an ActivityController, so pause and resume make it reload. marker reads a
 * row's marker view, and readstatus reads the server's messages list directly.
 */
package com.synotor.app.singlewindowcq.activity.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.StubTest;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.User;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends StubTest {

    /**
     * Visibility of the row's textView: VISIBLE for unread and GONE once read, as the assertions
     * expect.
     */
    private static int marker(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textView).getVisibility();
    }

    /**
     * Finds readstatus by messageid in the server's list, and returns null when the id is absent.
     * The values are strings such as "0" and "1".
     */
    private String readstatus(String messageid) {
        for (JsonElement e : server.list("messages")) {
            if (messageid.equals(e.getAsJsonObject().get("messageid").getAsString())) {
                return e.getAsJsonObject().get("readstatus").getAsString();
            }
        }
        return null;
    }

    @Test
    public void ownMessagesUnreadMarkedAndReadAfterOpening() {
        login("zhangsan", "123456");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        settle();
        MessageActivity activity = controller.get();
        assertEquals("消息", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("您订阅的报关单状态已更新", rowText(list, 0, R.id.tv_title));
        assertEquals(View.VISIBLE, marker(list, 0));
        assertEquals(View.GONE, marker(list, 1));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("M001", intent.getStringExtra("messageid"));
        // The list is paused before the detail is built, so the later resume reloads it.
        controller.pause();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        settle();
        assertEquals("您订阅的报关单状态已更新", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.news_detail_body_tv)).getLastLoadDataWithBaseURL().data.contains("已放行"));
        // Only the detail was opened, and M001 is already 1 on the server.
        assertEquals("1", readstatus("M001"));

        detail.findViewById(R.id.title_back_ib).performClick();
        assertTrue(detail.isFinishing());
        controller.resume();
        settle();
        // After the reload, the first row's marker is gone.
        assertEquals(View.GONE, marker(list, 0));
        // M003 was never opened and stays unread.
        assertEquals("0", readstatus("M003"));

        // a forged token is refused: the stand-in's message shows, the list stays
        Config.user = new User();
        // A new User carrying only this token replaces the logged-in one.
        Config.user.setToken("forged");
        controller.pause().resume();
        settle();
        assertEquals("登录已失效，请重新登录！", ShadowToast.getTextOfLatestToast());
        // The refused reload leaves the 3 rows already shown.
        assertEquals(3, list.getAdapter().getItemCount());

        // with 12 messages, a failed load-more is asked again
        login("zhangsan", "123456");
        for (int i = 0; i < 9; i++) {
            // Nine copies of the first message, added to the 3 already there, make 12 in total.
            server.list("messages").add(server.list("messages").get(0));
        }
        controller.pause().resume();
        settle();
        loadMoreAfterFailure(list, activity.findViewById(R.id.refreshLayout));
        assertEquals(12, list.getAdapter().getItemCount());
    }
}

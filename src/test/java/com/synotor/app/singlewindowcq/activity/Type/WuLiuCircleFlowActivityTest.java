/*
 * Checks that the air-cargo flow screen shows each stage's name, count and average time for the
 * chosen period and bill. The test reaches the screen through tapFunction, first without a login
 * to see the tap refused, then after login. filter opens the filter popup, fills the declaration
 * and bill fields, picks a period radio button and confirms. stage taps a labelled item on the
 * circle menu and reads three text views. expected rebuilds the same line from
 * stubs/data/type.json, so the assertions follow whatever day the test runs on. The flow field is
 * set once and read by every helper.
 */
package com.synotor.app.singlewindowcq.activity.Type;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.StubTest;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.synotor.app.singlewindowcq.view.CircleMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static com.synotor.app.singlewindowcq.activity.TestDetailActivityTest.categoryTab;
import static com.synotor.app.singlewindowcq.activity.TestDetailActivityTest.tapFunction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WuLiuCircleFlowActivityTest extends StubTest {

    /**
     * Set in the test before filter, stage or text is called; all three read their views from it.
     */
    private WuLiuCircleFlowActivity flow;

    @Test
    public void airCargoFlowAsksForStagesOfThePeriod() throws Exception {
        FragmentActivity host = categoryTab();
        // Without a login the tap starts nothing, so tapFunction returns null and a toast is the
        // only effect.
        assertNull(tapFunction(host, "航空口岸", "300", "3002001"));
        assertEquals("浏览模式，请您先登录！", ShadowToast.getTextOfLatestToast());

        login("zhangsan", "123456");
        Intent next = tapFunction(host, "航空口岸", "300", "3002001");
        flow = Robolectric.buildActivity(WuLiuCircleFlowActivity.class, next).setup().get();

        // today, this week (Monday..Sunday, as ToolUtils), this month: from type.json's days_ago
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Passed to the week helpers, which get a full date-time here, while the day bounds use
        // only today.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        filter("", "", R.id.rd_day);
        // Labels are compared exactly in stage, so the trailing space in some labels must stay.
        assertEquals(expected(0, "", today, today), stage("航班到港 "));
        assertEquals(expected(3, "", today, today), stage("报检申请"));
        filter("", "", R.id.rd_week);
        assertEquals(expected(3, "", ToolUtils.getFirstOfWeek(now), ToolUtils.getLastOfWeek(now)), stage("报检申请"));
        filter("", "", R.id.rd_month);
        assertEquals(expected(0, "", ToolUtils.getFirstOfMonth(), ToolUtils.getLastOfMonth()), stage("航班到港 "));

        // one bill, this month
        filter("", "78400000033", R.id.rd_month);
        assertEquals(expected(3, "78400000033", ToolUtils.getFirstOfMonth(), ToolUtils.getLastOfMonth()), stage("报检申请"));

        // fewer than eight stages back: a stage without its entry shows nothing
        JsonArray steps = server.list("airSteps");
        while (steps.size() > 3) {
            steps.remove(3);
        }
        filter("", "", R.id.rd_day);
        // The returned text is ignored; only the visibility of ll_name is checked.
        stage("报关申请 ");
        assertEquals(View.GONE, flow.findViewById(R.id.ll_name).getVisibility());
    }

    /** The stage's line for the waybills of type.json with this bill dated from..to: name, count, average time. */
    private static String expected(int step, String billNo, String from, String to) throws Exception {
        // The relative path is resolved against the process working directory, which must contain
        // stubs/data. The file is read again on every call.
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                new FileInputStream("stubs/data/type.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        int count = 0;
        long minutes = 0;
        for (JsonElement e : data.getAsJsonArray("airCargo")) {
            JsonObject row = e.getAsJsonObject();
            Calendar day = Calendar.getInstance();
            // Each row's date is today minus days_ago. For example, days_ago 3 on the 10th gives
            // the 7th, so the data stays inside the period whatever day the test runs.
            day.add(Calendar.DAY_OF_MONTH, -row.get("days_ago").getAsInt());
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            JsonArray stages = row.getAsJsonArray("stages");
            // billNo is matched as a substring, so an empty billNo keeps every row. A row also
            // needs more than step stage entries. yyyy-MM-dd strings compare in date order, and
            // both bounds are inclusive.
            if (row.get("BILL_NO").getAsString().contains(billNo) && stages.size() > step
                    && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                count++;
                // Each stage entry holds two H:mm times, and the second minus the first is added.
                // For example, 09:15 and 10:45 give 645 - 555 = 90 minutes.
                minutes += minutes(stages.get(step).getAsJsonArray().get(1)) - minutes(stages.get(step).getAsJsonArray().get(0));
            }
        }
        // The average is rounded to whole minutes, and it is 0 when no row matched, so there is no
        // division by zero. For example, 250 minutes over 3 rows gives 83.
        long average = count == 0 ? 0 : Math.round((double) minutes / count);
        // The name comes from airSteps at the same index. An average of 83 gives 1 and 23 through
        // the hour branch, and 45 is printed as minutes only.
        return data.getAsJsonArray("airSteps").get(step).getAsString() + " " + count + " "
                + (average >= 60 ? average / 60 + "小时" + average % 60 + "分" : average + "分");
    }

    /**
     * Converts H:mm to minutes since midnight; 09:15 gives 555. A string without a colon throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int minutes(JsonElement time) {
        String[] hm = time.getAsString().split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    /**
     * declNo goes into et_baoguan and billNo into et_tiyun. period is the id of a radio button
     * inside the popup.
     */
    private void filter(String declNo, String billNo, int period) {
        // This click must come first, because popView reads the latest popup window, which this
        // click shows.
        flow.findViewById(R.id.ll_filter).performClick();
        ((EditText) popView().findViewById(R.id.et_baoguan)).setText(declNo);
        ((EditText) popView().findViewById(R.id.et_tiyun)).setText(billNo);
        ((RadioButton) popView().findViewById(period)).performClick();
        // Confirm is clicked only after both fields and the radio button are set. settle follows
        // so the next assertion sees the outcome.
        popView().findViewById(R.id.tv_confirm).performClick();
        settle();
    }

    /**
     * Reads the most recent popup window shown anywhere in the application, not just in flow.
     */
    private View popView() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the stage with this label on the circle; answers what the screen then shows. */
    private String stage(String label) {
        // Items without the text view are skipped, and every item whose text equals label is
        // clicked.
        CircleMenuLayout circle = (CircleMenuLayout) flow.findViewById(R.id.id_menulayout);
        for (int i = 0; i < circle.getChildCount(); i++) {
            TextView text = (TextView) circle.getChildAt(i).findViewById(R.id.id_circle_menu_item_text);
            if (text != null && label.equals(text.getText().toString())) {
                circle.getChildAt(i).performClick();
            }
        }
        // Three texts joined by single spaces, in the same shape that expected builds.
        return text(R.id.tvname1) + " " + text(R.id.tvname2) + " " + text(R.id.tvname3);
    }

    private String text(int id) {
        return ((TextView) flow.findViewById(id)).getText().toString();
    }
}

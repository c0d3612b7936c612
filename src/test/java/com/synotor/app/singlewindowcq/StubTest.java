package com.synotor.app.singlewindowcq;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.domain.User;
import com.synotor.app.singlewindowcq.middle.DataWare;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free port of 127.0.0.1 for each test and points Config.url at it.
 */
public abstract class StubTest {

    protected StubServer server;

    /** AsyncTasks handed to the serial executor and not yet ended. */
    private final AtomicInteger running = new AtomicInteger();

    @Before
    public void startStub() throws Exception {
        // Port 0 lets the system pick a free port, so runs do not clash over a fixed one.
        server = StubServer.start(0);
        Config.url = server.url();
        // Config fields are static and outlive a test, so the user of an earlier login is cleared.
        Config.user = null;
        // Tasks run on real executor threads that the paused looper cannot see. Counting them lets
        // settle() wait for them.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run(); // posts onPostExecute to the main looper before it returns
                } finally {
                    // In finally, so a task that throws still lowers the count; otherwise settle()
                    // would wait out its 15 s limit.
                    running.decrementAndGet();
                }
            });
        });
    }

    @After
    public void stopStub() {
        server.stop();
    }

    /** Logs in through the app's own DataWare, as LoginActivity does, and keeps the user in Config. */
    protected User login(String username, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        Result result = new DataWare().GetSaveData(RuntimeEnvironment.getApplication(), map, "", "login");
        Config.user = new Gson().fromJson(result.getData(), User.class);
        Config.roleType = Config.user.getType();
        return Config.user;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of a view in the list's laid-out row. */
    protected static String rowText(RecyclerView list, int position, int id) {
        // Returns null for a row that is not laid out, so the position must be on screen.
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    /** The views of a type under root. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    protected static TextView withText(View root, String text) {
        for (TextView tv : views(root, TextView.class)) {
            if (text.equals(tv.getText().toString())) {
                return tv;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A finger drawn down (or up) the view from fromY to toY. */
    protected static void pull(View view, float fromY, float toY) {
        // All events share the down time t and span 120 ms. Ten moves each cover a tenth of the
        // way; from 400 to 20 that is 38 px per step.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Scrolls to the list's end with the server out of reach, so load-more fails; then pulls up again with it back. */
    protected void loadMoreAfterFailure(RecyclerView list, View refreshLayout) {
        Config.url = "http://127.0.0.1:1/";
        // A distance far beyond any row count reaches the list's end.
        list.scrollBy(0, 100000);
        settle();
        Config.url = server.url();
        pull(refreshLayout, 400, 20);
        settle();
    }

    /** Lets the AsyncTasks finish and the main looper idle. */
    protected void settle() {
        long end = System.currentTimeMillis() + 15000;
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("background tasks still running");
            }
            try {
                // Sleeps only while background tasks run; with none left it just idles the looper.
                Thread.sleep(running.get() > 0 ? 10 : 0);
            } catch (InterruptedException e) {
                // An interrupt ends the wait without failing the test.
                return;
            }
            // Idling can start new tasks, and tasks post back to the looper, so the loop ends only
            // when both are quiet in the same pass.
            shadowOf(Looper.getMainLooper()).idle();
        } while (running.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle());
    }
}

/*
 * Shared helpers for the workbench and fee screen tests, built on StubTest's server lists. They
 * find the list and a laid-out row, add payment copies, look up stored records by id, and run a
 * pull that fails while the screen is closing.
 */
package com.synotor.app.singlewindowcq.activity.yewu;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.StubTest;
import com.synotor.app.singlewindowcq.config.Config;

import org.robolectric.android.controller.ActivityController;

/** Lookups shared by the workbench and fee screens' tests. */
public abstract class YewuTest extends StubTest {

    protected static RecyclerView list(View root) {
        // Returns null when the root has no view with the recyclerView id.
        return (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    /** The laid-out row at position. */
    protected static View row(RecyclerView list, int position) {
        // Throws NullPointerException when that position has no laid-out holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A pull-to-refresh while no server answers, and the user leaves before the failure comes. */
    protected void leaveWhileFailing(ActivityController<?> screen, RecyclerView rows) {
        // Config.url is changed here and not set back, so every later request in the same test
        // goes to this address.
        Config.url = "http://127.0.0.1:1/";
        pull((View) rows.getParent(), 50, 400);
        // The screen is paused, stopped and destroyed before settle(), so the refresh failure
        // arrives only after the screen is gone.
        screen.pause().stop().destroy();
        settle();
    }

    /** n more payments like paymentId. */
    protected void morePayments(String paymentId, int n) {
        for (int i = 0; i < n; i++) {
            // A deep copy is made each time, so the new records share no objects with the
            // original. The source is looked up again on each pass, and a missing paymentId throws
            // NullPointerException.
            JsonObject copy = stored("work_payments", "payment_id", paymentId).deepCopy();
            // The new id is "X" plus the current list size, for example X4 and then X5 for a list
            // that starts with four records. Each copy gets a different id because the list grows
            // by one each time.
            copy.addProperty("payment_id", "X" + server.list("work_payments").size());
            server.list("work_payments").add(copy);
        }
    }

    /**
     * Returns the first record in server list key whose idField equals id, or null if none does. A
     * record without idField throws NullPointerException.
     */
    protected JsonObject stored(String key, String idField, String id) {
        for (JsonElement e : server.list(key)) {
            if (id.equals(e.getAsJsonObject().get(idField).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}

package com.synotor.app.singlewindowcq.activity.yewu;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.StubTest;

/** Lookups shared by the workbench and fee screens' tests. */
public abstract class YewuTest extends StubTest {

    protected static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    /** The laid-out row at position. */
    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected JsonObject stored(String key, String idField, String id) {
        for (JsonElement e : server.list(key)) {
            if (id.equals(e.getAsJsonObject().get(idField).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}

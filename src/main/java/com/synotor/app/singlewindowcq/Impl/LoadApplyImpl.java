/*
 * Loads the "mine" and "more" app-entry lists from the ACache store and passes them to
 * MenuMoreActivity. On first use, it fills each key with the ApplyTableManager defaults. When the
 * user reorders, adds or removes entries, it writes the lists back under the same two keys,
 * APPLY_MINE and APPLY_MORE, so the next load returns exactly what was last saved.
 */
package com.synotor.app.singlewindowcq.Impl;

import com.synotor.app.singlewindowcq.MyApplication;
import com.synotor.app.singlewindowcq.activity.home.MenuMoreActivity;
import com.synotor.app.singlewindowcq.domain.ApplyTable;
import com.synotor.app.singlewindowcq.interfaces.LoadApplyInterface;
import com.synotor.app.singlewindowcq.utils.ACache;
import com.synotor.app.singlewindowcq.utils.ApplyTableManager;

import java.util.ArrayList;

public class LoadApplyImpl implements LoadApplyInterface {
    private MenuMoreActivity moreActivity;

    public LoadApplyImpl(MenuMoreActivity moreActivity) {this.moreActivity = moreActivity;}


    @Override
    public void lodeApplyRequest() {
        // A null result means nothing is cached under this key yet. The defaults are stored at
        // once, so later loads and edits start from the same list.
        ArrayList<ApplyTable> appayTableMine = (ArrayList<ApplyTable>) ACache.get(MyApplication.getAppContext()).getAsObject("APPLY_MINE");
        if (appayTableMine == null) {
            appayTableMine = (ArrayList) ApplyTableManager.getInitApplys();
            ACache.get(MyApplication.getAppContext()).put("APPLY_MINE", appayTableMine);
        }
        moreActivity.returnMineApply(appayTableMine);

        ArrayList<ApplyTable> appayTableMore = (ArrayList<ApplyTable>) ACache.get(MyApplication.getAppContext()).getAsObject("APPLY_MORE");
        if (appayTableMore == null) {
            appayTableMore = (ArrayList) ApplyTableManager.getMoreApplys();
            ACache.get(MyApplication.getAppContext()).put("APPLY_MORE", appayTableMore);
        }
        moreActivity.returnMoreNewsApply(appayTableMore);
    }

    @Override
    public void onItemSwap(ArrayList<ApplyTable> applyTableList) {
        // A swap only reorders the mine list, so only its key is rewritten.
        ACache.get(MyApplication.getAppContext()).put("APPLY_MINE", applyTableList);
    }

    @Override
    public void onItemAddOrRemove(ArrayList<ApplyTable> mineApplyTableList, ArrayList<ApplyTable> moreApplyTableList) {
        ACache.get(MyApplication.getAppContext()).put("APPLY_MINE", mineApplyTableList);
        // Adding or removing moves an entry between the two lists, so both keys are rewritten
        // together.
        ACache.get(MyApplication.getAppContext()).put("APPLY_MORE", moreApplyTableList);
    }
}

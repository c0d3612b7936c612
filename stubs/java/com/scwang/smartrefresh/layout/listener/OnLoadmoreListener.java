// A small stand-in for SmartRefreshLayout's OnLoadmoreListener (com.scwang.smartrefresh), written
// from this app's callers; the library is not served by any registry here.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}

package com.synotor.app.singlewindowcq.interfaces;

// 事件回调接口
public interface RefreshApplyInterface {
    // 刷新数据
    void applyRefresh();
}

package com.synotor.app.singlewindowcq.interfaces;

import com.synotor.app.singlewindowcq.domain.ApplyTable;

import java.util.ArrayList;

// 事件回调接口
public interface LoadApplyInterface {
    // 当某一个Item被转换了
    void onItemSwap(ArrayList<ApplyTable> tables);

    // 当Item有添加或者删除的时候
    void onItemAddOrRemove(ArrayList<ApplyTable> tables,ArrayList<ApplyTable> records);
    // 加载数据
    void lodeApplyRequest();
}

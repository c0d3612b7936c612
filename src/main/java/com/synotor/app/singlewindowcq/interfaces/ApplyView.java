/*
 * Two callbacks through which a caller hands lists of ApplyTable records to a view.
 */
package com.synotor.app.singlewindowcq.interfaces;

import com.synotor.app.singlewindowcq.domain.ApplyTable;

import java.util.List;

public interface ApplyView {

    void returnMineApply(List<ApplyTable> list);

    void returnMoreNewsApply(List<ApplyTable> list);
}

/*
 * Binds bank records into non-interactive list rows. Each row shows bill number, payer name, payer
 * account, amount and the formatted business date, hides the "more" icon, and greys out and
 * disables the action area.
 */
package com.synotor.app.singlewindowcq.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.domain.BankBean;
import com.synotor.app.singlewindowcq.utils.ToolUtils;

public class BankAdapter extends BaseQuickAdapter<BankBean,BaseViewHolder> {
    private Activity activity;

    public BankAdapter(Activity activity) {
        super(R.layout.blank_list_item);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final BankBean item) {
        viewHolder.getView(R.id.iv_more).setVisibility(View.GONE);
        viewHolder.setText(R.id.tv_danhao_value, item.getBill_no())
                .setText(R.id.tv_qiye_value, item.getPayment_entname())
                .setText(R.id.tv_status, item.getPayment_account())
                .setText(R.id.tv_zhangceno, item.getAmounts())
                .setText(R.id.tv_shenbaodate, ToolUtils.dateToStr(item.getBank_biz_date()));
        // The status view holds the payer account here; it is switched to its selected state on
        // every bind.
        viewHolder.getView(R.id.tv_status).setSelected(true);
        // Alpha 0.3 plus setEnabled(false) makes the job area look inactive and stop reacting to
        // clicks.
        viewHolder.getView(R.id.ll_job).setAlpha((float) 0.3);
        viewHolder.getView(R.id.ll_job).setEnabled(false);
    }
}

/*
 * Binds booking or inspection records into expandable rows. Each row shows entry, inspection and
 * trade details with inner and outer status and a formatted time. Tapping the header toggles the
 * detail and bottom sections together. The detail button only shows a toast.
 */
package com.synotor.app.singlewindowcq.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.domain.StoreBillHead;
import com.synotor.app.singlewindowcq.utils.ToolUtils;

public class CheckAdapter extends BaseQuickAdapter<StoreBillHead,BaseViewHolder> {
    private Activity activity;

    public CheckAdapter(Activity activity) {
        super(R.layout.yewu_yuyue_item);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, StoreBillHead item) {
        // setGone with false hides ll_detail and ll_bottom at bind time, so a recycled row never
        // keeps a previous item's expanded state.
        viewHolder.setText(R.id.tv_danhao_value, item.getEntryId())
                .setText(R.id.tv_baojian_value,item.getDECL_GET_NO())
                .setText(R.id.tv_qiye_code,item.getTRADE_CODE())
                .setText(R.id.tv_qiye_name,item.getTRADE_NAME())
                .setText(R.id.tv_name,item.getDECLARE_NAME())
                .setText(R.id.tv_flag,item.getI_E_FLAG())
                .setText(R.id.tv_guojian,item.getINNER_STATUS())
                .setText(R.id.tv_haiguan,item.getOUTER_STATUS())
                .setText(R.id.tv_time, ToolUtils.parseDate(item.getTime()))
                .setGone(R.id.ll_detail, false)
                .setGone(R.id.ll_bottom, false);
        // The listener reads views from the holder rather than the bound item, so it always
        // toggles the row the holder currently shows.
        viewHolder.getView(R.id.ll_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility of the detail view decides the toggle; every bind
                // starts the row collapsed.
                if(viewHolder.getView(R.id.ll_detail).getVisibility()==View.GONE){
                    viewHolder.getView(R.id.ll_detail).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
                }else {
                    viewHolder.getView(R.id.ll_detail).setVisibility(View.GONE);
                    viewHolder.getView(R.id.ll_bottom).setVisibility(View.GONE);
                }

            }
        });
        // No request is made here; the click only shows a fixed toast through the activity given
        // to the constructor.
        viewHolder.getView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity,"在线预约！",Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Binds one AirWuliu export record into a danzheng_chukou_item row and colours the status marker
 * of each detail line. convert first copies fifteen values from the record into their text views.
 * It then walks the child rows of ll_chukou_detail to find the first and last row holding a
 * non-empty tagged value. A second pass colours the first view of each row: green or red inside
 * that span, depending on whether the row's third view has text, and grey outside it. Both passes
 * rely on the layout nesting its rows as LinearLayouts.
 */
package com.synotor.app.singlewindowcq.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.domain.AirWuliu;
import com.synotor.app.singlewindowcq.utils.ToolUtils;

public class DanZhengChuKouEnAdapter extends BaseQuickAdapter<AirWuliu, BaseViewHolder> {
    private Activity activity;

    public DanZhengChuKouEnAdapter(Activity activity) {
        super(R.layout.danzheng_chukou_item);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AirWuliu item) {
        baseViewHolder
                .setText(R.id.tv_CHUKOU_ENTRY_ID, item.getENTRY_ID())
                .setText(R.id.tv_CHUKOU_BILL_NO, item.getBILL_NO())
                .setText(R.id.tv_CHUKOU_BTM_JOURNEY_ID, item.getBTM_JOURNEY_ID())
                .setText(R.id.tv_ARRIVAL_DATE, item.getARRIVAL_DATE())
                .setText(R.id.tv_BJDECLDATE, item.getBJDECLDATE())
                .setText(R.id.tv_BJENDDATE, item.getBJENDDATE())
                .setText(R.id.tv_BGDECLDATE, item.getBGDECLDATE())
                .setText(R.id.tv_BGENDDATE, item.getBGENDDATE())
                .setText(R.id.tv_RELEASE_DATE, item.getRELEASE_DATE())
                .setText(R.id.tv_FRTT, item.getFRTT())
                .setText(R.id.tv_TALLYDATE, item.getTALLYDATE())
                .setText(R.id.tv_TALLYENDDATE, item.getTALLYENDDATE())
                .setText(R.id.tv_CHECKAPPLYDATE, item.getCHECKAPPLYDATE())
                .setText(R.id.tv_CHECKENDDATE, item.getCHECKENDDATE())
                .setText(R.id.tv_BG_OPER_DATE, item.getBG_OPER_DATE());

        // start and end are row indexes in ll_chukou_detail; if no row has a value both stay 0, so
        // every row from index 1 falls outside the span and turns grey.
        int start = 0, end = 0, count = 0;

        LinearLayout fLinerLayout = (LinearLayout) baseViewHolder.getView(R.id.ll_chukou_detail);
        // Starts at index 1, so the first child is neither scanned nor coloured; every later child
        // is cast to LinearLayout and any other view type there throws.
        for (int i = 1; i < fLinerLayout.getChildCount(); i++) {
            LinearLayout sLinearLayout = ((LinearLayout) fLinerLayout.getChildAt(i));
            for (int j = 0; j < sLinearLayout.getChildCount(); j++) {
                View v = sLinearLayout.getChildAt(j);
                if (v instanceof TextView) {
                    // A view with no tag yields the string "null", which never contains tv_value,
                    // so only tagged views are counted.
                    String tag = String.valueOf(v.getTag());
                    if (tag.contains("tv_value")) {
                        TextView textView = (TextView) sLinearLayout.getChildAt(j);
                        String value = textView.getText().toString();
                        if (!ToolUtils.isNullOrEmpty(value)) {
                            count = count + 1;
                            end = i;
                            if (count == 1) {
                                start = i;
                            }
                        }
                    }
                }
            }
        }
        System.out.println("第一个不是空值的位置：" + start + ",最后一个不是空值的位置：" + end);
        for (int j = 1; j < fLinerLayout.getChildCount(); j++) {
            // Example: with values in rows 2 and 4 of rows 1 to 5, start is 2 and end is 4, so
            // rows 1 and 5 are grey and row 3 turns red if its third view is empty.
            if (j >= start && end >= j) {
                if (j >= start && j <= end) {
                    LinearLayout tLinearLayout = ((LinearLayout) fLinerLayout.getChildAt(j));
                    TextView textView = (TextView) tLinearLayout.getChildAt(2);
                    String value = textView.getText().toString();
                    if (!ToolUtils.isNullOrEmpty(value)) {
                        tLinearLayout.getChildAt(0).setBackground(mContext.getResources().getDrawable(R.mipmap.b_biaoqian_green_l));
                    } else {
                        tLinearLayout.getChildAt(0).setBackground(mContext.getResources().getDrawable(R.mipmap.b_biaoqian_red_l));
                    }
                }
            } else {
                LinearLayout tLinearLayout = ((LinearLayout) fLinerLayout.getChildAt(j));
                tLinearLayout.getChildAt(0).setBackground(mContext.getResources().getDrawable(R.mipmap.b_biaoqian_gray_l));
            }
        }
    }
}

/*
 * Binds import logistics timelines into rows and colours each stage marker by progress. After the
 * date fields are filled, the first pass scans the stage rows of ll_detail, skipping child 0, for
 * non-empty TextViews whose tag contains "tv_value". It records the first and last stage row that
 * holds a value. The second pass paints every stage row's first child: gray outside that range,
 * and inside it green or red depending on whether the row's third child has text.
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

public class DanZhengAdapter extends BaseQuickAdapter<AirWuliu,BaseViewHolder> {
    private Activity activity;

    public DanZhengAdapter(Activity activity) {
        super(R.layout.danzheng_item);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, AirWuliu item) {
        viewHolder.setText(R.id.tv_ENTRY_ID, item.getENTRY_ID())
                .setText(R.id.tv_BILL_NO,item.getBILL_NO())
                .setText(R.id.tv_BTM_JOURNEY_ID,item.getBTM_JOURNEY_ID())
                .setText(R.id.tv_FRLT,item.getFRLT())
                .setText(R.id.tv_ARR_DATE,item.getARR_DATE())
                .setText(R.id.tv_TALLY_DATE,item.getTALLY_DATE())
                .setText(R.id.tv_TALLY_END_DATE,item.getTALLY_END_DATE())
                .setText(R.id.tv_BJ_DECL_DATE,item.getBJ_DECL_DATE())
                .setText(R.id.tv_BJ_END_DATE,item.getBJ_END_DATE())
                .setText(R.id.tv_BG_DECL_DATE,item.getBG_DECL_DATE())
                .setText(R.id.tv_BG_END_DATE,item.getBG_END_DATE())
                .setText(R.id.tv_TRANSFER_APPLY_DATE,item.getTRANSFER_APPLY_DATE())
                .setText(R.id.tv_TRANSFER_END_DATE,item.getTRANSFER_END_DATE())
                .setText(R.id.tv_CHECK_APPLY_DATE,item.getCHECK_APPLY_DATE())
                .setText(R.id.tv_CHECK_END_DATE,item.getCHECK_END_DATE())
                .setText(R.id.tv_FEE_APPLY_DATE,item.getFEE_APPLY_DATE())
                .setText(R.id.tv_FEE_END_DATE,item.getFEE_END_DATE())
                .setText(R.id.tv_GOODS_APPLY_DATE,item.getGOODS_APPLY_DATE())
                .setText(R.id.tv_GOODS_END_DATE,item.getGOODS_END_DATE());

        // min and max end up as the first and last stage index with a non-empty tagged value;
        // count only tells whether min has been set yet.
        int min=0;
        int max=0;
        int count=0;
        LinearLayout fLinerLayout = (LinearLayout) viewHolder.getView(R.id.ll_detail);
        //循环外层的布局的数量
        for (int i = 1; i < fLinerLayout.getChildCount(); i++) {
            LinearLayout sLinearLayout = (LinearLayout) fLinerLayout.getChildAt(i);
            // 循环里面TextView的个数
            for (int j = 0; j < sLinearLayout.getChildCount(); j++) {
                View v = sLinearLayout.getChildAt(j);
                if (v instanceof TextView) {
                    // String.valueOf turns a missing tag into the text "null", so untagged views
                    // never match and never count.
                    if(String.valueOf(v.getTag()).contains("tv_value")){
                        TextView textView = (TextView)sLinearLayout.getChildAt(j);
                        if(!ToolUtils.isNullOrEmpty(textView.getText().toString())){
                            count+=1;
                            max = i;
                            if(count==1){
                                min = i;
                            }
                        }
                    }
                }
            }
        }
        System.out.println("第一个不是空值的位置："+min+",最后一个不是空值的位置："+max);

        // Example with stage rows 1 to 5 and values only in rows 2 and 4: min is 2 and max is 4,
        // so rows 1 and 5 turn gray, rows 2 and 4 green, and row 3 red. If no row has a value, min
        // and max stay 0, so every row turns gray.
        for (int i = 1; i < fLinerLayout.getChildCount(); i++) {

            if(i<min||max<i){
                ((LinearLayout) fLinerLayout.getChildAt(i)).getChildAt(0).setBackground(mContext.getResources().getDrawable(R.mipmap.b_biaoqian_gray_l));
            }else if(i>=min&&i<=max){
                LinearLayout sLinearLayout = (LinearLayout) fLinerLayout.getChildAt(i);
                // The green/red choice reads the row's third child, not the tagged view found in
                // the first pass, so the layout must keep the value text at index 2.
                TextView textView = (TextView) sLinearLayout.getChildAt(2);
                if(!ToolUtils.isNullOrEmpty(textView.getText().toString())){
                    sLinearLayout.getChildAt(0).setBackground(mContext.getResources().getDrawable(R.mipmap.b_biaoqian_green_l));
                }else {
                    sLinearLayout.getChildAt(0).setBackground(mContext.getResources().getDrawable(R.mipmap.b_biaoqian_red_l));
                }
            }
        }


    }
}

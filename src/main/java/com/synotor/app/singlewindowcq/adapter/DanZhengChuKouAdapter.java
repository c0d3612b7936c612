/*
 * Binds export logistics timelines into rows and colours each stage marker by progress. It works
 * like the import adapter, but uses the export layout, the export date fields, and the
 * ll_chukou_detail container. One pass finds the first and last stage row with a non-empty tagged
 * value. A second pass then marks rows outside that span gray, and rows inside it green or red by
 * whether their third child has text.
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

public class DanZhengChuKouAdapter extends BaseQuickAdapter<AirWuliu,BaseViewHolder> {
    private Activity activity;

    public DanZhengChuKouAdapter(Activity activity) {
        super(R.layout.danzheng_chukou_item);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, AirWuliu item) {
        viewHolder.setText(R.id.tv_CHUKOU_ENTRY_ID, item.getENTRY_ID())
                .setText(R.id.tv_CHUKOU_BILL_NO,item.getBILL_NO())
                .setText(R.id.tv_CHUKOU_BTM_JOURNEY_ID,item.getBTM_JOURNEY_ID())
                .setText(R.id.tv_ARRIVAL_DATE,item.getARRIVAL_DATE())
                .setText(R.id.tv_BJDECLDATE,item.getBJDECLDATE())
                .setText(R.id.tv_BJENDDATE,item.getBJENDDATE())
                .setText(R.id.tv_BGDECLDATE,item.getBGDECLDATE())
                .setText(R.id.tv_BGENDDATE,item.getBGENDDATE())
                .setText(R.id.tv_RELEASE_DATE,item.getRELEASE_DATE())
                .setText(R.id.tv_FRTT,item.getFRTT())
                .setText(R.id.tv_TALLYDATE,item.getTALLYDATE())
                .setText(R.id.tv_TALLYENDDATE,item.getTALLYENDDATE())
                .setText(R.id.tv_CHECKAPPLYDATE,item.getCHECKAPPLYDATE())
                .setText(R.id.tv_CHECKENDDATE,item.getCHECKENDDATE())
                .setText(R.id.tv_BG_OPER_DATE,item.getBG_OPER_DATE());

        // min and max hold stage-row indices (1 and up), and both stay 0 when no tagged value is
        // filled in.
        int min=0;
        int max=0;
        int count=0;
        LinearLayout fLinerLayout = (LinearLayout) viewHolder.getView(R.id.ll_chukou_detail);
        //循环外层的布局的数量
        for (int i = 1; i < fLinerLayout.getChildCount(); i++) {
            LinearLayout sLinearLayout = (LinearLayout) fLinerLayout.getChildAt(i);
            // 循环里面TextView的个数
            for (int j = 0; j < sLinearLayout.getChildCount(); j++) {
                View v = sLinearLayout.getChildAt(j);
                if (v instanceof TextView) {
                    // Only TextViews whose tag text contains "tv_value" count, and a view with no
                    // tag becomes "null" and is ignored.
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

        for (int i = 1; i < fLinerLayout.getChildCount(); i++) {

            // Example: with stage rows 1 to 6 and filled values only in rows 3 and 5, rows 1, 2
            // and 6 are gray, rows 3 and 5 green, and row 4 red. This shows where the timeline has
            // a gap.
            if(i<min||max<i){
                ((LinearLayout) fLinerLayout.getChildAt(i)).getChildAt(0).setBackground(mContext.getResources().getDrawable(R.mipmap.b_biaoqian_gray_l));
            }else if(i>=min&&i<=max){
                LinearLayout sLinearLayout = (LinearLayout) fLinerLayout.getChildAt(i);
                // Index 2 is assumed to hold the stage's value text, and an empty text inside the
                // span gives red.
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

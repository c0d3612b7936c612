/*
 * Binds logistics-document entries into danzheng_wuliu_item rows; each item is a Map carrying a
 * list of common records, a transport-mode code and an optional Result. convert first fills the
 * seven shared time rows through setVeiwHolderBase. Then, per mode code, it labels rows 8 onward,
 * shows the rows that mode uses, hides the rest and fills their values from the Result's data,
 * parsed by Gson into a mode-specific class. Finally it scans the visible rows of
 * ll_danzheng_detail for the first and last filled one and colours each row's marker green, red or
 * grey from that span.
 */
package com.synotor.app.singlewindowcq.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.domain.WuliuDanzheng;
import com.synotor.app.singlewindowcq.domain.WuliuKongChu;
import com.synotor.app.singlewindowcq.domain.WuliuKongJin;
import com.synotor.app.singlewindowcq.domain.WuliuShuiChu;
import com.synotor.app.singlewindowcq.domain.WuliuShuiJin;
import com.synotor.app.singlewindowcq.domain.WuliuTieChu;
import com.synotor.app.singlewindowcq.domain.WuliuTieJin;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * The item type is Object, so the list accepts anything, but convert handles only Maps with the
 * publicList, transType and result keys.
 */
public class DanZhengEnAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private Activity activity;

    public DanZhengEnAdapter(Activity activity) {
        super(R.layout.danzheng_wuliu_item);
        this.activity = activity;
    }

    /**
     * Fills the order number, bill number and the seven shared labelled time rows from the first
     * element of mdData only; an empty list throws from get(0). It also makes danzheng_top, rows 1
     * to 7 and the detail container visible, because setGone with true shows a view and a recycled
     * holder may have left them in any state.
     */
    public void setVeiwHolderBase(BaseViewHolder baseViewHolder, List<WuliuDanzheng> mdData) {
        baseViewHolder
                .setText(R.id.tv_ENTRY_ID, mdData.get(0).getEntry_id())
                .setText(R.id.tv_BILL_NO, mdData.get(0).getBill_no())
                //**************报关申报单证物流信息
                .setText(R.id.tv_time1, "报关申报时间")
                .setText(R.id.tv_value_time1, mdData.get(0).getBgsb_date())
                .setText(R.id.tv_time2, "查验申报时间")
                .setText(R.id.tv_value_time2, mdData.get(0).getCysb_date())
                .setText(R.id.tv_time3, "查验放行时间")
                .setText(R.id.tv_value_time3, mdData.get(0).getCyfx_date())
                .setText(R.id.tv_time4, "转关核销时间")
                .setText(R.id.tv_value_time4, mdData.get(0).getZghx_date())
                .setText(R.id.tv_time5, "提前放行时间")
                .setText(R.id.tv_value_time5, mdData.get(0).getTqfx_date())
                .setText(R.id.tv_time6, "单证放行时间")
                .setText(R.id.tv_value_time6, mdData.get(0).getDzfx_date())
                .setText(R.id.tv_time7, "报关结关时间")
                .setText(R.id.tv_value_time7, mdData.get(0).getBgjg_date())
                .setGone(R.id.danzheng_top, true)
                .setGone(R.id.tvl_time1, true)
                .setGone(R.id.tvl_time2, true)
                .setGone(R.id.tvl_time3, true)
                .setGone(R.id.tvl_time4, true)
                .setGone(R.id.tvl_time5, true)
                .setGone(R.id.tvl_time6, true)
                .setGone(R.id.tvl_time7, true)
                .setGone(R.id.ll_danzheng_detail, true);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        // Items must be Maps; anything else fails this cast with a ClassCastException. The map is
        // raw, so the publicList cast is unchecked and a wrong element type surfaces only when
        // setVeiwHolderBase reads it.
        Map map = (Map) item;
        List<WuliuDanzheng> mdData = (List<WuliuDanzheng>) map.get("publicList");
        // A missing transType throws here. A code matching none of the six branches skips
        // setVeiwHolderBase too, so the holder keeps the texts and visibility of whatever it
        // showed before, and only the colouring pass runs.
        String type = map.get("transType").toString();
        // A null result means no mode-specific data; each branch then clears the rows 8 onward
        // that it shows. Rows it hides may keep values of an earlier item of a recycled holder.
        Result result = (Result) map.get("result");

        // Air import uses all eight extra rows, so this branch only shows rows 8 to 15 and never
        // needs to hide one.
        if ("HKJK".equals(type)) {//空运进口
            setVeiwHolderBase(baseViewHolder, mdData);

            baseViewHolder.setText(R.id.tv_time8, "货物抵港（航班到港）时间")
                    .setText(R.id.tv_time9, "货物入库时间")
                    .setText(R.id.tv_time10, "理货报告申报时间")
                    .setText(R.id.tv_time11, "理货报告回执时间")
                    .setText(R.id.tv_time12, "货栈结费申请时间")
                    .setText(R.id.tv_time13, "货栈结费成功时间")
                    .setText(R.id.tv_time14, "提货申请时间")
                    .setText(R.id.tv_time15, "提货出库时间")
                    .setGone(R.id.tvl_time8, true)
                    .setGone(R.id.tvl_time9, true)
                    .setGone(R.id.tvl_time10, true)
                    .setGone(R.id.tvl_time11, true)
                    .setGone(R.id.tvl_time12, true)
                    .setGone(R.id.tvl_time13, true)
                    .setGone(R.id.tvl_time14, true)
                    .setGone(R.id.tvl_time15, true);
            if (result != null) {
                // A new Gson instance is built on each bind; the parsed fields are mapped to rows
                // 8 to 15 in the order of the labels above.
                WuliuKongJin wuliuKongJin = new Gson().fromJson(result.getData(), WuliuKongJin.class);
                baseViewHolder.setText(R.id.tv_value_time8, wuliuKongJin.getFrlt())
                        .setText(R.id.tv_value_time9, wuliuKongJin.getArr_date())
                        .setText(R.id.tv_value_time10, wuliuKongJin.getS_remark1())
                        .setText(R.id.tv_value_time11, wuliuKongJin.getS_remark2())
                        .setText(R.id.tv_value_time12, wuliuKongJin.getPaymentapplytime())
                        .setText(R.id.tv_value_time13, wuliuKongJin.getPaymentsuccesstime())
                        .setText(R.id.tv_value_time14, wuliuKongJin.getGoodsreleaseapplytime())
                        .setText(R.id.tv_value_time15, wuliuKongJin.getGoodsreleaseouttime());
            } else {
                // Passing null empties the text views, which the scan below treats as unfilled, so
                // these rows turn red or grey instead of keeping values from an earlier item.
                baseViewHolder.setText(R.id.tv_value_time8, null)
                        .setText(R.id.tv_value_time9, null)
                        .setText(R.id.tv_value_time10, null)
                        .setText(R.id.tv_value_time11, null)
                        .setText(R.id.tv_value_time12, null)
                        .setText(R.id.tv_value_time13, null)
                        .setText(R.id.tv_value_time14, null)
                        .setText(R.id.tv_value_time15, null);
            }
        } else if ("TLJK".equals(type)) {//铁路进口
            setVeiwHolderBase(baseViewHolder, mdData);
            // Rail import uses rows 8 and 9 only, so rows 10 to 15 are hidden; their text is left
            // as it was.
            baseViewHolder.setText(R.id.tv_time8, "货物运抵时间")
                    .setText(R.id.tv_time9, "集装箱装车时间")
                    .setGone(R.id.tvl_time8, true)
                    .setGone(R.id.tvl_time9, true)
                    .setGone(R.id.tvl_time10, false)
                    .setGone(R.id.tvl_time11, false)
                    .setGone(R.id.tvl_time12, false)
                    .setGone(R.id.tvl_time13, false)
                    .setGone(R.id.tvl_time14, false)
                    .setGone(R.id.tvl_time15, false);
            if (result != null) {
                // Only the arrival and unload dates are read from the rail import data, for rows 8
                // and 9.
                WuliuTieJin wuliuTieJin = new Gson().fromJson(result.getData(), WuliuTieJin.class);
                baseViewHolder.setText(R.id.tv_value_time8, wuliuTieJin.getArrivaldate())
                        .setText(R.id.tv_value_time9, wuliuTieJin.getUnloaddate());
            } else {
                baseViewHolder.setText(R.id.tv_value_time8, null)
                        .setText(R.id.tv_value_time9, null);
            }
        } else if ("SYJK".equals(type)) {//水运进口
            setVeiwHolderBase(baseViewHolder, mdData);

            // Water import uses rows 8 to 11 and hides rows 12 to 15.
            baseViewHolder.setText(R.id.tv_time8, "卸船申请时间")
                    .setText(R.id.tv_time9, "理货时间")
                    .setText(R.id.tv_time10, "拆提箱申请时间")
                    .setText(R.id.tv_time11, "拆提箱确认时间")
                    .setGone(R.id.tvl_time8, true)
                    .setGone(R.id.tvl_time9, true)
                    .setGone(R.id.tvl_time10, true)
                    .setGone(R.id.tvl_time11, true)
                    .setGone(R.id.tvl_time12, false)
                    .setGone(R.id.tvl_time13, false)
                    .setGone(R.id.tvl_time14, false)
                    .setGone(R.id.tvl_time15, false);
            if (result != null) {
                WuliuShuiJin wuliuShuiJin = new Gson().fromJson(result.getData(), WuliuShuiJin.class);
                baseViewHolder.setText(R.id.tv_value_time8, wuliuShuiJin.getXcsq_date())
                        .setText(R.id.tv_value_time9, wuliuShuiJin.getLh_date())
                        .setText(R.id.tv_value_time10, wuliuShuiJin.getCtxsq_date())
                        .setText(R.id.tv_value_time11, wuliuShuiJin.getCtxqr_date());
            } else {
                baseViewHolder.setText(R.id.tv_value_time8, null)
                        .setText(R.id.tv_value_time9, null)
                        .setText(R.id.tv_value_time10, null)
                        .setText(R.id.tv_value_time11, null);
            }
        } else if ("HKCK".equals(type)) {//空运出口
            setVeiwHolderBase(baseViewHolder, mdData);

            // Air export uses rows 8 to 12 and hides rows 13 to 15.
            baseViewHolder.setText(R.id.tv_time8, "运抵时间")
                    .setText(R.id.tv_time9, "出库时间")
                    .setText(R.id.tv_time10, "离港时间")
                    .setText(R.id.tv_time11, "理货申请时间")
                    .setText(R.id.tv_time12, "理货确认时间")
                    .setGone(R.id.tvl_time8, true)
                    .setGone(R.id.tvl_time9, true)
                    .setGone(R.id.tvl_time10, true)
                    .setGone(R.id.tvl_time11, true)
                    .setGone(R.id.tvl_time12, true)
                    .setGone(R.id.tvl_time13, false)
                    .setGone(R.id.tvl_time14, false)
                    .setGone(R.id.tvl_time15, false);
            if (result != null) {
                // Arrival, release, departure and the two tally times map to rows 8 to 12 in label
                // order.
                WuliuKongChu wuliuKongChu = new Gson().fromJson(result.getData(), WuliuKongChu.class);
                baseViewHolder.setText(R.id.tv_value_time8, wuliuKongChu.getArrive_time())
                        .setText(R.id.tv_value_time9, wuliuKongChu.getRelease_time())
                        .setText(R.id.tv_value_time10, wuliuKongChu.getFrtt_time())
                        .setText(R.id.tv_value_time11, wuliuKongChu.getTally_declare_time())
                        .setText(R.id.tv_value_time12, wuliuKongChu.getTally_result_time());
            } else {
                baseViewHolder.setText(R.id.tv_value_time8, null)
                        .setText(R.id.tv_value_time9, null)
                        .setText(R.id.tv_value_time10, null)
                        .setText(R.id.tv_value_time11, null)
                        .setText(R.id.tv_value_time12, null);
            }
        } else if ("TLCK".equals(type)) {//铁路出口
            setVeiwHolderBase(baseViewHolder, mdData);

            // Rail export, like rail import, uses only rows 8 and 9 and hides rows 10 to 15.
            baseViewHolder.setText(R.id.tv_time8, "出口运抵时间")
                    .setText(R.id.tv_time9, "装车时间")
                    .setGone(R.id.tvl_time8, true)
                    .setGone(R.id.tvl_time9, true)
                    .setGone(R.id.tvl_time10, false)
                    .setGone(R.id.tvl_time11, false)
                    .setGone(R.id.tvl_time12, false)
                    .setGone(R.id.tvl_time13, false)
                    .setGone(R.id.tvl_time14, false)
                    .setGone(R.id.tvl_time15, false);
            if (result != null) {
                WuliuTieChu wuliuTieChu = new Gson().fromJson(result.getData(), WuliuTieChu.class);
                baseViewHolder.setText(R.id.tv_value_time8, wuliuTieChu.getArrival_date())
                        .setText(R.id.tv_value_time9, wuliuTieChu.getLoad_date());
            } else {
                baseViewHolder.setText(R.id.tv_value_time8, null)
                        .setText(R.id.tv_value_time9, null);
            }
        } else if ("SYCK".equals(type)) {//水运出口
            setVeiwHolderBase(baseViewHolder, mdData);

            // Water export uses rows 8 to 11 like water import, but with its own labels and
            // WuliuShuiChu fields.
            baseViewHolder.setText(R.id.tv_time8, "运抵时间")
                    .setText(R.id.tv_time9, "装船时间")
                    .setText(R.id.tv_time10, "理货时间")
                    .setText(R.id.tv_time11, "离港时间")
                    .setGone(R.id.tvl_time8, true)
                    .setGone(R.id.tvl_time9, true)
                    .setGone(R.id.tvl_time10, true)
                    .setGone(R.id.tvl_time11, true)
                    .setGone(R.id.tvl_time12, false)
                    .setGone(R.id.tvl_time13, false)
                    .setGone(R.id.tvl_time14, false)
                    .setGone(R.id.tvl_time15, false);
            if (result != null) {
                WuliuShuiChu wuliuShuiChu = new Gson().fromJson(result.getData(), WuliuShuiChu.class);
                baseViewHolder.setText(R.id.tv_value_time8, wuliuShuiChu.getArrive_time())
                        .setText(R.id.tv_value_time9, wuliuShuiChu.getPlan_time())
                        .setText(R.id.tv_value_time10, wuliuShuiChu.getTally_time())
                        .setText(R.id.tv_value_time11, wuliuShuiChu.getSailing_time());
            } else {
                baseViewHolder.setText(R.id.tv_value_time8, null)
                        .setText(R.id.tv_value_time9, null)
                        .setText(R.id.tv_value_time10, null)
                        .setText(R.id.tv_value_time11, null);
            }

        }


        //************** 物流详情

        int start = 0, end = 0, count = 0;

        // start, end and count are declared inside convert, so a span found for one item never
        // carries over to the next bind.
        LinearLayout fLinerLayout = (LinearLayout) baseViewHolder.getView(R.id.ll_danzheng_detail);
        // Index 0 is skipped, so the first child of ll_danzheng_detail is never coloured; each
        // later child must be a LinearLayout. Hidden rows are skipped, since they may still hold
        // the text of an earlier item.
        for (int i = 1; i < fLinerLayout.getChildCount(); i++) {
            LinearLayout sLinearLayout = ((LinearLayout) fLinerLayout.getChildAt(i));
            for (int j = 0; j < sLinearLayout.getChildCount(); j++) {
                View v = sLinearLayout.getChildAt(j);
                // Visibility is read from the row, not from the text view, so a hidden row's
                // values are ignored even if the view itself is visible.
                if (v instanceof TextView && sLinearLayout.getVisibility() == View.VISIBLE) {
                    // An untagged view gives the string "null", which never contains tv_value, so
                    // only views tagged that way count.
                    String tag = String.valueOf(v.getTag());
                    if (tag.contains("tv_value")) {
                        TextView textView = (TextView) sLinearLayout.getChildAt(j);
                        String value = textView.getText().toString();
                        if (!ToolUtils.isNullOrEmpty(value)) {
                            count = count + 1;
                            // A row counts as filled if any tagged value view in it has text; count
                            // counts those views, so start is set on the first hit only.
                            end = i;
                            if (count == 1) {
                                start = i;
                            }
                        }
                    }
                }
            }
        }
        // Logs the found span to standard output on every bind.
        System.out.println("第一个不是空值的位置：" + start + ",最后一个不是空值的位置：" + end);
        // Colouring pass: rows inside start..end get a green marker if their third child has text
        // and a red one otherwise, and rows outside get grey. With no filled row, start and end
        // stay 0 and every row from index 1 turns grey. Example: visible rows 1 to 9 with values
        // in rows 3 to 6 and 8 give start 3 and end 8, so rows 1, 2 and 9 are grey, rows 3 to 6
        // and 8 green, and row 7 red.
        for (int j = 1; j < fLinerLayout.getChildCount(); j++) {
            if (j >= start && end >= j) {
                if (j >= start && j <= end) {
                    LinearLayout tLinearLayout = ((LinearLayout) fLinerLayout.getChildAt(j));
                    // The colour decision reads the child at index 2 rather than the tagged view
                    // the scan used, so it depends on each row placing its value view at that
                    // position.
                    TextView textView = (TextView) tLinearLayout.getChildAt(2);
                    String value = textView.getText().toString();
                    if (!ToolUtils.isNullOrEmpty(value)) {
                        // The marker is the row's first child; green marks a filled row, while red
                        // below marks an empty row lying between two filled ones.
                        tLinearLayout.getChildAt(0).setBackground(mContext.getResources().getDrawable(R.mipmap.b_biaoqian_green_l));
                    } else {
                        tLinearLayout.getChildAt(0).setBackground(mContext.getResources().getDrawable(R.mipmap.b_biaoqian_red_l));
                    }
                }
            } else {
                // Rows outside the span, including hidden rows after end, get the grey marker;
                // this pass does not check visibility.
                LinearLayout tLinearLayout = ((LinearLayout) fLinerLayout.getChildAt(j));
                tLinearLayout.getChildAt(0).setBackground(mContext.getResources().getDrawable(R.mipmap.b_biaoqian_gray_l));
            }
        }


    }
}

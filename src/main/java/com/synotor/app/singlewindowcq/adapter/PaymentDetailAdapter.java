/*
 * Fills an adapter view with PaymentDetailHistory records, using one row layout whose visible
 * columns depend on a flag given to the constructor. The flag picks which record fields go into
 * the two shared text columns. For any value other than the four known ones, it switches the row
 * to a second panel with four fields of its own. Each getView call reuses a recycled row and its
 * ViewHolder tag, looks up all ten child views, then fills them through the branch the flag
 * selects.
 */
package com.synotor.app.singlewindowcq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.domain.PaymentDetailHistory;

import java.util.List;

public class PaymentDetailAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<PaymentDetailHistory> mData;
    private Context context;
    private String mFlag;

    public PaymentDetailAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The flag has no setter, so one adapter renders every row through the same branch of getView;
     * the list is kept by reference.
     */
    public PaymentDetailAdapter(Context context, List<PaymentDetailHistory> mData, String flag) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = mData;
        this.context = context;
        this.mFlag = flag;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.payment_detail_history_item, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.rl_qt = convertView.findViewById(R.id.rl_qt);
        viewHolder.tv_huanjie = (TextView) convertView.findViewById(R.id.tv_huanjie);
        viewHolder.tv_operatetime = (TextView) convertView.findViewById(R.id.tv_operatetime);
        viewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
        viewHolder.operdate = (TextView) convertView.findViewById(R.id.operdate);
        viewHolder.rl_fzxt = convertView.findViewById(R.id.rl_fzxt);
        viewHolder.declno = (TextView) convertView.findViewById(R.id.declno);
        viewHolder.declgetno = (TextView) convertView.findViewById(R.id.declgetno);
        viewHolder.stationstatusname = (TextView) convertView.findViewById(R.id.stationstatusname);
        viewHolder.assist_operdate = (TextView) convertView.findViewById(R.id.assist_operdate);

        // Each flag is compared with the literal on the left, so a null flag, as the one-argument
        // constructor leaves it, fails all four tests and takes the final branch.
        if ("history".equals(mFlag)) {
            viewHolder.remark.setText(mData.get(position).getRemark());
            viewHolder.operdate.setText(mData.get(position).getOperdate());
        } else if ("entry".equals(mFlag)) {
            viewHolder.remark.setText(mData.get(position).getStepid());
            viewHolder.operdate.setText(mData.get(position).getOperdate());
        } else if ("inspection".equals(mFlag)) {
            viewHolder.remark.setText(mData.get(position).getProcessnode());
            viewHolder.operdate.setText(mData.get(position).getOperdate());
        } else if ("eciq".equals(mFlag)) {
            // For this flag the two column headings are overwritten with fixed labels, and the
            // columns take the values of getEciqtype and getIshege instead of a step and a date.
            viewHolder.tv_huanjie.setText("方式");
            viewHolder.tv_operatetime.setText("是否合格");
            viewHolder.remark.setText(mData.get(position).getEciqtype());
            viewHolder.operdate.setText(mData.get(position).getIshege());
        } else {
            // Any other flag, null included, hides the first panel and shows the second. Its four
            // text views are filled from getDeclno, getDeclgetno, getStationstatusname and
            // getOperdate.
            viewHolder.rl_qt.setVisibility(View.GONE);
            viewHolder.rl_fzxt.setVisibility(View.VISIBLE);
            viewHolder.declno.setText(mData.get(position).getDeclno());
            viewHolder.declgetno.setText(mData.get(position).getDeclgetno());
            viewHolder.stationstatusname.setText(mData.get(position).getStationstatusname());
            viewHolder.assist_operdate.setText(mData.get(position).getOperdate());

        }

        return convertView;
    }

    private class ViewHolder {
        public LinearLayout rl_qt,rl_fzxt;
        public TextView tv_huanjie, tv_operatetime, remark, operdate;
        public TextView declno, declgetno, stationstatusname, assist_operdate;

    }

}

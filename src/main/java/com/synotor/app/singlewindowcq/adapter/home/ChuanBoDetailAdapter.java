/*
 * List adapter that shows one row per ChuanBoDetail: port, terminal, the ATA, ATB and ATD values,
 * and the two stay values, each copied straight into a text view. Rows are inflated once and then
 * recycled. A ViewHolder kept in the row's tag means the seven text views are looked up only when
 * a row is first created.
 */
package com.synotor.app.singlewindowcq.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.domain.ChuanBoDetail;

import java.util.List;

/**
 * 船舶挂靠港信息列表
 */
public class ChuanBoDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the caller must call notifyDataSetChanged after changing it. It may be
     * null, which getCount treats as an empty list.
     */
    private List<ChuanBoDetail> mData;

    public ChuanBoDetailAdapter(Context context, List<ChuanBoDetail> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // The list view only asks for positions below getCount, so with a null list this is not
        // reached.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chuanbo_detail_item, parent, false);
            holder = new ViewHolder();
            holder.tv_port = (TextView) convertView.findViewById(R.id.tv_port);
            holder.tv_terminal = (TextView) convertView.findViewById(R.id.tv_terminal);
            holder.tv_ata = (TextView) convertView.findViewById(R.id.tv_ata);
            holder.tv_atb = (TextView) convertView.findViewById(R.id.tv_atb);
            holder.tv_atd = (TextView) convertView.findViewById(R.id.tv_atd);
            holder.tv_stay_port = (TextView) convertView.findViewById(R.id.tv_stay_port);
            holder.tv_stay_terminal = (TextView) convertView.findViewById(R.id.tv_stay_terminal);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder stored in its tag when it was created.
            holder = (ViewHolder) convertView.getTag();
        }
        // Every text view is overwritten for each row, so a recycled row shows no value from its
        // previous item.
        ChuanBoDetail item = mData.get(position);
        holder.tv_port.setText(item.getPortCNName());
        holder.tv_terminal.setText(item.getTerminalName());
        holder.tv_ata.setText(item.getATA());
        holder.tv_atb.setText(item.getATB());
        holder.tv_atd.setText(item.getATD());
        holder.tv_stay_port.setText(item.getStayInPort());
        holder.tv_stay_terminal.setText(item.getStayIntermial());
        return convertView;
    }

    /**
     * Caches one row's text views and is stored as that row view's tag.
     */
    class ViewHolder {
        TextView tv_port, tv_terminal, tv_ata, tv_atb, tv_atd, tv_stay_port, tv_stay_terminal;
    }
}

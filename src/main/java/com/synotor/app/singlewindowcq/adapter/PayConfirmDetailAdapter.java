/*
 * Feeds an adapter view with PayconfirmDetail items, turning each into one payconfirm_detail_item
 * row that shows five text fields. getView reuses a row the view hands back, with a ViewHolder
 * kept in the row's tag, then copies the item's five values into that holder's text views.
 */
package com.synotor.app.singlewindowcq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.domain.PayconfirmDetail;

import java.util.List;

public class PayConfirmDetailAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<PayconfirmDetail> mData;
    private Context context;
    private String mFlag;

    public PayConfirmDetailAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context=context;
    }

    /**
     * Keeps the caller's list rather than a copy; the count and every row are read from it on
     * demand.
     */
    public PayConfirmDetailAdapter(Context context, List<PayconfirmDetail> mData) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = mData;
        this.context=context;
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
        // The position doubles as the row id, so an id matches the same item only while the list
        // order does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.payconfirm_detail_item, null);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder stored in the branch above; the tag is the
            // only link between a row view and its holder.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The five views are looked up again on every call, for new and recycled rows alike, so
        // the holder always points at the children of the row being returned.
        viewHolder.no= (TextView) convertView.findViewById(R.id.no);
        viewHolder.money= (TextView) convertView.findViewById(R.id.money);
        viewHolder.moneytype= (TextView) convertView.findViewById(R.id.moneytype);
        viewHolder.createperson= (TextView) convertView.findViewById(R.id.createperson);
        viewHolder.createdate= (TextView) convertView.findViewById(R.id.createdate);

        viewHolder.no.setText(mData.get(position).getNo());
        viewHolder.money.setText(mData.get(position).getMoney());
        viewHolder.moneytype.setText(mData.get(position).getMoneytype());
        viewHolder.createperson.setText(mData.get(position).getCreateperson());
        viewHolder.createdate.setText(mData.get(position).getCreatedate());
        return convertView;
    }

    private class ViewHolder {
        public TextView no,money,moneytype,createperson,createdate;

    }

}

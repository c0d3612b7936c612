/*
 * Supplies the cells of one flow row's GridView, one cell per child FlowBean, each showing a name,
 * two date/status pairs, and a second status whose colour depends on its text. getView inflates
 * flow_vertical_item_item only when no recycled view is passed in. It stores the looked-up
 * TextViews in a MyView tag, so later calls reuse both the view and its lookups.
 */
package com.synotor.app.singlewindowcq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.domain.FlowBean;

import java.util.List;

public class FlowItemAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<FlowBean> list;
    private Context context;

    public FlowItemAdapter(Context context, List<FlowBean> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 cells, so getView is not called with a null
        // list.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView view;
        // A null convertView means there is nothing to recycle, so a cell is inflated and tagged;
        // otherwise the tag holds the MyView built when that view was first inflated.
        if (convertView == null) {
            view = new MyView();
            convertView = mInflater.inflate(R.layout.flow_vertical_item_item, null);
            view.flow_item_name = (TextView) convertView.findViewById(R.id.flow_item_name);
            view.flow_item_status_date1 = (TextView) convertView.findViewById(R.id.flow_item_status_date1);
            view.flow_item_status_name1 = (TextView) convertView.findViewById(R.id.flow_item_status_name1);
            view.flow_item_status_date2 = (TextView) convertView.findViewById(R.id.flow_item_status_date2);
            view.flow_item_status_name2 = (TextView) convertView.findViewById(R.id.flow_item_status_name2);
            convertView.setTag(view);
        } else {
            view = (MyView) convertView.getTag();
        }
        FlowBean flowBean = list.get(position);
        view.flow_item_name.setText(flowBean.getFlowName());
        view.flow_item_status_date1.setText(flowBean.getFlowStatusDate1());
        view.flow_item_status_name1.setText(flowBean.getFlowStatusName1());
        view.flow_item_status_date2.setText(flowBean.getFlowStatusDate2());

        // tv2 - 通过 颜色更改
        if (flowBean.getFlowStatusName2().contains("通过")) {
            // getFlowStatusName2 must not return null here.
            view.flow_item_status_name2.setTextColor(context.getResources().getColor(R.color.check_color_2));
        } else {
            // Both branches set a colour because a recycled cell would otherwise keep the previous
            // status's colour: text containing 通过 gets check_color_2, and any other text gets
            // colormyText.
            view.flow_item_status_name2.setTextColor(context.getResources().getColor(R.color.colormyText));
        }

        view.flow_item_status_name2.setText(flowBean.getFlowStatusName2());
        return convertView;
    }

    /**
     * Holds the looked-up views for one inflated cell and is stored as that cell's tag.
     */
    private class MyView {
        private TextView flow_item_name;
        private TextView flow_item_status_date1;
        private TextView flow_item_status_name1;
        private TextView flow_item_status_date2;
        private TextView flow_item_status_name2;
    }
}

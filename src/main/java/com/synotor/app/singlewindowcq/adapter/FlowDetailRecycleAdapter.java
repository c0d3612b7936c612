/*
 * Binds a vertical RecyclerView of FlowBean rows, each showing the flow name and a GridView of
 * that flow's child FlowBeans drawn by a new FlowItemAdapter. The constructor reads the screen
 * density from the Activity once, and onBindViewHolder uses it to give each row's grid a fixed
 * pixel width and fixed column width. Rows alternate background colours, and only the first row
 * gets the icon drawable. Each bind hands the row's content layout and arrow views to its
 * SyncHorizontalScrollView before asking it to show or hide the arrows. A click callback is
 * attached to a row only if a listener was registered before that row was bound.
 */
package com.synotor.app.singlewindowcq.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.domain.FlowBean;
import com.synotor.app.singlewindowcq.view.SyncHorizontalScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * describe:    流程纵向列表
 */
public class FlowDetailRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FlowBean> list;
    private Activity mContext;
    private DisplayImageOptions displayImageOptions;
    private ImageLoader imageLoader;

    private View mHeaderView;
    private OnItemClickListener mOnItemClickListener;

    private float density;
    private int itemWidth;

    /**
     * Column width in dp. The constructor multiplies it by density to get itemWidth, and
     * onBindViewHolder uses (length + 4) per child, times density, for the grid's total width.
     */
    private int length = 160;

    /**
     * Takes an Activity rather than a plain Context because the density comes from its
     * WindowManager's default display; at density 2.0, itemWidth is 160 × 2 = 320 px and stays
     * fixed for the adapter's lifetime.
     */
    public FlowDetailRecycleAdapter(Activity context, List<FlowBean> mList) {
        mContext = context;
        list = mList;
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        itemWidth = (int) (length * density);
    }

    public FlowBean getItem(int position) {
            return list.get(position);
    }


    @Override
    public int getItemCount() {

        // A null list and an empty list both report 0 rows, so onBindViewHolder is never reached
        // with a null list.
        return list != null && list.size() > 0 ? list.size() : 0;

    }

    /**
     * Caches the row's views, found once in flow_vertical_item, so each rebind reuses them without
     * further lookups.
     */
    public class FlowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView flow_icon;
        TextView flow_name;
        ImageView flow_nav_left; // 左行进指示符
        ImageView flow_nav_right; // 右行进指示符
        GridView flow_gridview;
        LinearLayout flow_ll;
        RelativeLayout rl_detail; //整体背景色
        SyncHorizontalScrollView flow_horscrollview;

        public FlowViewHolder(View itemView) {
            super(itemView);

            flow_icon = (ImageView) itemView.findViewById(R.id.flow_icon);
            flow_name = (TextView) itemView.findViewById(R.id.flow_name);
            flow_horscrollview = (SyncHorizontalScrollView) itemView.findViewById(R.id.flow_horscrollview);
            flow_gridview = (GridView) itemView.findViewById(R.id.flow_gridview);
            flow_nav_left = (ImageView) itemView.findViewById(R.id.flow_nav_left);
            flow_nav_right = (ImageView) itemView.findViewById(R.id.flow_nav_right);

            flow_ll = (LinearLayout) itemView.findViewById(R.id.flow_ll);
            rl_detail = (RelativeLayout) itemView.findViewById(R.id.rl_detail);

        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getPosition());
            }
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_vertical_item, parent, false);
        FlowViewHolder flowViewHolder = new FlowViewHolder(view);
        return flowViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        FlowBean flowBean = list.get(position);
        ((FlowViewHolder)holder).flow_name.setText(list.get(position).getFlowName());

        // getChildren() must be non-null, since its size sets the grid width; with 3 children at
        // density 2.0 the width is (160 + 4) × 3 × 2 = 984 px, which is 8 px more per column than
        // the 320 px column width.
        int size = flowBean.getChildren().size();
        // GridView总宽度
        int gridviewWidth = (int)((length + 4) * size * density);

        // A fixed width with WRAP_CONTENT height, together with the fixed column width and
        // NO_STRETCH set below, keeps every column at itemWidth instead of stretching the columns
        // to fill the grid.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        ((FlowViewHolder)holder).flow_gridview.setLayoutParams(params);
        ((FlowViewHolder)holder).flow_gridview.setColumnWidth(itemWidth);
        ((FlowViewHolder)holder).flow_gridview.setStretchMode(GridView.NO_STRETCH);
        ((FlowViewHolder)holder).flow_gridview.setAdapter(new FlowItemAdapter(mContext, flowBean.getChildren()));

        // Even positions get colorTabBg and odd positions get white; both branches set a colour so
        // a recycled row never keeps the previous row's stripe.
        if (position % 2 == 0) {
            ((FlowViewHolder)holder).rl_detail.setBackgroundColor(mContext.getResources().getColor(R.color.colorTabBg));
        } else {
            ((FlowViewHolder)holder).rl_detail.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        }
        // Only row 0 shows the test_line1 drawable, and the else branch clears it because a holder
        // that showed row 0 may later be rebound to another position.
        if (position == 0) {
            ((FlowViewHolder)holder).flow_icon.setBackground(mContext.getResources().getDrawable(R.mipmap.test_line1));
        } else {
            ((FlowViewHolder)holder).flow_icon.setBackground(null);
        }

        ((FlowViewHolder)holder).flow_horscrollview.setSomeParam(((FlowViewHolder)holder).flow_ll, ((FlowViewHolder)holder).flow_nav_left,
                ((FlowViewHolder)holder).flow_nav_right, mContext);
        ((FlowViewHolder)holder).flow_horscrollview.showAndHideArrow();

        /**
         * 如果设置了回调，则设置点击事件
         */
        if (mOnItemClickListener != null) {
            ((FlowViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped rather than captured at bind
                    // time, so the callback gets the row's current layout position even if items
                    // moved after binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    /**
     * Rows that were bound before this call get no click handler until they are bound again,
     * because onBindViewHolder checks the listener only while binding.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}

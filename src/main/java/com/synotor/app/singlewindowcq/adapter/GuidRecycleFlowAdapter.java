/*
 * Binds a horizontal RecyclerView of labelled steps from a list of strings, pairing each position
 * with an icon name from Config.tabImages that is resolved to a mipmap at bind time. Each step
 * shows its label, an icon, and a connecting line that is hidden on the last step. Backgrounds
 * depend only on position: indexes below 6 are blue, index 6 is green, and later indexes are grey
 * with a different arrow drawable. A click callback is attached to a row only if a listener was
 * set before that row was bound.
 */
package com.synotor.app.singlewindowcq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.config.Config;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * describe: 水平
 */
public class GuidRecycleFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> list;
    private Context mContext;
    private DisplayImageOptions displayImageOptions;
    private ImageLoader imageLoader;

    private View mHeaderView;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Built from Config.tabImages once per adapter and indexed by the same position as list, so
     * list must not have more entries than that array.
     */
    private ArrayList<String> imgs = new ArrayList<>(Arrays.asList(Config.tabImages));

    public GuidRecycleFlowAdapter(Context context, ArrayList<String> strList) {
        mContext = context;
        list = strList;
    }

    public String getItem(int position) {
        return list.get(position);
    }


    @Override
    public int getItemCount() {
        // There is no null check here, so the list given to the constructor must be non-null.
        return list.size();
    }

    /**
     * Caches the step's views, found once in guid_flow_horizontal_item, for reuse on every rebind.
     */
    public class GuidFlowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout ll_image;
        ImageView flow_icon;
        TextView flow_name;
        ImageView flow_line;

        public GuidFlowViewHolder(View itemView) {
            super(itemView);

            ll_image = (LinearLayout) itemView.findViewById(R.id.ll_image);
            flow_icon = (ImageView) itemView.findViewById(R.id.flow_icon);
            flow_name = (TextView) itemView.findViewById(R.id.flow_name);
            flow_line = (ImageView) itemView.findViewById(R.id.flow_line);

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
                LayoutInflater.from(parent.getContext()).inflate(R.layout.guid_flow_horizontal_item, parent, false);
        GuidFlowViewHolder guidFlowViewHolder = new GuidFlowViewHolder(view);
        return guidFlowViewHolder;
    }

    /**
     * Each call sets the label, the line visibility, the icon and both backgrounds, so a recycled
     * holder keeps none of these from its previous step. For example, with 9 steps, positions 0–5
     * get the blue background and the p arrow, position 6 gets green and the p arrow, positions 7
     * and 8 get grey and the n arrow, and the line at position 8 is hidden.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((GuidFlowViewHolder) holder).flow_name.setText(list.get(position));
        ((GuidFlowViewHolder) holder).flow_line.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);

        // Finds a mipmap by name within the app's own package; if no match is found the id is 0
        // and setBackgroundResource clears the background.
        Integer imgInt = mContext.getResources().getIdentifier(imgs.get(position),"mipmap", mContext.getPackageName());
        ((GuidFlowViewHolder) holder).flow_icon.setBackgroundResource(imgInt);

        // 大于6 灰色， 6 绿色， 其他深蓝色
        if (position > 6) {
            ((GuidFlowViewHolder) holder).flow_line.setBackground(mContext.getResources().getDrawable(R.mipmap.b_jiantou_n));
            ((GuidFlowViewHolder) holder).ll_image.setBackground(mContext.getResources().getDrawable(R.mipmap.b_bg_grey));
        } else if (position == 6) {
            ((GuidFlowViewHolder) holder).flow_line.setBackground(mContext.getResources().getDrawable(R.mipmap.b_jiantou_p));
            ((GuidFlowViewHolder) holder).ll_image.setBackground(mContext.getResources().getDrawable(R.mipmap.b_bg_green));
        } else {
            ((GuidFlowViewHolder) holder).flow_line.setBackground(mContext.getResources().getDrawable(R.mipmap.b_jiantou_p));
            ((GuidFlowViewHolder) holder).ll_image.setBackground(mContext.getResources().getDrawable(R.mipmap.b_bg_blue));
        }


        /**
         * 如果设置了回调，则设置点击事件
         */
        if (mOnItemClickListener != null) {
            ((GuidFlowViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped, not captured at bind time, so
                    // the reported index matches the row's current place in the layout.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    /**
     * Rows bound before this call have no click handler until they are bound again, because
     * onBindViewHolder checks the listener only at bind time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}

/*
 * Backs an adapter view of function entries built from CategoryBean items; each row shows a name
 * and an icon found by resource name at run time. Tapping a row dispatches on the item's function
 * code. One code opens TestDetailActivity, another opens WuLiuCircleFlowActivity only when
 * Config.user is set, and any other code does nothing. Both launches slide the new screen in with
 * the same pair of animations, and both need the context to be an Activity.
 */
package com.synotor.app.singlewindowcq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.TestDetailActivity;
import com.synotor.app.singlewindowcq.activity.Type.WuLiuCircleFlowActivity;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.CategoryBean;
import com.synotor.app.singlewindowcq.domain.Type;
import com.synotor.app.singlewindowcq.utils.ToolUtils;

import java.util.List;

public class TypeItemAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CategoryBean> list;
    private Context context;
    private Type type;

    public TypeItemAdapter(Context context, List<CategoryBean> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        int size=0;
        // A null list and an empty list both give a count of 0, so the view shows no rows.
        if(list!=null&&list.size()>0){
            size=list.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids do not tell rows apart in this adapter.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MyView myView = null;
        if (view == null) {
            myView = new MyView();
            view = mInflater.inflate(R.layout.type_list_item, null);
            // Here the child views are looked up only when a row is first inflated; recycled rows
            // reuse the references already in the holder.
            myView.ll_type_item = (LinearLayout) view.findViewById(R.id.ll_type_item);
            myView.icon = (ImageView) view.findViewById(R.id.typeicon);
            myView.name = (TextView) view.findViewById(R.id.typename);
            view.setTag(myView);
        } else {
            myView = (MyView) view.getTag();
        }

        // Declared final so the click listener below can capture it. Each call sets a new
        // listener, so a recycled row always acts on the item now at its position.
        final CategoryBean categoryBean =list.get(position);
    // Looks the icon name up as a mipmap in the app's own package. If no match is found, 0 comes
    // back and the icon is left blank.
    Integer imgInt=   context.getResources().getIdentifier(categoryBean.getFUN_IMG(), "mipmap",
                context.getPackageName());
        myView.name.setText(categoryBean.getFUN_NAME());
        myView.icon.setBackgroundResource(imgInt);
        myView.ll_type_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (categoryBean.getFUN_CODE()) {
                    case "1001002":
                        // The cast on the next line assumes the adapter was built with an Activity
                        // context; any other Context throws ClassCastException at the tap.
                        context.startActivity(new Intent(context, TestDetailActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.from_right_in, R.anim.from_common_out);

                        break;
                    case "3002001":
                        // When ToolUtils.isNull reports Config.user as empty, the tap only shows a
                        // short toast and no screen opens.
                        if(ToolUtils.isNull(Config.user)){
                            Toast.makeText(context,"浏览模式，请您先登录！",Toast.LENGTH_SHORT).show();
                        }else {
                            context.startActivity(new Intent(context,WuLiuCircleFlowActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.from_right_in, R.anim.from_common_out);

                        }

                        break;
                        default:break;
                }

            }
        });
        return view;
    }

    private class MyView {
        private LinearLayout ll_type_item;
        private ImageView icon;
        private TextView name;
    }

}

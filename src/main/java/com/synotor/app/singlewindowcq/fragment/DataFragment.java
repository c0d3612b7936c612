/*
 * Tab page that offers five data-subscription entries, each a clickable row that opens its own
 * screen. One click handler serves all the rows. It first refuses users in browse mode, then maps
 * the view id to a target activity class and starts that class with a slide-in animation.
 */
package com.synotor.app.singlewindowcq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.data.BaoGuanActivity;
import com.synotor.app.singlewindowcq.activity.data.ChuZhuanActivity;
import com.synotor.app.singlewindowcq.activity.data.ChuanBoActivity;
import com.synotor.app.singlewindowcq.activity.data.ChuanBoDYActivity;
import com.synotor.app.singlewindowcq.activity.data.JinZhuanActivity;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.utils.ToolUtils;

/**
 * 数据订阅
 */
public class DataFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept in a field because findViewById looks up the child views in it, so that
        // call has to come after inflation.
        rootView = inflater.inflate(R.layout.tab_data, container, false);
        findViewById();
        return rootView;
    }

    /**
     * Every row registered here needs a matching case in onClick's switch; otherwise its taps do
     * nothing.
     */
    public void findViewById() {
        TextView tv_title = (TextView) rootView.findViewById(R.id.title_tv);
        tv_title.setText("数据订阅");
        rootView.findViewById(R.id.ll_baoguan).setOnClickListener(this);
        rootView.findViewById(R.id.ll_chuzhuan).setOnClickListener(this);
        rootView.findViewById(R.id.ll_jinzhuan).setOnClickListener(this);
        rootView.findViewById(R.id.ll_chuanbo_dy).setOnClickListener(this);
        rootView.findViewById(R.id.ll_chuanbo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null Config.user is treated as browse mode: the toast is shown and no screen opens.
        if (ToolUtils.isNull(Config.user)) {
            Toast.makeText(getContext(), "浏览模式，请您先登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays null for any id not listed in the switch, which skips the start step below.
        Class<?> cls = null;
        switch (v.getId()) {
            case R.id.ll_baoguan://报关订阅
                cls = BaoGuanActivity.class;
                break;
            case R.id.ll_chuzhuan://出口转关
                cls = ChuZhuanActivity.class;
                break;
            case R.id.ll_jinzhuan://进口转关
                cls = JinZhuanActivity.class;
                break;
            case R.id.ll_chuanbo_dy://船舶订阅
                cls = ChuanBoDYActivity.class;
                break;
            case R.id.ll_chuanbo://船舶动态
                cls = ChuanBoActivity.class;
                break;
            default:
                break;
        }
        if (cls != null) {
            startActivity(new Intent(getActivity(), cls));
            // The transition is set on the host activity straight after startActivity, which is
            // when Android applies the override.
            getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.from_common_out);
        }
    }
}

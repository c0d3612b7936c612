/*
 * Shows the online consultation screen with a hint text and an image that opens the recognition
 * screen on a long press. onCreate inflates the layout, then findViewById sets up the title, back
 * button and hint, and setListener attaches the long-press handler. setListener must run after
 * findViewById, because it uses iv_qq, which findViewById assigns.
 */
package com.synotor.app.singlewindowcq.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;

public class MyZiXunJQActivity extends Activity implements View.OnClickListener {

    private TextView tv_hint;
    /**
     * Assigned in findViewById and used only by setListener; it is null before findViewById runs.
     */
    private ImageView iv_qq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_zaixian_zixunjq);
        findViewById();
        setListener();
    }

    private void findViewById() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("在线咨询");
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_hint.setText("请加入重庆国际贸易单一窗口QQ群123456789，\n" + "\n"
                + "为更好地为您服务，申请入群时请备注公司名和姓名，谢谢！");
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
    }

    private void setListener() {
        iv_qq.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //识别
                startActivity(new Intent(MyZiXunJQActivity.this, MyShibieActivity.class));
                // Returning true marks the long press as handled, so the view does no further
                // long-click handling such as a context menu.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_ib://返回
                // The superclass back handling finishes this screen. The transition call right
                // after it replaces the default exit animation with the app's own pair.
                super.onBackPressed();
                overridePendingTransition(R.anim.back_common_in, R.anim.back_left_out);
                break;
        }
    }
}

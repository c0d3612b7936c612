/*
 * Lets the user pick one of two roles, shows the stored choice on entry, and on a pick saves it
 * and restarts into that role's main screen. findViewById reads the "roleType" preference, copies
 * a non-empty value into Config.roleType and ticks the matching check box. onClick keeps the two
 * boxes consistent and writes the new value to both Config.roleType and the preference. It then
 * opens the main activity for that role in a fresh task.
 */
package com.synotor.app.singlewindowcq.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.MainBottomActivity;
import com.synotor.app.singlewindowcq.activity.MainEntBottomActivity;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.utils.SharedPreUtils;
import com.synotor.app.singlewindowcq.utils.ToolUtils;

public class SelectRoleActivity extends AppCompatActivity implements View.OnClickListener {
    private CheckBox item_cb_1;
    private CheckBox item_cb_2;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_role_form);
        findViewById();
    }

    public void findViewById() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("选择角色");
        rl_1 = (RelativeLayout)findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout)findViewById(R.id.rl_2);
        item_cb_1 = (CheckBox)findViewById(R.id.item_cb_1);
        item_cb_2 = (CheckBox)findViewById(R.id.item_cb_2);

        // Config.roleType is passed as the default value. When nothing is stored, the value
        // already held in the static field stays in effect.
        String type = SharedPreUtils.getSharedString(this, "roleType", Config.roleType);
        if (!ToolUtils.isNullOrEmpty(type)) {
            Config.roleType = type;
        }
        // "0" ticks the first box and "1" the second. Any other value, for example "2", falls
        // through to the default and ticks the first box, the same as "0".
        switch (Config.roleType) {
            case "0":
                item_cb_1.setChecked(true);
                break;
            case "1":
                item_cb_2.setChecked(true);
                break;
            default:
                item_cb_1.setChecked(true);
                break;
        }
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.GONE);
        title_back_ib.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // NEW_TASK combined with CLEAR_TASK removes every activity in the current task before the
        // main screen starts. Pressing back on the main screen therefore does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        switch (view.getId()) {
            case R.id.rl_1:
                // Both boxes are set explicitly, so only the tapped role stays ticked, whatever
                // state they were in before.
                item_cb_2.setChecked(false);
                item_cb_1.setChecked(true);
                Config.roleType = "0";
                // Saving to preferences lets findViewById restore the choice the next time this
                // screen opens. Setting Config.roleType as well gives code that reads the static
                // value the new role without a preference lookup.
                SharedPreUtils.setSharedString(this, "roleType", Config.roleType);
                intent.setClass(this, MainBottomActivity.class);
                break;
            case R.id.rl_2:
                item_cb_1.setChecked(false);
                item_cb_2.setChecked(true);
                Config.roleType = "1";
                SharedPreUtils.setSharedString(this, "roleType", Config.roleType);
                intent.setClass(this, MainEntBottomActivity.class);
                break;
        }
        startActivity(intent);
        overridePendingTransition(R.anim.from_right_in, R.anim.from_common_out);
    }
}

/*
 * Hosts the main screen, with four tabs in a bottom RadioGroup. Each checked change reaches
 * onCheckedChanged, which reloads Config.startJQR from shared preferences and maps the tab id to
 * an index from 1 to 4 for switchFragment. When the flag is on, it also shows the floating window
 * on the home tab and dismisses it on the other tabs. switchFragment creates each fragment once:
 * the first one is added through the transaction begun in initTabs, and later switches hide and
 * show. A HomeWatcher dismisses the floating window on the Home key, and back needs two presses
 * within 2 s to exit.
 */
package com.synotor.app.singlewindowcq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.fragment.DongTaiFragment;
import com.synotor.app.singlewindowcq.fragment.NewsFragment;
import com.synotor.app.singlewindowcq.fragment.TypeFragment;
import com.synotor.app.singlewindowcq.fragment.WorkFragment;
import com.synotor.app.singlewindowcq.interfaces.HomeWatcher;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.SharedPreUtils;
import com.synotor.app.singlewindowcq.utils.ToolUtils;

public class MainBottomActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "MainBottomActivity";
    private RadioGroup mRadGrp;
    private int mIndex = -1;
    private FragmentManager mFragmentManager;
    /**
     * Begun in initTabs and committed only by the first add in switchFragment. Later switches
     * begin fresh transactions, because a transaction can be committed only once.
     */
    private FragmentTransaction mTransaction;
    private DongTaiFragment mHomeFg;
    private TypeFragment mTypeFg;
    private NewsFragment mNewsFg;
    private WorkFragment mMoneyFg;
    /**
     * The fragment currently shown; it stays null until the first tab is added.
     */
    private Fragment mContent;
    private Fragment mFragment;
    private Intent mIntent;
    /**
     * Counts back presses in the current 2-second window.
     */
    private int goback = 0;

    private HomeWatcher mHomeWatcher;
    private ImageButton ib_moreNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 各Tab由initTabs重新创建，不恢复系统保存的Fragment，免得新旧Fragment叠在一起
        super.onCreate(null);
        setContentView(R.layout.main_bottom);
        findViewById();
        initTabs();
        mHomeWatcher = new HomeWatcher(MainBottomActivity.this);
        // Both callbacks only dismiss the floating window, and only when Config.startJQR is true.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Log.e(TAG, "onHomePressed");
                if (Config.startJQR) {
                    FloatWindowManager.getInstance().dismissWindow();
                }
            }

            @Override
            public void onHomeLongPressed() {
                Log.e(TAG, "onHomeLongPressed");
                if (Config.startJQR) {
                    FloatWindowManager.getInstance().dismissWindow();
                }
            }
        });

        mHomeWatcher.startWatch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Watching runs while the activity is in the foreground: it starts in onResume and stops
        // in onPause.
        mHomeWatcher.startWatch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHomeWatcher.stopWatch();
    }

    private void findViewById() {
        mRadGrp = (RadioGroup) findViewById(R.id.tab_rg_menu);
        mRadGrp.setOnCheckedChangeListener(this);

        // This button only shows a toast.
        ImageButton qrcodeButton = (ImageButton) findViewById(R.id.tab_rb_qrcode);
        qrcodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(MainBottomActivity.this, "扫描二维码", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initTabs() {

        mFragmentManager = getSupportFragmentManager();
        // The transaction must exist before the check below. Checking home fires onCheckedChanged,
        // which calls switchFragment(1); that commits this transaction and creates mHomeFg, which
        // the following setOnButtonClick call relies on.
        mTransaction = mFragmentManager.beginTransaction();
        /*启动时默认显示首页*/
        mRadGrp.check(R.id.tab_rb_home);

        // 监听首页点击按钮选择不同Tab
        mHomeFg.setOnButtonClick(new DongTaiFragment.OnButtonClick() {
            @Override
            public void onClick(View v, int id) {
                // Id 1001 selects the type tab and tv_moreNews selects the news tab. Checking a
                // tab runs onCheckedChanged, as a tap would.
                switch (id) {
                    case 1001: //点击菜单
                        mRadGrp.check(R.id.tab_rb_type);
                        break;
                    case R.id.tv_moreNews://点击更多新闻
                        mRadGrp.check(R.id.tab_rb_news);
                        break;
                }
            }
        });

    }

    /**
     * 切换Fragment ：只要已经创建的Fragment，就可以根据是否add过进行判断。
     *
     * @param index 第几个Fragment
     */
    private void switchFragment(int index) {

        // 重复点击不另行处理，每个Fragment只需创建进行新建，其它按显示/隐藏处理。
        if (index == mIndex) {
            return;
        }

        // 1 is the home fragment, 2 type, 3 news and 4 WorkFragment. Any other index keeps the
        // previous mFragment. Opening news for the first time passes 3 and creates NewsFragment.
        switch (index) {

            // 首页
            case 1:
                if (mHomeFg == null) {
                    mHomeFg = new DongTaiFragment(this);
                }
                mFragment = mHomeFg;
                break;

            // 菜单
            case 2:
                if (mTypeFg == null) {
                    mTypeFg = new TypeFragment();
                }
                mFragment = mTypeFg;
                break;

            case 3:
                if (mNewsFg == null) {
                    mNewsFg = new NewsFragment();
                }
                mFragment = mNewsFg;
                break;

            case 4:
                if (mMoneyFg == null) {
                    mMoneyFg = new WorkFragment();
                }
                mFragment = mMoneyFg;
                break;
        }


        // 当一直没显示时，则直接添加。
        if (mContent == null) {
            // This is the single commit of the transaction begun in initTabs.
            mTransaction.add(R.id.bottom_view_nav, mFragment).commit();
            mContent = mFragment;
        }

        // 再次显示时，进行隐藏或是显示
        else if (mContent != mFragment) {

            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // 当之前的fragment未隐藏时，进行隐藏，并key之前的CurrentFragment
            // 再进行判断，如果没有被add过，则继续添加，反之显示。并将CurrentFragment进行赋值
            if (!mFragment.isAdded()) {
                transaction.hide(mContent).add(R.id.bottom_view_nav, mFragment).commit();
            } else {
                transaction.hide(mContent).show(mFragment).commit();
            }
            mContent = mFragment;

        }
    }


    // 点击底部4个菜单Tab
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A non-empty stored string is parsed with Boolean.valueOf, so "true" in any letter case
        // gives true and any other text gives false. An empty value keeps the current
        // Config.startJQR.
        String startJQR = SharedPreUtils.getSharedString(this,"startJQR","");
        if(!ToolUtils.isNullOrEmpty(startJQR)){
            Config.startJQR=Boolean.valueOf(startJQR);
        }
        if (Config.startJQR) {
            switch (checkedId) {
                case R.id.tab_rb_home://点击首页选项卡
                    FloatWindowManager.getInstance().showWindow(this);/*显示悬浮窗*/
                    switchFragment(1);
                    break;
                case R.id.tab_rb_money:
                    FloatWindowManager.getInstance().dismissWindow();
                    switchFragment(4);
                    break;
                case R.id.tab_rb_news://点击新闻选项卡
                    FloatWindowManager.getInstance().dismissWindow();
                    switchFragment(3);
                    break;
                case R.id.tab_rb_type://点击菜单选项卡
                    FloatWindowManager.getInstance().dismissWindow();
                    switchFragment(2);
                    break;
            }
        } else {
            switch (checkedId) {

                case R.id.tab_rb_home:
                    switchFragment(1);
                    break;

                case R.id.tab_rb_money:
                    switchFragment(4);
                    break;

                case R.id.tab_rb_news:
                    switchFragment(3);
                    break;

                case R.id.tab_rb_type:
                    switchFragment(2);
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a toast. A second press while goback is still non-zero clears
        // Config.user and finishes. The cached menu list is cleared, and the window dismissed when
        // showFlag is set, on every press, including the first.
        if (goback == 0) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
        } else {
            Config.user = null;
            finish();
        }
        Config.listmenu.clear();//清空缓存的菜单信息
        if (Config.showFlag) {
            FloatWindowManager.getInstance().dismissWindow();
        }
        goback++;
        // Each press posts its own reset. A press at 0 s shows the toast and sets goback to 1, and
        // a press at 1.5 s finishes; a press at 2.5 s instead shows the toast again, because the
        // counter was reset at 2 s.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                goback = 0;
            }
        }, 2000);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Shows the floating window again each time the fragments resume, as long as
        // Config.showFlag is set.
        if (Config.showFlag) {
            FloatWindowManager.getInstance().showWindow(this);/*显示悬浮窗*/
        }
    }
}

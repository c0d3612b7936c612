/*
 * Hosts the enterprise-side home screen: a bottom RadioGroup picks one of four fragments, which
 * are created lazily, kept, and swapped inside bottom_view_nav by hiding the current one and
 * adding or showing the next. Every tab change first refreshes Config.startJQR from shared
 * preferences. When that flag is on, the FloatWindowManager window is shown only while the
 * tab_rb_news tab is active, and it is dismissed on the other tabs and on Home presses reported by
 * HomeWatcher. A separate QR button opens CaptureActivity, and its result goes into
 * Config.scanResult before the tab_rb_type tab is selected. Back must be pressed twice within two
 * seconds to finish the activity.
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
import com.synotor.app.singlewindowcq.activity.home.NewsActivity;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.fragment.DataFragment;
import com.synotor.app.singlewindowcq.fragment.DocumentEnFragment;
import com.synotor.app.singlewindowcq.fragment.DocumentFragment;
import com.synotor.app.singlewindowcq.fragment.DongTaiFragment;
import com.synotor.app.singlewindowcq.fragment.WorkFragment;
import com.synotor.app.singlewindowcq.interfaces.HomeWatcher;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.SharedPreUtils;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.synotor.app.singlewindowcq.utils.zxing.activity.CaptureActivity;

/**
 * Description：企业端主页控制界面.
 */
public class MainEntBottomActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "MainEntBottomActivity";
    private RadioGroup mRadGrp;
    private int mIndex = -1;

    private FragmentManager mFragmentManager;
    /**
     * Set in initTabs. mTransaction is the transaction begun there and is used only to add the
     * very first fragment; later switches begin their own.
     */
    private FragmentTransaction mTransaction;
    private DocumentFragment mTypeFg;
    private DocumentEnFragment mdTypeFg;
    private DongTaiFragment mDongTaiFragment;
    private DataFragment mNewsFg;
    private WorkFragment mMoneyFg;
    /**
     * The target that switchFragment picks for the requested index. mContent is the fragment
     * currently shown and stays null until the first one is added.
     */
    private Fragment mFragment;
    private Intent mIntent;
    private Fragment mContent;

    private HomeWatcher mHomeWatcher;

    //返回键连按计数，2秒后清零
    private int goback = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 各Tab由initTabs重新创建，不恢复系统保存的Fragment，免得新旧Fragment叠在一起
        super.onCreate(null);
        setContentView(R.layout.main_ent_bottom);
        // The RadioGroup listener must be attached before initTabs checks the default tab.
        // Otherwise that first check would not reach onCheckedChanged and no fragment would be
        // shown.
        findViewById();
        initTabs();
        // Both short and long Home presses hide the floating window, but only when Config.startJQR
        // is set, which matches the condition under which this class shows it.
        mHomeWatcher=new HomeWatcher(this);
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

        // Watching is restarted here and stopped in onPause, so Home presses are reported only
        // while this screen is in the foreground.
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

        // The QR button sits outside the RadioGroup, so it is wired separately. Request code 0
        // comes back through onActivityResult.
        ImageButton qrCodeButton = (ImageButton) findViewById(R.id.tab_rb_qrcode);
        qrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openCameraIntent = new Intent();
                openCameraIntent.setClass(MainEntBottomActivity.this, CaptureActivity.class);
                startActivityForResult(openCameraIntent, 0);
            }
        });
    }

    private void initTabs() {
        // Order matters here. The manager and the first transaction must exist before check()
        // fires onCheckedChanged, because its first switchFragment call commits mTransaction.
        // Checking tab_rb_news makes DataFragment (index 3) the first screen.
        mFragmentManager = getSupportFragmentManager();
        mTransaction = mFragmentManager.beginTransaction();
        mRadGrp.check(R.id.tab_rb_news);
    }

    /**
     * Maps an index from 1 to 4 to its fragment, creates each fragment only once and reuses it
     * afterwards, then makes it the visible one. Example: a first call with 3 adds DataFragment. A
     * later call with 1 hides DataFragment and adds DongTaiFragment. Calling 3 again finds
     * DataFragment already added, so it hides DongTaiFragment and shows DataFragment instead of
     * adding a duplicate. An index outside 1 to 4 leaves mFragment as it was, so nothing changes
     * after the first fragment is in place.
     */
    private void switchFragment(int index) {
        if (index != mIndex) {
            switch (index) {
                case 1:
                    if (null == mDongTaiFragment)
                        mDongTaiFragment = new DongTaiFragment(this);
                    mFragment = mDongTaiFragment;
                    break;

                case 2:
                    if (null == mdTypeFg)
                        mdTypeFg = new DocumentEnFragment();

                    mFragment = mdTypeFg;
                    break;

                case 3:
                    if (null == mNewsFg)
                        mNewsFg = new DataFragment();

                    mFragment = mNewsFg;
                    break;
                case 4:
                    if (null == mMoneyFg)
                        mMoneyFg = new WorkFragment();

                    mFragment = mMoneyFg;
                    break;
                default:
                    break;
            }

            // 添加显示第一个fragment
            if (null == mContent) {
                // A transaction can be committed only once. That holds here because this branch
                // runs only while mContent is null, and mContent is set right after.
                mTransaction.add(R.id.bottom_view_nav, mFragment).commit();
                mContent = mFragment;
            }
            // 判断当前的Fragment是否为空，不为空则隐藏
            else if (mContent != mFragment) {
                FragmentTransaction transaction = mFragmentManager
                        .beginTransaction();
                if (!mFragment.isAdded()) { // 先判断是否被add过
                    transaction.hide(mContent).add(R.id.bottom_view_nav,
                            mFragment).commit(); // 隐藏当前的fragment，add下一个到Activity中
                } else {
                    transaction.hide(mContent).show(mFragment).commit(); // 隐藏当前的fragment，显示下一个
                }
                // The user-visible hint moves from the old fragment to the new one, so each
                // fragment can tell whether it is on screen; fragments hidden with hide() stay
                // resumed.
                mContent.setUserVisibleHint(false);
                mContent = mFragment;
                mContent.setUserVisibleHint(true);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // The preference is read on every tab change so that a value saved elsewhere takes effect.
        // An empty string keeps the current Config.startJQR. Boolean.valueOf gives true only for
        // "true" in any letter case, so any other stored text turns the flag off.
        String startJQR=SharedPreUtils.getSharedString(this,"startJQR","");
        if(!ToolUtils.isNullOrEmpty(startJQR)){
            Config.startJQR=Boolean.valueOf(startJQR);
        }
        // With the flag on, each tab also sets the floating window: it is shown for tab_rb_news
        // and dismissed for the other three. With the flag off, only the fragment is switched.
        if (Config.startJQR) {
            switch (checkId) {
                case R.id.tab_rb_home:
                    FloatWindowManager.getInstance().dismissWindow();
                    switchFragment(1);
                    break;
                case R.id.tab_rb_type:
                    FloatWindowManager.getInstance().dismissWindow();
                    switchFragment(2);
                    break;
                case R.id.tab_rb_news:
                    FloatWindowManager.getInstance().showWindow(this);
                    switchFragment(3);
                    break;
                case R.id.tab_rb_money:
                    FloatWindowManager.getInstance().dismissWindow();
                    switchFragment(4);
                    break;
                default:
                    break;
            }
        }else {
            switch (checkId) {
                case R.id.tab_rb_home:
                    switchFragment(1);
                    break;
                case R.id.tab_rb_type:
                    switchFragment(2);
                    break;
                case R.id.tab_rb_news:
                    switchFragment(3);
                    break;

                case R.id.tab_rb_money:
                    switchFragment(4);
                    break;
                default:
                    break;
            }
        }

        // The callback is attached again each time the home tab is selected, replacing the earlier
        // one. It needs mDongTaiFragment, which exists once switchFragment(1) has run.
        if(mDongTaiFragment!=null&&checkId == R.id.tab_rb_home){
            mDongTaiFragment.setOnButtonClick(new DongTaiFragment.OnButtonClick() {
                @Override
                public void onClick(View view, int id) {
                    switch (id){
                        // 1001 is the id value that means "jump to the tab_rb_type tab";
                        // R.id.tv_moreNews opens the news list.
                        case 1001:
                            // Checking another radio button re-enters onCheckedChanged, which
                            // switches to DocumentEnFragment.
                            mRadGrp.check(R.id.tab_rb_type);
                            break;
                        case R.id.tv_moreNews:
                            Intent intent=new Intent();
                            intent.setClass(MainEntBottomActivity.this, NewsActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.from_right_in, R.anim.from_common_out);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {

        // goback counts presses within the last two seconds. The first press shows a hint; a
        // second press before the reset clears Config.user and finishes. Example: presses at 0 s
        // and 1.5 s exit. Presses at 0 s and 2.5 s show the hint twice, because the reset posted
        // at 0 s ran at 2 s.
        if (goback == 0) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
        } else {
            Config.user=null;
            finish();
        }

        // This runs on every press, including the first one that only shows the hint.
        Config.listmenu.clear();//退出清空数据

        if (Config.showFlag) {
            FloatWindowManager.getInstance().dismissWindow();
        }
        goback++;
        // Each press posts its own reset, so the earliest pending one clears the count.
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

        // Coming back to this screen with DataFragment in front shows the floating window again;
        // TestDetailActivity, for one, dismisses it.
        if (Config.startJQR&&mContent instanceof DataFragment) {
            FloatWindowManager.getInstance().showWindow(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (resultCode == RESULT_OK) {
            Config.scanResult = data.getExtras().getString("result");
            mRadGrp.check(R.id.tab_rb_type);
        }
    }
}

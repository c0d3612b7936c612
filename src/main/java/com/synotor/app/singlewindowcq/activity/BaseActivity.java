package com.synotor.app.singlewindowcq.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 大部分页面的基类，各页面自己处理控件、标题栏和悬浮窗
 */
public class BaseActivity extends AppCompatActivity {

}

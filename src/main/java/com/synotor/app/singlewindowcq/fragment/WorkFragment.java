/*
 * Builds a dashboard tab with three parts: a one-image banner, a week or month statistics chart
 * drawn by a bundled HTML page in a WebView, and a menu list built from embedded JSON.
 * onCreateView inflates the layout, findViewById wires the views and starts the first weekly
 * request, and initTable adds the menu rows. Every request goes through loadData, which builds the
 * token, date-range and trafmode parameters and runs a GetDataTask. The task's background step
 * sets the shared isSuccess and msg fields, and onPostExecute reads them to show either the chart
 * or a message. The chart data reaches the page through statisticsBean, which loadBar exposes to
 * JavaScript.
 */
package com.synotor.app.singlewindowcq.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.CategoryBean;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.domain.StatisticsBean;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.MenuUtils;
import com.synotor.app.singlewindowcq.utils.NetworkUtils;
import com.synotor.app.singlewindowcq.utils.ScreenUtils;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.synotor.app.singlewindowcq.view.banner.SlideShowView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作台
 */
public class WorkFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Root of the inflated tab layout. Every view lookup in findViewById and every menu row built
     * in initTable goes through it, so it must be set before either method runs.
     */
    private View rootView;
    private SlideShowView mySlideShowView;
    private List<Integer> picList = new ArrayList<>();
    private TableLayout table;
    /**
     * Period toggles. onCheckedChanged keeps exactly one of the two checked and reloads the data
     * for that period.
     */
    private CheckBox cb_week, cb_month;
    private LinearLayout ll_check;
    private  TextView textView;
    private WebView line_bar;
    private Spinner spDown;
    /**
     * Chart payload built by onPostExecute and handed to the page by loadBar. It is replaced only
     * when a request succeeds with at least one row.
     */
    private StatisticsBean statisticsBean;
    /**
     * Written by doInBackground on a worker thread and read by onPostExecute. It holds the message
     * from the latest failed or empty reply.
     */
    private  String  msg;
    /**
     * Result flag of the latest request. It starts false and decides whether onPostExecute draws
     * the chart or shows msg.
     */
    private  Boolean isSuccess = false;
    /**
     * Menu entries parsed by initTable from the embedded JSON.
     */
    private ArrayList<CategoryBean> listmenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated before findViewById runs, and findViewById must run before
        // initTable, because initTable adds rows to ll_check.
        rootView = inflater.inflate(R.layout.tab_work, container, false);
        findViewById();
        initTable();
        return rootView;
    }

    public void findViewById() {
        mySlideShowView = (SlideShowView) rootView.findViewById(R.id.mySlideShowView);
        // 设置广告图片轮播
        table = (TableLayout) rootView.findViewById(R.id.checkTable);
        // 防止Tablelayout 条目重多
        table.removeAllViews();
        ll_check = (LinearLayout) rootView.findViewById(R.id.ll_check);
        // 加载本地图片,要根据真实图片进行计算
        picList.clear();
        // picList is cleared just above, so recreating the view does not add a second copy of the
        // image.
        picList.add(R.mipmap.welcome);
        mySlideShowView.setLocalImgPath(picList);

        cb_week = (CheckBox) rootView.findViewById(R.id.cb_week);
        cb_month = (CheckBox) rootView.findViewById(R.id.cb_month);
        cb_week.setOnCheckedChangeListener(this);
        cb_month.setOnCheckedChangeListener(this);
        textView = (TextView) rootView.findViewById(R.id.textView);
        line_bar = (WebView) rootView.findViewById(R.id.line_bar);
        setWebSettings(line_bar);
        //动态设置加载比例,根据不同屏幕加载不同比例
        final int width = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The first threshold that matches wins. For example, a width of 600 fails the 650 test
        // but passes the 520 test, so the scale is 160. A width of 300 or less gets 100.
        if (width > 650) {
            line_bar.setInitialScale(190);
        } else if (width > 520) {
            line_bar.setInitialScale(160);
        } else if (width > 450) {
            line_bar.setInitialScale(140);
        } else if (width > 300) {
            line_bar.setInitialScale(120);
        }else {
            line_bar.setInitialScale(100);
        }
        spDown = (Spinner) rootView.findViewById(R.id.spDown);
        spDown.setSelection(0, true);
        // The first request is always for the week. It is made directly here because the spinner
        // listener is attached only after this line.
        loadData("week");
        spDown.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new transport choice reloads data for whichever period box is checked. If
                // neither box is checked, nothing is loaded.
                if (cb_week.isChecked()) {
                    loadData("week");
                } else if (cb_month.isChecked()) {
                    loadData("month");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The flag "week" selects the current week. Any other value selects the current month through
     * ToolUtils.
     */
    public void loadData(String flag){
        // Without a logged-in user, only a toast is shown and no request is sent.
        if (ToolUtils.isNull(Config.user)) {
            Toast.makeText(getContext(), "浏览模式，请您先登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("token", Config.user.getToken());
            if (flag.equals("week")) {
                // The current time is formatted as yyyy-MM-dd HH:mm:ss, and ToolUtils derives the
                // week's first and last day from that string. If parsing fails, control jumps to
                // the ParseException catch and no task starts.
                requestParams.put("startdate", ToolUtils.getFirstOfWeek(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime())));
                requestParams.put("enddate", ToolUtils.getLastOfWeek(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime())));
                // The spinner's text is mapped to a trafmode code: 水运 to 2, 空运 to 5, 铁路 to 3. Any
                // other entry leaves trafmode out of the request.
                switch (spDown.getSelectedItem().toString()) {
                    case "水运":
                        requestParams.put("trafmode", "2");
                        break;
                    case "空运":
                        requestParams.put("trafmode", "5");
                        break;
                    case "铁路":
                        requestParams.put("trafmode", "3");
                        break;
                }
            } else {
                requestParams.put("startdate", ToolUtils.getFirstOfMonth());
                requestParams.put("enddate", ToolUtils.getLastOfMonth());
                switch (spDown.getSelectedItem().toString()) {
                    case "水运":
                        requestParams.put("trafmode", "2");
                        break;
                    case "空运":
                        requestParams.put("trafmode", "5");
                        break;
                    case "铁路":
                        requestParams.put("trafmode", "3");
                        break;
                }
            }
            // A new task is created on each call because an AsyncTask instance can execute only
            // once.
            new GetDataTask(requestParams).execute();
        }catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the parameters to the "CustomDeclAnalysis" call off the main thread, then turns the
     * reply into a chart or a message on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void,Void,List<StatisticsBean>> {
        private Map<String,String> param;

        GetDataTask(Map<String,String> requestParams){
            this.param =requestParams;
        }
        @Override
        protected List<StatisticsBean> doInBackground(Void... params) {
            List<StatisticsBean> mData=new ArrayList<>() ;
            try {
                // The parameter map becomes a JSON object with the same keys and values.
                JSONObject jsonObjct=new JSONObject(param);
                Result result = new DataWare().GetSaveDataByJson(getContext(),jsonObjct,"CustomDeclAnalysis");
                // Success needs code 0 and non-empty data. The data is parsed as a JSON array,
                // then mapped by Gson into a list of StatisticsBean.
                if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                    isSuccess=true;
                    JSONArray data = new JSONArray(result.getData());
                    mData= new Gson().fromJson(data.toString(), new TypeToken<ArrayList<StatisticsBean>>() {}.getType());
                } else {
                    isSuccess=false;
                    mData = new ArrayList<>();
                    // The server's message is kept so onPostExecute can display it in textView.
                    msg=result.getMessage();
                }
            }catch (Exception e) {
                e.printStackTrace();
                isSuccess=false;
                msg=e.getMessage();
            }
            // If an exception is thrown, the failure and its message are shown.
            return  mData;
        }

        @Override
        protected void onPostExecute(List<StatisticsBean> mData) {
            // Each bean's date and amount are joined into comma-separated strings. For example,
            // two beans dated A and B with amounts 3 and 5 give "A,B" and "3,5" once the trailing
            // comma is trimmed.
            String DateArr = "";
            String CountArr = "";
            //填充数据1
            if(isSuccess) {
                if (mData.size() > 0) {
                    for (StatisticsBean bean : mData) {
                        DateArr += bean.getDdate() + ",";
                        CountArr += bean.getAmount() + ",";
                    }
                    // The trim runs only when there is at least one bean, so both strings end in a
                    // comma and are never empty here.
                    DateArr = DateArr.substring(0, DateArr.length() - 1);
                    CountArr = CountArr.substring(0, CountArr.length() - 1);
                    statisticsBean = new StatisticsBean();
                    statisticsBean.setDateArr(DateArr);
                    statisticsBean.setCountArr(CountArr);
                    // The logged-in user's company name goes into the payload as the trade name.
                    statisticsBean.setTradeName(Config.user.getCompany_name());
                    line_bar.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    loadBar(line_bar);
                } else {
                    // A successful reply whose array is empty also hides the chart and shows msg
                    // instead.
                    line_bar.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(msg);
                }
            }else{
                line_bar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(msg);
            }
        }
    }

    public void loadBar(final WebView line_bar){
        // The bean is exposed to the page's JavaScript under the name "data". It is registered
        // before the page loads so the page's scripts can read it.
        line_bar.addJavascriptInterface(statisticsBean, "data");
        line_bar.loadUrl("file:///android_asset/zhexian_bar.html");
        // Once the page has finished loading, init() is called, so the chart script runs only
        // after it exists on the page.
        line_bar.setWebViewClient( new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                line_bar.loadUrl("javascript:init()");
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_week:
                // Checking week unchecks month and loads weekly data. Unchecking week directly
                // re-checks month and loads monthly data, so one period always stays selected.
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    cb_month.setChecked(false);
                    loadData("week");
                } else {
                    cb_month.setChecked(true);
                    loadData("month");
                }
                break;
            case R.id.cb_month:
                // Mirrors the week case: checking month clears week, and unchecking month restores
                // week.
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    cb_week.setChecked(false);
                    loadData("month");
                } else {
                    cb_week.setChecked(true);
                    loadData("week");
                }
                break;
        }

    }

    /**
     *  webview设置
     * @param mWebView
     */
    private void setWebSettings(WebView mWebView) { // webView与js交互代码
        WebSettings webSettings = mWebView.getSettings();

        // The cache mode is chosen once, from network availability at setup time.
        if (NetworkUtils.isNetworkAvailable(this.getContext())) {
            // 设置缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 无网络时优先使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // JavaScript must be on for the bundled chart page and for the init() call made by
        // loadBar.
        webSettings.setJavaScriptEnabled(true);
        // 与js交互
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Images that would come over the network are not loaded.
        webSettings.setBlockNetworkImage(true);
        webSettings.setUseWideViewPort(true);
        // DOM storage is enabled for the page's scripts.
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
    }


    /*
     * 加载菜单项
     */
    public void initTable() {
        try {
            Gson gson = new Gson();
            // Embedded menu data: one entry with code 100 and three entries whose PARENT_FUN_CODE
            // is 100.
            String children ="{" +
                    " \"children\" : [{ \"ROLE_TYPE\" : \"1\", \"ROLE_CODE\" : \"1\", \"FUN_CODE\" : \"100\", \"FUN_NAME\" : \"联合查验\", \"FUN_URL\" : null, \"FUN_IMG\" : \"sy_lhcy\", \"PARENT_FUN_CODE\" : null }, { \"ROLE_TYPE\" : \"1\", \"ROLE_CODE\" : \"1\", \"FUN_CODE\" : \"1001001\", \"FUN_NAME\" : \"结费申请管理\", \"FUN_URL\" : null, \"FUN_IMG\" : \"yewu_yuyue\", \"PARENT_FUN_CODE\" : \"100\" }, { \"ROLE_TYPE\" : \"1\", \"ROLE_CODE\" : \"1\", \"FUN_CODE\" : \"1001003\", \"FUN_NAME\" : \"结费确认管理\", \"FUN_URL\" : null, \"FUN_IMG\" : \"yewu_tihuo\", \"PARENT_FUN_CODE\" : \"100\" }, { \"ROLE_TYPE\" : \"1\", \"ROLE_CODE\" : \"1\", \"FUN_CODE\" : \"1001004\", \"FUN_NAME\" : \"银行对账信息\", \"FUN_URL\" : null, \"FUN_IMG\" : \"yewu_jiaofei\", \"PARENT_FUN_CODE\" : \"100\" } ] } ";
            JSONObject jsonObject = new JSONObject(children);
            JSONArray jsonArray = jsonObject.getJSONArray("children");

            listmenu = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is mapped by Gson into a CategoryBean. Null results are
                    // skipped.
                    CategoryBean categoryBean = gson.fromJson(jsonArray.get(i).toString(), CategoryBean.class);
                    if (categoryBean != null) {
                        listmenu.add(categoryBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<CategoryBean> menuList = listmenu;
        List<CategoryBean> pMenuList = new ArrayList<>();
        // 赋予父Code 则能判断出子从属于谁
        for (CategoryBean menuBean : menuList) {
            String funCode = menuBean.getFUN_CODE();
            // Parent codes are derived from the length of FUN_CODE. A three-character code becomes
            // a root, marked with parent "0". A seven-character code takes its first three
            // characters as parent, so "1001003" gets "100". Codes of other lengths keep their
            // parsed value.
            if (funCode.length() == 3) {//  父菜单code长度为3
                menuBean.setPARENT_FUN_CODE("0");
            }
            if (funCode.length() == 7){
                menuBean.setPARENT_FUN_CODE(funCode.substring(0, 3));
            }
            pMenuList.add(menuBean);
        }
        // 将pMenuList（有父子关系的menuList）排序，由父--》子 的顺序 ，其子顺序 如同menuList
        List<CategoryBean> list = MenuUtils.treeMenuList(pMenuList, "0");

        // For each entry in the ordered list, this loop adds a title with an underline, then a
        // TableLayout, then a thick separator. MenuUtils then fills that TableLayout, passing "3".
        for (CategoryBean menus : list) {
            TableLayout tableLayout = new TableLayout(getContext());

            // This local textView hides the field of the same name, so the chart's message view is
            // left untouched.
            TextView textView = new TextView(getContext());
            // 边距
            textView.setPadding(34, 34, 0, 0);
            textView.setText(menus.getFUN_NAME());
            textView.setTextColor(getResources().getColor(R.color.colormyText));
            // 加入图标
            if (!ToolUtils.isNullOrEmpty(menus.getFUN_IMG())) {
                // The icon name is looked up as a mipmap in the app's own package. getIdentifier
                // returns 0 when the name is not found there, and 0 sets no drawable.
                int id = getResources().getIdentifier(menus.getFUN_IMG(), "mipmap", getActivity().getPackageName());
                textView.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
            }

            // 根据宽度动态设置字体大小
            if (ScreenUtils.getScreenWidth(getContext()) > 1200) {
                textView.setTextSize(20);
            } else
                textView.setTextSize(14);
            //设置title下划线
            LinearLayout.LayoutParams titleLineParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 2);
            titleLineParams.setMargins(40, 16, 0, 0);
            View titleline = new View(getContext());
            titleline.setLayoutParams(titleLineParams);
            //分割线颜色
            titleline.setBackgroundColor(getResources().getColor(R.color.colorLightHint));
            ll_check.addView(textView);
            ll_check.addView(titleline);
            //设置分割线
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 20);
            lineParams.setMargins(0, 16, 0, 0);
            View line = new View(getContext());
            line.setLayoutParams(lineParams);
            //分割线颜色
            line.setBackgroundColor(getResources().getColor(R.color.colorTab));
            ll_check.addView(tableLayout);
            // The separator is added only between groups, so none follows the last entry.
            if (list.indexOf(menus) < list.size() - 1) {
                ll_check.addView(line);
            }
            MenuUtils.setMenu(getContext(), menus, tableLayout, "3");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, the floating window is dismissed when Config.startJQR is set.
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }
}

/*
 * Builds the news tab screen: on view creation it looks up the widgets, gives two local banner
 * images to a hidden slideshow, and starts two background requests through DataWare. The first
 * fetches up to six notices. Back on the main thread, it packs them three to a page into a
 * vertical marquee, and each row opens the notice detail screen. The second fetches news items,
 * trims them to four or six by screen height, and shows them in a list. The two "more" links
 * either open the notice list or pass the click to a listener set by the host. On resume the
 * floating robot window is shown or dismissed depending on the host activity.
 */
package com.synotor.app.singlewindowcq.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.MainBottomActivity;
import com.synotor.app.singlewindowcq.activity.home.NoticeActivity;
import com.synotor.app.singlewindowcq.activity.news.NoticeDetailActivity;
import com.synotor.app.singlewindowcq.adapter.NewsRecycleAdapter;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.NewsBean;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.synotor.app.singlewindowcq.view.UPMarqueeView;
import com.synotor.app.singlewindowcq.view.banner.SlideShowView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ValidFragment is suppressed because this fragment has a constructor taking a Context. The
 * notice detail screens are started from getActivity(), since a fragment the system recreates
 * has no Context of its own.
 */
@SuppressLint("ValidFragment")
public class DongTaiFragment extends Fragment implements OnClickListener {

    private LayoutInflater inflater;
    private View rootView;
    private ImageView title_back_ib;
    private TextView title_tv;
    // 图片播放
    private SlideShowView mySlideShowView;
    private TextView tv_more;
    private TextView tv_moreNews;
    private UPMarqueeView upview1;
    private NewsRecycleAdapter mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Drawable resource ids for the slideshow; initdata clears the list before filling it, so a
     * recreated view does not repeat them.
     */
    private List<Integer> picList = new ArrayList<Integer>();
    /**
     * Notices for the marquee. The notice task's background thread replaces this list, and
     * initView and the row click handlers read it; after a successful load it holds at most six
     * entries.
     */
    private List<NewsBean> NoticeData = new ArrayList<>();
    /**
     * Marquee pages, one inflated layout for every three notices.
     */
    List<View> views = new ArrayList<>();
    /**
     * News items for the list, replaced by the news task and capped at four or six entries.
     */
    private List<NewsBean> mData = new ArrayList<>();
    /**
     * Record count from the response; both tasks write it, so it holds whichever finished parsing
     * last.
     */
    private int total = 0;
    private String msg = "";

    /**
     * No-argument constructor used when the system recreates the fragment; mContext stays null in
     * that case.
     */
    public DongTaiFragment() {
    }

    private Context mContext;

    public DongTaiFragment(Context mContext) {
        this.mContext = mContext;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the inflater because initView inflates marquee pages later, after the notice task
     * returns. findView must run before initdata, which uses mySlideShowView. Both tasks start
     * here, so every new view reloads its data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.tab_dongtai, container, false);
        // dongtai_ll is shown only on API 19 (KitKat) and above, and hidden below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((LinearLayout) rootView.findViewById(R.id.dongtai_ll)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) rootView.findViewById(R.id.dongtai_ll)).setVisibility(View.GONE);
        }
        findView();
        initdata();
        new GetNewsTask().execute();
        return rootView;
    }

    /**
     * Resolves the widgets from rootView, hides the back button and the slideshow, and routes both
     * "more" links to onClick.
     */
    private void findView() {
        title_tv = (TextView) rootView.findViewById(R.id.title_tv);
        title_tv.setText("新闻动态");
        title_back_ib = (ImageView) rootView.findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.GONE);
        mySlideShowView = (SlideShowView) rootView.findViewById(R.id.mySlideShowView);
        mySlideShowView.setVisibility(View.GONE);
        upview1 = (UPMarqueeView) rootView.findViewById(R.id.upview1);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        tv_more = (TextView) rootView.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        tv_moreNews = (TextView) rootView.findViewById(R.id.tv_moreNews);
        tv_moreNews.setOnClickListener(this);
    }

    /**
     * Runs on the main thread from the notice task's onPostExecute. Each page covers notices i,
     * i+1 and i+2, and rows past the end of the list are hidden. For example, five notices give
     * two pages: indices 0 to 2, then 3 and 4 with the third row gone.
     */
    private void initView() {
        // A recreated view starts with no pages.
        views.clear();
        for (int i = 0; i < NoticeData.size(); i += 3) {
            // Copy of i that the row click handlers can capture; it is the index of the page's
            // first notice.
            int position = i;
            //设置滚动的单个布局
            LinearLayout moreView = (LinearLayout) inflater.inflate(R.layout.dongtai_item, null);
            TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) moreView.findViewById(R.id.tv2);
            TextView tv3 = (TextView) moreView.findViewById(R.id.tv3);
            moreView.findViewById(R.id.rl).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                    intent.putExtra("flag", "notice_home");
                    intent.putExtra("index", position);
                    intent.putExtra("ID", NoticeData.get(position).getNotice_id());
                    getActivity().startActivity(intent);
                }
            });
            moreView.findViewById(R.id.rl2).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                    intent.putExtra("flag", "notice_home");
                    intent.putExtra("index", position);
                    intent.putExtra("ID", NoticeData.get(position + 1).getNotice_id());
                    getActivity().startActivity(intent);
                }
            });
            moreView.findViewById(R.id.rl3).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                    intent.putExtra("flag", "notice_home");
                    intent.putExtra("index", position);
                    intent.putExtra("ID", NoticeData.get(position + 2).getNotice_id());
                    getActivity().startActivity(intent);
                }
            });
            tv1.setText(NoticeData.get(i).getTitle().toString());
            // The second and third rows exist only if the list reaches that far; a hidden row gets
            // no text, and being GONE it receives no clicks.
            if (NoticeData.size() > i + 1) {
                tv2.setText(NoticeData.get(i + 1).getTitle().toString());
            } else {
                moreView.findViewById(R.id.rl2).setVisibility(View.GONE);
            }
            if (NoticeData.size() > i + 2) {
                tv3.setText(NoticeData.get(i + 2).getTitle().toString());
            } else {
                moreView.findViewById(R.id.rl3).setVisibility(View.GONE);
            }
            views.add(moreView);
        }
        // An empty NoticeData gives the marquee an empty page list.
        upview1.setViews(views);
        //设置item监听的方法
        upview1.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
            }
        });
    }

    /**
     * Sets the slideshow images even though findView hid the slideshow, then starts the notice
     * request.
     */
    private void initdata() {
        picList.clear();
        picList.add(R.mipmap.banner);
        picList.add(R.mipmap.banner1);
        mySlideShowView.setLocalImgPath(picList);
        new GetNoticeTask().execute();
    }

    /**
     * Requests page 1 of getnoticelist on a background thread and stores the parsed list in
     * NoticeData. On a failed response or a JSON error NoticeData keeps its earlier contents.
     * Either way, onPostExecute rebuilds the marquee.
     */
    private class GetNoticeTask extends AsyncTask<Void, Void, List<NewsBean>> {
        @Override
        protected List<NewsBean> doInBackground(Void... voids) {
            try {
                Map<String, String> pa = new HashMap<>();
                pa.put("page_index", "1");
                JSONObject jsonObjct = new JSONObject(pa);
                com.synotor.app.singlewindowcq.domain.Result result = new DataWare().GetSaveDataByJson(getActivity(), jsonObjct, "getnoticelist");
                if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                    //成功
                    JSONObject data = new JSONObject(result.getData());
                    total = data.getInt("record_count");
                    JSONArray jsonArray = data.getJSONArray("list");
                    NoticeData = new Gson().fromJson(jsonArray.toString(),
                            new TypeToken<ArrayList<NewsBean>>() {
                            }.getType());
                    // Caps the marquee at six notices, which is two pages of three.
                    if (NoticeData.size() > 6) {
                        NoticeData = NoticeData.subList(0, 6);
                    }
                } else {
                    //失败
                    msg = result.getMessage();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return NoticeData;
        }

        @Override
        protected void onPostExecute(List<NewsBean> newData) {
            initView();
        }
    }

    /**
     * Same request pattern as the notice task, sent to getNewsList, with the result stored in
     * mData.
     */
    private class GetNewsTask extends AsyncTask<Void, Void, List<NewsBean>> {
        @Override
        protected List<NewsBean> doInBackground(Void... voids) {
            try {
                Map<String, String> pa = new HashMap<>();
                pa.put("page_index", "1");
                JSONObject jsonObjct = new JSONObject(pa);
                com.synotor.app.singlewindowcq.domain.Result result = new DataWare().GetSaveDataByJson(getActivity(), jsonObjct, "getNewsList");
                if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                    //成功
                    JSONObject data = new JSONObject(result.getData());
                    total = data.getInt("record_count");
                    JSONArray jsonArray = data.getJSONArray("list");
                    mData = new Gson().fromJson(jsonArray.toString(),
                            new TypeToken<ArrayList<NewsBean>>() {
                            }.getType());
                    // A list of more than four items is cut by screen height: screens taller than
                    // 1400 pixels keep up to six, others keep four. For example, nine items leave
                    // six on a 1920-pixel-high screen and four on a 1280-pixel one.
                    if (mData.size() > 4) {
                        // The view's resources, as the fragment's throw once the user has left.
                        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
                        if (dm.heightPixels > 1400) {
                            if (mData.size() > 6)
                                mData = mData.subList(0, 6);
                        } else {
                            mData = mData.subList(0, 4);
                        }
                    }
                } else {
                    //失败
                    msg = result.getMessage();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return mData;
        }

        @Override
        protected void onPostExecute(List<NewsBean> newData) {
            // The adapter and layout manager are attached only here, so the list stays empty until
            // the request finishes. mData is the same list the task returned as newData.
            mRecyclerAdapter = new NewsRecycleAdapter(getActivity(), "news_home");
            mRecyclerAdapter.replaceData(mData);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setAdapter(mRecyclerAdapter);
        }
    }

    /**
     * tv_more opens the notice list with a slide-in transition. tv_moreNews is handed to the
     * host's listener, and nothing happens if no listener is set.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_more:
                intent.setClass(getActivity(), NoticeActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.from_common_out);
                break;
            case R.id.tv_moreNews:
                if (onButtonClick != null)
                    onButtonClick.onClick(view, R.id.tv_moreNews);
                break;
        }
    }

    /**
     * Callback for clicks this fragment passes up, given the clicked view and its id.
     */
    public interface OnButtonClick {
        void onClick(View view, int id);
    }

    private OnButtonClick onButtonClick;

    public OnButtonClick getOnButtonClick() {
        return onButtonClick;
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    /**
     * With the robot feature on, the floating window is dismissed when the host is not
     * MainBottomActivity, and shown only while this fragment is not hidden inside it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 个人首页显示机器人，企业首页隐藏
        if (Config.startJQR) {
            if (!(getActivity() instanceof MainBottomActivity))
                FloatWindowManager.getInstance().dismissWindow();
            else if (!isHidden())
                FloatWindowManager.getInstance().showWindow(getActivity());
        }
    }
}

// A small stand-in for SmartRefreshLayout (com.scwang.smartrefresh), written from this app's
// callers; the library is not served by any registry here. It wraps one content view: a downward
// pull at the top starts a refresh, an upward pull at the end or scrolling a RecyclerView to its
// last row starts a load-more; a plain text header and footer show the state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Only the first child is used as content; further XML children, which the library can place as
 * its header or footer, are neither measured nor laid out here, and two plain text views stand in
 * for the library's headers and footers. Every move of the content, header and footer happens at
 * once through setTranslationY, where the library animates the spinner, for example when it
 * springs back after a release or a finish.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_FINISHING = 3;

    private View mContent;
    // the view whose scroll position decides whether a pull starts: the content, or the
    // RecyclerView inside it
    private View mScrollTarget;
    private TextView mHeader;
    private TextView mFooter;
    // height of header and footer, also the pull distance that starts a refresh or load-more
    private int mIndicatorHeight;
    private int mTouchSlop;

    private float mDownY;
    private int mDragDirection = 0; // 1 pulling down, -1 pulling up
    private float mSpinner = 0;

    private int mState = STATE_NONE;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = false;
    private boolean mManualLoadmore = false;
    private boolean mNoMoreData = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mIndicatorHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = newIndicator(context);
        mFooter = newIndicator(context);
    }

    private TextView newIndicator(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(14);
        return textView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
        }
        addView(mHeader);
        addView(mFooter);
        mScrollTarget = findRecyclerView(mContent);
        if (mScrollTarget instanceof RecyclerView) {
            ((RecyclerView) mScrollTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // scrolled down to the last row
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadmore();
                    }
                }
            });
        }
        updateIndicators();
    }

    /**
     * Only a RecyclerView is looked for. The library also recognises other scrolling views such as
     * ListView, ScrollView and WebView; here these are not found, so canScroll() falls back to the
     * content's own canScrollVertically().
     */
    private View findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            width += mContent.getMeasuredWidth();
            height += mContent.getMeasuredHeight();
        }
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(mIndicatorHeight, MeasureSpec.EXACTLY);
        mHeader.measure(w, h);
        mFooter.measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContent != null && mContent.getVisibility() != GONE) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        // header just above the top edge, footer just below the bottom edge; both come into view
        // as the content moves
        mHeader.layout(0, -mIndicatorHeight, width, 0);
        mFooter.layout(0, height, width, height + mIndicatorHeight);
    }

    private boolean canScroll(int direction) {
        View target = mScrollTarget != null ? mScrollTarget : mContent;
        return target != null && target.canScrollVertically(direction);
    }

    private void startDragIfPulled(float y) {
        if (mState != STATE_NONE) {
            return;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && mEnableRefresh && !canScroll(-1)) {
            mDragDirection = 1;
            mDownY += mTouchSlop;
        } else if (dy < -mTouchSlop && mEnableLoadmore && !canScroll(1)) {
            mDragDirection = -1;
            mDownY -= mTouchSlop;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    startDragIfPulled(ev.getY());
                }
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    startDragIfPulled(ev.getY());
                }
                if (mDragDirection != 0) {
                    // the content follows the finger at half its distance
                    float offset = (ev.getY() - mDownY) / 2;
                    moveSpinner(mDragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragDirection > 0 && mSpinner >= mIndicatorHeight) {
                    startRefresh();
                } else if (mDragDirection < 0 && -mSpinner >= mIndicatorHeight && !mNoMoreData) {
                    startLoadmore();
                } else if (mDragDirection != 0) {
                    moveSpinner(0);
                }
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) {
                    moveSpinner(0);
                }
                mDragDirection = 0;
                break;
        }
        return true;
    }

    /**
     * The offset is applied in one step, with no bounce or timed return as in the library, so a
     * refresh or load-more that is released or finished snaps straight back to its target
     * position.
     */
    private void moveSpinner(float spinner) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        mHeader.setTranslationY(spinner);
        mFooter.setTranslationY(spinner);
        updateIndicators();
    }

    private void updateIndicators() {
        if (mState == STATE_REFRESHING) {
            mHeader.setText("正在刷新...");
        } else if (mState == STATE_FINISHING) {
            mHeader.setText("刷新完成");
        } else if (mSpinner >= mIndicatorHeight) {
            mHeader.setText("释放立即刷新");
        } else {
            mHeader.setText("下拉刷新");
        }
        if (mNoMoreData) {
            mFooter.setText("没有更多数据了");
        } else if (mState == STATE_LOADING) {
            mFooter.setText("正在加载...");
        } else if (-mSpinner >= mIndicatorHeight) {
            mFooter.setText("释放立即加载");
        } else {
            mFooter.setText("上拉加载更多");
        }
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        moveSpinner(mIndicatorHeight);
        notifyRefresh();
    }

    private void notifyRefresh() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void startLoadmore() {
        if (mState != STATE_NONE || !mEnableLoadmore || mNoMoreData) {
            return;
        }
        mState = STATE_LOADING;
        moveSpinner(-mIndicatorHeight);
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        } else {
            finishLoadmore();
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != STATE_NONE || !mEnableRefresh) {
            return false;
        }
        mState = STATE_REFRESHING;
        moveSpinner(mIndicatorHeight);
        // the listener is called from the message queue, so one set right after this call is used
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_REFRESHING) {
                    notifyRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            // as the library's finish animation: the header goes back on the next message, and an
            // autoRefresh() before that is ignored
            mState = STATE_FINISHING;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mState == STATE_FINISHING) {
                        mState = STATE_NONE;
                        moveSpinner(0);
                    }
                }
            });
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            moveSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmoreWithNoMoreData() {
        mNoMoreData = true;
        updateIndicators();
        return finishLoadmore();
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        mNoMoreData = false;
        updateIndicators();
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        mManualLoadmore = true;
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a listener turns load-more on unless setEnableLoadmore() decided it. */
    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        mEnableLoadmore = mEnableLoadmore || !mManualLoadmore;
        return this;
    }
}

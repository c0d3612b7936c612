/*
 * Fills a ViewPager with one ImageView per local resource id or image URL, and posts slideTask on
 * a Handler every TIME_INTERVAL ms to move to the next page, wrapping from the last page to the
 * first. Both setters rebuild imageViewsList, notify the adapter, jump to page 0 and restart the
 * timer. The adapter reads imageViewsList directly, so the list must change only together with
 * notifyDataSetChanged. The timer stops when the view is detached and restarts on attach once
 * playback has been started.
 */
package com.synotor.app.singlewindowcq.view.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告图片轮播：ViewPager显示本地图片或网络图片，每隔几秒自动翻到下一张
 */
public class SlideShowView extends FrameLayout {

    /** 自动轮播的时间间隔，毫秒 */
    private static final int TIME_INTERVAL = 5000;

    private ViewPager viewPager;
    /**
     * Shared by SlideAdapter and slideTask; both setters rebuild it in place.
     */
    private List<ImageView> imageViewsList = new ArrayList<ImageView>();
    private Handler handler = new Handler();
    private boolean isPlaying = false;

    /**
     * The task reposts itself on every run, so once started it continues until removeCallbacks.
     * With one image or none it only reschedules.
     */
    private Runnable slideTask = new Runnable() {
        @Override
        public void run() {
            if (imageViewsList.size() > 1) {
                // With 3 images, current page 2 goes to (2 + 1) % 3 = 0, with the page-change
                // animation.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViewsList.size());
            }
            handler.postDelayed(this, TIME_INTERVAL);
        }
    };

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new SlideAdapter());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 加载本地图片
     *
     * @param imgIds 图片资源id
     */
    public void setLocalImgPath(List<Integer> imgIds) {
        imageViewsList.clear();
        for (Integer id : imgIds) {
            ImageView imageView = newImageView();
            imageView.setImageResource(id);
            imageViewsList.add(imageView);
        }
        showImages();
    }

    /**
     * 加载网络图片
     *
     * @param imageUrls 图片地址
     */
    public void setImagePath(List<String> imageUrls) {
        imageViewsList.clear();
        for (String url : imageUrls) {
            ImageView imageView = newImageView();
            // Universal Image Loader fills the view asynchronously; its singleton must have been
            // initialised, or displayImage throws.
            ImageLoader.getInstance().displayImage(url, imageView);
            imageViewsList.add(imageView);
        }
        showImages();
    }

    private ImageView newImageView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    private void showImages() {
        // The adapter is notified before setCurrentItem so the pager already knows the new page
        // count.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        startPlay();
    }

    private void startPlay() {
        // Removing the task first leaves only one pending slideTask, so repeated setter calls do
        // not speed up the rotation.
        handler.removeCallbacks(slideTask);
        isPlaying = true;
        handler.postDelayed(slideTask, TIME_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isPlaying is never cleared, so after any setter call, reattaching always restarts the
        // timer.
        if (isPlaying) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops further posts while detached, so the handler does not keep changing pages for a
        // view that is off the window.
        handler.removeCallbacks(slideTask);
        super.onDetachedFromWindow();
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each ImageView is itself the page object, which is why isViewFromObject compares the
            // two directly.
            ImageView imageView = imageViewsList.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 图片换了之后重新创建所有页面
            return POSITION_NONE;
        }
    }
}

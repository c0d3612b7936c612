/*
 * Binds NewsBean rows into message_news_item in one of three modes chosen by flag. A flag
 * containing "notice" shows a text-only notice. "message_home" shows a message whose title colour
 * and textView marker follow readstatus. Every other flag shows news with either a network image
 * or one of four local placeholder images. Tapping a row opens the detail screen for its mode,
 * passing the row's id and flag, and for notices and news also its position and image value.
 */
package com.synotor.app.singlewindowcq.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.home.MessageDetailActivity;
import com.synotor.app.singlewindowcq.activity.news.NewsDetailActivity;
import com.synotor.app.singlewindowcq.activity.news.NoticeDetailActivity;
import com.synotor.app.singlewindowcq.domain.NewsBean;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsRecycleAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    /**
     * Needed as the source Activity for the shared-element transition on news rows.
     */
    private Activity activity;
    /**
     * Must not be null, because convert and the click handler call contains and equals on it.
     */
    private String flag;

    public NewsRecycleAdapter(Activity activity, String flag) {
        super(R.layout.message_news_item);
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final NewsBean item) {
        viewHolder.setText(R.id.tv_title, item.getTitle());

        // Captured at bind time; both the placeholder choice and the click handler use this value.
        final int position = viewHolder.getPosition();

        final ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_image);

        TextView textView = (TextView) viewHolder.getView(R.id.textView);
        if(flag.contains("notice")){
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);

            viewHolder.setText(R.id.tv_date, ToolUtils.parseDate(item.getPublish_date()));
        } else if (flag.equals("message_home")) {
            // readstatus "1" hides the textView marker and uses one title colour, while "0" shows
            // the marker and uses the other. Any other value leaves whatever a recycled view
            // already had.
            switch (item.getReadstatus()) {
                case "1":
                    ((TextView) viewHolder.getView(R.id.tv_title)).setTextColor(mContext.getResources().getColor(R.color.coloryonghu));
                    textView.setVisibility(View.GONE);
                    break;
                case "0":
                    ((TextView) viewHolder.getView(R.id.tv_title)).setTextColor(mContext.getResources().getColor(R.color.colormyText));
                    textView.setVisibility(View.VISIBLE);
                    break;
            }
            imageView.setVisibility(View.GONE);
            viewHolder.setText(R.id.tv_date, ToolUtils.parseDate(item.getPublishdate()));
        } else {
            textView.setVisibility(View.GONE);
            viewHolder.setText(R.id.tv_date, ToolUtils.parseDate(item.getPublish_date()));
            // A network image is loaded only when img is non-empty and contains an http or https
            // scheme.
            if (!ToolUtils.isNullOrEmpty(item.getImg()) && (matchURL(item.getImg()))) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true) // 图片加载到内存中
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheOnDisk(true) // 图片加载到硬盘中
                        .build();
                ImageLoader.getInstance().displayImage(item.getImg(), imageView);
            } else {
                // 复用的行去掉上一条的网络图片
                ImageLoader.getInstance().cancelDisplayTask(imageView);
                imageView.setImageDrawable(null);
                // Placeholders cycle every four rows. For example, position 6 gives 6 % 4 = 2, so
                // the row shows news3.
                if (position % 4 == 0) {
                    imageView.setBackground(mContext.getResources().getDrawable(R.mipmap.news1));
                } else if (position % 4 == 1) {
                    imageView.setBackground(mContext.getResources().getDrawable(R.mipmap.news2));
                } else if (position % 4 == 2) {
                    imageView.setBackground(mContext.getResources().getDrawable(R.mipmap.news3));
                } else {
                    imageView.setBackground(mContext.getResources().getDrawable(R.mipmap.news4));
                }
            }
        }

        viewHolder.getView(R.id.news_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This intent is started only in the news branch; the notice and message branches
                // build their own intents.
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                intent.putExtra("flag", flag);
                intent.putExtra("index", position);
                intent.putExtra("img", item.getImg());
                if(flag.contains("notice")){

                    Intent intentNotice = new Intent(mContext, NoticeDetailActivity.class);
                    intentNotice.putExtra("ID", item.getNotice_id());
                    intentNotice.putExtra("flag", flag);
                    intentNotice.putExtra("index", position);
                    intentNotice.putExtra("img", item.getImg());
                    mContext.startActivity(intentNotice);

                } else  if (flag.equals("message_home")) {
                    Intent intentMessage = new Intent(mContext, MessageDetailActivity.class);
                    intentMessage.putExtra("messageid", item.getMessageid());
                    intentMessage.putExtra("flag", flag);
                    mContext.startActivity(intentMessage);
                } else {
                    intent.putExtra("ID", item.getNews_id());

                    // On API 21 and above the detail screen opens with a scene transition that
                    // shares imageView under the transition name given here.
                    if (Build.VERSION.SDK_INT >= 21) {
                        mContext.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, imageView, "transition_animation_news_photos").toBundle());
                    } else {
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Returns true for a non-empty string that contains either scheme anywhere, not only at its
     * start.
     */
    private boolean matchURL(String url) {
        return  !ToolUtils.isNullOrEmpty(url) && (url.contains("http://") || url.contains("https://"));
    }
}

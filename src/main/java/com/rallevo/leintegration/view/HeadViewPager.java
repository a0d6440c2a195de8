/*
 * Image carousel with endless wrapping and autoplay. setImgPathList builds pages with a copy of
 * the last image before the first and a copy of the first after the last; when scrolling settles
 * on either copy, the pager jumps without animation to the matching real page. A single-thread
 * scheduled executor fires every 5 seconds and posts a message whose main-thread handler advances
 * currentItem. Dragging or detaching stops autoplay, and settling or reattaching restarts it.
 * onPageSelected marks the dot for the page shown.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevo.leintegration.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 轮播控件
 */
public class HeadViewPager extends FrameLayout {

    private static final int TIME_INTERVAL = 5;  //轮播的时间 5秒
    /**
     * Caps destoryBitmaps to the first five pages.
     */
    private static final int IMAGE_COUNT = 5;
    private List<ImageView> imageViewsList;
    private List<View> dotViewsList;
    /**
     * Index into the padded page list, so real images are 1..n; set by onPageSelected and by the
     * handler.
     */
    private int currentItem = 0;// 当前轮播到第几张图片
    /**
     * Replaced on each startPlay, since a shut-down executor cannot be scheduled again; isShutdown
     * tells whether autoplay is stopped.
     */
    private ScheduledExecutorService scheduledExecutorService; //轮播定时任务的线程池
    private ViewPager viewPager;
    private LinearLayout dotLayout; // 显示轮播小圆点的容器
    private MyPagerAdapter pagerAdapter;// 自定义的轮播图VPAdapter
    /**
     * Created during construction on the UI thread, so it takes that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Wraps to page 0 after the last page, and the following idle state then jumps to
            // the matching real page. With no pages nothing is switched.
            if (imageViewsList.size() > 0) {
                currentItem = (currentItem + 1) % imageViewsList.size();
                viewPager.setCurrentItem(currentItem);
            }
        }
    };
    private OnClickListener onClickListener = null;

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        for (ImageView img : imageViewsList
             ) {
            img.setOnClickListener(onClickListener);
        }
    }

    public HeadViewPager(Context context) {
        this(context,null);
    }
    /**
     * defStyle is dropped; both short constructors end in the two-argument one.
     */
    public HeadViewPager(Context context, AttributeSet attrs, int defStyle) {
        this(context,attrs);
    }

    public HeadViewPager(Context context, AttributeSet attrs) {
        // initData must come before initUI, whose adapter reads the lists. Autoplay starts at
        // once, and its ticks do nothing while there are no pages.
        super(context, attrs);
        initData();
        initUI(context);
        startPlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after a detach stopped it, so the constructor's executor is not doubled on
        // first attach.
        if (scheduledExecutorService.isShutdown()) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    /**
     * 开始轮播图切换
     */
    private void startPlay() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), TIME_INTERVAL, TIME_INTERVAL, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    private void stopPlay() {
        // Shutdown ends the periodic task; the next startPlay makes a new executor.
        scheduledExecutorService.shutdown();
    }

    /**
     * 初始化相关Data
     */
    private void initData() {
        imageViewsList=new ArrayList<ImageView>();
        dotViewsList = new ArrayList<View>();
    }

    /**
     * 初始化Views等UI
     */
    private void initUI(Context context) {

        // Inflated into this frame, so findViewById below finds the layout's dotLayout and
        // viewPager.
        LayoutInflater.from(context).inflate(R.layout.ad_layout, this, true);
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);
        pagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

    }
    /*
     * 设置并加载imageViewPath
     */
    public  void setImgPathList(List<String> imgPathList,Context context) {


        // Example: [A, B, C] gives pages [C, A, B, C, A] and three dots; page 1 is A and page 3 is
        // C. Pages are appended to any already held, and clear() empties them. An empty list adds
        // nothing.
        List<String> pagePathList = new ArrayList<>();//待用显示的图片List
        if (imgPathList.size() > 0) {
            pagePathList.add(imgPathList.get(imgPathList.size() - 1));//第一个位置加入原始List的最后一个，为了让原始List的第一个数据在显示第二个item的时候出现
            pagePathList.addAll(imgPathList);//加入原始List
            pagePathList.add(imgPathList.get(0));//将原始List的第一个数据添加到新的Arraylist的尾部，目的就是让原始数组的最后一个数据在显示的时候出现
        }

        for (int i = 0; i < pagePathList.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 将ImageView的scaleType设置
            imageView.setOnClickListener(onClickListener);
            imageViewsList.add(imageView);

            // Each image loads asynchronously with memory and disk caching; RGB_565 uses 2 bytes
            // per pixel instead of 4.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().displayImage(pagePathList.get(i), imageView, options);
        }

        // One dot per real image and none for the two copies, so dot i matches page i + 1.
        for (int i = 0; i < imgPathList.size(); i++) {//添加圆点视图
            View viewDot = LayoutInflater.from(context).inflate(R.layout.ad_layout_point, null);
            dotLayout.addView(viewDot);
            dotViewsList.add(viewDot.findViewById(R.id.dot));
        }

        // Page 1 is the first real image. The adapter is told of the new pages first, since a
        // laid-out ViewPager refuses a page count that changed unannounced.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(1);
    }

    /**
     * Empties pages and dots; POSITION_NONE makes the pager drop the page views it holds when
     * notified.
     */
    public void clear(){
        imageViewsList.clear();
        dotViewsList.clear();
        dotLayout.removeAllViews();
        pagerAdapter.notifyDataSetChanged();
    }


    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Only detaches the view; it stays in imageViewsList for reuse when the page returns.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so each notifyDataSetChanged rebuilds all pages from
            // the current lists.
            return POSITION_NONE;
        }

        /**
         * The ImageView itself is the page key, matched by identity in isViewFromObject.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViewsList.get(position));
            return imageViewsList.get(position);
        }

        @Override
        public int getCount() {
            return imageViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * state滚动状态改变时调用
         * */
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:// 什么都没做。
                    // 停在首尾补位页时，无动画切换到对应的真实页
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                        viewPager.setCurrentItem(1, false);
                    } else if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 2, false);
                    }
                    // Autoplay resumes whenever scrolling settles after a drag stopped it.
                    if (scheduledExecutorService.isShutdown()) {
                        startPlay();
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:// 开始滑动。
                    // Stops the ticks so they do not move the page under the user's finger.
                    stopPlay();
                    break;
            }
        }

        /**
         * position 当前页面，及你点击滑动的页面
         * positionOffset 当前页面偏移的百分比
         * positionOffsetPixels 当前页面偏移的像素位置
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * A disabled dot marks the current image, and page pos maps to dot pos - 1. Page 0 shows
         * the last image, so the last dot is marked; the trailing copy (pos above the dot count)
         * marks the first dot. For example, with three dots page 4 disables dot 0 and enables dot
         * 2.
         */
        @Override
        public void onPageSelected(int pos) {

            currentItem = pos;

            if (currentItem == 0) {
                dotViewsList.get(0).setEnabled(true);//开启底部提示小点
                dotViewsList.get(dotViewsList.size() - 1).setEnabled(false);//关闭底部提示小点
            } else if (currentItem > dotViewsList.size()) {

                dotViewsList.get(dotViewsList.size() - 1).setEnabled(true);
                dotViewsList.get(0).setEnabled(false);
            } else {
                for (int i = 0; i < dotViewsList.size(); i++) {

                    if (i == pos - 1) {
                        dotViewsList.get(i).setEnabled(false);
                    } else {
                        dotViewsList.get(i).setEnabled(true);
                    }
                }
            }
        }

    }

    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            // The next page is computed on the main thread in the handler.
            handler.obtainMessage().sendToTarget();
        }
    }

    public void destoryBitmaps() {
        // Visits at most the first IMAGE_COUNT pages and only detaches drawable callbacks; the
        // drawables stay set on the images.
        for (int i = 0; i < IMAGE_COUNT && i < imageViewsList.size(); i++) {
            ImageView imageView = imageViewsList.get(i);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                //解除drawable对view的引用
                drawable.setCallback(null);
            }
        }
    }

}

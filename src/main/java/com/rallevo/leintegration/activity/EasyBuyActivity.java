/*
 * Shows three banner images in a gallery strip above a pager with one EasyBuyFragment page per
 * banner. initView configures the gallery, and initData builds the items from mImgs, selects the
 * third and then requests the knowledge tag tree. The pager adapter is attached, and gallery
 * selection is linked to pager pages, only after a reply with resultCode 0. Before such a reply,
 * or after any other reply, the gallery scrolls on its own and the pager stays empty. Each page
 * receives its position and the raw reply text.
 */
package com.rallevo.leintegration.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.Item;
import com.rallevo.leintegration.bean.VideoTreeTagBean;
import com.rallevo.leintegration.fragment.course.EasyBuyFragment;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.view.GalleryRecyclerView;
import com.rallevo.leintegration.view.MyLazyViewPager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EasyBuyActivity extends BaseActivity {

    private GalleryRecyclerView mGalleryRecyclerView;
    private MyLazyViewPager vp;
    /**
     * The order here fixes item positions 0 to 2, and its length sets the pager's page count.
     */
    private int[] mImgs = new int[]{R.mipmap.banner_easy_buy_text, R.mipmap.banner_easy_buy_plan, R.mipmap.banner_easy_buy_video};
    private Gson gson;
    private VideoTreeTagBean treeTagBean;
    private List<VideoTreeTagBean.TagListBean.ChildrenBean> children;
    private String tagString;
    /**
     * The gallery adapter and the pager adapter share this list, so adding an item adds both a
     * banner and a page.
     */
    private List<Item> mlist = new ArrayList<Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_buy);
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mGalleryRecyclerView = (GalleryRecyclerView) findViewById(R.id.gallery_easy_buy);
        vp = (MyLazyViewPager) findViewById(R.id.vp_easy_buy);
        mGalleryRecyclerView.setCanAlpha(true);
        mGalleryRecyclerView.setCanScale(true);
        mGalleryRecyclerView.setBaseScale(0.5f);
        mGalleryRecyclerView.setBaseAlpha(0.7f);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        gson = new Gson();
        for (int i = 0; i < mImgs.length; i++) {
            Item item = new Item();
            item.setImg(mImgs[i]);
            // Names come out as "0km", "1km" and "2km"; convert uses only the image.
            item.setName(i + "km");
            mlist.add(item);
        }
        mGalleryRecyclerView.setAdapter(new CommonAdapter<Item>(this, R.layout.item_fancycoverflow, mlist) {
            @Override
            public void convert(ViewHolder holder, Item item, int position) {
                holder.setImageResource(R.id.profile_image, item.getImg());
            }
        });
        // Negative offsets pull neighbouring items over each other. With -30, every item gets a
        // right offset of -30, and every item except the first also gets a left offset of -30.
        mGalleryRecyclerView.addItemDecoration(new GalleryDecoration(-30));
        // Position 2 is the last of the three items.
        mGalleryRecyclerView.setSelectPosition(2);//默认显示第三个
        queryVideoTag();
    }

    /**
     * 获取数据
     */
    private void queryVideoTag() {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("treeView", true);
        OkHttpManager.sendLe(this, json, "QueryKnowledgeTag", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // The raw text is kept so that each fragment gets it through its
                        // arguments; the parsed bean is only used to check resultCode.
                        tagString = "" + msg.obj;
                        treeTagBean = gson.fromJson(tagString, VideoTreeTagBean.class);
                        // A null bean or a nonzero resultCode leaves the pager without an adapter
                        // and the gallery without a listener.
                        if (treeTagBean != null && treeTagBean.getResultCode() == 0) {
                            vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mlist));
                            vp.setScrollble(false);
                            // A limit of 3 is at least the 3 pages, so once created, all pages
                            // stay attached while the user switches pages.
                            vp.setOffscreenPageLimit(3);
                            mGalleryRecyclerView.setOnViewSelectedListener(new GalleryRecyclerView.OnViewSelectedListener() {
                                @Override
                                public void onSelected(View view, int position) {
                                    // Passing false jumps straight to the page instead of
                                    // animating through the pages in between.
                                    vp.setCurrentItem(position, false);
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    class GalleryDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public GalleryDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first child gets no left offset, so the strip starts flush; every child still
            // gets the right offset.
            if (parent.getChildPosition(view) != 0)
                outRect.left = space;
            outRect.right = space;
        }
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        public List<Item> gradeList;

        public MyPagerAdapter(FragmentManager fm, List<Item> gradeList) {
            super(fm);
            this.gradeList = gradeList;
        }

        /**
         * FragmentPagerAdapter calls this only for a position whose fragment is not already in the
         * manager. The tagString held at that moment is what the page receives.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fg = new EasyBuyFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("classTag", tagString);
            fg.setArguments(bundle);
            return fg;
        }

        @Override
        public int getCount() {
            // The count follows gradeList, which is mlist, so there are 3 pages.
            return gradeList.size();
        }
    }
}

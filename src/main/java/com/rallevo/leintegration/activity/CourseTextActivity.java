/*
 * Shows one course group's banner, title and list of knowledge items, fetched with the
 * "QueryGroupStudyRecord" request for the group id passed in the "groupID" intent extra. onCreate
 * registers with EventBus, binds views and then calls initData, which starts the request and
 * installs the row click listener. A tapped row opens CourseActivity with that item's details, and
 * its index is kept in positionTag. A CourseLeanrUnLearnEvent with flag "notifylearnunlearnui"
 * repeats the request, and the rebuilt list checks the row at positionTag again. onDestroy undoes
 * the EventBus registration.
 */
package com.rallevo.leintegration.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.KnowledgeRecordBean;
import com.rallevo.leintegration.event.CourseLeanrUnLearnEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.view.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseTextActivity extends BaseActivity {

    @Bind(R.id.title_video_course)
    TitleBar title;
    @Bind(R.id.iv_text_head_banner)
    ImageView banner;
    @Bind(R.id.listview_text)
    ListView listview;
    private Gson gson;
    /**
     * Replaced only by a successful response with a non-empty list. The click listener indexes
     * into it, so it always matches the adapter that is currently set.
     */
    private List<KnowledgeRecordBean.KnowledgeListBean> knowledgeList;
    private KnowledgeRecordBean.KnowledgeListBean knowledgeListBean;
    private String groupID;
    /**
     * Index of the last tapped row, starting at 0, so the first row is checked before any tap. It
     * is reapplied each time the adapter is rebuilt.
     */
    private int positionTag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_text);
        //注册EventBus
        EventBus.getDefault().register(this);
        // Must come before initData, which uses listview straight away.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        gson = new Gson();
        listview.setItemsCanFocus(true);
        // Single choice mode is what lets setItemChecked mark exactly one row.
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        groupID = getIntent().getStringExtra("groupID");
        // The request is asynchronous. Until a successful reply sets an adapter, the list has no
        // rows to click.
        queryKnowleadgeRecord();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes knowledgeList directly, the same list the current adapter
                // was built from.
                knowledgeListBean = knowledgeList.get(position);
                String knowledgeId = knowledgeListBean.getId();
                String title = knowledgeListBean.getTitle();
                boolean hasStudy = knowledgeListBean.isHasStudy();
                Intent intent = new Intent(CourseTextActivity.this, CourseActivity.class);
                intent.putExtra("id", knowledgeId);
                intent.putExtra("title", title);
                // The extra's value is its own key, so it only marks that the screen was opened
                // from here.
                intent.putExtra("key_detail_course", "key_detail_course");
                intent.putExtra("position", position);
                intent.putExtra("groupId", groupID);
                // "isStudy" is put only for studied items; for the others the extra is simply
                // absent.
                if (hasStudy) {
                    intent.putExtra("isStudy", true);
                }
                // Remembered so that a later refresh, triggered by the event, re-checks this row.
                positionTag = position;
                startActivity(intent);
            }
        });
    }

    private void queryKnowleadgeRecord() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupID", groupID);
        // The reply comes back as a Message to this Handler. Only ok_success is handled; any other
        // outcome leaves the screen as it was.
        OkHttpManager.sendLe(this, jsonObject, "QueryGroupStudyRecord", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // String concatenation turns msg.obj into text; a null obj becomes "null".
                        String strInfo = msg.obj + "";
                        KnowledgeRecordBean knowledgeRecordBean = gson.fromJson(strInfo, KnowledgeRecordBean.class);
                        // Only resultCode 0 updates the banner, title and list.
                        if (knowledgeRecordBean.getResultCode() == 0) {
                            Glide.with(CourseTextActivity.this).load(knowledgeRecordBean.getCover()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.yujiazai_bg).into(banner);
                            title.setTextTitle(knowledgeRecordBean.getTitle());
                            List<KnowledgeRecordBean.KnowledgeListBean> newList = knowledgeRecordBean.getKnowledgeList();
                            // A missing or empty list keeps the previous list and adapter, so
                            // positions stay consistent with the listener.
                            if (newList != null && newList.size() > 0) {
                                knowledgeList = newList;
                                ListAdapter listAdapter = new ListAdapter(CourseTextActivity.this, knowledgeList, R.layout.item_video_list);
                                listview.setAdapter(listAdapter);
                                // For example, after the user taps row 3 and a refresh arrives,
                                // the new adapter is installed and row 3 is checked again.
                                listview.setItemChecked(positionTag, true);
                            }
                        }
                        break;
                }
            }
        });

    }

    /**
     * Keeps its own reference to the data list and reads rows from it by position.
     */
    class ListAdapter extends CommAdapter<KnowledgeRecordBean.KnowledgeListBean> {
        private Context context;
        private List<KnowledgeRecordBean.KnowledgeListBean> mDatas;

        public ListAdapter(Context context, List<KnowledgeRecordBean.KnowledgeListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
            this.mDatas = mDatas;
            this.context = context;
        }

        @Override
        public void convert(ViewHolder holder, KnowledgeRecordBean.KnowledgeListBean knowledgeListBean, int position) {
            TextView title = holder.getView(R.id.tv_title_video);
            TextView state = holder.getView(R.id.tv_state_video);
            ImageView icon = holder.getView(R.id.iv_icon_video);
            ImageView doc = holder.getView(R.id.iv_icon_document);
            // Reads through mDatas by position rather than using the bean argument; both refer to
            // the same list.
            title.setText(mDatas.get(position).getTitle() + "");
            mDatas.get(position).getPlayTime();
            String videoTime = mDatas.get(position).getVideoTime();
            // A non-empty videoTime marks a video row, which shows the time and the video icon.
            // Otherwise the row shows the document icon and blank text. Both branches set all
            // three views because row views are reused.
            if (!TextUtils.isEmpty(videoTime)) {
                state.setText(videoTime + "");
                icon.setVisibility(View.VISIBLE);
                doc.setVisibility(View.GONE);
            } else {
                state.setText("");
                icon.setVisibility(View.GONE);
                doc.setVisibility(View.VISIBLE);
            }

        }
    }

    //监听接收事件
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void notifyAdapter(CourseLeanrUnLearnEvent courseLeanrUnLearnEvent) {
        String flag = courseLeanrUnLearnEvent.flag;
        // Only this flag triggers a refetch; other flags are ignored. With POSTING, the request
        // starts on whichever thread posted the event.
        if (TextUtils.equals(flag, "notifylearnunlearnui")) {
            queryKnowleadgeRecord();
        }

    }
}

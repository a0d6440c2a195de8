/*
 * Shows the courses of one classify in either of two modes, chosen by the "courseType" argument:
 * "1" lists learned courses page by page with pull-to-refresh and load-more, any other value lists
 * unlearned courses in a single request. initFunction must run after makeView, since initView
 * reads the inflated view and arguments and creates exactly one of the two adapters before
 * initData sends the first request. Learned-mode replies, refresh and load-more all pass through
 * the shared handler, which owns startIndex, the list and the "no more" footer. An event-bus
 * subscription lets other screens ask for a reload.
 */
package com.rallevo.leintegration.fragment.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.CourseActivity;
import com.rallevo.leintegration.activity.NewCourseActivity;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseFragment;
import com.rallevo.leintegration.bean.CourseClassify;
import com.rallevo.leintegration.bean.LearnedBean;
import com.rallevo.leintegration.event.CourseLeanrUnLearnEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.OutputUtil;
import com.rallevo.leintegration.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemCourseLearnFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    ArrayList<LearnedBean.AnswerListBean> list = new ArrayList<>();
    private ListView listview;
    private View view;
    /**
     * Offset of the page requested next; it grows by fetchSize on each load-more (0, 20, 40...)
     * and returns to 0 on refresh.
     */
    private int startIndex = 0;
    private CourseLearnAdapter adapter;
    private int fetchSize = 20;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The "no more" footer, created only when a later page comes back empty, and kept so it can be
     * removed before the next refresh or load-more.
     */
    private TextView textView;
    private LinearLayout empty;
    private NewCourseActivity activity;
    private String courseType;
    /**
     * Message codes posted to handler itself; the handler also receives OkHttpManager result
     * codes, so these must not collide with them.
     */
    public static final int LOADRE = 3;
    public static final int LOADMORE = 4;
    private ArrayList<CourseClassify.KnowledgeListBean> knowledgeList = new ArrayList<>();
    private String classifyId;
    private CourseUnLeanredAdapter unLeanredAdapter;
    private RelativeLayout rl_all;
    /**
     * Set when handler receives code 2 and cleared by the next successful reply. While set,
     * every load-more only shows the no-network toast.
     */
    private boolean errorNet = false;

    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.frag_item_course_learn, null);
        return view;
    }

    @Override
    public void initFunction() {
        initView();
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        if (TextUtils.equals(courseType, "1")) {
            refreshLayout.setEnabled(true);
            queryLearned();
        } else {
            refreshLayout.setEnabled(false);
            queryUnlearned();
        }
    }


    private void initOldData_unlearn(String cache_unlearn) {
        CourseClassify classify = JSONObject.parseObject(cache_unlearn, CourseClassify.class);
        if (classify != null) {
            List<CourseClassify.KnowledgeListBean> tempList = classify.getKnowledgeList();
            if (tempList != null && tempList.size() > 0) {
                knowledgeList.addAll(tempList);
                unLeanredAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initOldData_learn(String cache_learn) {
        LearnedBean learnedBean = JSONObject.parseObject("" + cache_learn, LearnedBean.class);
        if (learnedBean != null) {
            if (startIndex == 0) {
                list.clear();
            }
            List<LearnedBean.AnswerListBean> answerList = learnedBean.getAnswerList();
            if (answerList != null && answerList.size() > 0) {
                list.addAll(answerList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void queryUnlearned() {
        JSONObject json = new JSONObject();
        json.put("classifyId", classifyId);
        json.put("queryType", 2);
        // Unlearned mode has no paging: each successful reply replaces knowledgeList whole, also
        // on an empty reply, and the result is written to storage under classifyId. No ok_neterror
        // case exists here, so rl_all stays as it was on a network error.
        OkHttpManager.sendLe(activity, json, "QueryClassifyKnowledge", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        CourseClassify classify = JSONObject.parseObject("" + msg.obj, CourseClassify.class);
                        // A reply with a non-zero resultCode leaves the list and the cache
                        // untouched but still reveals rl_all below.
                        if (classify != null && classify.getResultCode() == 0) {
                            List<CourseClassify.KnowledgeListBean> beanList = classify.getKnowledgeList();
                            if (beanList != null && beanList.size() > 0) {
                                knowledgeList.clear();
                                knowledgeList.addAll(classify.getKnowledgeList());
                            } else {
                                knowledgeList.clear();
                            }
                            new OutputUtil<CourseClassify.KnowledgeListBean>().writeListIntoSDcard(classifyId, knowledgeList);
                            unLeanredAdapter.notifyDataSetChanged();
                        }
                        rl_all.setVisibility(View.VISIBLE);

                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(activity, "数据异常，稍后重试！");
                        rl_all.setVisibility(View.VISIBLE);

                        break;
                    case OkHttpManager.ok_error:
                        rl_all.setVisibility(View.VISIBLE);

                        break;


                }
            }
        });

    }

    private void queryLearned() {
        JSONObject json = new JSONObject();
        json.put("fetchSize", fetchSize);
        // startIndex is read at send time, so LOADRE and LOADMORE set it before calling here, and
        // the handler checks it again on reply to tell a first page from a later one.
        json.put("startIndex", startIndex);
        json.put("classifyId", classifyId);
        json.put("gradeId", "");
        OkHttpManager.sendLe(activity, json, "QueryKnowledgeTestAnswer", handler);

    }

    /**
     * Created in a field initializer, so it handles messages on the thread that built the
     * fragment; onRefresh depends on this to move its work off the background thread it starts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OkHttpManager.ok_success:

                    errorNet = false;
                    LearnedBean learnedBean = JSONObject.parseObject("" + msg.obj, LearnedBean.class);

                    // A reply for page 0 replaces the list, a later page appends to it: with
                    // fetchSize 20, the reply for startIndex 20 adds rows 21 to 40 below the first
                    // page.
                    if (startIndex == 0) {
                        list.clear();
                    }
                    if (learnedBean != null && learnedBean.getAnswerList() != null && learnedBean.getAnswerList().size() > 0) {

                        list.addAll(learnedBean.getAnswerList());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page 0 adds no footer, so the empty view shows alone; an empty
                        // later page, such as startIndex 40 after two full pages, ends the list
                        // with "no more".
                        if (textView != null) {
                            listview.removeFooterView(textView);
                        }

                        if (startIndex != 0) {
                            textView = new TextView(activity);
                            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            textView.setPadding(0, 8, 0, 8);
                            textView.setGravity(Gravity.CENTER);
                            textView.setText("没有更多了");
                            textView.setClickable(false);
                            // Passing false for isSelectable keeps the footer from taking clicks,
                            // so item positions stay equal to adapter indices.
                            listview.addFooterView(textView, null, false);
                        }
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    rl_all.setVisibility(View.VISIBLE);

                    break;
                case OkHttpManager.ok_neterror:
                    errorNet = true;

                    break;
                case LOADRE:
                    refreshLayout.setRefreshing(false);
                    if (textView != null) {
                        listview.removeFooterView(textView);
                    }
                    // The footer is removed and the offset reset before the request, so the new
                    // first page starts without a stale "no more" line.
                    startIndex = 0;
                    queryLearned();

                    break;
                case LOADMORE:
                    if (!errorNet) {
                        if (textView != null) {
                            listview.removeFooterView(textView);
                        }
                        // The offset is advanced before the reply arrives and is not rolled back
                        // if the request then fails.
                        startIndex = startIndex + fetchSize;
                        queryLearned();
                    } else {
                        ToastUtil.showShort(activity, "没有网络，请检查数据连接");
                    }

                    break;
                case OkHttpManager.ok_fail:

                    ToastUtil.showShort(activity, "数据异常，请稍后重试！");
                    rl_all.setVisibility(View.VISIBLE);

                    break;
                case OkHttpManager.ok_error:
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    rl_all.setVisibility(View.VISIBLE);

                    break;
            }
        }
    };

    private void initView() {
        // The cast assumes this fragment is hosted by NewCourseActivity; arguments must hold
        // "classifyId" and "courseType", because initView reads them without a null check.
        activity = (NewCourseActivity) getActivity();
        Bundle arguments = getArguments();
        classifyId = (String) arguments.get("classifyId");
        courseType = (String) arguments.get("courseType");
        listview = (ListView) view.findViewById(R.id.lv_item_frag_course_learn);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sf_item_frag_course_learn);
        rl_all = (RelativeLayout) view.findViewById(R.id.rl_item_learn);
        empty = (LinearLayout) view.findViewById(R.id.ll_course_enpty);
        refreshLayout.setColorSchemeResources(R.color.h5_king);
        if (TextUtils.equals(courseType, "1")) {
            adapter = new CourseLearnAdapter(getActivity(), list, R.layout.item_course_learned);
            // Adding and removing a throwaway footer before and after setAdapter makes ListView
            // wrap the adapter in its header/footer wrapper, which later addFooterView calls from
            // the handler need on older Android versions.
            TextView tempView = new TextView(getActivity());
            listview.addFooterView(tempView);
            listview.setAdapter(adapter);
            listview.removeFooterView(tempView);
            // Scroll and refresh listeners are attached only in learned mode, so in unlearned mode
            // the refresh layout stays disabled as initData leaves it.
            listview.setOnScrollListener(this);
            refreshLayout.setOnRefreshListener(this);
        } else {
            unLeanredAdapter = new CourseUnLeanredAdapter(getActivity(), knowledgeList, R.layout.item_course_unlearned);
            listview.setAdapter(unLeanredAdapter);
        }
        listview.setEmptyView(empty);
        if (TextUtils.equals(courseType, "1")) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String itemId = adapter.getItem(position).getId();
                    String title = adapter.getItem(position).getTitle();
                    Intent intent = new Intent(activity, CourseActivity.class);
                    intent.putExtra("log", "learned");
                    intent.putExtra("id", itemId);
                    intent.putExtra("title", title);
                    intent.putExtra("isStudy", true);
                    activity.startActivity(intent);
                }
            });
        } else {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String itemId = unLeanredAdapter.getItem(position).getId();
                    String title = unLeanredAdapter.getItem(position).getTitle();
                    boolean hasStudy = unLeanredAdapter.getItem(position).isHasStudy();
                    Intent intent = new Intent(activity, CourseActivity.class);
                    intent.putExtra("unlearn", "unlearn");
                    intent.putExtra("classify", classifyId);
                    intent.putExtra("id", itemId);
                    intent.putExtra("title", title);
                    intent.putExtra("isStudy", hasStudy);
                    activity.startActivity(intent);
                }
            });
        }

    }

    @Override
    public void onRefresh() {
        // handler.sendEmptyMessage can be called from any thread, and the LOADRE work itself runs
        // on the handler's thread, not on this short-lived one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(LOADRE);
            }
        }).start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more fires only when scrolling stops with the last data row visible. Once the "no
        // more" footer is shown the last visible position lies past the data rows, so reaching the
        // bottom no longer sends LOADMORE.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == adapter.getCount() - 1) {
            handler.sendEmptyMessage(LOADMORE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstView = view.getChildAt(firstVisibleItem);
        // Pull-to-refresh is enabled only while the list is at its top, so swiping down in the
        // middle of the list scrolls it instead of triggering a refresh.
        if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    class CourseLearnAdapter extends CommAdapter<LearnedBean.AnswerListBean> {

        public CourseLearnAdapter(Context context, List<LearnedBean.AnswerListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, LearnedBean.AnswerListBean answerListBean, int option) {
            ImageView cover = (ImageView) holder.getView(R.id.iv_course_learn_cover);
            TextView title = (TextView) holder.getView(R.id.tv_course_learn_title);
            TextView desc = (TextView) holder.getView(R.id.tv_course_learn_desc);
            TextView sorce = (TextView) holder.getView(R.id.tv_course_learn_sorce);

            // A failure while binding one row is printed and skipped, so only that row can be left
            // partly filled.
            try {
                Glide.with(activity).load(answerListBean.getCover())
                        .placeholder(R.mipmap.yujiazai_bg)

                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(cover);
                title.setText(answerListBean.getTitle());
                desc.setText(answerListBean.getIntro());
                sorce.setText("已学");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    class CourseUnLeanredAdapter extends CommAdapter<CourseClassify.KnowledgeListBean> {

        public CourseUnLeanredAdapter(Context context, List<CourseClassify.KnowledgeListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CourseClassify.KnowledgeListBean knowledgeListBean, int option) {
            ImageView cover = (ImageView) holder.getView(R.id.iv_course_unlearn_cover);
            TextView title = (TextView) holder.getView(R.id.tv_course_unlearn_title);
            TextView desc = (TextView) holder.getView(R.id.tv_course_unlearn_desc);
            TextView sorce = (TextView) holder.getView(R.id.tv_course_unlearn_sorce);

            try {
                Glide.with(activity).load(knowledgeListBean.getCover())
                        .placeholder(R.mipmap.yujiazai_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(cover);
                title.setText(knowledgeListBean.getTitle());
                desc.setText(knowledgeListBean.getIntro());
                // The reward shown is whatever getTotalReward returns, concatenated into the label
                // as is.
                sorce.setText("学习可获得" + knowledgeListBean.getTotalReward() + "积分");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only one adapter is created per instance, so whichever is non-null identifies the mode. The
     * learned mode reloads from the first page, so the reply replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void notifyAdapter(CourseLeanrUnLearnEvent event) {
        if (TextUtils.equals(event.flag, "notifylearnunlearnui")) {
            if (adapter != null) {
                handler.sendEmptyMessage(LOADRE);
            } else if (unLeanredAdapter != null) {
                queryUnlearned();
            }
        }
    }
}

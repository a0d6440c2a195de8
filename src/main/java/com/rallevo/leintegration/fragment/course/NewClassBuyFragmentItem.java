/*
 * Lists the knowledge groups of one grade for purchase and lets the user pick unpurchased ones
 * singly or all at once. Each pick is mirrored into the shared selection state in MyApplication
 * (stateAll, idSelect, select) and into the host TextBuyClassActivity through add and remove.
 * loadData binds the views, reads the arguments and sends the query; the Handler reply filters the
 * groups by grade, puts unpurchased before purchased and installs SecondAdapter. EventBus
 * subscribers keep the page in step: CourseBuyAdapterEvent refreshes the rows and the select-all
 * box, CourseBuyActivityEvent reloads the list, and CourseBuyEvent unticks the box and drops one
 * group from unpurchasedListTemp.
 */
package com.rallevo.leintegration.fragment.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.DetailCourseActivity;
import com.rallevo.leintegration.activity.TextBuyClassActivity;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseLazyFragment;
import com.rallevo.leintegration.basic.MyApplication;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.bean.CourseGroupGrade;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.event.CourseBuyAdapterEvent;
import com.rallevo.leintegration.event.CourseBuyEvent;
import com.rallevo.leintegration.event.NotifyCourseDetailEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.Constant;
import com.rallevo.leintegration.util.ToastUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewClassBuyFragmentItem extends BaseLazyFragment {

    /**
     * Grade shown on this page; it is sent in the query and then used again to filter the returned
     * groups by their own gradeId.
     */
    private String gradeId;
    /**
     * Id of the group last opened in detail; after a reload caused by a "DetailCourseActivity"
     * event it chooses which group is posted back in NotifyCourseDetailEvent.
     */
    private String idFlag;
    /**
     * Passed to every SecondAdapter; when it is non-empty, selecting a row stores it in
     * activity.positionList.
     */
    private String postion;
    private View view;
    private ListView listview2;
    private List<CourseGroupGrade.GradeListBean> gradeList;
    private LinearLayout empty;
    private TextView count;
    private String classifyId;
    private String intro;
    private TextView introTitle;
    /**
     * Forwarded unchanged to DetailCourseActivity when a row is opened.
     */
    private String positionTag;
    private RelativeLayout rl_all;
    private LinearLayout header;
    private CheckBox check_all;
    /**
     * Every group in the last response, including groups of other grades; select-all, changeCB and
     * the count text read this list, not the grade-filtered one.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupList;
    /**
     * Rows of the current adapter, unpurchased first; the item click indexes into it by list
     * position, so it has to match the adapter's order.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> allList;
    /**
     * Ids of this grade's unpurchased groups, rebuilt on each response; the select-all box is
     * ticked only when all of them are in MyApplication.idSelect.
     */
    private List<String> unpurchaseIDList;
    private List<CourseGroupChild.KnowledgeGroupListBean> purchasedList;
    private List<CourseGroupChild.KnowledgeGroupListBean> unpurchasedList;
    private List<CourseGroupChild.KnowledgeGroupListBean> purchasedListTemp;
    private ArrayList<CourseGroupChild.KnowledgeGroupListBean> tempList;
    private ArrayList<List<CourseGroupChild.KnowledgeGroupListBean>> childData;
    /**
     * Backing list for the adapter when the response has no groups, so the ListView shows its
     * empty view.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> emptyList=new ArrayList<>();
    /**
     * Groups selected from this page: added on select and select-all, removed on deselect or
     * CourseBuyEvent, cleared on unselect-all and reload.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> unpurchasedListTemp=new ArrayList<>();
    private List<CourseGroupChild.KnowledgeGroupListBean> unpurchasedListTemp1=new ArrayList<>();
    private SecondAdapter secondAdapter;
    private TextBuyClassActivity activity;
    private List<CourseGroupChild.KnowledgeGroupListBean> purchasedListTemp1;
    private List<CourseGroupChild.KnowledgeGroupListBean> learnedList;
    private List<CourseGroupChild.KnowledgeGroupListBean> unlearnedList;
    /**
     * Id of the last CourseBuyActivityEvent; the query callback reads it to decide whether to post
     * the detail event.
     */
    private String id_course_buy;
    private NumberFormat nf;
    private LinearLayout loading;

    @Override
    public View makeView() {
        // The view is inflated once and reused, so later calls return the same tree and initView
        // finds the same widgets again.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.frag_new_class_buy_right, null);
        }

        return view;
    }

    @Override
    protected void loadData() {
        // initView must run first: initData writes introTitle and starts the query whose reply
        // uses listview2, count and header, and initListener needs listview2 and check_all.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate means events can arrive before loadData has bound the views.
        EventBus.getDefault().register(this);
    }

    private void initListener() {
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, DetailCourseActivity.class);
                CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean = allList.get(position);

                // Kept so that a later reload triggered from the detail screen can find the same
                // group again.
                idFlag = knowledgeGroupListBean.getId();
                intent.putExtra("childData", knowledgeGroupListBean);
                intent.putExtra("positionTag", positionTag);
                intent.putExtra("groupID", idFlag);
                activity.startActivity(intent);

            }
        });

        check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A CheckBox toggles before its click listener runs, so this is already the new
                // state.
                boolean currentCheck = check_all.isChecked();
                if (currentCheck) {

                    // Walks knowledgeGroupList, the whole response rather than only this grade's
                    // groups; purchased groups are skipped.
                    for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : knowledgeGroupList) {
                        String knoid = knowledgeGroupListBean.getId();
                        Boolean purchased = knowledgeGroupListBean.isPurchased();

                        if (purchased) {

                        } else {
                            // stateAll, idSelect/select and unpurchasedListTemp each check
                            // membership first, so a group already chosen elsewhere is not entered
                            // twice there; activity.add is still called for every unpurchased
                            // group.
                            if (MyApplication.stateAll.containsKey(knowledgeGroupListBean.getId())) {

                            } else {
                                MyApplication.stateAll.put(knowledgeGroupListBean.getId(), true);
                            }
                            if (MyApplication.idSelect.contains(knoid)) {

                            } else {
                                MyApplication.idSelect.add(knoid);
                                MyApplication.select.add(knowledgeGroupListBean);
                            }


                            activity.add(knowledgeGroupListBean, true);

                            if (unpurchasedListTemp.contains(knowledgeGroupListBean)) {

                            } else {
                                unpurchasedListTemp.add(knowledgeGroupListBean);
                            }
                        }

                    }


                    secondAdapter.notifyDataSetChanged();
                } else {

                    // Unticking removes every group of the response from the shared state and from
                    // the activity, whether or not it had been selected.
                    for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : knowledgeGroupList) {
                        String knoid = knowledgeGroupListBean.getId();
                        MyApplication.stateAll.remove(knowledgeGroupListBean.getId());
                        MyApplication.idSelect.remove(knoid);
                        // Removes at most the first bean with this id and stops iterating as soon
                        // as the list it is walking has changed.
                        for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean1 : MyApplication.select) {
                            if (TextUtils.equals(knowledgeGroupListBean1.getId(), knowledgeGroupListBean.getId())) {
                                MyApplication.select.remove(knowledgeGroupListBean1);
                                break;
                            }
                        }

                        activity.remove(knowledgeGroupListBean, true);
                        // Empties the page's selection record; doing it on each pass gives the
                        // same end state as doing it once.
                        unpurchasedListTemp.clear();
                    }
                    secondAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        listview2 = (ListView) view.findViewById(R.id.lv_vp_right_new_class_buy);
        rl_all = (RelativeLayout) view.findViewById(R.id.rl_item_new_class_buy);
        empty = (LinearLayout) view.findViewById(R.id.empty_list_new_class_buy);
        count = (TextView) view.findViewById(R.id.tv_header_new_course_buy_count);
        introTitle = (TextView) view.findViewById(R.id.tv_intro_new_course_buy);
        header = (LinearLayout) view.findViewById(R.id.ll_header_new_course_buy_right);
        check_all = (CheckBox) view.findViewById(R.id.cb_header_new_course_buy);
        loading = (LinearLayout) view.findViewById(R.id.loading_class_buy);

        // setCompoundDrawables uses the drawable's bounds as they are, so a 40 by 40 pixel box is
        // set here before attaching it.
        Drawable drawable = getResources().getDrawable(R.drawable.course_buy_checkbox_style);
        drawable.setBounds(0, 0, 40, 40);
        check_all.setCompoundDrawables(drawable, null, null, null);

        // The empty layout shows whenever the adapter has no rows.
        listview2.setEmptyView(empty);

        // Currency format of the default locale, capped at two decimals, for prices that arrive in
        // cents.
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
    }

    private void initData() {

        activity = (TextBuyClassActivity) getActivity();
        // The fragment expects a Bundle with these keys; each value is read by key and cast to
        // String.
        Bundle arguments = getArguments();
        gradeId = (String) arguments.get("groupId");
        postion = (String) arguments.get("position");
        classifyId = (String) arguments.get("classifyId");
        intro = (String) arguments.get("intro");
        positionTag = (String) arguments.get("positionTag");
        introTitle.setText(intro);

        queryExpapndChild();

    }

    private void queryExpapndChild() {
        // Asks QueryKnowledgeGroup for the classify and grade with an empty knowledgeGroupId and
        // haveVideo and haveBuy both false; the reply arrives through a Handler bound to the
        // looper of the calling thread.
        final JSONObject json = new JSONObject();
        json.put("knowledgeGroupId", "");
        json.put("classifyId", classifyId);
        json.put("gradeId", gradeId);
        json.put("haveVideo", false);
        json.put("haveBuy", false);
        OkHttpManager.sendLe(activity, json, "QueryKnowledgeGroup", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // msg.obj is turned into a string before parsing into CourseGroupChild.
                        CourseGroupChild courseGroupChild = JSONObject.parseObject("" + msg.obj, CourseGroupChild.class);

                        //判断是否有子目录
                        if (courseGroupChild != null) {

                            knowledgeGroupList = courseGroupChild.getKnowledgeGroupList();


                            if (knowledgeGroupList != null && knowledgeGroupList.size() > 0) {

                                tempList = new ArrayList<>();
                                purchasedList = new ArrayList<>();
                                unpurchasedList = new ArrayList<>();

                                allList = new ArrayList<>();

                                // Only groups whose gradeId equals this page's gradeId go into
                                // tempList; the purchased flag read here is not used.
                                for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : knowledgeGroupList) {

                                    String itemGradeId = knowledgeGroupListBean.getGradeId();
                                    Boolean purchased = knowledgeGroupListBean.isPurchased();
                                    if (TextUtils.equals(gradeId, itemGradeId)) {
                                        tempList.add(knowledgeGroupListBean);
                                    }
                                }

                                // Splits this grade's groups by purchase state, keeping the
                                // response order inside each part.
                                for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : tempList) {

                                    Boolean purchased = knowledgeGroupListBean.isPurchased();

                                    if (purchased) {
                                        purchasedList.add(knowledgeGroupListBean);
                                    } else {
                                        unpurchasedList.add(knowledgeGroupListBean);
                                    }

                                }

                                unpurchaseIDList = new ArrayList<>();
                                if (unpurchasedList != null && unpurchasedList.size() > 0) {
                                    for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : unpurchasedList) {
                                        unpurchaseIDList.add(knowledgeGroupListBean.getId());
                                    }
                                }

                                allList.addAll(unpurchasedList);
                                allList.addAll(purchasedList);

                                // Counts the whole response, not the filtered rows: with 5 groups
                                // returned, 3 of this grade and 1 of those purchased, allList
                                // holds 2 unpurchased then 1 purchased row while the text counts
                                // 5.
                                count.setText("共" + knowledgeGroupList.size() + "套");

                                // A fresh adapter replaces the old one on every response, and the
                                // field is updated so NotifyAdapter refreshes the current one.
                                secondAdapter = new SecondAdapter(activity, allList, R.layout.item_course_buy, postion);
                                listview2.setAdapter(secondAdapter);
                                header.setVisibility(View.VISIBLE);

                                // Only when the last activity event was "DetailCourseActivity":
                                // the group whose id equals idFlag is posted with its fresh bean,
                                // and the return leaves the callback before the rl_all and loading
                                // visibility lines below run.
                                if (TextUtils.equals(id_course_buy,"DetailCourseActivity")) {

                                    for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : allList) {

                                        String itemId = knowledgeGroupListBean.getId();

                                        if (TextUtils.equals(itemId,idFlag)) {
                                            EventBus.getDefault().post(new NotifyCourseDetailEvent("notifyCourseDetail",knowledgeGroupListBean));
                                            return;
                                        }


                                    }

                                }


                            } else {
                                // secondAdapter is left as it was, so NotifyAdapter keeps acting
                                // on the previous adapter or does nothing if there was none.
                                listview2.setAdapter(new SecondAdapter(activity, emptyList, R.layout.item_course_buy, postion));
                            }
                            // The content is shown and the loading view hidden only when parsing
                            // gave a non-null result; on fail or error the loading view stays.
                            rl_all.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                        }


                        break;
                    case OkHttpManager.ok_fail:

                        ToastUtil.showShort(activity, "数据异常，请稍后重试！");

                        break;

                    case OkHttpManager.ok_error:

                        ToastUtil.showShort(activity, "数据异常，请稍后重试！");

                        break;
                }
            }

        });

    }

    /**
     * Runs on the posting thread; it acts only on Constant.NOTIFYEXPAND and only after a response
     * has created secondAdapter, which is set in the same branch as unpurchaseIDList.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyAdapter(CourseBuyAdapterEvent courseBuyAdapterEvent) {
        String id = courseBuyAdapterEvent.id;
        if (TextUtils.equals(id, Constant.NOTIFYEXPAND)) {
            if (secondAdapter != null) {

                secondAdapter.notifyDataSetChanged();
                boolean containAll = true;
                // With unpurchaseIDList [a, b] and only a selected, the loop stops at b and the
                // box is unticked; with both selected, or an empty list, containAll stays true and
                // the box is ticked.
                for (String unId : unpurchaseIDList) {

                    if (!MyApplication.idSelect.contains(unId)) {

                        containAll = false;
                        break;
                    }
                }

                if (containAll) {
                    check_all.setChecked(true);
                } else {
                    check_all.setChecked(false);
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyUI(CourseBuyActivityEvent courseBuyActivityEvent) {
        // Stored before the checks so the reply of the reload below can see which screen asked for
        // it.
        id_course_buy = courseBuyActivityEvent.id;

        if (TextUtils.equals("NOTIFYCOURSEBUYACTIVITY",id_course_buy)) {

            queryExpapndChild();
            unpurchasedListTemp.clear();
            // setChecked does not fire the click listener, so unticking here leaves the shared
            // selection state as it is.
            if (check_all.isChecked()) {
                check_all.setChecked(false);
            }

        } else if (TextUtils.equals(id_course_buy, "DetailCourseActivity")) {

            queryExpapndChild();
            unpurchasedListTemp.clear();
            if (check_all.isChecked()) {
                check_all.setChecked(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void changeCB(CourseBuyEvent courseBuyEvent) {
        // The event must carry a bean, since its id is read without a null check.
        CourseGroupChild.KnowledgeGroupListBean changedBean = courseBuyEvent.course;
        String changedId = changedBean.getId();


        // Unticks select-all when the changed group is one of this response's groups.
        if (knowledgeGroupList != null && knowledgeGroupList.size() > 0) {
            for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : knowledgeGroupList) {
                String itemId = knowledgeGroupListBean.getId();
                if (TextUtils.equals(itemId, changedId)) {
                    check_all.setChecked(false);
                    break;
                }
            }
        }

        // Removes only the first entry with the changed id, then stops iterating.
        if (unpurchasedListTemp != null && unpurchasedListTemp.size() > 0) {
            for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : unpurchasedListTemp) {
                String itemId = knowledgeGroupListBean.getId();
                if (TextUtils.equals(changedId, itemId)) {
                    unpurchasedListTemp.remove(knowledgeGroupListBean);
                    break;
                }
            }
        }

    }


    /**
     * Adapter over KnowledgeGroupListBean rows; mDatas keeps a reference to the same list handed
     * to CommAdapter.
     */
    class SecondAdapter extends CommAdapter<CourseGroupChild.KnowledgeGroupListBean> {

        private String position;
        List<CourseGroupChild.KnowledgeGroupListBean> mDatas;

        public SecondAdapter(Context context, List<CourseGroupChild.KnowledgeGroupListBean> datas, int layoutId, String position) {
            super(context, datas, layoutId);
            this.position = position;
            this.mDatas = datas;
        }

        @Override
        public void convert(ViewHolder viewHolder, final CourseGroupChild.KnowledgeGroupListBean bean, int position) {

            Boolean isPurchased = bean.isPurchased();
            final String courseId = bean.getId();

            ImageView image = (ImageView) viewHolder.getView(R.id.iv_course_buy_couver);
            TextView title = (TextView) viewHolder.getView(R.id.tv_course_buy_title);
            TextView desc = (TextView) viewHolder.getView(R.id.tv_course_buy_desc);
            TextView price = (TextView) viewHolder.getView(R.id.tv_course_buy_price);
            final ImageView check = (ImageView) viewHolder.getView(R.id.iv_course_buy_check);
            final ImageView buyLog = (ImageView) viewHolder.getView(R.id.iv_coursr_buy_log);

            Glide.with(activity).load(bean.getCover()).placeholder(R.mipmap.yujiazai_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
            title.setText(bean.getTitle());
            desc.setText(bean.getIntro());
            // Prices are in cents: 1990 becomes 19.9 and is shown with the locale's currency
            // symbol and at most two decimals.
            price.setText(nf.format(bean.getPrice() / 100.0));



            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before any change so the box is unticked only if it was ticked.
                    boolean allChecked = check_all.isChecked();

                    boolean state = false;

                    // A missing key means not selected; stateAll only ever stores true here.
                    if (MyApplication.stateAll!=null && MyApplication.stateAll.containsKey(courseId)) {
                        state = MyApplication.stateAll.get(courseId);
                    }


                    if (state) {

                        // Removes the first bean with this id from the shared list and stops, so
                        // the iteration ends right after the change.
                        if (MyApplication.select != null && MyApplication.select.size() > 0) {
                            for (CourseGroupChild.KnowledgeGroupListBean courseGroupChild : MyApplication.select) {
                                String selectedId = courseGroupChild.getId();

                                if (TextUtils.equals(selectedId, courseId)) {
                                    MyApplication.select.remove(courseGroupChild);
                                    break;
                                }
                            }
                        }

                        activity.remove(bean, true);

                        MyApplication.stateAll.remove(courseId);
                        MyApplication.idSelect.remove(courseId);


                        // setChecked does not run the select-all listener, so the other selections
                        // stay as they are.
                        if (allChecked) {
                            check_all.setChecked(false);
                        }


                        if (unpurchasedListTemp.contains(bean)) {
                            unpurchasedListTemp.remove(bean);
                        }


                    } else {

                        // Adds without checking membership; the only guard is that stateAll had no
                        // entry for courseId.
                        MyApplication.select.add(bean);
                        MyApplication.idSelect.add(bean.getId());
                        activity.add(bean, true);

                        MyApplication.stateAll.put(courseId, true);
                        // positionList ends up holding only this adapter's position, or stays
                        // empty when that position is empty.
                        activity.positionList.clear();
                        if (TextUtils.isEmpty(SecondAdapter.this.position)) {

                        } else {
                            activity.positionList.add(SecondAdapter.this.position);
                        }


                        purchasedListTemp = new ArrayList<>();
                        unpurchasedListTemp.add(bean);


                        // Inside this loop bean is the list element, not the row's bean;
                        // purchasedListTemp is rebuilt from the purchased beans of mDatas on each
                        // selection.
                        for (CourseGroupChild.KnowledgeGroupListBean bean : mDatas) {
                            boolean purchased = bean.isPurchased();
                            if (purchased) {
                                purchasedListTemp.add(bean);
                            }
                        }

                        activity.setCarAnimation();

                        // The tapped view's window coordinates become the starting point of the
                        // activity's animation.
                        int location[] = new int[2];
                        v.getLocationInWindow(location);
                        activity.playAnimation(location);
                    }
                    // Updates the icon right after the tap: no stateAll entry shows the add icon,
                    // an entry shows the chosen icon.
                    check.setImageResource(MyApplication.stateAll.get(courseId) == null ? R.mipmap.cion_addto_3x : R.mipmap.cion_chosen_3x);
                }
            });

            // Set on every bind so a recycled row shows the selection state of its own course.
            check.setImageResource(MyApplication.stateAll.get(courseId) == null ? R.mipmap.cion_addto_3x : R.mipmap.cion_chosen_3x);


            // Purchased rows are greyed and show the bought mark, and their check icon is hidden
            // so they cannot be selected from here.
            if (isPurchased) {
                title.setTextColor(Color.GRAY);
                desc.setTextColor(Color.GRAY);
                buyLog.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            } else {
                title.setTextColor(Color.BLACK);
                desc.setTextColor(Color.BLACK);
                buyLog.setVisibility(View.GONE);
                check.setVisibility(View.VISIBLE);
            }


        }

    }
}

/*
 * Shows a grid of up to four course groups the user has not bought for one tab, and lets a
 * logged-in user buy one through WeChat Pay. initFunction finds the widgets, then reads the tab
 * position and tag JSON from the arguments and queries the server; unpurchased groups are filtered
 * into tempList, which backs the grid. Tapping an item creates an order from that group's id, and
 * a successful order response feeds payForWX, which asks the server for prepay data and hands a
 * PayReq to the WeChat client. The list is queried again when the login screen returns and
 * whenever a matching CourseBuyActivityEvent is posted.
 */
package com.rallevo.leintegration.fragment.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseFragment;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.bean.KnowledgeGroupOrderBean;
import com.rallevo.leintegration.bean.LePayBean;
import com.rallevo.leintegration.bean.VideoTreeTagBean;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程购买的子项
 */
public class EasyBuyFragment extends BaseFragment {

    /**
     * Root view inflated in makeView; initView finds every widget inside it, so it must be set
     * before initFunction runs.
     */
    private View view;
    private GridView lv;
    /**
     * Overlay shown from the moment an item is tapped; each end branch of createOrder and payForWX
     * hides it again.
     */
    private RelativeLayout loading;
    private ImageView empty;
    private LinearLayout loading1, loadingProgress;
    /**
     * Full course group list from the last query, before the purchased groups are filtered out.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupList;//所有的课程组
    /**
     * Shared empty list given to the adapter whenever the query gives no usable data, so the grid
     * falls back to its empty view.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> emptyList = new ArrayList<>();
    /**
     * Groups actually shown in the grid; the position from an item click indexes into this list.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> tempList;
    private Gson gson;
    /**
     * Tab index from the arguments; queryKnowledgeData uses it to choose the haveVideo and tagIds
     * filters.
     */
    private int position;
    /**
     * Order number from the order response, passed on to payForWX.
     */
    private String orderNo;
    /**
     * Ids sent as knowledgeGroupIds; rebuilt on each click with exactly one id.
     */
    private ArrayList<String> orderList;
    /**
     * JSON text from the arguments that parseTag turns into treeTagBean.
     */
    private String classTag;
    private VideoTreeTagBean treeTagBean;
    private String videoTag;//视频tag
    private String planTag;
    //微信支付
    private IWXAPI msgApi;
    /**
     * Values copied from the payment response into the PayReq.
     */
    private String prepayid;
    private String pkg;
    private String noncestr;
    private String sign;
    private String timestamp;
    private String partnerid;

    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.item_easy_buy_vp, null);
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
        // Registered here and unregistered in onDestroy, so NotifyUI receives events for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
        //微信支付
        msgApi = WXAPIFactory.createWXAPI(getActivity(), "wx_app_id_placeholder", false);
        msgApi.registerApp("wx_app_id_placeholder");
    }

    private void initView() {
        // lv's empty view is the empty image, so an empty adapter shows that image instead of the
        // grid.
        lv = (GridView) view.findViewById(R.id.lv_easy_buy);
        loading = (RelativeLayout) view.findViewById(R.id.rl_loading_course);
        empty = (ImageView) view.findViewById(R.id.empty_listview);
        loadingProgress = (LinearLayout) view.findViewById(R.id.loading_class_buy);
        lv.setEmptyView(empty);
    }

    /**
     * Needs arguments carrying position and classTag; position is read before queryKnowledgeData
     * because it picks the query filters.
     */
    private void initData() {
        gson = new Gson();
        Bundle arguments = getArguments();//得到传来的数据
        position = arguments.getInt("position");
        classTag = arguments.getString("classTag");
        parseTag();
        queryKnowledgeData();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //购买课程
                //判断登录状态
                Boolean loginStatus = SpUtils.getBoolean(getActivity(), "sp_login_status", "loginStatus");
                // Not logged in: the login screen is opened with request code 202, and
                // onActivityResult reloads the list when it returns.
                if (loginStatus) {//登录了
                    loading.setVisibility(View.VISIBLE);
                    orderList = new ArrayList<>();
                    // A one-element order built from the tapped group; createOrder sends it.
                    orderList.add(tempList.get(position).getId());
                    createOrder();
                } else {//没有登录
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivityForResult(intent, 202);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only for request 202 with result code 0; other results leave the grid
        // as it is.
        if (requestCode == 202 && resultCode == 0) {
            queryKnowledgeData();
        }
    }

    //==============微信支付===============
    private void payForWX(String orderNo, int total_fee, int total_score, String orderInfo) {
        JSONObject object = new JSONObject();
        object.put("orderId", orderNo);
        object.put("name", "乐积分课程");
        object.put("catCode", "1");
        object.put("device", "2");
        object.put("payType", "2");
        object.put("amount", total_fee + "");
        object.put("clientIP", "");
        OkHttpManager.sendLePay(getActivity(), object, "LePay", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(getActivity(), "数据异常，请稍后重试！");
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_success:
                        String result = "" + msg.obj;
                        LePayBean payBean = JSONObject.parseObject(result, LePayBean.class);
                        if (payBean != null) {
                            if (payBean.getResultCode() == 0) {
                                try {
                                    prepayid = payBean.getPrepayid();
                                    noncestr = payBean.getNoncestr();
                                    partnerid = payBean.getPartnerid();
                                    sign = payBean.getSign();
                                    timestamp = payBean.getTimestamp();
                                    pkg = payBean.getPkg();
                                    // An empty prepayid ends the flow quietly: the overlay is
                                    // hidden and no message is shown.
                                    if (!TextUtils.isEmpty(prepayid)) {
                                        if (msgApi.isWXAppInstalled()) {
                                            PayReq request = new PayReq();
                                            request.appId = "wx_app_id_placeholder";
                                            request.partnerId = partnerid;
                                            request.prepayId = prepayid;// 预付款ID
                                            request.packageValue = pkg;
                                            request.nonceStr = noncestr;
                                            request.timeStamp = timestamp;
                                            request.sign = sign;
                                            msgApi.sendReq(request);
                                            // Saved only after sendReq; orderInfo is the full raw
                                            // JSON of the order response that createOrder passed
                                            // in.
                                            SpUtils.setString(getActivity(), "orderInfo", "orderInfo", orderInfo);
                                            SpUtils.setString(getActivity(), "orderNo", "orderNo", orderNo);
                                            loading.setVisibility(View.GONE);
                                        } else {
                                            ToastUtil.showShort(getActivity(), "未安装微信,请安装微信支付");
                                            loading.setVisibility(View.GONE);
                                        }
                                    } else {
                                        loading.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    // Any exception while building or sending the request is shown
                                    // as a toast with its text.
                                    Toast.makeText(getActivity(), "异常:" + e, Toast.LENGTH_SHORT).show();
                                    loading.setVisibility(View.GONE);
                                }
                            } else {
                                String message = payBean.getMessage();
                                ToastUtil.showShort(getActivity(), message);
                                loading.setVisibility(View.GONE);
                            }
                        } else {
                            loading.setVisibility(View.GONE);
                        }
                        break;
                    case OkHttpManager.ok_neterror:
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_error:
                        loading.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Posts orderList to CreateKnowledgeGroupOrder; on resultCode 0 the order number, total price
     * and raw response move on to payForWX, otherwise the server message (if any) is toasted and
     * the overlay hidden.
     */
    private void createOrder() {
        JSONObject json = new JSONObject();
        json.put("knowledgeGroupIds", orderList);
        OkHttpManager.sendLe(getActivity(), json, "CreateKnowledgeGroupOrder", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        loading.setVisibility(View.GONE);
                        ToastUtil.showShort(getActivity(), "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success:
                        String result = "" + msg.obj;
                        KnowledgeGroupOrderBean bean = JSONObject.parseObject(result, KnowledgeGroupOrderBean.class);
                        if (bean != null) {
                            int resultCode = bean.getResultCode();
                            if (resultCode == 0) {
                                orderNo = bean.getOrderNo();
                                int total_fee = bean.getTotalPrice();
                                int total_score = bean.getTotalBuyReward();//此次购买共获取的积分
                                bean.getKnowledgeGroupList();
                                // The raw response string is passed as orderInfo so payForWX can
                                // store it once the pay request is sent.
                                payForWX(orderNo, total_fee, total_score, result);
                            } else {
                                String message = bean.getMessage();
                                ToastUtil.showShort(getActivity(), message);
                                loading.setVisibility(View.GONE);
                            }
                        } else {
                            loading.setVisibility(View.GONE);
                        }
                        break;
                    case OkHttpManager.ok_neterror:
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_error:
                        loading.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Binds one grid cell per course group: title, reward points and price.
     */
    class LVAdatper extends CommAdapter<CourseGroupChild.KnowledgeGroupListBean> {

        public LVAdatper(Context context, List<CourseGroupChild.KnowledgeGroupListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean, int option) {
            TextView title = (TextView) holder.getView(R.id.tv_title_easy_buy);
            TextView score = (TextView) holder.getView(R.id.tv_score_easy_buy);
            TextView price = (TextView) holder.getView(R.id.tv_price_easy_buy);
            title.setText(knowledgeGroupListBean.getTitle());
            score.setText(knowledgeGroupListBean.getBuyReward() + "积分");
            // Price is divided by 100.0f: 1990 shows as "¥19.9" and 2000 as "¥20.0".
            price.setText("¥" + knowledgeGroupListBean.getPrice() / 100.0f);
        }
    }

    //解析下标签
    private void parseTag() {
        // videoTag becomes the id of the sixth child of the first tag, and only when that tag has
        // at least six children; planTag becomes the id of the first child of the second tag. Each
        // stays null when its entry is missing or resultCode is not 0.
        treeTagBean = gson.fromJson(classTag, VideoTreeTagBean.class);
        if (treeTagBean != null) {
            int resultCode = treeTagBean.getResultCode();
            if (resultCode == 0) {
                List<VideoTreeTagBean.TagListBean> tagList = treeTagBean.getTagList();
                if (tagList != null && tagList.size() > 0) {
                    //视频
                    VideoTreeTagBean.TagListBean tagListVideo = tagList.get(0);
                    List<VideoTreeTagBean.TagListBean.ChildrenBean> children = tagListVideo.getChildren();
                    if (children != null && children.size() > 5) {
                        VideoTreeTagBean.TagListBean.ChildrenBean childrenBean = children.get(5);
                        videoTag = childrenBean.getId();
                    }
                    // The second tag entry is optional; with only one entry planTag keeps its old
                    // value.
                    VideoTreeTagBean.TagListBean tagListPlan = tagList.size() > 1 ? tagList.get(1) : null;
                    List<VideoTreeTagBean.TagListBean.ChildrenBean> childrenPlan = tagListPlan != null ? tagListPlan.getChildren() : null;
                    if (childrenPlan != null && childrenPlan.size() > 0) {
                        VideoTreeTagBean.TagListBean.ChildrenBean childrenBeanPlan = childrenPlan.get(0);
                        planTag = childrenBeanPlan.getId();
                    }
                }
            }
        }
    }

    //查询所有的课程
    private void queryKnowledgeData() {
        // knowledgeGroupId, classifyId and gradeId are always sent as empty strings; only
        // haveVideo and tagIds change with the tab.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("knowledgeGroupId", "");
        jsonObject.put("classifyId", "");
        jsonObject.put("gradeId", "");
        // Only positions 0 to 2 are mapped; any other position sends neither haveVideo nor tagIds.
        if (position == 0) {
            jsonObject.put("haveVideo", "false");//非视频
            jsonObject.put("tagIds", "");
        } else if (position == 1) {
            jsonObject.put("haveVideo", "");
            jsonObject.put("tagIds", "XXJH");
        } else if (position == 2) {
            jsonObject.put("haveVideo", "");
            jsonObject.put("tagIds", "SPXT");
        }
        OkHttpManager.sendLe(getActivity(), jsonObject, "QueryKnowledgeGroup", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Only ok_success is handled; for other message codes the progress view and
                    // grid keep their current state.
                    case OkHttpManager.ok_success:
                        //成功
                        String result = "" + msg.obj;
                        CourseGroupChild courseGroupChild = JSONObject.parseObject(result, CourseGroupChild.class);
                        if (courseGroupChild != null) {
                            int resultCode = courseGroupChild.getResultCode();
                            if (resultCode == 0) {
                                //全部的课程组
                                knowledgeGroupList = courseGroupChild.getKnowledgeGroupList();
                                if (knowledgeGroupList != null && knowledgeGroupList.size() > 0) {
                                    tempList = new ArrayList<>();
                                    // Unpurchased groups are kept in server order: with ten groups
                                    // of which the first two are bought, groups three to six are
                                    // shown.
                                    for (int i = 0; i < knowledgeGroupList.size(); i++) {//取全部课程
                                        CourseGroupChild.KnowledgeGroupListBean bean = knowledgeGroupList.get(i);
                                        boolean purchased = bean.isPurchased();//是否购买过
                                        if (!purchased) {
                                            tempList.add(bean);
                                        }
                                        // Stops right after the fourth unpurchased group is added,
                                        // since the size is then 4.
                                        if (tempList.size() > 3) {
                                            //只取前4个课程
                                            break;
                                        }
                                    }
                                    //适配器
                                    LVAdatper lvAdatper = new LVAdatper(getActivity(), tempList, R.layout.item_gv_easy_buy);
                                    lv.setAdapter(lvAdatper);
                                    loadingProgress.setVisibility(View.GONE);
                                    lv.setVisibility(View.VISIBLE);
                                } else {
                                    // Empty list, non-zero resultCode and unparseable response all
                                    // end the same way: an empty adapter, so the empty image
                                    // shows.
                                    LVAdatper lvAdatper = new LVAdatper(getActivity(), emptyList, R.layout.item_gv_easy_buy);
                                    lv.setAdapter(lvAdatper);
                                    loadingProgress.setVisibility(View.GONE);
                                    lv.setVisibility(View.VISIBLE);
                                }
                            } else {
                                LVAdatper lvAdatper = new LVAdatper(getActivity(), emptyList, R.layout.item_gv_easy_buy);
                                lv.setAdapter(lvAdatper);
                                loadingProgress.setVisibility(View.GONE);
                                lv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            LVAdatper lvAdatper = new LVAdatper(getActivity(), emptyList, R.layout.item_gv_easy_buy);
                            lv.setAdapter(lvAdatper);
                            loadingProgress.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    //=============EventBus=================
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false, priority = 0)
    public void NotifyUI(CourseBuyActivityEvent event) {
        String id = event.id;
        // Only events whose id is exactly NOTIFYCOURSEBUYACTIVITY trigger a new query; with
        // POSTING the query starts on the thread that posted the event.
        if (TextUtils.equals("NOTIFYCOURSEBUYACTIVITY", id)) {
            queryKnowledgeData();
        }
    }
}

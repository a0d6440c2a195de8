/*
 * Shows a paged grid of knowledge-group items, keeping only those the user has not purchased, and
 * starts a WeChat payment when one is tapped. queryData requests one page of 8 using pageNo and
 * appends the results to dataList. EasyAdapter holds that same list instance, so every reset or
 * append only needs notifyDataSetChanged. Pull-to-refresh, a return from the login screen and a
 * CourseBuyActivityEvent all reset pageNo to 1, clear the list and reload it. A tap by a logged-in
 * user runs createOrder, which on success calls payForWX; the loading overlay shown at the tap is
 * hidden by their response handlers.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.basic.BaseLazyFragment;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.bean.KnowledgeGroupOrderBean;
import com.rallevo.leintegration.bean.LePayBean;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.MyRefreshLayout;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.autolayout.utils.AutoUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des 易点兑页面
 */

public class NewEasyBuyFragment extends BaseLazyFragment {

    @Bind(R.id.grid_easy_buy)
    GridViewWithHeaderAndFooter gridview;
    @Bind(R.id.rl_loading_course)
    RelativeLayout loading;        //总体加载提示
    @Bind(R.id.loading_class_buy)
    LinearLayout loadingProgress;  //加载到底提示
    @Bind(R.id.refresh_easy_buy)
    MyRefreshLayout refresh;
    /**
     * Root inflated by makeView.
     */
    private View view;
    /**
     * Mutated in place and never reassigned, because EasyAdapter reads this same instance;
     * assigning a new list would leave the grid showing the old one.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> dataList = new ArrayList<>();
    /**
     * 1-based page number sent to the server; scrolling to the bottom raises it by one, and every
     * reload resets it to 1.
     */
    private int pageNo = 1;
    /**
     * True from the moment a page request is sent until its handler runs; it stops the scroll
     * listener from asking for another page meanwhile.
     */
    private boolean isLoading;
    /**
     * Id of the last item of the most recent page, taken before purchased items are filtered out.
     * If a later page ends with the same id, the server is taken to have repeated its last page
     * and paging stops.
     */
    private String lastPageLastId;

    /**
     * Holds the single id of the tapped item and is rebuilt on every tap.
     */
    private ArrayList<String> orderList;
    /**
     * The payment fields prepayid, noncestr, partnerid, sign and timestamp (and pkg below) are
     * copied from the LePay response and put into a PayReq.
     */
    private String prepayid;
    private String noncestr;
    private String partnerid;
    private String sign;
    private String timestamp;
    /**
     * Created and registered with the app id in onCreate, before any payment request can use it.
     */
    private IWXAPI msgApi;
    private String orderNo;
    private EasyAdapter courseAdapter;

    private String pkg;
    /**
     * Read from the "positionTag" argument. A value of 0 queries items without video and labels
     * rows "文本课程"; any other value queries by the "SPXT" tag.
     */
    private int positionTag;

    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.frag_new_easy_buy, null);
        return view;
    }

    /**
     * Needs gridview to be bound already and the fragment arguments to be non-null. Builds the
     * adapter over dataList, loads page 1, then attaches the listeners.
     */
    @Override
    protected void loadData() {
        positionTag = getArguments().getInt("positionTag");
        courseAdapter = new EasyAdapter(getActivity(), dataList, positionTag);
        gridview.setAdapter(courseAdapter);
        queryData();
        initListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API is registered here, and this fragment is subscribed to EventBus until
        // onDestroy rather than onDestroyView. An event can therefore arrive while the views are
        // unbound, which is why queryData's handler checks refresh for null.
        msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        //注册成为订阅者
        EventBus.getDefault().register(this);
    }

    private void initListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The login flag is read from shared preferences on every tap, so logging in
                // elsewhere takes effect without a reload.
                Boolean loginStatus = SpUtils.getBoolean(getActivity(), "sp_login_status", "loginStatus");
                if (loginStatus) {
                    loading.setVisibility(View.VISIBLE);
                    orderList = new ArrayList<>();
                    //传要购买的易点兑的id
                    orderList.add(dataList.get(position).getId());
                    // The overlay stays visible until createOrder or payForWX finishes.
                    createOrder();
                } else {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    // Request code 202 is matched in onActivityResult, which reloads the list
                    // after login.
                    startActivityForResult(intent, 202);
                }
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter notified before the request is sent, so the
                // grid empties at once instead of showing stale rows until the response arrives.
                pageNo = 1;
                dataList.clear();
                if (courseAdapter != null) {
                    courseAdapter.notifyDataSetChanged();
                }
                queryData();
            }
        });
        gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging starts only when scrolling has stopped and the last item is visible. For
                // example, with 8 items the last visible position 7 equals 8 - 1, so pageNo
                // becomes 2. isLoading blocks a second request while one is pending.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 判断是否到底
                    if (!isLoading && view.getLastVisiblePosition() == (gridview.getCount() - 1)) {
                        pageNo += 1;
                        queryData();
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Filters not in use are sent as empty strings. haveBuy is false, and purchased items are also
     * removed on the client side.
     */
    private void queryData() {
        JSONObject json = new JSONObject();
        json.put("knowledgeGroupId", "");
        json.put("classifyId", "");
        json.put("gradeId", "");
        if (positionTag == 0) {
            json.put("haveVideo", "false");
            json.put("tagIds", "");
        } else {
            json.put("haveVideo", "");
            json.put("tagIds", "SPXT");
        }
        json.put("pageNo", pageNo);
        json.put("pageSize", 8);
        json.put("haveBuy", false);
        // Set before sending, so a scroll event during the request cannot start a duplicate page
        // load.
        isLoading = true;
        OkHttpManager.sendLe(getActivity(), json, "QueryKnowledgeGroup", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Cleared first, whatever the result, so a failed request does not block later
                // paging.
                isLoading = false;
                // refresh is null after onDestroyView, so a late response returns here before
                // touching any view.
                if (refresh == null) {
                    return;
                }
                if (refresh.isRefreshing()) {
                    refresh.setRefreshing(false);
                }
                loadingProgress.setVisibility(View.GONE);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // Only msg.what == 1 updates the list here; any other code only stops the
                        // loading indicators.
                        CourseGroupChild courseGroupChild = JSONObject.parseObject("" + msg.obj, CourseGroupChild.class);
                        if (courseGroupChild != null && courseGroupChild.getResultCode() == 0) {
                            List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupList = courseGroupChild.getKnowledgeGroupList();
                            if (knowledgeGroupList != null && knowledgeGroupList.size() > 0) {
                                // End-of-data check. Suppose page 1 ended with id "a8" and page 2
                                // also ends with "a8": the toast is shown, nothing is appended,
                                // and break leaves the switch. After a reset dataList is empty, so
                                // the old lastPageLastId cannot stop page 1 from loading.
                                if (dataList != null && dataList.size() > 0 &&
                                        knowledgeGroupList.get(knowledgeGroupList.size() - 1).getId().equals(lastPageLastId)) {
                                    ToastUtil.showShort(getActivity(), "没有更多课程了!");
                                    break;
                                } else {
                                    for (CourseGroupChild.KnowledgeGroupListBean bean : knowledgeGroupList) {
                                        // Because purchased items are skipped, a page can add
                                        // fewer than 8 rows, or none at all.
                                        if(!bean.isPurchased()) {
                                            dataList.add(bean);
                                        }
                                    }
                                    // Taken from the unfiltered page, so the end-of-data check
                                    // still works when the last item was purchased and not shown.
                                    lastPageLastId = knowledgeGroupList.get(knowledgeGroupList.size() - 1).getId();
                                    if (courseAdapter != null) {
                                        courseAdapter.notifyDataSetChanged();
                                    }
                                    loadingProgress.setVisibility(View.GONE);
                                }
                            }
                        }
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends the order number and totalPrice (as a string) to the LePay service. When the response
     * has result code 0 and a non-empty prepayid, and WeChat is installed, a PayReq is built and
     * sent to WeChat. totalBuyReward is accepted but not placed in the request.
     */
    private void payForWX(final String orderNo, int totalPrice, int totalBuyReward, final String orderInfo) {
        JSONObject json = new JSONObject();
        json.put("orderId", orderNo);
        json.put("name", "乐积分课程");
        json.put("catCode", "1");
        json.put("device", "2");
        json.put("payType", "2");
        json.put("amount", totalPrice + "");
        json.put("clientIP", "" + "");
        OkHttpManager.sendLePay(getActivity(), json, "LePay", new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        LePayBean payBean = JSONObject.parseObject("" + msg.obj, LePayBean.class);
                        if (payBean != null) {
                            if (payBean.getResultCode() == 0) {
                                try {
                                    prepayid = payBean.getPrepayid();
                                    noncestr = payBean.getNoncestr();
                                    partnerid = payBean.getPartnerid();
                                    sign = payBean.getSign();
                                    timestamp = payBean.getTimestamp();
                                    pkg = payBean.getPkg();

                                    // An empty prepayid only hides the overlay and shows no
                                    // message.
                                    if (!TextUtils.isEmpty(prepayid)) {
                                        if (msgApi.isWXAppInstalled()) {
                                            PayReq req = new PayReq();
                                            req.appId = "YOUR_WECHAT_APP_ID";
                                            req.partnerId = partnerid;
                                            req.prepayId = prepayid;
                                            req.packageValue = pkg;
                                            req.nonceStr = noncestr;
                                            req.timeStamp = timestamp;
                                            req.sign = sign;
                                            msgApi.sendReq(req);
                                            // After the request is sent, the raw createOrder
                                            // response and the order number are saved in shared
                                            // preferences under "orderInfo" and "orderNo".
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
                                    Toast.makeText(getActivity(), "异常:" + e, Toast.LENGTH_SHORT).show();
                                    loading.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtil.showShort(getActivity(), payBean.getMessage());
                                loading.setVisibility(View.GONE);
                            }
                        } else {
                            loading.setVisibility(View.GONE);
                        }
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(getActivity(), "数据异常，请稍后重试！");
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_error:
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_neterror:
                        loading.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Sends the ids in orderList. On result code 0, the order number, total price, reward and the
     * raw response text are passed to payForWX; the overlay is not hidden on that path because
     * payment continues. Every other handled outcome hides it.
     */
    private void createOrder() {
        JSONObject json = new JSONObject();
        json.put("knowledgeGroupIds", orderList);
        OkHttpManager.sendLe(getActivity(), json, "CreateKnowledgeGroupOrder", new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        KnowledgeGroupOrderBean orderBean = JSONObject.parseObject("" + msg.obj, KnowledgeGroupOrderBean.class);
                        if (orderBean != null) {
                            if (orderBean.getResultCode() == 0) {
                                orderNo = orderBean.getOrderNo();
                                int totalPrice = orderBean.getTotalPrice();
                                int totalBuyReward = orderBean.getTotalBuyReward();
                                orderBean.getKnowledgeGroupList();
                                // The raw response string is passed through as orderInfo so
                                // payForWX can store it with the order number.
                                payForWX(orderNo, totalPrice, totalBuyReward, "" + msg.obj);
                            } else {
                                ToastUtil.showShort(getActivity(), orderBean.getMessage());
                                loading.setVisibility(View.GONE);
                            }
                        } else {
                            loading.setVisibility(View.GONE);
                        }
                        break;
                    case OkHttpManager.ok_fail:
                        loading.setVisibility(View.GONE);
                        ToastUtil.showShort(getActivity(), "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_error:
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_neterror:
                        loading.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fields are bound against the root returned by the superclass, which must be the layout
        // containing the four ids bound above.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only for the login request (202) and a result code of 0.
        if (requestCode == 202 && resultCode == 0) {
            pageNo = 1;
            dataList.clear();
            if (courseAdapter != null) {
                courseAdapter.notifyDataSetChanged();
            }
            queryData();
        }
    }

    /**
     * POSTING runs this on the thread that posted the event. That thread needs a Looper, because
     * queryData creates a Handler there, and it also mutates dataList, which the adapter reads.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyUI(CourseBuyActivityEvent event) {
        String id = event.id;
        // Only the "NOTIFYCOURSEBUYACTIVITY" id triggers a reload; any other event id is ignored.
        if(TextUtils.equals("NOTIFYCOURSEBUYACTIVITY",id)) {
            pageNo = 1;
            dataList.clear();
            if (courseAdapter != null) {
                courseAdapter.notifyDataSetChanged();
            }
            queryData();
        }
    }

    /**
     * Renders dataList by reference; tag is positionTag and selects the type label.
     */
    class EasyAdapter extends BaseAdapter {
        private Context context;
        private List<CourseGroupChild.KnowledgeGroupListBean> mDatas;
        private int tag;

        public EasyAdapter(Context context, List<CourseGroupChild.KnowledgeGroupListBean> mDatas, int tag) {
            this.context = context;
            this.mDatas = mDatas;
            this.tag = tag;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id; items carry no stable numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once, scaled by AutoUtils.autoSize, and their child views cached
            // in a ViewHolder tag. Recycled rows skip findViewById and only have their contents
            // rebound.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.frag_new_item_easy_buy, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                AutoUtils.autoSize(convertView);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon_easy_buy);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title_easy_buy);
                holder.type = (TextView) convertView.findViewById(R.id.tv_type_easy_buy);
                holder.score = (TextView) convertView.findViewById(R.id.tv_score_easy_buy);
                holder.price = (TextView) convertView.findViewById(R.id.tv_price_easy_buy);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The price is divided by 100 as a float: a price of 1990 shows "¥19.9", and 2000
            // shows "¥20.0".
            holder.price.setText("¥" + mDatas.get(position).getPrice() / 100f);
            holder.title.setText(mDatas.get(position).getTitle());
            holder.score.setText(mDatas.get(position).getBuyReward() + "积分");
            // Only tags 0 and 1 set the type label.
            if(tag==0){
                holder.type.setText("文本课程");
            }else if(tag==1){
                holder.type.setText("视频课程");
            }
            // Covers are cached on disk in every form and show the placeholder image until loaded.
            Glide.with(context).load(mDatas.get(position).getCover())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.yujiazai_bg)
                    .into(holder.icon);
            return convertView;
        }

        /**
         * Caches the five child views of one row.
         */
        class ViewHolder {
            public ImageView icon;
            public TextView title;
            public TextView score;
            public TextView type;
            public TextView price;
        }
    }

}

/*
 * Shows a pull-to-refresh list of transfer channels and opens the next step for the channel the
 * user taps. The "action" extra picks the direction, and that direction (useType) is sent with the
 * channel request. Each refresh goes from a background thread to the handler as message 2. The
 * handler sends the request, and the handler also gets the reply, which it parses into the list.
 */
package com.rallevo.leintegration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.CoreChannelAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.CoreChannelBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 核心页面转入分页 选择渠道页
 **/
public class CoreIntoPart1Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private TitleBar title;
    private ListView channels;
    private SwipeRefreshLayout refresh_layout = null;
    private CoreChannelAdapter adapter;//接在列表数据的适配器；
    /**
     * The adapter is built over this same list instance, so the handler clears and refills it in
     * place and then calls notifyDataSetChanged.
     */
    private List<CoreChannelBean.ChannelListBean> mDatas = new ArrayList<>();
    //选择的是转入还是转出 1 转入,2 转出
    private int useType = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_core_into_part1);
        initUI();
    }

    /**
     * 1. 加载视图
     */
    private void initUI() {
        title = (TitleBar) findViewById(R.id.title1);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.scrollView);
        refresh_layout.setColorSchemeResources(R.color.h5_king);
        refresh_layout.setOnRefreshListener(this);

        // With extras present, action 0 selects outflow (useType 2) and any other value selects
        // inflow. A Bundle without the "action" key also gives 0 from getInt, so it selects
        // outflow. With no extras at all, useType stays at its default of 1.
        if(getIntent().getExtras() != null){
            if(getIntent().getExtras().getInt("action") == 0){
                title.setTextTitle("请选择转出类型");
                useType = 2;
            } else {
                title.setTextTitle("请选择转入类型");
                useType = 1;
            }
        }
        channels = (ListView) findViewById(R.id.lv_core_type);
        adapter = new CoreChannelAdapter(this,mDatas,R.layout.item_core_type);
        channels.setAdapter(adapter);
        channels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A channel with no bound account opens the binding screen and also passes its
                // logo. A bound channel goes straight to the second step. Both send useType (1 or
                // 2) under "action", not the 0-based value this screen reads.
                if(!adapter.getItem(position).isHasBindAccount()) {
                    Intent intent = new Intent(CoreIntoPart1Activity.this, BindAcountActivity.class);
                    intent.putExtra("action", useType);
                    intent.putExtra("image", adapter.getItem(position).getLogo());
                    intent.putExtra("id", adapter.getItem(position).getId());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(CoreIntoPart1Activity.this, CoreIntoPart2Activity.class);
                    intent.putExtra("action", useType);
                    intent.putExtra("id", adapter.getItem(position).getId());
                    startActivity(intent);
                }
            }

        });


        // The spinner is turned on through post so that it runs after layout. Turning it on from
        // code does not call the listener, so onRefresh is called directly to start the first
        // load.
        refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                refresh_layout.setRefreshing(true);
            }
        });
        onRefresh();
    }

    /**
     * 获取渠道数据
     */
    private void getChannels() {
        JSONObject json = new JSONObject();
        json.put("useType",useType);
        // The reply comes back to handler as one of the OkHttpManager message codes.
        OkHttpManager.sendLe(this,json,"QueryLejfChannel",handler);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 2 is this screen's own trigger for a request. The three OkHttpManager codes
            // each stop the spinner if it is still showing.
            switch (msg.what) {
                case OkHttpManager.ok_fail://服务器弹窗提示出现错误
                    ToastUtil.showShort(CoreIntoPart1Activity.this, "数据异常，请稍后重试！");
                    if (refresh_layout.isRefreshing()) {
                        refresh_layout.setRefreshing(false);
                    }
                    break;
                case OkHttpManager.ok_success://获取成功返回数据
                    // The list is cleared before parsing, so a successful reply with a nonzero
                    // resultCode leaves the list empty.
                    mDatas.clear();
                    CoreChannelBean bean = JSONObject.parseObject(""+msg.obj, CoreChannelBean.class);
                    Log.e("CoreChannelBean",""+msg.obj);
                    // Only resultCode 0 refills the list. Other codes leave mDatas empty, and the
                    // adapter is refreshed either way.
                    if(bean.getResultCode() == 0){
                        mDatas.addAll(bean.getChannelList());
                    }
                    adapter.notifyDataSetChanged();
                    if (refresh_layout.isRefreshing()) {
                        refresh_layout.setRefreshing(false);
                    }
                    break;
                case 2://请求渠道数据
                    // The request is sent from the handler's thread, not from the thread that
                    // onRefresh starts.
                    getChannels();
                    break;
                case OkHttpManager.ok_error: //获取失败
                    if (refresh_layout.isRefreshing()) {
                        refresh_layout.setRefreshing(false);
                    }
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The background thread only posts message 2, so every load, the first and each
                // pull, runs through the same handler branch.
                handler.sendEmptyMessage(2);
            }
        }).start();
    }
}

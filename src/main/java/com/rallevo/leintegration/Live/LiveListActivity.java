/*
 * Shows live broadcasts in a vertical RecyclerView and fills it with one request on create. The
 * adapter is built over the activity's own list, so the response handler refreshes it by replacing
 * that list's contents and notifying the adapter instead of building a new adapter.
 */
package com.rallevo.leintegration.Live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.LiveListAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LiveListBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表
 */
public class LiveListActivity extends BaseActivity {

    private RecyclerView rv_live;
    private LiveListAdapter adapter;
    /**
     * The adapter keeps this same list instance; replace its contents, never the field.
     */
    private List<LiveListBean.LiveBroadecastsBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        rv_live = (RecyclerView) findViewById(R.id.rv_live_list);
        rv_live.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveListAdapter(this, R.layout.item_live_list, list);
        rv_live.setAdapter(adapter);
        getData();
    }

    private void getData() {
        JSONObject json = new JSONObject();
        // The request body is an empty JSON object. The Handler is created on the UI thread in
        // onCreate, so handleMessage runs there and may touch the adapter.
        OkHttpManager.sendLe(this, json, "QueryLiveBroadecast", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // Concatenating with an empty string turns the payload into text even when
                        // it is not a String.
                        LiveListBean bean = JSONObject.parseObject("" + msg.obj, LiveListBean.class);
                        // A non-zero result code or a null list leaves the old rows in place and
                        // shows no message.
                        if (bean != null && bean.getResultCode() == 0 && bean.getLiveBroadecasts() != null) {
                            list.clear();
                            list.addAll(bean.getLiveBroadecasts());
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    // Only ok_fail shows the toast; any other what value is ignored.
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(LiveListActivity.this, "数据异常，请稍后重试！");
                        break;
                }
            }
        });
    }
}

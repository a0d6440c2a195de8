/*
 * Shows the knowledge items for one merchant and category. onCreate reads the id, title and
 * classifyId extras and binds an adapter over mDatas. getData then sends a QueryMerchantKnowledge
 * request, and its reply is appended to that same list and redrawn.
 */
package com.rallevo.leintegration.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.QueryMerchantKnowledgeAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.QueryMerchantKnowledgeBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SchoolBActivity extends BaseActivity {

    private String title;
    private String id,classifyId;
    private TitleBar titleBar;
    private ListView lv_base_knowledge;
    /**
     * Backing list, shared by reference with the adapter. It is filled in place rather than
     * replaced, so the adapter shows the new rows after notifyDataSetChanged.
     */
    private List<QueryMerchantKnowledgeBean.KnowledgeListBean> mDatas = new ArrayList<>();
    private QueryMerchantKnowledgeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_school_for_b);
        // Without extras, all three fields stay null and the title bar keeps its layout text.
        if (getIntent().getExtras() != null) {
            id = getIntent().getExtras().getString("id");
            title = getIntent().getExtras().getString("title");
            classifyId = getIntent().getExtras().getString("classifyId");
        }
        titleBar = findViewById(R.id.title1);
        if (!StringUtils.isEmpty(title)){
            titleBar.setTextTitle(title);
        }
        lv_base_knowledge = findViewById(R.id.lv_base_knowledge);
        adapter = new QueryMerchantKnowledgeAdapter(this,mDatas,R.layout.item_school_b_detail_list);
        lv_base_knowledge.setAdapter(adapter);
        getData();
    }

    private void getData() {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("classifyId",classifyId);
        jsonObject.put("merchantId",id);
        // The no-argument Handler binds to the looper of the thread that creates it, here the UI
        // thread, so the view updates in handleMessage run on that thread.
        OkHttpManager.sendLe(this, jsonObject, "QueryMerchantKnowledge", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(SchoolBActivity.this,"数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success:
                        QueryMerchantKnowledgeBean bean = JSONObject.parseObject("" + msg.obj, QueryMerchantKnowledgeBean.class);
                        Log.e("学堂详情", "" + msg.obj);
                        // A nonzero result code leaves the list unchanged and shows no message.
                        // The adapter gets the whole bean first, then the rows are appended.
                        // Because addAll appends, a second call to getData would add the same rows
                        // again.
                        if (bean.getResultCode()==0){
                            adapter.setmBean(bean);
                            mDatas.addAll(bean.getKnowledgeList());
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }
}

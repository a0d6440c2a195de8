/*
 * Shows one knowledge category, identified by the "id" extra, through two requests.
 * "QueryClassifyKnowledge" fills a cycling merchant strip, a question grid and the title.
 * "QueryUserInfo" picks between showing a points total and a login prompt. Reply handlers refill
 * the lists mDatas and qDatas, which back the adapters. If the login screen opened from the prompt
 * returns result code 0, the user query runs again. A receiver for "loginStatusChanged",
 * registered in onCreate and unregistered in onDestroy, reruns both queries.
 */
package com.rallevo.leintegration.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.QuestionsAdapter;
import com.rallevo.leintegration.adpter.SchoolCycleAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.bean.QueryClassifyKnowledgeBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.AutoNumber;
import com.rallevo.leintegration.view.CycleScrollView;
import com.rallevo.leintegration.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SchoolActivity extends BaseActivity {
    private GridView gridView;
    private LoginBean loginBean;
    private boolean loginStatus = false;
    private ImageView addCore1, addCore2;
    private AutoNumber addCore;
    private CycleScrollView scrollView;
    private SchoolCycleAdapter adapter;
    private QuestionsAdapter qAdapter;
    /**
     * Category id taken from the intent; it stays null when the intent has no extras and is then
     * sent as classifyId as it is.
     */
    private String id;
    private RelativeLayout rl_invisible;
    private TitleBar titleBar;

    /**
     * Backing list for qAdapter; it is cleared and refilled in place so the adapter keeps the same
     * list.
     */
    private List<QueryClassifyKnowledgeBean.KnowledgeListBean> qDatas = new ArrayList<QueryClassifyKnowledgeBean.KnowledgeListBean>();
    List<QueryClassifyKnowledgeBean.MerchantListBean> mDatas = new ArrayList<>();
    /**
     * 登录状态广播
     */
    private LoginModifyDynamic loginModifyDynamic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_school);
        initUI();
        // initUI must run first, because it reads id and creates the views and qAdapter that both
        // reply handlers use.
        getData();

        isLogining();
        boundReceiver();
    }

    private void getData() {
        JSONObject json = new JSONObject();
        json.put("classifyId", id);

        OkHttpManager.sendLe(this, json, "QueryClassifyKnowledge", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        QueryClassifyKnowledgeBean bean = JSONObject.parseObject("" + msg.obj, QueryClassifyKnowledgeBean.class);
                        Log.e("学堂A", "" + msg.obj);
                        // Nothing is updated unless the result code is 0; a success reply with
                        // another code changes no view.
                        if (bean.getResultCode() == 0) {
                            //适配商圈
                            if (bean.getMerchantList() != null && bean.getMerchantList().size() > 0) {
                                // A new SchoolCycleAdapter is built on each reply. The click
                                // listener reads the adapter field, so it always uses the latest
                                // one.
                                mDatas.clear();
                                mDatas.addAll(bean.getMerchantList());
                                adapter = new SchoolCycleAdapter(SchoolActivity.this, mDatas);
                                scrollView.initDatas(adapter);
                                scrollView.setOnItemClickListener(new CycleScrollView.OnItemClickListener() {
                                    @Override
                                    public void onClick(View view,int pos) {
                                        Intent intent = new Intent(SchoolActivity.this, SchoolBActivity.class);
                                        // Passes the merchant's id as the adapter reports it,
                                        // along with this category id, to the merchant screen.
                                        intent.putExtra("id", adapter.getItemId(pos));
                                        intent.putExtra("classifyId", id);
                                        intent.putExtra("title", adapter.getItem(pos).getName());
                                        startActivity(intent);
                                    }
                                });

                            } else {
                                scrollView.setVisibility(View.GONE);
                            }

                            //适配标题
                            titleBar.setTextTitle(bean.getClassify().getName());
                            //适配提问
                            if (bean.getKnowledgeList() != null && bean.getKnowledgeList().size() > 0) {
                                qDatas.clear();
                                qDatas.addAll(bean.getKnowledgeList());
                                qAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(SchoolActivity.this, "数据异常，请稍后重试！");
                        break;
                }
            }
        });
    }

    private void initUI() {
        if(getIntent().getExtras()!=null){
            id = getIntent().getExtras().getString("id");
        }
        rl_invisible = (RelativeLayout)findViewById(R.id.rl_invisible);
        addCore = (AutoNumber) findViewById(R.id.tv_add_core);
        addCore1 = (ImageView)findViewById(R.id.img_add_core);
        addCore2 = (ImageView) findViewById(R.id.img_add_core1);
        gridView = (GridView) findViewById(R.id.gv_school_value);
        // qAdapter wraps qDatas itself, so notifyDataSetChanged after refilling that list is
        // enough to update the grid.
        qAdapter = new QuestionsAdapter(SchoolActivity.this, qDatas, R.layout.item_school_value);
        gridView.setAdapter(qAdapter);
        scrollView = (CycleScrollView) findViewById(R.id.scrollView_shop);
        titleBar = (TitleBar) findViewById(R.id.title1);
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The handler's id parameter hides the field; the question's own id comes from
                // qAdapter, and the category id is not passed here.
                Intent intent = new Intent(SchoolActivity.this, CourseActivity.class);
                intent.putExtra("id", qAdapter.getItem(position).getId());
                intent.putExtra("title",qAdapter.getItem(position).getTitle());
                intent.putExtra("isStudy",qAdapter.getItem(position).isHasStudy());
                startActivity(intent);
            }
        });

    }

    /*
     *判断登陆，设置核心值
 	 */
    private void isLogining() {
        // Sent with an empty body; the reply's result code alone decides whether the user counts
        // as logged in.
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(this, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        loginBean = JSONObject.parseObject("" + msg.obj, LoginBean.class);
                        if (loginBean.getResultCode() == 0) {
                            loginStatus = true;
                            // A Handler made here is bound to the main thread, since handleMessage
                            // runs there; it is given to AutoNumber together with 0.
                            Handler handler = new Handler();
                            addCore.setOldnum(loginBean.getTotalJfAmount());
                        	addCore.setText(handler, 0);
                            // The unit is pixels, so the pixel size read from
                            // the dimension is used as it is.
                            addCore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.question_size));
                            addCore1.setVisibility(View.GONE);
                            addCore2.setVisibility(View.VISIBLE);

                        } else {
                            loginStatus = false;
                            // The logged-out prompt uses the smaller size so the text fits where
                            // the points total would be.
                            addCore.setText("学习送积分");
                            addCore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.question_size_mini));
                            addCore1.setVisibility(View.VISIBLE);
                            addCore2.setVisibility(View.GONE);
                            addCore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Request code 0 is what onActivityResult checks before
                                    // re-querying user info.
                                    startActivityForResult(new Intent(SchoolActivity.this, NewLoginActivity.class), 0);
                                }
                            });
                        }
                        // The points area is revealed only after a successful reply, in either
                        // branch; a failure leaves it as it was.
                        rl_invisible.setVisibility(View.VISIBLE);
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(SchoolActivity.this, "数据异常，请稍后重试！");
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity.RESULT_CANCELED is 0, so this also runs when the login screen closes without
        // setting a result.
        if (requestCode == 0 && resultCode == 0) {
            isLogining();
        }
    }
  /*登录动态广播*/
    private void boundReceiver() {
        loginModifyDynamic = new LoginModifyDynamic();
        // The action string must match what onReceive tests and what senders use.
        IntentFilter intentDynamicFilter = new IntentFilter("loginStatusChanged");
        //给一个高优先级，尽可能的最先接收广播。
        intentDynamicFilter.setPriority(1);
        try {
            // The receiver was just created and never registered, so this unregister throws and
            // the catch logs it; finally still registers it.
            unregisterReceiver(loginModifyDynamic);
        } catch (Exception e) {
            Log.d("boundReceiver", e.getMessage());
        } finally {
            registerReceiver(loginModifyDynamic, intentDynamicFilter);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The catch covers a receiver that is already unregistered, which would otherwise
            // throw.
            unregisterReceiver(loginModifyDynamic);
        } catch (Exception e) {
            Log.d("boundReceiver", e.getMessage());
        }
    }

    private class LoginModifyDynamic extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("loginStatusChanged")) {
            	// A receiver registered without a Handler already runs on the main thread, so this
            	// body runs there and both queries are sent again.
            	runOnUiThread(new Runnable() {
                    public void run() {
                        isLogining();
                        getData();
                    }
                });
            }
        }
    }

}

/*
 * Shows one knowledge item as a web page with its quiz below it, and lets a logged-in user submit
 * answers for points. onCreate reads the intent extras, then finds the views, loads the page,
 * builds the question list and checks the login state, in that order. getQuestions fills the
 * shared question list through the handler field, and isLogining sets loginStatus and loginBean.
 * The submit click reads the checked options from the list rows in doSubmit and posts them. On
 * success it plays the reward animation, notifies other screens through broadcasts and EventBus,
 * and for unlearned items offers to load the next item in place.
 */
package com.rallevo.leintegration.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.DownloadListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.Bussiness.activity.BussnessActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.QuestionAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.AnsBean;
import com.rallevo.leintegration.bean.CourseClassify;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.bean.SchoolDetailBean;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.event.CourseDetailsEvent;
import com.rallevo.leintegration.event.CourseLeanrUnLearnEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.AnimUtil;
import com.rallevo.leintegration.util.CommonUtil;
import com.rallevo.leintegration.util.InputUtil;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.AutoNumber;
import com.rallevo.leintegration.view.DrawHookView;
import com.rallevo.leintegration.view.EasyProgress;
import com.rallevo.leintegration.view.ProgressWebView;
import com.rallevo.leintegration.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CourseActivity extends BaseActivity {
    /**
     * Last parsed question response, set by the handler field. It stays null until a response
     * arrives, and doSubmit returns early while it is null.
     */
    SchoolDetailBean bean;

    private ProgressWebView webView;
    private TitleBar titleBar;
    private EasyProgress loading;
    private DrawHookView hook;
    private TextView submit;
    private ImageView adding;
    private AutoNumber addCore;
    private ImageView addCore1;
    private ImageView addCore2;
    private ArrayList<CourseClassify.KnowledgeListBean> allDataUnlearn;

    //动画结束位置X
    private int endX;
    //详情页面小红点红色对错
    private ImageView error;
    /**
     * When true the quiz is shown in answered mode and the submit button is grayed out. It becomes
     * true after a submission, or from the next item's hasStudy flag.
     */
    private boolean isStudy;
    private ListView questions;
    private QuestionAdapter adapter;
    /**
     * The same list instance is handed to every QuestionAdapter that initQuestion creates, so
     * refilling it in the handler updates whichever adapter is current.
     */
    private List<SchoolDetailBean.QuestionListBean> list = new ArrayList<>();
    /**
     * The page loaded is the base plus the item id; URL_LEARNED replaces it when log is "learned".
     */
    private static String URL = "http://app.example/content/knowlege/";
    private static String URL_LEARNED = "http://app.example/content/knowlege-snapshot/";
    /**
     * id is sent as contentId for a new item, or as answerId when log is "learned".
     */
    private String id, title, details;
    private int position;
    /**
     * unlearn equal to "unlearn" makes a successful submit open the next-item dialog; classifyId
     * names the cached list that dialog reads.
     */
    private String unlearn, classifyId;
    private RelativeLayout rl_invisible;


    /**
     * Becomes true only when QueryUserInfo returns resultCode 0; the submit click checks it before
     * sending.
     */
    private boolean loginStatus = false;
    private LoginBean loginBean;

    /**
     * "learned" switches both the web URL and the question query; a missing extra leaves null,
     * which TextUtils.equals treats as unequal.
     */
    private String log = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_course);

        // With no extras every field keeps its default, so id is null in the URL and the requests.
        if (getIntent().getExtras() != null) {
            id = getIntent().getExtras().getString("id");
            title = getIntent().getExtras().getString("title");
            isStudy = getIntent().getExtras().getBoolean("isStudy");
            log = getIntent().getExtras().getString("log");
            details = getIntent().getExtras().getString("key_detail_course");
            position = getIntent().getExtras().getInt("position");
            unlearn = getIntent().getExtras().getString("unlearn");
            classifyId = getIntent().getExtras().getString("classify");
            groupId = getIntent().getStringExtra("groupId");
        }

        // initUI must run first because the later steps use the views it finds.
        initUI();
        initWebView();
        initQuestion();
        isLogining();
    }

    private void initUI() {
        rl_invisible = (RelativeLayout) findViewById(R.id.rl_invisible);
        addCore = (AutoNumber) findViewById(R.id.tv_add_core);
        addCore1 = (ImageView) findViewById(R.id.img_add_core);
        addCore2 = (ImageView) findViewById(R.id.img_add_core1);
        error = (ImageView) findViewById(R.id.img_error);
        webView = (ProgressWebView) findViewById(R.id.wv_question);
        titleBar = (TitleBar) findViewById(R.id.title1);
        loading = (EasyProgress) findViewById(R.id.img_loading);
        adding = (ImageView) findViewById(R.id.img_adding);
        questions = (ListView) findViewById(R.id.lv_question);
        hook = (DrawHookView) findViewById(R.id.hook_view);
        submit = (TextView) findViewById(R.id.btn_submit);
        // An item already studied gets a gray "finished" button with no click listener attached.
        if (isStudy) {
            submit.setClickable(false);
            submit.setText("已学完");
            submit.setBackgroundResource(R.drawable.btn_bg_gray2);
        } else {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public synchronized void onClick(View v) {
                    if (loginStatus) {
                        doSubmit();
                    } else {
                        startActivityForResult(new Intent(CourseActivity.this, NewLoginActivity.class), 1);
                    }
                }
            });
        }

        if (!StringUtils.isEmpty(title)) {
            titleBar.setTextTitle(title);
        }
        //确定动画的结束位置
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        endX = width / 2 - 60;

    }

    private String groupId;

    //提交答案
    private synchronized void doSubmit() {
        if (bean == null || bean.getQuestionList() == null) {
            return;
        }
        // Blocks repeat taps while the request runs. Network errors and ok_error re-enable the
        // button; the success, -4 and other-code results leave it disabled.
        submit.setClickable(false);
        // 加载动画
        Animation operatingAnim = AnimationUtils.loadAnimation(CourseActivity.this, R.anim.rotate_loading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        loading.startAnimation(operatingAnim);
        //用户选的答案条目
        Map<String, List<String>> Answers = new HashMap<>();
        for (int i = 0; i < bean.getQuestionList().size(); i++) {
            String questionId = bean.getQuestionList().get(i).getId();
            List<String> values = new ArrayList<>();
            // Type "1" questions hold RadioButtons inside rg_questions; every other type holds
            // CheckBoxes in the same group, read by the same index j.
            if (adapter.getItem(i).getType().equals("1")) {
                for (int j = 0; j < adapter.getItem(i).getOptionList().size(); j++) {
                    RadioGroup group = (RadioGroup) questions.getChildAt(i).findViewById(R.id.rg_questions);
                    RadioButton radioButton = (RadioButton) group.getChildAt(j);
                    if (radioButton.isChecked()) {
                        values.add(bean.getQuestionList().get(i).getOptionList().get(j).getId());
                    }
                }
            } else {
                for (int j = 0; j < adapter.getItem(i).getOptionList().size(); j++) {
                    RadioGroup group = (RadioGroup) questions.getChildAt(i).findViewById(R.id.rg_questions);
                    CheckBox checkBox = (CheckBox) group.getChildAt(j);
                    if (checkBox.isChecked()) {
                        values.add(bean.getQuestionList().get(i).getOptionList().get(j).getId());
                    }
                }
            }

            // values is never null here. An empty list means question i was left unanswered, so
            // nothing is sent. For example, with three questions and the second one blank, the
            // loop stops at i = 1.
            if (values == null || values.size() <= 0) {
                ToastUtil.showShort(this, "请先完成所有答题");
                submit.setClickable(true);
                return;
            }
            Answers.put(questionId, values);
        }
        // The spinner is shown only once every question has an answer.
        loading.setVisibility(View.VISIBLE);
        JSONObject json = new JSONObject();
        json.put("contentId", id);
        json.put("answer", Answers);
        json.put("groupId", groupId);
        OkHttpManager.sendLe(CourseActivity.this, json, "SubmitKnowledgeTestAnswer", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // A network error and a failed call get the same toast and reset.
                    case OkHttpManager.ok_neterror:
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(CourseActivity.this, "数据异常，请稍后重试！");
                        loading.clearAnimation();
                        loading.setVisibility(View.GONE);
                        submit.setClickable(true);
                        break;
                    case OkHttpManager.ok_success:
                        Log.e("知识数据", msg.obj + "");
                        // This local bean hides the field; the field keeps the question data.
                        AnsBean bean = JSONObject.parseObject(msg.obj + "", AnsBean.class);
                        // resultCode 0 is an accepted answer, and its reward amount decides which
                        // animation plays. -4 is shown as already answered, and the button is set
                        // to the finished state.
                        if (bean.getResultCode() == 0) {
                            anyMoveAni(bean.getRewardAmount());
                            // Other screens refresh on these signals. The details branch also
                            // sends the item's list position back to the course detail screen.
                            sendLoginBoard("loginStatusChanged");
                            EventBus.getDefault().post(new CourseLeanrUnLearnEvent("notifylearnunlearnui"));
                            if (TextUtils.equals(details, "key_detail_course")) {
                                EventBus.getDefault().post(new CourseDetailsEvent(position));
                                EventBus.getDefault().post(new CourseBuyActivityEvent("NOTIFYCOURSEBUYACTIVITY", ""));
                            }
                            // An item opened from the unlearned list also posts a plain string
                            // event and offers the next unlearned item.
                            if (TextUtils.equals(unlearn, "unlearn")) {
                                EventBus.getDefault().post("notifylearnunlearnui");
                                showMessage();
                            }
                        } else if (bean.getResultCode() == -4) {
                            ToastUtil.showShort(CourseActivity.this, "已答过该题");
                            loading.clearAnimation();
                            loading.setVisibility(View.GONE);
                            submit.setClickable(false);
                            submit.setText("已学完");
                            submit.setBackgroundResource(R.drawable.btn_bg_gray2);
                        } else {
                            ToastUtil.showShort(CourseActivity.this, bean.getMessage());
                            loading.clearAnimation();
                            loading.setVisibility(View.GONE);
                        }
                        break;
                    // ok_error re-enables submit and broadcasts a login-state change, matching the
                    // account-switch note.
                    case OkHttpManager.ok_error:
                        loading.clearAnimation();
                        loading.setVisibility(View.GONE);
                        submit.setClickable(true);
                        //切换账号
                        sendLoginBoard("loginStatusChanged");
                        break;
                }
            }
        });
    }

    /**
     * Opens a full-width dialog at the bottom of the screen with close, business and next-item
     * actions.
     */
    private void showMessage() {
        final Dialog dialog = new Dialog(CourseActivity.this, R.style.ActionSheetDialogStyle);
        View view = View.inflate(CourseActivity.this, R.layout.dialog_course_next, null);
        ImageView exit = (ImageView) view.findViewById(R.id.iv_course_exit);
        Button business = (Button) view.findViewById(R.id.btn_business);
        final Button next = (Button) view.findViewById(R.id.btn_next_course);

        view.setPadding(0, 0, 0, 0);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (WindowManager.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
        dialog.show();

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Reads the cached list for classifyId and reloads this screen with its first entry,
        // without starting a new activity. log is unchanged, so the same URL base and query
        // operation are used. A null or empty list disables the next button and shows a toast.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CourseClassify.KnowledgeListBean> knowledgeListBeen = new InputUtil<CourseClassify.KnowledgeListBean>().readListFromSdCard(classifyId);
                if (knowledgeListBeen != null && knowledgeListBeen.size() > 0) {
                    CourseClassify.KnowledgeListBean knowledgeListBean = knowledgeListBeen.get(0);
                    // Replacing id, title and isStudy before initWebView and initQuestion makes
                    // both of them fetch the new item.
                    id = knowledgeListBean.getId();
                    title = knowledgeListBean.getTitle();
                    isStudy = knowledgeListBean.isHasStudy();
                    initWebView();
                    initQuestion();
                    submit.setClickable(true);
                    error.setVisibility(View.INVISIBLE);
                    submit.setBackgroundResource(R.drawable.btn_bg_king);
                    hook.setVisibility(View.INVISIBLE);
                    submit.setText("提交");
                    titleBar.setTextTitle(title);
                    dialog.dismiss();
                } else {
                    next.setClickable(false);
                    next.setBackgroundResource(R.drawable.btn_bg_gray2);
                    ToastUtil.showShort(CourseActivity.this, "该分类没有未学课程");
                }
            }
        });
        business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the business screen and leaves the dialog open behind it.
                Intent intent = new Intent(CourseActivity.this, BussnessActivity.class);
                startActivity(intent);
            }
        });

    }

    //动画
    private void anyMoveAni(final int num) {

        loading.clearAnimation();
        loading.setVisibility(View.GONE);
        if (num <= 0) {
            submit.setText("");
            error.setVisibility(View.VISIBLE);
            submit.setClickable(false);
            submit.setBackgroundResource(R.drawable.btn_bg_gray2);
            isStudy = true;
            initQuestion();
        } else {
            hook.setOK(true);
            adding.setVisibility(View.VISIBLE);
            //申请成功的text+动画
            submit.setText("" + "+" + num);
            AnimUtil animUtil = new AnimUtil(endX);
            animUtil.setListener(new AnimUtil.OnAnimListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onEnd() {
                    adding.setVisibility(View.GONE);
                    Handler handler = new Handler();
                    // The count starts at the total fetched by isLogining, so loginBean must
                    // already be parsed when this runs.
                    addCore.setOldnum(loginBean.getTotalJfAmount());
                    addCore.setText(handler, num);
                    submit.setClickable(false);
                    submit.setBackgroundResource(R.drawable.btn_bg_gray2);
                    isStudy = true;
                    // Rebuilding the adapter with isStudy now true refetches the questions and
                    // shows them in answered mode.
                    initQuestion();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRepet() {

                }
            });
            animUtil.startAnimation(adding);
        }

    }

    /**
     * Creates a fresh adapter over the shared list with the current answer mode, then fetches. The
     * old questions stay visible until the response replaces them.
     */
    private void initQuestion() {
        adapter = new QuestionAdapter(CourseActivity.this, list, R.layout.item_school_question);
        adapter.setAnswerStatus(isStudy);
        questions.setAdapter(adapter);
        getQuestions();
    }

    //获取网络数据
    private void getQuestions() {
        JSONObject json = new JSONObject();
        // A learned item queries its stored answer detail by answerId; any other item queries the
        // knowledge detail by contentId.
        if (TextUtils.equals("learned", log)) {
            json.put("answerId", id);
            OkHttpManager.sendLe(CourseActivity.this, json, "QueryKnowledgeTestAnswerDetail", handler);
        } else {
            json.put("contentId", id);
            OkHttpManager.sendLe(CourseActivity.this, json, "QueryKnowledgeDetail", handler);
        }
    }

    /**
     * Receives both question queries. ok_fail re-sends the same query, and other codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OkHttpManager.ok_fail:
                    getQuestions();
                    break;
                case OkHttpManager.ok_success:
                    Log.e("知识数据", msg.obj + "");
                    bean = JSONObject.parseObject(msg.obj + "", SchoolDetailBean.class);
                    // The list is replaced only on resultCode 0. The adapter is notified and the
                    // ListView resized only when at least one question arrived.
                    if (bean.getResultCode() == 0) {
                        list.clear();
                        list.addAll(bean.getQuestionList());
                        if (list.size() > 0) {
                            adapter.notifyDataSetChanged();
                            CommonUtil.setListViewHeight(questions, list.size(), CourseActivity.this);
                        }

                    }
                    break;
            }
        }
    };


    private void initWebView() {
        webView.initWebView();
        if (TextUtils.equals("learned", log)) {
            webView.loadUrl(URL_LEARNED + id);
        } else {
            webView.loadUrl(URL + id);
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && url.startsWith("http://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        Log.e("加载URL", URL + id);
        Log.e("加载URL", URL_LEARNED + id);
    }

    //判断是否登陆
    private void isLogining() {
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(CourseActivity.this, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(CourseActivity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success:
                        loginBean = JSONObject.parseObject(msg.obj + "", LoginBean.class);
                        if (loginBean.getResultCode() == 0) {
                            loginStatus = true;
                            Handler handler = new Handler();
                            addCore.setText(handler, loginBean.getTotalJfAmount());
                            addCore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.question_size));
                            addCore1.setVisibility(View.GONE);
                            addCore2.setVisibility(View.VISIBLE);
                        } else {
                            loginStatus = false;
                            addCore.setText("学习送积分");
                            addCore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.question_size_mini));
                            addCore1.setVisibility(View.VISIBLE);
                            addCore2.setVisibility(View.GONE);
                            addCore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivityForResult(new Intent(CourseActivity.this, NewLoginActivity.class), 0);
                                }
                            });
                        }
                        rl_invisible.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * Acts only when the login screen returns result code 0. Request 0 came from the points label;
     * request 1 came from the submit button and also submits. isLogining is asynchronous, so
     * doSubmit runs before the refreshed login state arrives.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            if (requestCode == 0) {
                isLogining();
            }
            if (requestCode == 1) {
                isLogining();
                doSubmit();
            }
        }
    }

}

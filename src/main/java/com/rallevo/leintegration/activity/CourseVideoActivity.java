/*
 * Plays a group's course videos in an IjkVideoView above a list of knowledge items fetched from
 * the backend, and reports study progress back to it. onCreate reads the group id and start row
 * from the intent, queries the study record, loads that row's video and fills the list. Tapping a
 * video row switches the player, while tapping a document row opens CourseActivity. When a video
 * finishes, a completion record is sent and playback moves on to the next row that has a video id;
 * positionFlag and lastContentID carry the current row between these steps. Gestures change
 * brightness, volume and position, and player errors appear as dialogs through a Handler.
 */
package com.rallevo.leintegration.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.util.ScreenTool;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.CourseSaveBean;
import com.rallevo.leintegration.bean.KnowledgeRecordBean;
import com.rallevo.leintegration.event.CourseLeanrUnLearnEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.view.MediaController;
import com.rallevo.leintegration.view.PolyvPlayerFirstStartView;
import com.rallevo.leintegration.view.TitleBar;
import com.rallevo.leintegration.view.VideoViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CourseVideoActivity extends BaseActivity {
    private static final String TAG = "IjkVideoActicity";
    private IjkVideoView videoView;
    /**
     * w and h come from ScreenTool.getNormalWH; adjusted_h is w scaled to a 16:12 frame, so w =
     * 1000 gives 750.
     */
    private int w, h, adjusted_h;
    private VideoViewContainer rl = null;
    private MediaController mediaController;
    private String mVideoID;

    /**
     * Start row taken from the intent extra "listPosition", defaulting to 0; it is also the row
     * checked once the list loads.
     */
    private int positionTag;//当前视频位置标记
    private String contentId;
    private String lastContentID;
    private ListView listview;
    /**
     * Seek target in milliseconds, shared by the left and right swipe handlers; it is only
     * meaningful while isSwiping is true.
     */
    private int fastForwardPos = 0;
    private boolean isSwiping = false;

    private ProgressBar progressBar;
    private PolyvPlayerFirstStartView playerFirstStartView;//视频播放初始界面

    private OrientationEventListener mOrientationListener;
    private boolean isPlay = false;
    private boolean startNow = false;

    /**
     * Created on the main thread as a field initializer, so this Handler posts to the main looper
     * and player error callbacks can raise dialogs from any thread through sendMessage.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Shows the text stored under key "msg" in a non-cancelable dialog whose only button
            // dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(CourseVideoActivity.this);
            builder.setTitle("提示");
            builder.setMessage(msg.getData().getString("msg"));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();

                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    };
    private Gson gson;
    private List<KnowledgeRecordBean.KnowledgeListBean> knowledgeList;
    /**
     * Index of the row now playing or last visited; onCompletion advances it, and a tap on a video
     * row resets it.
     */
    private int positionFlag = 0;
    /**
     * These three are written only when a document row is tapped, just before CourseActivity is
     * started.
     */
    private KnowledgeRecordBean.KnowledgeListBean knowledgeListBean;
    private boolean hasStudy;
    private String knowledgeId;
    private TitleBar title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_video);
        initView();
        initData();
    }

    private void initView() {
        // Keeps the screen on for as long as this window is shown, so it does not turn off during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        int[] wh = ScreenTool.getNormalWH(CourseVideoActivity.this);
        w = wh[0];
        h = wh[1];
        // 16 * 1f forces float division; with integer division, 16 / 12 would give 1.
        float ratio = 16 * 1f / 12;
        adjusted_h = (int) Math.ceil(w / ratio);
        rl = (VideoViewContainer) findViewById(R.id.rl);
        videoView = (IjkVideoView) findViewById(R.id.videoview);
        progressBar = (ProgressBar) findViewById(R.id.loadingprogress);
        listview = (ListView) findViewById(R.id.listView1);
        title = (TitleBar) findViewById(R.id.title_video_course);
        ScreenTool.setHideStatusBarListener(this,2000L);
    }

    /**
     * Stays true until the start cover's button is pressed, and onPrepared pauses on prepare only
     * while it is true.
     */
    private boolean firstTime = true;
    private void initData() {
        gson = new Gson();
        // Must exist before any completion or destroy callback, because both add to it.
        ContentList = new ArrayList<CourseSaveBean>();
        //获取listView点到那个位置的标记
        Intent intent = getIntent();
        contentId = intent.getStringExtra("id");
        vid = intent.getStringExtra("vid");
        // groupID is read before queryKnowleadgeRecord runs, since the query puts it in its
        // request.
        groupID = intent.getStringExtra("groupID");
        positionTag = intent.getIntExtra("listPosition",0);
        positionFlag = positionTag;
        // The reply arrives later on a Handler, so knowledgeList stays null and the list stays
        // empty until then.
        queryKnowleadgeRecord();

        videoView.setMediaBufferingIndicator(progressBar); //为videoView设置视频缓冲loading样式
        videoView.setNeedGestureDetector(true);//控制播放控制条是否有效

        mediaController = new MediaController(this, false);
        mediaController.setIjkVideoView(videoView);
        mediaController.setAnchorView(videoView);
        mediaController.setInstantSeeking(false);
        videoView.setMediaController(mediaController);
        mediaController.setOnPreNextListener(new MediaController.OnPreNextListener() {

            public void onPreviou() {
                //上一集，下一集
            }

            public void onNext() {
                //上一集，下一集
            }
        });
        // When startNow is false, the cover view is built once, and its start button begins
        // playback, clears firstTime and hides the cover.
        if (startNow) {
            videoView.start();
        } else {
            if (playerFirstStartView == null) {
                playerFirstStartView = new PolyvPlayerFirstStartView(this);

                playerFirstStartView.setCallback(new PolyvPlayerFirstStartView.Callback() {
                    @Override
                    public void onClickStart() {
                        videoView.start(); //开始播放
                        firstTime = false;
                        playerFirstStartView.hide();
                    }
                });
            }
        }

        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // On the first prepare, the video is paused and the cover is shown over rl for
                // mVideoID. Once the cover has been used, each later setVid plays as soon as it is
                // prepared.
                videoView.setVideoLayout(3);
                if (!startNow && firstTime) {
                    videoView.pause(true);
                    playerFirstStartView.show(rl,mVideoID);
                } else {
                    videoView.start();
                }
            }
        });

        listview.setItemsCanFocus(true);
        // Single choice mode lets setItemChecked highlight exactly one row, the one being played.
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        // 给listview的每一条添加点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter is only set together with knowledgeList, so any tapped position
                // indexes that same list.
                String videoID = knowledgeList.get(position).getVideoID();
                // lastContentID follows tapped video rows only, not document rows that open
                // CourseActivity rather than playing here.
                // An empty videoID marks a document item. It opens CourseActivity, and isStudy is
                // added only when the item is already studied.
                if(TextUtils.isEmpty(videoID)){
                    knowledgeListBean = knowledgeList.get(position);
                    knowledgeId = knowledgeListBean.getId();
                    String title = knowledgeListBean.getTitle();
                    hasStudy = knowledgeListBean.isHasStudy();
                    Intent intent = new Intent(CourseVideoActivity.this,CourseActivity.class);
                    intent.putExtra("id",knowledgeId);
                    intent.putExtra("title",title);
                    intent.putExtra("key_detail_course","key_detail_course");
                    intent.putExtra("position",position);
                    intent.putExtra("groupId",groupID);
                    if(hasStudy){
                        intent.putExtra("isStudy",true);
                    }
                    startActivity(intent);
                }else {
                    // A video row loads its vid into the player, and positionFlag moves there so
                    // auto-advance continues from this row.
                    mVideoID = videoID;
                    videoView.setVid(videoID);
                    positionFlag = position;
                    lastContentID = knowledgeList.get(position).getId();
                }
            }
        });
        videoErrorListener();

        videoView.setOnPlayPauseListener(new PolyvVideoView.OnPlayPauseListener() {

            public void onPause() {
                //播放暂停
            }

            public void onPlay() {

            }

            public void onCompletion() {
                //播放结束
                mediaController.setProgressMax();
                // Built before lastContentID advances, so the record names the video that just
                // finished together with its end position.
                CourseSaveBean courseSaveBean = new CourseSaveBean();
                courseSaveBean.setContentID(lastContentID);
                courseSaveBean.setEndPlay(true);
                courseSaveBean.setPlayTime(videoView.getCurrentPosition()+"");
                // ContentList is not cleared here, so each report sent on completion also carries
                // every earlier completion entry.
                ContentList.add(courseSaveBean);
                updateGroupStudyRecord();//播放结束后将其记录存储
                //根据列表下标获取vid
                positionFlag++;
                if(positionFlag<knowledgeList.size()){
                    for (int i = positionFlag; i < knowledgeList.size(); i++) {
                        final String videoID = knowledgeList.get(i).getVideoID();
                        if(TextUtils.isEmpty(videoID))
                            positionFlag = i;
                        else {
                            positionFlag = i;
                            listview.setItemChecked(positionFlag,true);
                            lastContentID = knowledgeList.get(positionFlag).getId();
                            // Posted to the view's queue, so the vid switch runs after this
                            // completion callback has returned.
                            videoView.post(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.setVid(videoID);
                                }
                            });
                            break;

                        }
                    }
                }
                // Sent after every completion, whether or not a next video was found.
                EventBus.getDefault().post(new CourseLeanrUnLearnEvent("notifyunlearnvideoui"));
            }
        });

        // A tap on the video toggles the control bar.
        videoView.setClick(new PolyvVideoView.Click() {

            public void callback(boolean start, boolean end) {
                //控制条显示和隐藏
                mediaController.toggleVisiblity();
            }
        });
        left_Right_touch();
        // Going by the calls: onPortrait hides the title bar and requests landscape, and
        // onLandscape shows it and requests portrait. Both hide the controller first.
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {

            public void onPortrait() {
                //横屏播放
                mediaController.hide();
                title.setVisibility(View.GONE);
                changeToLandscape();
            }

            public void onLandscape() {
                //竖屏播放
                mediaController.hide();
                title.setVisibility(View.VISIBLE);
                changeToPortrait();
            }
        });
    }

    private void left_Right_touch() {
        videoView.setLeftUp(new PolyvVideoView.LeftUp() {

            // Each upward drag on the left half raises brightness by 5, capped at 100; from 98
            // this gives 103, which is set as 100.
            public void callback(boolean start, boolean end) {
                Log.d(TAG, String.format("LeftUp %b %b brightness %d", start, end, videoView.getBrightness()));
                int brightness = videoView.getBrightness() + 5;
                if (brightness > 100) brightness = 100;
                videoView.setBrightness(brightness);
            }
        });
        videoView.setLeftDown(new PolyvVideoView.LeftDown() {

            public void callback(boolean start, boolean end) {
                Log.d(TAG, String.format("LeftDown %b %b brightness %d", start, end, videoView.getBrightness()));
                // Each downward drag lowers brightness by 5, floored at 0.
                int brightness = videoView.getBrightness() - 5;
                if (brightness < 0) brightness = 0;
                videoView.setBrightness(brightness);
            }
        });
        videoView.setRightUp(new PolyvVideoView.RightUp() {

            public void callback(boolean start, boolean end) {
                Log.d(TAG, String.format("RightUp %b %b volume %d", start, end, videoView.getVolume()));
                // The right half adjusts volume in steps of 10, kept within 0 to 100; from 95, one
                // step up gives 100.
                int volume = videoView.getVolume() + 10;
                if (volume > 100) volume = 100;
                videoView.setVolume(volume);
            }
        });
        videoView.setRightDown(new PolyvVideoView.RightDown() {

            public void callback(boolean start, boolean end) {
                Log.d(TAG, String.format("RightDown %b %b volume %d", start, end, videoView.getVolume()));
                int volume = videoView.getVolume() - 10;
                if (volume < 0) volume = 0;
                videoView.setVolume(volume);
            }
        });
        videoView.setSwipeLeft(new PolyvVideoView.SwipeLeft() {
            public void callback(boolean start, boolean end) {
                Log.d(TAG, String.format("SwipeLeft %b %b", start, end));

                // isSwiping is false when no swipe is in progress, so the first callback
                // captures the current position. Each callback before the end moves the target by
                // 10000 ms, and the end callback seeks and resets it to 0. Example: starting at
                // 65000, two moving callbacks give 55000 and then 45000, and the end seeks to
                // 45000.
                if (!isSwiping) {
                    fastForwardPos = videoView.getCurrentPosition();
                    isSwiping = true;
                }
                if (end) {
                    if (fastForwardPos < 0) fastForwardPos = 0;
                    videoView.seekTo(fastForwardPos);
                    fastForwardPos = 0;
                    isSwiping = false;
                } else fastForwardPos -= 10000;
            }
        });
        videoView.setSwipeRight(new PolyvVideoView.SwipeRight() {
            public void callback(boolean start, boolean end) {
                Log.d(TAG, String.format("SwipeRight %b %b", start, end));

                // Mirrors the left swipe but adds 10000 ms per moving callback and caps the target
                // at the duration. Example: starting at 50000 with a 55000 duration, one moving
                // callback gives 60000, and the end seeks to 55000.
                if (!isSwiping) {
                    fastForwardPos = videoView.getCurrentPosition();
                    isSwiping = true;
                }
                if (end) {
                    if (fastForwardPos > videoView.getDuration()) fastForwardPos = videoView.getDuration();
                    videoView.seekTo(fastForwardPos);
                    fastForwardPos = 0;
                    isSwiping = false;
                } else fastForwardPos += 10000;
            }
        });
    }


    /*
	 * 事件派发处理
	 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The media controller gets the key first; only keys it does not consume reach the default
        // handling.
        boolean value = mediaController.dispatchKeyEvent(event);
        if (value) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /*
     * 点击返回按钮
     */
    public void onBackPressed() {
        // The player is paused and the start cover hidden after the default back handling has run.
        super.onBackPressed();
        if (videoView != null) {
            videoView.pause();
        }
        if (playerFirstStartView != null)
            playerFirstStartView.hide();
    }

    protected void onStop() {
        super.onStop();
        // isPlay records whether playback was running when the activity stopped, and the player is
        // paused in that case.
        if (videoView != null && videoView.isPlayState()) {
            isPlay = true;
            videoView.pause();
        } else {
            isPlay = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A final record is sent on destroy with endPlay set to true, whatever the position
        // reached.
        CourseSaveBean courseSaveBean = new CourseSaveBean();
        courseSaveBean.setContentID(lastContentID);
        courseSaveBean.setEndPlay(true);
        // The position is read here, before videoView.destroy is called further down.
        courseSaveBean.setPlayTime(videoView.getCurrentPosition()+"");
        // Clearing first means this report holds only the current row, not the completion entries
        // already sent.
        ContentList.clear();
        ContentList.add(courseSaveBean);
        updateGroupStudyRecord();
        if (videoView != null) {
            videoView.destroy();
        }
        if (playerFirstStartView != null)
            playerFirstStartView.hide();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Restores the status bar after the activity comes back to the foreground.
        ScreenTool.reSetStatusBar(CourseVideoActivity.this);
    }


    /*
     * 独立发送数据到后台
     */
    private ArrayList<CourseSaveBean> ContentList = null;
    private String vid;
    private String groupID;
    /**
     * Sends groupID, lastContentID and every entry in ContentList as "UpdateGroupStudyRecord". The
     * reply handler's switch has only a default branch, so every reply is ignored.
     */
    private void updateGroupStudyRecord(){
        JSONObject json = new JSONObject();
        json.put("groupID",groupID);
        json.put("lastContentID",lastContentID);
        json.put("contentStatusList",ContentList);
        OkHttpManager.sendLe(this, json, "UpdateGroupStudyRecord", new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    default:
                        break;
                }
            }

        });
    }

    /*
	 * 查询知识点播放记录
	 */
    private void queryKnowleadgeRecord() {
        // Asks for the group's study record; the result builds the list and picks the first video.
        JSONObject json = new JSONObject();
        json.put("groupID", groupID);
        OkHttpManager.sendLe(this, json, "QueryGroupStudyRecord", new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // Only an ok_success message with resultCode 0 and a non-empty list
                        // changes state. Any other reply leaves knowledgeList null and the list
                        // without an adapter.
                        KnowledgeRecordBean knowledgeRecordBean = gson.fromJson(msg.obj + "", KnowledgeRecordBean.class);
                        if (knowledgeRecordBean.getResultCode() == 0) {
                            knowledgeList = knowledgeRecordBean.getKnowledgeList();
                            if(knowledgeList!=null&&knowledgeList.size()>0){
                                lastContentID = knowledgeList.get(positionTag).getId();
                                // positionTag must be a valid index into the returned list.
                                // lastContentID starts at the item positionTag points at.
                                mVideoID = knowledgeList.get(positionTag).getVideoID();
                                // If the start row is a document, mVideoID is empty and that empty
                                // value is passed to setVid.
                                videoView.setVid(mVideoID);
                                ListAdapter listAdapter = new ListAdapter(CourseVideoActivity.this, knowledgeList, R.layout.item_video_list);
                                listview.setAdapter(listAdapter);
                                listview.setItemChecked(positionTag,true);
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenTool.reSetStatusBar(CourseVideoActivity.this);
        // Landscape hides the list so the video gets the screen, and portrait shows it again;
        // other orientation values leave it unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            listview.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            listview.setVisibility(View.VISIBLE);
        }
    }

    public void changeToLandscape() {
        // The list is hidden before the orientation request, so it is already gone when the
        // rotated layout is shown.
        listview.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void changeToPortrait() {
        listview.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void videoErrorListener() {
        videoView.setOnVideoPlayErrorLisener(new PolyvVideoView.OnVideoPlayErrorLisener() {
            // Each known ErrorReason type maps to one message shown by sendMessage. Types without
            // a case show nothing, and every reason returns true.
            public boolean onVideoPlayError(IjkVideoView.ErrorReason errorReason) {
                switch (errorReason.getType()) {
                    case CAN_NOT_CHANGE_BITRATE:
                        sendMessage("未开始播放视频不能切换码率");
                        break;
                    case LOCAL_VIEWO_ERROR:
                        sendMessage("本地视频文件损坏");
                        break;
                    case MP4_LINK_NUM_ERROR:
                        sendMessage("MP4 播放地址服务器数据错误");
                        break;
                    case BITRATE_ERROR:
                        sendMessage("设置的码率错误");
                        break;
                    case CHANGE_EQUAL_BITRATE:
                        sendMessage("切换码率相同");
                        break;
                    case VID_ERROR:
                        sendMessage("设置的vid错误");
                        break;
                    case NETWORK_DENIED:
                        sendMessage("无法连接网络");
                        break;
                    case USER_TOKEN_ERROR:
                        sendMessage("没有设置用户数据");
                        break;
                    case VIDEO_NULL:
                        sendMessage("视频信息为空");
                        break;
                    case TIMEOUT_FLOW:
                        sendMessage("账号过期");
                        break;
                    case OUT_FLOW:
                        sendMessage("流量超标");
                        break;
                    case NOT_PERMISSION:
                        sendMessage("没有权限，不能播放该视频");
                        break;
                    case HLS_SPEED_TYPE_NULL:
                        sendMessage("请设置播放速度");
                        break;
                    case CHANGE_EQUAL_HLS_SPEED:
                        sendMessage("切换播放速度相同");
                        break;
                    case HLS_15X_INDEX_EMPTY:
                        sendMessage("视频不支持1.5倍自动码率播放");
                        break;
                    case HLS_15X_ERROR:
                        sendMessage("视频不支持1.5倍当前码率播放");
                        break;
                    case HLS_15X_URL_ERROR:
                        sendMessage("1.5倍当前码率视频正在编码中");
                        break;
                    case CAN_NOT_CHANGE_HLS_SPEED:
                        sendMessage("未开始播放视频不能切换播放速度");
                        break;
                    case START_ERROR:
                        sendMessage("开始播放视频错误，请重试");
                        break;
                    case NOT_LOCAL_VIDEO:
                        sendMessage("找不到本地下载的视频文件，请连网后重新下载或播放");
                        break;
                    case M3U8_LINK_NUM_ERROR:
                        sendMessage("HLS 播放地址服务器数据错误");
                        break;
                    case M3U8_15X_LINK_NUM_ERROR:
                        sendMessage("HLS 1.5倍播放地址服务器数据错误");
                        break;
                    case QUESTION_JSON_ERROR:
                        sendMessage("问答数据加载为空");
                        break;
                    case QUESTION_JSON_PARSE_ERROR:
                        sendMessage("问答数据格式化错误");
                        break;
                    case LOADING_VIDEO_ERROR:
                        sendMessage("视频信息加载过程中出错");
                        break;
                    case VIDEO_STATUS_ERROR:
                        sendMessage("视频状态错误");
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            // Any low-level player error, whatever its what and extra codes, shows one generic
            // retry message.
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                sendMessage("播放异常，请稍后再试");
                return true;
            }
        });
    }

    private void sendMessage(String info) {
        // The text goes in a Bundle under "msg", the key the field handler reads, so the dialog is
        // built on the main thread.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("msg", info);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Binds each knowledge item to a row: its title, plus either its video length with a video
     * icon or a blank state with a document icon.
     */
    class ListAdapter extends CommAdapter<KnowledgeRecordBean.KnowledgeListBean> {
        private List<KnowledgeRecordBean.KnowledgeListBean> mDatas;
        private Context context;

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

            // The "" prefix turns a null title into the text "null" instead of passing null to
            // setText.
            title.setText("" + mDatas.get(position).getTitle());
            mDatas.get(position).getPlayTime();
            String videoTime = mDatas.get(position).getVideoTime();
            // The icon depends on videoTime, while a tap decides between playing and opening
            // CourseActivity by videoID.
            if (!TextUtils.isEmpty(videoTime)) {
                state.setText(""+ videoTime);
                icon.setVisibility(View.VISIBLE);
                doc.setVisibility(View.GONE);
            } else {
                state.setText("");
                icon.setVisibility(View.GONE);
                doc.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Fetches the signed-in user's invite code from the server, shows it, and opens a share sheet
 * whose links carry that code as the invite query parameter. onCreate wires the share button and
 * starts the fetch. The response handler stores the code in userCode. showShare needs that code
 * before it builds anything, so a tap before the code arrives only shows an error toast and starts
 * another fetch. A helper copies whatever the code TextView displays to the clipboard.
 */
package com.rallevo.leintegration.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.UserCodeBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;

public class InviteActivity extends BaseActivity {
    private TextView invite;
    private ImageView shareButton;
    /**
     * Null until a GetUserCode reply with resultCode 0 arrives; showShare treats null or empty as
     * not ready.
     */
    private String userCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_invite_friend);
        initUIAndData();
    }

    private void initUIAndData() {
        invite = (TextView) findViewById(R.id.tv_invite);
        shareButton = (ImageView) findViewById(R.id.button_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        getData();
    }

    private void getData() {
        JSONObject json =new JSONObject();
        // The request body is an empty JSON object. The Handler is created on the UI thread, so
        // handleMessage runs there and may touch views directly. Other result codes, such as
        // ok_error, fall to the default branch and show nothing.
        OkHttpManager.sendLe(this,json,"GetUserCode",new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(InviteActivity.this,"数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success:
                        UserCodeBean bean = JSONObject.parseObject(msg.obj+"",UserCodeBean.class);
                        // A non-zero resultCode shows the server's message instead, and userCode
                        // keeps its previous value.
                        if (bean.getResultCode() == 0) {
                            userCode = bean.getUserCode();
                            invite.setText(bean.getUserCode());
                        } else {
                            ToastUtil.showShort(InviteActivity.this,bean.getMessage());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showShare() {
        // The refetch here means a later tap, after a successful reply, can share.
        if (userCode == null || userCode.isEmpty()) {
            ToastUtil.showShort(InviteActivity.this,"数据异常，请稍后重试！");
            getData();
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle("乐积分，有趣的投资者教育App");
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl("http://m.app.example/view/newguide/design.html?invite=" + userCode);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("首次注册即可获得666积分，邀请好友还将额外获得300积分！快来体验吧！");
        oks.setImageUrl("http://m.app.example/view/shareimg/icon_share_invite1.png");

        oks.setUrl("http://m.app.example/view/newguide/design.html?invite=" + userCode);

        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("乐积分Lepoint");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://m.app.example/view/newguide/design.html?invite=" + userCode);

        // 启动分享GUI
        oks.show(this);

    }

    /**
     * 功能：复制文本
     * */
    private void copy() {
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text the view holds at that moment, not userCode itself.
        ClipData clipData = ClipData.newPlainText("simple text", invite.getText());
        clip.setPrimaryClip(clipData);
    }
}

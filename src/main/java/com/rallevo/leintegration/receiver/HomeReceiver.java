/*
 * Handles push broadcasts from the JPush SDK: every broadcast first passes through a forced-logout
 * check, and a notification-opened broadcast is then routed to a screen named by a "url" field in
 * its JSON extra. The same url-to-activity table appears twice. One copy stacks the target above
 * Main3Activity when the activity manager reports empty, and the other starts the target alone.
 * The login check compares a hashed token held in SpUtils storage with one sent in the push, and
 * signals a mismatch with an app-wide broadcast. Two private helpers build local notifications
 * that open fixed screens.
 */
package com.rallevo.leintegration.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.rallevo.leintegration.Bussiness.activity.GameDuoBaoActivity;
import com.rallevo.leintegration.Bussiness.activity.GameKTypeNewActivity;
import com.rallevo.leintegration.Bussiness.activity.GameMoNiActivity;
import com.rallevo.leintegration.Bussiness.activity.GameMultiKListActivity;
import com.rallevo.leintegration.Bussiness.activity.PrimaryActivity;
import com.rallevo.leintegration.Live.LiveListActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.BannerDetailActivity;
import com.rallevo.leintegration.activity.CoursePlanShowActivity;
import com.rallevo.leintegration.activity.InvestmentSchoolActivity;
import com.rallevo.leintegration.activity.InviteActivity;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.activity.NewFreeCourseActivity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.activity.SignInActivity;
import com.rallevo.leintegration.basic.MyApplication;
import com.rallevo.leintegration.bean.LoginTokenBean;
import com.rallevo.leintegration.manager.ActivityManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;

import org.json.JSONObject;

public class HomeReceiver extends BroadcastReceiver {
    /**
     * Last "url" read from a notification-opened extra; when parsing fails it keeps whatever value
     * this instance last held, null on a fresh instance.
     */
    private String url;

    /**
     * Runs checkLogin for every action this receiver gets, then does routing only for
     * notification-opened broadcasts. The intent must carry extras, since the bundle is read
     * without a null check.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String contentType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
        String richPushFilePath = bundle.getString(JPushInterface.EXTRA_RICHPUSH_FILE_PATH);
        // Runs before the action test, so a "Login" message can force logout whatever kind of push
        // it came in.
        checkLogin(content, extra);
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            try {
                ActivityManager activityManager = ActivityManager.getInstance();
                // Whether the activity manager reports empty chooses between starting the target
                // on top of a fresh Main3Activity and starting it alone.
                boolean isEmpty = activityManager.isEmpty();
                String jsonResult = bundle.getString(JPushInterface.EXTRA_EXTRA);

                // A missing extra, invalid JSON or no "url" key throws here and is swallowed, so
                // url is not updated for this push.
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    url = jsonObject.getString("url");
                } catch (Exception e) {
                }

                if (url != null) {
                    // The Main3Activity intent is always created here, so a url that matches no
                    // entry below still opens the main screen.
                    if (isEmpty == true) {
                        Intent main3Intent = new Intent(context, Main3Activity.class);
                        Intent otherIntent = null;
                        if (TextUtils.equals(url, "jump://module=class")) {
                            otherIntent = new Intent(context, InvestmentSchoolActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=invite")) {
                            otherIntent = new Intent(context, InviteActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=practiceOfDuobao")) {
                            otherIntent = new Intent(context, GameDuoBaoActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=register")) {
                            otherIntent = new Intent(context, NewLoginActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=practiceOfK")) {
                            otherIntent = new Intent(context, GameKTypeNewActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=practiceOfDay")) {
                            otherIntent = new Intent(context, GameMoNiActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=freeLesson")) {
                            otherIntent = new Intent(context, NewFreeCourseActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=domesticField")) {
                            // Both field entries open PrimaryActivity and differ only in the
                            // "gameId" value stored first: "2" for domesticField, "3" for
                            // internationalField.
                            SpUtils.setString(context, "gameId", "gameId", "2");
                            otherIntent = new Intent(context, PrimaryActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=internationalField")) {
                            SpUtils.setString(context, "gameId", "gameId", "3");
                            otherIntent = new Intent(context, PrimaryActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=qiandao")) {
                            otherIntent = new Intent(context, SignInActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=live")) {
                            otherIntent = new Intent(context, LiveListActivity.class);
                        }else if (TextUtils.equals(url, "jump://module=fivePlayer")) {
                            otherIntent = new Intent(context, GameMultiKListActivity.class);
                        }else if (TextUtils.equals(url, "jump://module=xxjh")) {
                            otherIntent = new Intent(context, CoursePlanShowActivity.class);
                        }else if (url.contains("http://") || url.contains("https://")) {
                            otherIntent = new Intent(context, BannerDetailActivity.class);
                            otherIntent.putExtra("link", url);
                            otherIntent.putExtra("mark", "消息推送");
                        }
                        // Activities started from a receiver's context need FLAG_ACTIVITY_NEW_TASK
                        // because there is no calling activity task to join.
                        main3Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (otherIntent == null) {
                            context.startActivity(main3Intent);
                        } else {
                            otherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // startActivities puts the last intent on top, so the target shows
                            // first and Back returns to Main3Activity.
                            Intent[] intents = {main3Intent, otherIntent};
                            context.startActivities(intents);
                        }

                    } else {
                        // Same table as the branch above, but with no main screen under it. A url
                        // that matches nothing here starts no activity.
                        Intent targetIntent = null;
                        if (TextUtils.equals(url, "jump://module=class")) {
                            targetIntent = new Intent(context, InvestmentSchoolActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=invite")) {
                            targetIntent = new Intent(context, InviteActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=practiceOfDuobao")) {
                            targetIntent = new Intent(context, GameDuoBaoActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=register")) {
                            targetIntent = new Intent(context, NewLoginActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=practiceOfK")) {
                            targetIntent = new Intent(context, GameKTypeNewActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=practiceOfDay")) {
                            targetIntent = new Intent(context, GameMoNiActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=freeLesson")) {
                            targetIntent = new Intent(context, NewFreeCourseActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=domesticField")) {
                            SpUtils.setString(context, "gameId", "gameId", "2");
                            targetIntent = new Intent(context, PrimaryActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=internationalField")) {
                            SpUtils.setString(context, "gameId", "gameId", "3");
                            targetIntent = new Intent(context, PrimaryActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=qiandao")) {
                            targetIntent = new Intent(context, SignInActivity.class);
                        } else if (TextUtils.equals(url, "jump://module=live")) {
                            targetIntent = new Intent(context, LiveListActivity.class);
                        }else if (TextUtils.equals(url, "jump://module=fivePlayer")) {
                            targetIntent = new Intent(context, GameMultiKListActivity.class);
                        }else if (TextUtils.equals(url, "jump://module=xxjh")) {
                            targetIntent = new Intent(context, CoursePlanShowActivity.class);
                        }else if (url.contains("http://") || url.contains("https://")) {
                            targetIntent = new Intent(context, BannerDetailActivity.class);
                            targetIntent.putExtra("link", url);
                            targetIntent.putExtra("mark", "消息推送");
                        }
                        // The flag is set only on a matched intent, and an unmatched url ends the
                        // handling silently.
                        if (targetIntent != null) {
                            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(targetIntent);
                        }
                    }
                }
            } catch (Exception e) {
                // Catches failures from starting activities or writing preferences so the receiver
                // does not crash on a bad push.
                Log.e("HomeReceiver", "notification open handling failed", e);
            }
        }
    }

    /**
     * Forces logout when a push with message "Login" carries a token hash different from the SHA
     * of the stored access token. Other messages are ignored.
     */
    private void checkLogin(String message, String extra) {
        if (TextUtils.equals(message, "Login")) {
            String savedToken = SpUtils.getString(MyApplication.getContext(), "token", "accessToken");
            // The stored token is hashed so it can be compared with accessTokenSha1 from the push,
            // which carries only the hash.
            String savedTokenSHA1 = StringUtils.encryptToSHA(savedToken);
            // extra must be valid JSON for LoginTokenBean. The result is dereferenced on the next
            // line without a null check, and an exception here is not caught in onReceive.
            LoginTokenBean loginTokenBean = com.alibaba.fastjson.JSONObject.parseObject(extra, LoginTokenBean.class);
            String accessToken = loginTokenBean.getAccessTokenSha1();
            // TextUtils.equals treats two nulls as equal, so a push without a hash matches an
            // unhashed token. Nothing happens unless MyApplication.launchFlag is set.
            if (!TextUtils.equals(accessToken, savedTokenSHA1) && MyApplication.launchFlag) {
                ToastUtil.showToast(MyApplication.getContext(), "您已下线，请重新登录");
                Intent currentIntent = new Intent(MyApplication.getContext(), NewLoginActivity.class);
                currentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getContext().startActivity(currentIntent);
                // Sent after the login screen is started so that listeners for
                // "loginStatusChanged" can react to the logout.
                sendLoginBoard("loginStatusChanged");
            }
        }
    }

    /**
     * Sends an implicit broadcast with the given action and no extras through the application
     * context.
     */
    public void sendLoginBoard(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // A null permission means any receiver registered for the action gets it.
        MyApplication.getContext().sendBroadcast(intent, null);
    }

    /**
     * Posts a fixed-text notification that opens NewLoginActivity. The title and message read from
     * the bundle are not put into it.
     */
    private void showNotify(Context context, Bundle bundle) {

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);

        Notification.Builder builder = new Notification.Builder(context);
        //自己设置通知栏图标
        builder.setSmallIcon(R.mipmap.ic_launcher);//设置小图标
        //设置通知首次出现在通知栏，带上升动画效果的
        builder.setTicker("显示第二个通知");
        //设置通知的标题
        builder.setContentTitle("通知");
        //通知内容
        builder.setContentText("点击查看详细内容");
        //设置通知显示时间，显示为当前发送通知的时间
        builder.setWhen(System.currentTimeMillis());
        // DEFAULT_ALL turns on the default sound, vibration and lights together.
        builder.setDefaults(Notification.DEFAULT_ALL);
        //点击通知让通知消失
        builder.setAutoCancel(true);
        Intent intent = new Intent(context, NewLoginActivity.class);
        // Request code 0 with flags 0 reuses any matching PendingIntent already held by the system
        // rather than replacing it.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        // A fixed id means each post replaces the previous notification with id 124 instead of
        // adding another.
        int notificationId = 124;
        nm.notify(notificationId, notification);
    }

    /**
     * Builds a placeholder notification with the support-library builder that opens
     * GameDuoBaoActivity when tapped.
     */
    private void showNOTF(Context context, Bundle bundle) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle("This is content title");
        builder.setContentText("This is content text");
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setAutoCancel(true);
        Intent intent = new Intent(context, GameDuoBaoActivity.class);
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent and creates a new one,
        // so older notifications holding it stop working.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // Id 1 is separate from the 124 used by showNotify, so the two notifications do not
        // replace each other.
        manager.notify(1, notification);
    }

}

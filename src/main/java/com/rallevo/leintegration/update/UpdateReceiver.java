/*
 * Shows an update prompt when a broadcast arrives. onReceive reads a JSON version record kept in
 * the SharedPreferences file "update" under key "up", compares its versionCode with the installed
 * package's versionCode, and shows a toast. The showLatest flag, set at construction, decides
 * whether the no-update case also gets a toast.
 */
package com.rallevo.leintegration.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

/**
 * 收到 "LePoint_auto_update" 后读取主界面存下的最新版本信息（SharedPreferences "update" 的 "up"），
 * 比本机版本号新时提示有新版本。只在运行时注册。
 */
public class UpdateReceiver extends BroadcastReceiver {
    /**
     * 已是最新版本时是否也提示
     */
    private boolean showLatest;

    public UpdateReceiver(boolean showLatest) {
        this.showLatest = showLatest;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An absent key yields "", which goes through the same parse path as any stored text.
        String up = context.getSharedPreferences("update", Context.MODE_PRIVATE).getString("up", "");
        int lastCode;
        String lastName;
        int localCode;
        // Any exception while parsing the record or looking up the installed package ends the
        // method with no toast.
        try {
            JSONObject json = JSONObject.parseObject(up);
            lastCode = json.getIntValue("versionCode");
            lastName = json.getString("versionName");
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            localCode = info.versionCode;
        } catch (Exception e) {
            return;
        }
        // Example: stored 12 against installed 10 gives a long toast with the version name
        // appended, or nothing appended when versionName is null. Stored 10 against 10 falls to
        // the showLatest branch.
        if (lastCode > localCode) {
            Toast.makeText(context, "发现新版本" + (lastName == null ? "" : lastName), Toast.LENGTH_LONG).show();
        } else if (showLatest) {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}

// Stand-in for cn.sharesdk.framework.ShareSDK (ShareSDK): hands out one Platform object per platform
// name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else {
                // Only QQ and Wechat exist here; other ShareSDK platform names give null.
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }
}

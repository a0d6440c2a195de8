// Stand-in for cn.sharesdk.framework.Platform (ShareSDK): a sign-in platform. No outside service is
// reached: authorize() signs in an account made on this machine (an id from the platform name and a
// counter, a fresh random token) and reports it to the listener from the main thread's queue, so a
// listener set just after authorize() still hears it.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    private static final AtomicInteger accounts = new AtomicInteger();
    private static final long TOKEN_LIFETIME_MS = 2 * 60 * 60 * 1000L;

    private PlatformActionListener listener;
    private PlatformDb db;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** True once an account has signed in on this platform. */
    public boolean isValid() {
        return db != null;
    }

    public void authorize() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The same account signs in again with a new token.
                String userId;
                String userName;
                if (db == null) {
                    int n = accounts.incrementAndGet();
                    userId = getName() + "_" + n;
                    userName = getName() + "用户" + n;
                } else {
                    userId = db.getUserId();
                    userName = db.getUserName();
                }
                db = new PlatformDb(userId, userName, UUID.randomUUID().toString(),
                        String.valueOf(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                HashMap<String, Object> res = new HashMap<>();
                res.put("id", userId);
                res.put("nickname", userName);
                if (listener != null) listener.onComplete(Platform.this, ACTION_AUTHORIZING, res);
            }
        });
    }
}

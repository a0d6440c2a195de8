// Stand-in for cn.sharesdk.framework.PlatformDb (ShareSDK): the signed-in account on a platform.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String userId;
    private final String userName;
    private final String token;
    private final String expiresTime;

    PlatformDb(String userId, String userName, String token, String expiresTime) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.expiresTime = expiresTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    /** The stand-in's accounts have no picture. */
    public String getUserIcon() {
        // An empty string here, unlike ShareSDK, which returns the icon address stored for the
        // signed-in account.
        return "";
    }

    public String getExpiresTime() {
        return expiresTime;
    }
}

// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK one-key share): no outside service is
// reached; it keeps what is to be shared and show() records the share (readable by tests in this
// package).
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
    /** Shares shown so far, oldest first. */
    static final List<OnekeyShare> shown = new ArrayList<>();

    String title;
    String titleUrl;
    String text;
    String imageUrl;
    String url;
    String comment;
    String site;
    String siteUrl;
    boolean ssoDisabled;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
        synchronized (shown) {
            shown.add(this);
        }
    }
}

// Stand-in for cn.jpush.android.api.TagAliasCallback (JPush SDK): told the result of setting an alias
// and tags; code 0 means success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}

// Stand-in for the JPush alias callback: JPushInterface.setAlias reports its result here.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}

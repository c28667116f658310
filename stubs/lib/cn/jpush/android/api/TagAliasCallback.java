// Stand-in for the push service SDK's TagAliasCallback: a small stand-in for a service that is not rebuilt.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 means the alias and tags were set. */
    void gotResult(int code, String alias, Set<String> tags);
}

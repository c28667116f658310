// Stand-in for the push service SDK's JPushInterface: a small stand-in for a service that is not rebuilt.
// It keeps the alias and tags last set (readable through the getters) and reports success (code 0).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static String sAlias;
    private static Set<String> sTags;

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        sAlias = alias;
        sTags = tags;
        callback.gotResult(0, alias, tags);
    }

    public static String getAlias() {
        return sAlias;
    }

    public static Set<String> getTags() {
        return sTags;
    }
}

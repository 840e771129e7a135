// Stands in for JiGuang JPush (push service; JCore is native): the device never registers, so it
// has no registration id and alias and tags go nowhere.
package cn.jpush.android.api;

import android.content.Context;
import java.util.Set;

public class JPushInterface {
    public static String getRegistrationID(Context context) { return ""; }

    public static void setAlias(Context context, int sequence, String alias) {}

    public static void setTags(Context context, int sequence, Set<String> tags) {}
}

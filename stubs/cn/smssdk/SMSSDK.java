// Stands in for Mob SMSSDK (an SMS service that can't be reached here): a code request reports
// failure (RESULT_ERROR) to the registered handlers on the main thread.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) { handlers.add(handler); }

    public static void unregisterAllEventHandler() { handlers.clear(); }

    public static void getVerificationCode(String tempCode, String country, String phone) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler h : handlers) h.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, "SMS service not available");
        });
    }
}

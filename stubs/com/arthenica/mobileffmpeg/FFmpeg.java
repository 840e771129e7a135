// Stands in for mobile-ffmpeg (native ffmpeg): nothing is converted; each run ends with a failure
// return code on the main thread, and no output file is written.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    public static final int RETURN_CODE_FAILURE = 1;
    private static final AtomicLong ids = new AtomicLong(3000);

    public static long executeAsync(String command, ExecuteCallback callback) {
        long id = ids.incrementAndGet();
        new Handler(Looper.getMainLooper()).post(() -> callback.apply(id, RETURN_CODE_FAILURE));
        return id;
    }

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        return executeAsync(String.join(" ", arguments), callback);
    }
}

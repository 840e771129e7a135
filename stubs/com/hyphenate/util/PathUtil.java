// Stand-in for the Easemob (Hyphenate) IM SDK 4.x com.hyphenate.util.PathUtil: the voice folder under the app's files.
package com.hyphenate.util;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();
    private File voicePath = new File(System.getProperty("java.io.tmpdir"), "hyphenate/voice");

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /** Called by EMClient.init with the app's files folder. */
    public void initDirs(File root) {
        voicePath = new File(root, "voice");
    }

    public File getVoicePath() {
        if (!voicePath.exists()) voicePath.mkdirs();
        return voicePath;
    }
}

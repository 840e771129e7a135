// Stand-in for the Easemob (Hyphenate) IM SDK 4.x com.hyphenate.chat.EMImageMessageBody.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    public EMImageMessageBody(File imageFile) {
        super(imageFile.getAbsolutePath());
    }

    @Override
    public String toString() {
        return "image:" + getFileName();
    }
}

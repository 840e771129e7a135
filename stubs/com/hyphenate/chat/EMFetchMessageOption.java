// Stand-in for the Easemob (Hyphenate) IM SDK 4.x history fetch options com.hyphenate.chat.EMFetchMessageOption.
package com.hyphenate.chat;

public class EMFetchMessageOption {
    long startTime = -1;
    long endTime = -1;
    boolean isSave;
    /**
     * Neither direction nor isSave affects the fetch here.
     */
    EMConversation.EMSearchDirection direction = EMConversation.EMSearchDirection.UP;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsSave(boolean save) {
        isSave = save;
    }

    public void setDirection(EMConversation.EMSearchDirection direction) {
        this.direction = direction;
    }
}

// Stand-in for the Easemob (Hyphenate) IM SDK 4.x com.hyphenate.chat.EMGroup.
package com.hyphenate.chat;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final int memberCount;

    public EMGroup(String groupId, String groupName, int memberCount) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.memberCount = memberCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getMemberCount() {
        return memberCount;
    }
}

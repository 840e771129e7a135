// Stand-in for the Easemob (Hyphenate) IM SDK 4.x com.hyphenate.chat.EMGroupManager: no group server, so this user
// has joined no group.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    EMGroupManager() {
    }

    public List<EMGroup> getAllGroups() {
        return new ArrayList<>();
    }

    public void asyncGetJoinedGroupsFromServer(int pageIndex, int pageSize, boolean needMemberCount, boolean needRole,
                                               EMValueCallBack<List<EMGroup>> callBack) {
        callBack.onSuccess(new ArrayList<>());
    }

    public void asyncFetchGroupMembers(String groupId, String cursor, int pageSize, EMValueCallBack<EMCursorResult<String>> callBack) {
        callBack.onSuccess(new EMCursorResult<>(new ArrayList<>(), ""));
    }
}

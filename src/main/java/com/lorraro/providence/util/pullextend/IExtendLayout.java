package com.lorraro.providence.util.pullextend;

/** A part that PullExtendLayout pulls out above its content. */
public interface IExtendLayout {

    enum State {
        /** Closed, nothing shown. */
        RESET,
        /** Released past the content size: the short part stays open. */
        REFRESHING,
        /** Released past the list size: the whole list stays open. */
        arrivedListHeight
    }

    /** Hears each state the part enters. */
    interface OnStateChangeListener {
        void onStateChange(State state);
    }

    /** Height of the short part shown first. */
    int getContentSize();

    /** Height of the fully opened part. */
    int getListSize();

    /** Pull distance; negative while pulling down. */
    void onPull(int offset);
}

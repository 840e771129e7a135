package com.lorraro.providence.easeui;

import com.lorraro.providence.easeui.model.EaseNotifier;

import java.util.List;

/** Chat UI settings shared by the app: the new-message notifier and the keyword lists the server sends. */
public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();
    /** Words masked in received text (RegularUtils.replaceFuckText). */
    private List<String> abuseKeyword;
    /** Words that may not be sent or published (RegularUtils). */
    private List<String> illegalKeyword;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public List<String> getAbuseKeyword() {
        return abuseKeyword;
    }

    public void setAbuseKeyword(List<String> abuseKeyword) {
        this.abuseKeyword = abuseKeyword;
    }

    public List<String> getIllegalKeyword() {
        return illegalKeyword;
    }

    public void setIllegalKeyword(List<String> illegalKeyword) {
        this.illegalKeyword = illegalKeyword;
    }
}

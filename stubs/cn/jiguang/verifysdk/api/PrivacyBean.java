// Stands in for JiGuang JVerification's privacy link entry.
package cn.jiguang.verifysdk.api;

public class PrivacyBean {
    public PrivacyBean(String name, String url, String separator) {}
}

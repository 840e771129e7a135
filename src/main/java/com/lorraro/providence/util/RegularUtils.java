package com.lorraro.providence.util;

import android.text.TextUtils;
import android.util.Patterns;

import com.lorraro.providence.easeui.EaseUI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达示工具类
 */
public class RegularUtils {

    /**
     * Chat 需要审核的信息
     *
     * @param str 判断信息
     * @return
     */
    public static boolean isIllegal(String str) {
        // Only ASCII spaces are stripped, so "138 0013 8000" still matches the 11-digit mobile
        // pattern. Tabs and full-width spaces are kept.
        String p = str.replace(" ", "");
        if (isMobile(p) || isContinuous(p)  || isEmail(p) || isQQ(p))
            return true;
        else
            return false;
    }

    /**
     * 判断【非法关键字】，返回命中的关键字，未命中返回空串
     * @param p
     * @return
     */
    public static String isIllegal1(String p) {
        try {
            String toa = "";
            // The first keyword in list order that occurs in p is returned. Empty entries are
            // skipped because contains("") is true for every string. Any exception gives "", the
            // same result as no hit.
            List<String> temp = EaseUI.getInstance().getIllegalKeyword();
            if (temp != null && temp.size() > 0&&!TextUtils.isEmpty(p)) {
                for (int i = 0; i < temp.size(); i++) {
                    if(!TextUtils.isEmpty(temp.get(i))) {
                        if (p.contains(temp.get(i))) {
                            toa = temp.get(i);
                            return toa;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * 判断提交内容是否含非法信息
     */
    public static boolean isIllegalSubmit(String str) {
        // Unlike isIllegal, spaces are not stripped and there is no mobile, email or QQ check
        // here. A null str throws in isSingleCH.
        return isContinuous(str);
    }

    /**
     * 判断列表展示是否需要 * 号处理
     * @param str
     * @return
     */
    public static boolean needMaskForDisplay(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String p = str.replace(" ", "");
        // 手机号、邮箱、QQ
        if (isMobile(p) || isEmail(p) || isQQ(p)) {
            return true;
        }
        // 中文数字串 5-19 位，或全为汉字数字/阿拉伯数字
        if (hasChineseDigitSeq(p) || isSingleCH(p)) {
            return true;
        }
        // 1-4 位纯数字
        if (p.length() > 0 && p.length() <= 4) {
            Pattern pattern = Pattern.compile("^[0-9]{0,5}$");
            if (pattern.matcher(p).find())
                return true;
        }
        // 数字与字母的组合串 5-19 位
        if (hasMaskableAlphanumeric(p)) {
            return true;
        }

        return false;
    }

    /**
     * 替换敏感字符串
     *
     * @param str
     * @return
     */
    public static String replaceSensitiveStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String p = str.replace(" ", "");
        //手机号
        p = p.replaceAll("(?<!\\d)(?:(?:1[34578]\\d{9})|(?:861[34578]\\d{9}))(?!\\d)", "******");
        //链接
        Matcher matcher = Patterns.WEB_URL.matcher(p);
        StringBuffer sb = new StringBuffer();
        // A URL that contains one of the listed domains is held out as a placeholder and put
        // back after the email, QQ and alphanumeric passes, so those passes leave it intact
        // while still masking matches elsewhere in the text. Such a domain right after "@" is
        // left for the email pass, which holds out a whitelisted email the same way.
        boolean trustedUrl = false;
        List<String> trustedUrls = new ArrayList<>();
        while (matcher.find()) {
            String url = matcher.group();
            if (url.contains("alpha.example") || url.contains("beta.example") || url.contains("gamma.example") || url.contains("delta.example")) {
                if (matcher.start() > 0 && p.charAt(matcher.start() - 1) == '@') {
                    matcher.appendReplacement(sb, Matcher.quoteReplacement(url));
                } else {
                    matcher.appendReplacement(sb, "\u0001" + trustedUrls.size() + "\u0001");
                    trustedUrls.add(url);
                }
            } else {
                matcher.appendReplacement(sb, "***");
            }
        }
        matcher.appendTail(sb);
        p = sb.toString();
        // Email
        Pattern emailPattern = Pattern.compile("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}");
        Matcher emailMatcher = emailPattern.matcher(p);
        sb = new StringBuffer();
        while (emailMatcher.find()) {
            String email = emailMatcher.group();
            if (isWhitelistedEmail(email)) {
                emailMatcher.appendReplacement(sb, "\u0001" + trustedUrls.size() + "\u0001");
                trustedUrls.add(email);
            } else if (!trustedUrl) {
                emailMatcher.appendReplacement(sb, "***");
            } else {
                emailMatcher.appendReplacement(sb, email);
            }
        }
        emailMatcher.appendTail(sb);
        p = sb.toString();
        //QQ - 5-11位
        Pattern qqPattern = Pattern.compile("(?<!\\d)[1-9]\\d{4,10}(?!\\d)");
        Matcher qqMatcher = qqPattern.matcher(p);
        sb = new StringBuffer();
        while (qqMatcher.find()) {
            String number = qqMatcher.group();
            if (isBirthYearNumber(number)) {
                qqMatcher.appendReplacement(sb, number);
            } else if (!trustedUrl) {
                qqMatcher.appendReplacement(sb, "***");
            } else {
                qqMatcher.appendReplacement(sb, number);
            }
        }
        qqMatcher.appendTail(sb);
        p = sb.toString();
        //字母的联系方式
        Pattern pattern = Pattern.compile("[0-9]{0,}[a-zA-Z0-9_-]{5,}");
        matcher = pattern.matcher(p);
        sb = new StringBuffer();
        while (matcher.find()) {
            String matchedGroup = matcher.group();
            // 出生年月（连字符分隔如 1990-1-5），保持原样
            if (isBirthDateHyphen(matchedGroup)) {
                matcher.appendReplacement(sb, matchedGroup);
            }
            //不超过 8 位的纯数字（日期）保持原样
            else {
                Pattern datePattern = Pattern.compile("^[0-9]{0,8}$");
                boolean isTime = datePattern.matcher(matchedGroup).matches();
                if (isTime) {
                    matcher.appendReplacement(sb, matchedGroup);
                } else if (!trustedUrl) {
                    matcher.appendReplacement(sb, "***");
                } else {
                    matcher.appendReplacement(sb, matchedGroup);
                }
            }
        }
        matcher.appendTail(sb);
        p = sb.toString();
        //中文数字串 5-19 位
        p = p.replaceAll("[一二三四五六七八九十零]{5,19}", "****");
        p = p.replaceAll("[零壹贰叁肆伍陆柒捌玖]{5,19}", "****");
        for (int i = 0; i < trustedUrls.size(); i++) {
            p = p.replace("\u0001" + i + "\u0001", trustedUrls.get(i));
        }

        // 8 位纯数字（出生年月日）保持原样
        if (str.length() == 8) {
            Pattern pattern1 = Pattern.compile("^[0-9]{0,8}$");
            if (pattern1.matcher(str).find())
                p = str;
        }
        //有替换时返回替换结果，否则返回原文
        int position = p.indexOf("*");
        if (position != -1) {
            return p;
        } else {
            return str;
        }
    }

    /**
     * 去掉脏话
     *
     * @param str
     * @return
     */
    public static String replaceFuckText(String str) {
        List<String> temp = EaseUI.getInstance().getAbuseKeyword();
        if (temp != null && temp.size() > 0) {
            for (String tempNmae : temp) {

                // Every keyword found is replaced, and replaceAll replaces every
                // occurrence of it. The keyword is used as a regex pattern. A null str throws.
                if (str.contains(tempNmae)) {
                    str = str.replaceAll(tempNmae, getXing(tempNmae.length()));
                }


            }
        }
        return str;
    }

    /**
     * The result is always the same fixed string, whatever length is passed.
     */
    public static String getXing(int length) {
        return "\"我爱示例站\"";
    }

    /**
     * This uses the same list as replaceFuckText and returns true at the first keyword contained
     * in str.
     */
    public static boolean hasFuckText(String str) {
        List<String> temp = EaseUI.getInstance().getAbuseKeyword();
        if (temp != null && temp.size() > 0) {
            for (String tempNmae : temp) {
                if (str.contains(tempNmae)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查是否为汉字数字/阿拉伯数字串、1-4 位纯数字或微信号等联系方式
     */
    public static boolean isContinuous(String str) {

        //全为汉字数字或阿拉伯数字
        if (isSingleCH(str)) {
            return true;
        }


        // 1-4 位纯数字
        if (!TextUtils.isEmpty(str) && str.length() > 0 && str.length() <= 4) {
            Pattern pattern = Pattern.compile("^[0-9]{0,5}$");
            if (pattern.matcher(str).find())
                return true;
        }
        // Any 5-19 character run of letters, digits, '_' or '-' anywhere in str counts, unless
        // that run is a hyphenated date.
        return isWechat(str);
    }

    /**
     * 手机号验证
     *
     * @param str
     * @return 验证通过返回true
     */
    private static boolean isMobile(String str) {
        Pattern p;
        Matcher m;
        // 13/14/15/17/18 开头的 11 位手机号，可带 86 前缀
        p = Pattern.compile("(?<!\\d)(?:(?:1[34578]\\d{9})|(?:861[34578]\\d{9}))(?!\\d)");
        m = p.matcher(str);
        boolean isMobile = false;
        while (m.find()) {
            isMobile = true;
        }
        return isMobile;
    }

    public static boolean isMoney(String str) {
        Pattern p;
        Matcher m;
        // 只能输入数字，最多保留两位小数点
        p = Pattern.compile("^\\d+(\\.\\d{1,2})?$");
        m = p.matcher(str);
        boolean isMoney = false;
        while (m.find()) {
            isMoney = true;
        }
        return isMoney;
    }

    /**
     * 微信号验证  <br>
     * 1.由字母、数字、下划线和减号组成 <br>
     * 2.5-19个字符 <br>
     * 或含 5-19 位中文数字串
     */
    private static boolean isWechat(String str) {
        boolean wechat = false;
        Pattern p;
        Matcher m;
        //数字、字母、下划线、减号 5-19 个字符
        p = Pattern.compile("[a-zA-Z0-9_-]{5,19}");
        m = p.matcher(str);
        while (m.find()) {
            String matchedGroup = m.group();
            // 出生年月（连字符分隔如 1990-1-5），跳过不算敏感
            if (isBirthDateHyphen(matchedGroup))
                continue;
            wechat = true;
        }
        //连续5字以上的中文数字不给发
        p = Pattern.compile("[一二三四五六七八九十零,，]{5,19}");
        m = p.matcher(str);
        while (m.find()) {
            wechat = true;
        }
        //大写中文数字
        p = Pattern.compile("[零壹贰叁肆伍陆柒捌玖]{5,19}");
        m = p.matcher(str);
        while (m.find()) {
            wechat = true;
        }
        return wechat;
    }

    /**
     * 判断是否有中文数字序列（5-19位）
     */
    private static boolean hasChineseDigitSeq(String str) {
        Pattern p1 = Pattern.compile("[一二三四五六七八九十零,，]{5,19}");
        Matcher m1 = p1.matcher(str);
        if (m1.find())
            return true;
        Pattern p2 = Pattern.compile("[零壹贰叁肆伍陆柒捌玖]{5,19}");
        Matcher m2 = p2.matcher(str);
        if (m2.find())
            return true;
        return false;
    }

    /**
     * 判断是否包含可隐藏的数字/字母组合（5-19位，非 5-7 位纯英文/出生年月）
     */
    private static boolean hasMaskableAlphanumeric(String str) {
        Pattern p = Pattern.compile("[a-zA-Z0-9_-]{5,19}");
        Matcher m = p.matcher(str);
        while (m.find()) {
            String matchedGroup = m.group();
            // 纯英文 5-7 位不算
            if (Pattern.compile("^[a-zA-Z]{5,7}$").matcher(matchedGroup).matches())
                continue;
            // 出生年月（连字符分隔），跳过不算敏感
            if (isBirthDateHyphen(matchedGroup))
                continue;
            // 包含数字、下划线或减号，或字符长度≥8
            if (matchedGroup.matches(".*[0-9].*") || matchedGroup.contains("_") || matchedGroup.contains("-") || matchedGroup.length() >= 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查是否是邮箱
     */
    private static boolean isEmail(String str) {
        String pattern = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 检查是否是QQ号
     */
    private static boolean isQQ(String str) {
        Pattern p = Pattern.compile("(?<!\\d)[1-9]\\d{4,10}(?!\\d)");
        Matcher m = p.matcher(str);
        while (m.find()) {
            String number = m.group();
            // 跳过出生年月数字（19xx/20xx开头，7-8位）
            if (isBirthYearNumber(number))
                continue;
            return true;
        }
        return false;
    }

    /**
     * 判断是否为出生年月数字（19xx/20xx开头，7-8位）
     */
    private static boolean isBirthYearNumber(String str) {
        // "1990105" and "20200430" count as birth numbers. "199001" does not, because it has only
        // 6 digits.
        if (str.length() == 7 || str.length() == 8) {
            return str.startsWith("19") || str.startsWith("20");
        }
        return false;
    }

    /**
     * 判断是否为连字符分隔的日期（如 2020-04-30、2020-4-5）
     */
    private static boolean isBirthDateHyphen(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        // The optional trailing digits and ":mm(:ss)" accept a date-time whose space was stripped.
        // "2020-04-30 12:30" becomes "2020-04-3012:30" and still matches.
        Pattern pattern = Pattern.compile("^((19|20)\\d{2})-(0?[1-9]|1[0-2])-(0?[1-9]|[12]\\d|3[01])(\\d{1,2})?(:\\d{2}(:\\d{2})?)?$");
        return pattern.matcher(str).matches();
    }

    /**
     * 检查是否是白名单邮箱（不脱敏）
     */
    private static boolean isWhitelistedEmail(String email) {
        return email.contains("@alpha.example")
                || email.contains("@beta.example")
                || email.contains("@gamma.example")
                || email.contains("@delta.example");
    }

    /**
     * string是否为汉字-阿拉伯数字
     *
     * @param text
     * @return
     */
    private static boolean isSingleCH(String text) {
        if (text.isEmpty()) {
            return false;
        }
        // \d matches only ASCII digits here. Any other character, including a space or 壹, makes
        // the result false. A null text throws.
        Pattern pattern = Pattern.compile("[^零一二三四五六七八九十\\d]");
        Matcher matcher = pattern.matcher(text);
        return !matcher.find();
    }


    /**
     * 判断字符串是都有中文
     *
     * @param str
     * @return
     */
    public static boolean isChinese(String str) {
        if (str == null) return false;
        char[] chars = str.toCharArray();
        for (char c : chars) {
            if (isChinese(c)) return true;
        }
        return false;
    }

    /**
     * 判断是否都是中文
     *
     * @param str
     * @return
     */
    public static boolean isAllChinese(String str) {
        if (str == null) return false;
        char[] chars = str.toCharArray();
        for (char c : chars) {
            if (!isChinese(c)) return false;
        }
        return true;
    }

    /**
     * 判断字符是否为中文
     *
     * @param c
     * @return
     */
    private static boolean isChinese(char c) {
        // This covers only U+4E00-U+9FA5. Extension ideographs and CJK punctuation are not
        // counted. isAllChinese("") returns true.
        return c >= 0x4E00 && c <= 0x9FA5;
    }


}

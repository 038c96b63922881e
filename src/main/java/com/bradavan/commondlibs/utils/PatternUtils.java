/*
 * Each check runs a whole-string regex through matches, which treats null as invalid instead of
 * throwing.
 */
package com.bradavan.commondlibs.utils;

import java.util.regex.Pattern;

//输入格式校验
public class PatternUtils {

    //账号：11位手机号
    public static boolean isAccountNumber(String str) {
        return matches("^1\\d{10}$", str);
    }

    //验证码：4到6位数字
    public static boolean isCaptcha(String str) {
        return matches("^\\d{4,6}$", str);
    }

    //密码：至少6位，不含空白
    public static boolean isPassword(String str) {
        // \S excludes spaces, tabs and line breaks, and any other character counts, so "abc123"
        // passes and "abc 12" fails.
        return matches("^\\S{6,}$", str);
    }

    //数字，可带小数，如 "0.5"、"20"
    public static boolean isNumericzidai(String str) {
        // No sign and no bare leading dot: ".5" and "-1" fail, while "0.5" passes.
        return matches("^\\d+(\\.\\d+)?$", str);
    }

    private static boolean matches(String regex, String str) {
        return str != null && Pattern.matches(regex, str);
    }
}

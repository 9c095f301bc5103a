/*
 * Regular expressions for validating mobile numbers, user names, email addresses and passwords,
 * plus the six-to-eight-character alphanumeric key password. Each pattern is anchored with ^ and
 * $, so it must match the whole input.
 */
package com.welmenix.igtb.config.constant;

/**
 * 描述 ：全局正则常量
 */
public class RegexConstants {

    //手机号简易校验（6-11位数字）
    public static final String REGEX_BOCOP_MOBILE_SIMPLE = "^[0-9]{6,11}$";

    //手机号校验
    public static final String REGEX_MOBILE_SIMPLE = "^[1][3-8][0-9]{9}$";

    //用户名校验
    public static final String REGEX_NAME = "^(?=.*[A-Za-z])[!-~]{6,20}$";
    /**
     * Accepts 1 to 20 printable ASCII characters (the range ! to ~) with no letter requirement, so
     * "12" passes here but fails REGEX_NAME.
     */
    public static final String REGEX_OLD_NAME = "^[!-~]{1,20}$";

    //邮箱验证
    public static final String REGEX_EMAIL =  "^[a-zA-Z0-9_+\\.\\-]{1,}\\@(([0-9a-zA-Z\\-]+)[.])+[a-zA-Z]{2,4}$";
    //原密码校验
    public static final String REGEX_OLD_PWD = "^[A-Za-z0-9\\s\\S]{1,20}$";
    //密码校验
    public static final String REGEX_PWD = "^(?=(\\S*[0-9]\\S*[a-zA-Z]|\\S*[a-zA-Z]\\S*[0-9]))^\\S{8,15}$";

    /**
     * Takes 8 to 20 characters from the listed set, but the lookahead rejects strings built only
     * from digits and lowercase letters, digits and uppercase letters, digits and symbols, letters
     * alone, or one letter case plus symbols. For example "abc12345" fails, while "Abc12345"
     * passes.
     */
    public static final String REGEX_PASS = "^(?!([0-9a-z]+|[0-9A-Z]+|[0-9~!@#$,.?%^&*\\-_+=]+|[a-zA-Z]+|[a-z~!@#$,.?%^&*\\-_+=]+|[A-Z~!@#$,.?%^&*\\-_+=]+)$)[0-9a-zA-Z~!@#$,.?%^&*\\-_+=]{8,20}$";
    /**
     * Takes 8 to 20 characters and needs at least one letter and one digit. "abcdefgh" fails the
     * \D+ lookahead, while "abcd1234" passes.
     */
    public static final String REGEX_PASS_LOGIN = "^(?![^a-zA-Z]+$)(?!\\D+$)[a-zA-Z0-9!@#$,.?~\\-_+=%^&*]{8,20}$";
    /**
     * Takes 7 to 20 characters and rejects only input made entirely of digits, entirely of letters
     * or entirely of the listed symbols. For example "abc1234" passes.
     */
    public static final String REGEX_NUM_LATTER_CHAR = "(?!^(\\d+|[a-zA-Z]+|[~!@#$%^&*(\\)\\-_+=]+)$)^[\\w~!@#$%\\\\^&*(\\)\\-_+=]{7,20}$";


    /**
     * 蓝钥匙密码，数字+字母，6-8位
     */
    public static final String REGEX_BLUE_KEY_PWD = "^[A-Za-z0-9]{6,8}$";
}

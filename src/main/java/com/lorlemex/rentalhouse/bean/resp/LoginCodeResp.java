/*
 * Holds a phone number and an SMS verification type, with string codes "1", "2" and "3" named for
 * login, register and password reset.
 */
package com.lorlemex.rentalhouse.bean.resp;

/**
 * 请求验证码的接口
 */

public class LoginCodeResp {

    public static final String SMS_LOGIN = "1";
    public static final String SMS_REGISTER = "2";
    public static final String SMS_FORGET_PSW = "3";

    private String cellphone;
    private String smsVerifyType;
}

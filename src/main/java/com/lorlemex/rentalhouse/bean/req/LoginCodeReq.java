/*
 * String codes naming which flow an SMS code is requested for.
 */
package com.lorlemex.rentalhouse.bean.req;

public class LoginCodeReq {
    public static final String SMS_LOGIN = "1";//        登录
    public static final String SMS_REGISTER = "2";//     注册
    public static final String SMS_FORGET_PSW = "3";//   修改密码


}

/*
 * Reply of a login or registration: the token sent with every later request.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class LoginResp {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

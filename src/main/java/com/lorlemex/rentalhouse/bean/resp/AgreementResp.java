/*
 * A user agreement: its HTML content, shown in the in-app browser.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class AgreementResp {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Content of a push message (the JSON carried in PushMessageEvent.message): its title, text and
 * message type, shown by the home screen's notice bar.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class ALiMessageBean {
    private String title;
    private String content;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Request body for submitting a question: a numeric type, text content and a list of picture
 * strings. pics starts as an empty list, so getPics can be added to at once, but setPics can
 * replace it with null.
 */
package com.lorlemex.rentalhouse.bean.req;

import java.util.ArrayList;

public class AddQuestionReq {
    private int type;
    private String content;
    private ArrayList<String> pics = new ArrayList<>();

    public String getContent() {
        return content;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public void setType(int type) {
        this.type = type;
    }
}

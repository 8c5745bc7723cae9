/*
 * One entry in a news or message list: title, content, cover image address, owning module, publish
 * time, shelf state and a point count, all settable and readable through plain accessors.
 */
package com.lorlemex.rentalhouse.bean.resp;

/**
 * 消息列表的 item 网络响应实体类
 */

public class NewsListItemResp {

    private String content;
    private String coverImageUrl;
    private String id;
    private String moduleId;
    private String moduleName;
    /**
     * point is a primitive int, so a missing value reads as 0 and cannot be told apart from a real
     * zero.
     */
    private int point;
    /**
     * publishTime and shelfState are kept as untouched strings; any date formatting or state
     * comparison is left to callers.
     */
    private String publishTime;
    private String shelfState;
    private String title;

    /**
     * These getters return fields exactly as stored, with no null defaults, so content, title and
     * the other strings may be null.
     */
    public String getContent() {
        return content;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getId() {
        return id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getPoint() {
        return point;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getShelfState() {
        return shelfState;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setShelfState(String shelfState) {
        this.shelfState = shelfState;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

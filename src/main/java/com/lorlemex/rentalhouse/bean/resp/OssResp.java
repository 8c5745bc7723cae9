/*
 * Carries the values returned when requesting object storage access: access id and key, target
 * directory, host, expiry, policy and signature. All are strings kept exactly as received, and any
 * of them may be null because no getter supplies a default.
 */
package com.lorlemex.rentalhouse.bean.resp;

/**
 * 获取阿里OSS时 返回的 bean 实体类
 */

public class OssResp {

    private String accessId;
    private String accessKey;
    private String dir;
    /**
     * expire is text, not a number, so it must be parsed before any time comparison.
     */
    private String expire;
    private String host;
    private String policy;
    private String signature;

    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getDir() {
        return dir;
    }

    public String getExpire() {
        return expire;
    }

    public String getHost() {
        return host;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}

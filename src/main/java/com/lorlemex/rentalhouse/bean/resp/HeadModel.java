/*
 * Generic envelope for a network reply: an integer status code, a message describing that code,
 * and a payload of type T that each endpoint fills with its own bean.
 */
package com.lorlemex.rentalhouse.bean.resp;

/**
 * 网络请求的基类结构，抽象一些不变的属性
 *
 * @param <T> 专属内容数据的 bean 类型
 */
public class HeadModel<T> {

    /**
     * 标识是否成功的状态码
     */
    private int code;

    /**
     * 给 {@link #code} 对应含义的描述消息
     */
    private String msg;

    /**
     * 具体的内容数据
     */
    private T data;

    /**
     * The accessor pair is named ReturnCode while the field and toString use code, so anything
     * that reads properties by accessor name sees returnCode rather than code.
     */
    public int getReturnCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setReturnCode(int returnCode) {
        this.code = returnCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HeadModel{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}

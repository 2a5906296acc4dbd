package com.dalvivia.libcore.util;

/**
 * 简单消息对象。
 * 
 * 可以用来返回各种反馈消息。
 * 
 */
public class EasyMessage<T> {

    /** 消息状态。 */
    public boolean status = false;
    /** 消息代码。 */
    public String  code;
    /** 消息内容。 */
    public T       msg;
}

/*
 * Wraps one message string in an event object, kept as given in a public field.
 */
package com.mimelio.jia.model.evenbus;

/**
 * EventBus事件：通知首页刷新（websocket或推送消息到达时发送）。
 */
public class EventReflashMainUi {

    public String message;

    public EventReflashMainUi(String message) {
        this.message = message;
    }
}

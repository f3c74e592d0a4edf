// Stand-in for Umeng push's PushAgent: there is no push service here, so register() fails; the agent
// keeps the alias and the message handler, so a message handed to that handler reaches the app.
package com.umeng.message;

import android.content.Context;

import java.util.Objects;

public class PushAgent {
    private static PushAgent instance;

    private String alias;
    private String aliasType;
    private UmengMessageHandler messageHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no push service (stand-in)");
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        this.alias = alias;
        this.aliasType = type;
        callback.onMessage(true, "alias set: " + alias);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean matches = alias != null && alias.equals(this.alias) && Objects.equals(type, aliasType);
        if (matches) {
            this.alias = null;
            this.aliasType = null;
        }
        callback.onMessage(matches, matches ? "alias deleted: " + alias : "no such alias: " + alias);
    }

    /** For tests: the alias now set, or null. */
    public String getAlias() {
        return alias;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }
}

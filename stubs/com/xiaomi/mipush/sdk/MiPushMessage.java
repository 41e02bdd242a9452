package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for MiPush's message: its content and whom it was sent to, by alias or by topic.
 */
public class MiPushMessage implements Serializable {
    /**
     * No getter reads content in this stub, unlike MiPush, whose message offers getContent().
     */
    private final String content;
    private final String alias;
    private final String topic;

    public MiPushMessage(String content, String alias, String topic) {
        this.content = content;
        this.alias = alias;
        this.topic = topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getTopic() {
        return topic;
    }

    @Override
    public String toString() {
        return "content=" + content + " alias=" + alias + " topic=" + topic;
    }
}

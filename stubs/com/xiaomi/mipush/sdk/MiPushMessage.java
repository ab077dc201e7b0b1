// Stand-in for Xiaomi push's message: a notification or pass-through message and its extras.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private final String messageId;
    private final String title;
    private final String description;
    private final String content;
    private final Map<String, String> extra;

    public MiPushMessage(String messageId, String title, String description, String content, Map<String, String> extra) {
        this.messageId = messageId;
        this.title = title;
        this.description = description;
        this.content = content;
        this.extra = extra;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", title=" + title + ", description=" + description
                + ", content=" + content + ", extra=" + extra + "}";
    }
}

// Stand-in for OPPO (heytap msp) push's data message.
package com.heytap.msp.push.mode;

public class DataMessage {
    private final String title;
    private final String description;
    private final String content;

    public DataMessage(String title, String description, String content) {
        this.title = title;
        this.description = description;
        this.content = content;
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

    @Override
    public String toString() {
        return "DataMessage{title=" + title + ", description=" + description + ", content=" + content + "}";
    }
}

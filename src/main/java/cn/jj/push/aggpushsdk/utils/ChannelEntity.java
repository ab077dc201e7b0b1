/*
 * Plain holder for a channel's name, id and description, with getters, setters and a brace-style
 * toString. The two-argument constructor leaves the description null, so new
 * ChannelEntity("n","1").toString() gives {channelName:'n', channelId:'1',
 * channelDescription:'null'}.
 */
package cn.jj.push.aggpushsdk.utils;

public class ChannelEntity {
    public String channelName;
    public String channelId;
    public String channelDescription;

    public ChannelEntity() {}

    public ChannelEntity(String channelName, String channelId) {
        this.channelName = channelName;
        this.channelId = channelId;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String toString() {
        return "{" +
                "channelName:'" + channelName + '\'' +
                ", channelId:'" + channelId + '\'' +
                ", channelDescription:'" + channelDescription + '\'' +
                '}';
    }
}

// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.SuperGroupObject: the topic of a post.
package com.sina.weibo.sdk.api;

public class SuperGroupObject {
    public String sgName;
    public String secName;
}

// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.aweme.base.openentity.HashtagTitleMarker.
package com.bytedance.sdk.open.aweme.base.openentity;

public class HashtagTitleMarker {
    public String name;
    public int start;
}

// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.aweme.base.TitleObject: the title, short
// title and hashtags of a post.
package com.bytedance.sdk.open.aweme.base;

import com.bytedance.sdk.open.aweme.base.openentity.HashtagTitleMarker;

import java.util.ArrayList;
import java.util.List;

public class TitleObject {
    public String title;
    public String shortTitle;
    public final List<HashtagTitleMarker> markers = new ArrayList<>();

    public void addMarker(HashtagTitleMarker marker) {
        markers.add(marker);
    }
}

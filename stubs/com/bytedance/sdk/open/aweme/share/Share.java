// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.aweme.share.Share: a publish request and
// its answer.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    public static class Request {
        public MediaContent mMediaContent;
        public String mState;
        public boolean newShare;
        public ShareParam shareParam;
    }

    public static class Response extends BaseResp {
    }
}

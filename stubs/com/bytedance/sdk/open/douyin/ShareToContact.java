// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.douyin.ShareToContact: a share to a
// Douyin contact and its answer.
package com.bytedance.sdk.open.douyin;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;

public class ShareToContact {
    public static class Request {
        public ContactHtmlObject htmlObject;
        public MediaContent mMediaContent;
    }

    public static class Response extends BaseResp {
    }
}

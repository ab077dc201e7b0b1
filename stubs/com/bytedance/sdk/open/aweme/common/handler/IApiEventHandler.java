// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler.
package com.bytedance.sdk.open.aweme.common.handler;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface IApiEventHandler {
    void onResp(BaseResp resp);
}

// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.aweme.common.model.BaseResp: a result
// code and message.
package com.bytedance.sdk.open.aweme.common.model;

public class BaseResp {
    public int errorCode;
    public String errorMsg;
}

// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.douyin.DouYinOpenApiFactory (the Douyin
// service is not rebuilt). The Douyin app is not here: each request is answered for it at once by
// starting the requesting activity again with the response in its extras, as Douyin starts an
// app's entry activity; handleIntent turns those extras back into the response. A share or
// publish answers 0 when the request carries what it shares and 4 (bad parameters) otherwise;
// authorize answers 0 with a code made from the scope and state.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.util.List;

public class DouYinOpenApiFactory {
    public static final String RESP_TYPE = "_douyin_resp_type";
    public static final String RESP_CODE = "_douyin_resp_code";
    public static final String RESP_AUTH_CODE = "_douyin_resp_auth_code";
    private static DouYinOpenConfig config;

    public static boolean init(DouYinOpenConfig openConfig) {
        config = openConfig;
        return openConfig != null && openConfig.clientKey != null && openConfig.clientKey.length() > 0;
    }

    public static DouYinOpenApi create(final Activity activity) {
        if (config == null) {
            return null;
        }
        return new DouYinOpenApi() {
            @Override
            public boolean share(Share.Request request) {
                boolean ok = request.mMediaContent != null && request.mMediaContent.mMediaObject instanceof VideoObject
                        && notEmpty(((VideoObject) request.mMediaContent.mMediaObject).mVideoPaths);
                return answer("share", ok ? 0 : 4, null);
            }

            @Override
            public boolean shareToContacts(ShareToContact.Request request) {
                MediaContent media = request.mMediaContent;
                boolean ok = (request.htmlObject != null && request.htmlObject.html != null && !request.htmlObject.html.isEmpty())
                        || (media != null && media.mMediaObject instanceof ImageObject && notEmpty(((ImageObject) media.mMediaObject).mImagePaths));
                return answer("contact", ok ? 0 : 4, null);
            }

            @Override
            public boolean authorize(Authorization.Request request) {
                return answer("auth", 0, "dy_" + Integer.toHexString((config.clientKey + request.scope + request.state).hashCode()));
            }

            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                String type = intent == null ? null : intent.getStringExtra(RESP_TYPE);
                if (type == null) {
                    return false;
                }
                BaseResp resp;
                if ("share".equals(type)) {
                    resp = new Share.Response();
                } else if ("contact".equals(type)) {
                    resp = new ShareToContact.Response();
                } else {
                    resp = new Authorization.Response();
                    ((Authorization.Response) resp).authCode = intent.getStringExtra(RESP_AUTH_CODE);
                }
                resp.errorCode = intent.getIntExtra(RESP_CODE, -1);
                resp.errorMsg = resp.errorCode == 0 ? "" : "bad request";
                handler.onResp(resp);
                return true;
            }

            private boolean answer(String type, int code, String authCode) {
                activity.startActivity(new Intent(activity, activity.getClass())
                        .putExtra(RESP_TYPE, type).putExtra(RESP_CODE, code).putExtra(RESP_AUTH_CODE, authCode));
                return true;
            }
        };
    }

    private static boolean notEmpty(List<String> paths) {
        return paths != null && !paths.isEmpty() && paths.get(0) != null && !paths.get(0).isEmpty();
    }
}

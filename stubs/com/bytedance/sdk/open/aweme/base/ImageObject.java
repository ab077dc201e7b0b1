// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.aweme.base.ImageObject: image URIs.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class ImageObject {
    public ArrayList<String> mImagePaths;
}

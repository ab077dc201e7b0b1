// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.ImageObject: one image of a post.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap imageData;

    public void setImageData(Bitmap bitmap) {
        imageData = bitmap;
    }
}

/* Stand-in for the Weibo SDK's ImageObject: the path of an image to share. */
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}

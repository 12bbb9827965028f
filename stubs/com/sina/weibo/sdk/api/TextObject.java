/* Stand-in for the Weibo SDK's TextObject: the title and text of a share. */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String title;
    public String text;
}

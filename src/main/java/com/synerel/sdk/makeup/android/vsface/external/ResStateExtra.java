/*
 * Error code and message a provider attaches to a download state change.
 */
package com.synerel.sdk.makeup.android.vsface.external;

public class ResStateExtra
{
    public int code;
    public String msg;

    public ResStateExtra()
    {

    }

    public ResStateExtra(int code, String msg)
    {
        this.code = code;
        this.msg = msg;
    }

}

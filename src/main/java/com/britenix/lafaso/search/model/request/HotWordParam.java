/*
 * Request parameters with defaults count 6, highlight "1" and needType "1".
 */
package com.britenix.lafaso.search.model.request;

public class HotWordParam extends SearchBaseParam
{
    public int count = 6;
    public String  highlight ="1";
    public String  needType ="1";
}

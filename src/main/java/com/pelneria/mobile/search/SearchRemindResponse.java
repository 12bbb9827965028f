/*
 * Suggestion list whose data field is marked for the project's JSON parser under the data key;
 * each entry carries name and num strings.
 */
package com.pelneria.mobile.search;

import com.pelneria.mobile.commons.annotation.LFJSonParseAnn;
import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class SearchRemindResponse extends BasicResponse{
    @LFJSonParseAnn(jsonType="data")
    public  ArrayList<SearchRemindItem> data;
    public static  class SearchRemindItem {
        public  String num;
        public  String name;
    }
}

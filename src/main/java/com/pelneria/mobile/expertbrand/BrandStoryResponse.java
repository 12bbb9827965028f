/*
 * Gson-mapped reply to a brand story request. It holds code, msg and a list of BrandStory entries,
 * and each entry's story field is read from the JSON key desc.
 */
package com.pelneria.mobile.expertbrand;

import com.google.gson.annotations.SerializedName;
import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class BrandStoryResponse extends BasicResponse {
    public int code;
    public String msg;
    public ArrayList<BrandStory> data;
    public static class BrandStory{
        public String title;
        public String imgurl;
        public String brandid;
        public String name;
        @SerializedName("desc")
        public String story;
        public String linkname;
    }
}

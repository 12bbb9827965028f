/*
 * Looks up flavor descriptions stored as JSON in the favors.json asset. readString loads the whole
 * asset into one string, and getFavor parses that string with Gson into a map from flavor name to
 * Flavor, then returns the entry for the given name.
 */
package com.britenix.lafaso.control;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * Function:favor 产品描述
 */
public class ProductFlavors {
    private static final String FAVOR_FILE_NAME="favors.json";
    public static class Flavor{
        public String NAME;
        public String CPS;

        public Flavor(String NAME, String CPS) {
            this.NAME = NAME;
            this.CPS = CPS;
        }
    }

    public static Flavor getFavor(Context ctx,String favorName){
        // The asset is read and parsed again on every call, with no caching, and a name missing
        // from the map yields null.
        Map<String,Flavor> flavorMap=new Gson().fromJson(readString(ctx,FAVOR_FILE_NAME), new TypeToken<Map<String,Flavor>>(){}.getType());
        return flavorMap.get(favorName);

    }

    public static String readString(Context context,String fileName) {
        String str = null;
        AssetManager am = context.getAssets();
        try {//把asset 中的文件转换成字符串

            InputStream is = am.open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder stringBuffer = new StringBuilder();
            String line;
            // Line breaks are dropped, so the result is the file's lines joined end to end.
            while ((line = br.readLine()) != null)
                stringBuffer.append(line);

            br.close();
            return stringBuffer.toString();
        } catch (IOException e) {
        }

        // Reached only after an IOException, so a missing or unreadable asset gives null.
        return str;
    }
}

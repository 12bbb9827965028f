/*
 * Default navigation into search: both methods start SearchActivity from the given context, and
 * one of them also passes a keyword.
 */
package com.jalsalia.search.custom;

import android.content.Context;
import android.content.Intent;

import com.britenix.lafaso.search.ui.activity.SearchActivity;

public class SearchFlow implements ISearchFlow {
    /**
     * 进入搜索界面
     * @param context Context
     */
    @Override
    public void enterSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void enterSearch(Context context, String keyWord) {
        Intent intent = new Intent(context, SearchActivity.class);
        // The keyword travels as the string extra "key_word". A null keyword is still put into the
        // intent.
        intent.putExtra("key_word", keyWord);
        context.startActivity(intent);

    }

}

/*
 * Opens SearchActivity from the given context. The keyword variant also passes the keyword in the
 * "key_word" extra.
 */
package com.britenix.lafaso.search.custom;

import android.content.Context;
import android.content.Intent;

import com.britenix.lafaso.search.ui.activity.SearchActivity;

/**
 * 搜索模块的Flow
 */
public class SearchFlow implements ISearchFlow {

    @Override
    public void enterSearch(Context context) {
        // No flags are added, so the intent starts in the caller's task.
        Intent it = new Intent(context, SearchActivity.class);
        context.startActivity(it);
    }

    @Override
    public void enterSearch(Context context, String keyWord) {
        Intent it = new Intent(context, SearchActivity.class);
        // A null keyWord is still stored as the extra, with a null value.
        it.putExtra("key_word", keyWord);
        context.startActivity(it);
    }
}

/*
 * Contract for opening the search screen, with or without a starting keyword.
 */
package com.britenix.lafaso.search.custom;

import android.content.Context;

public interface ISearchFlow {
    public void enterSearch(Context context);
    public void enterSearch(Context context, String keyWord);
}

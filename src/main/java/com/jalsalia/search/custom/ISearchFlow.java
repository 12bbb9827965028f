/*
 * Contract for opening the search screen, either empty or prefilled with a keyword.
 */
package com.jalsalia.search.custom;

import android.content.Context;

public interface ISearchFlow {
    void enterSearch(Context context);

    void enterSearch(Context context, String keyWord);
}

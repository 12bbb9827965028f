/*
 * Renders hot search keywords as tappable chips inside a FlowLayout and routes each tap by the
 * word's type. setData rebuilds every chip from scratch and styles highlighted words differently.
 * It does nothing until onFinishInflate has found the flow view. A tap opens a web page for type
 * "1" and a product list by brand for type "2", both only when typeUrl is non-empty. Any other tap
 * fires a hot-word search through the listener set by setSearcher.
 */
package com.britenix.lafaso.search.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.cordova.Cordova;
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.listener.ISearcher;
import com.britenix.lafaso.search.model.entity.HighLightWord;
import com.britenix.lafaso.ui.activity.ProductListActivity;

import java.util.List;

public class SearchHotFrame extends LinearLayout {

    private FlowLayout mHotFlow;
    private ISearcher mSearcherListener;

    public SearchHotFrame(Context context) {
        this(context, null);
    }

    public SearchHotFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchHotFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHotFlow = (FlowLayout) this.findViewById(R.id.hot_keyword_flow);

    }

    public void setSearcher(ISearcher searcherListener) {
        mSearcherListener = searcherListener;
    }

    public void setData(List<HighLightWord> data) {
        if (mHotFlow != null) {
            // The old chips are removed first, so repeated calls replace the list instead of
            // appending to it.
            mHotFlow.removeAllViews();
            for (HighLightWord word : data) {
                View wordItem = inflate(getContext(), R.layout.search_item_keyword_hot, null);
                TextView tvWord = (TextView)wordItem.findViewById(R.id.tv_item_keyword);
                //设置背景可能会重置padding，先保存下来
                final int pL = tvWord.getPaddingLeft();
                final int pR = tvWord.getPaddingRight();
                final int pT = tvWord.getPaddingTop();
                final int pB = tvWord.getPaddingBottom();

                // Highlighted words get the "a" color and background, and all other words get the
                // "n" pair.
                if(word.isHighWord()) {
                    tvWord.setTextColor(getResources().getColor(R.color.search_hot_word_text_color_a));
                    tvWord.setBackground(getResources().getDrawable(R.drawable.search_hot_word_bg_a));
                } else {
                    tvWord.setTextColor(getResources().getColor(R.color.search_hot_word_text_color_n));
                    tvWord.setBackground(getResources().getDrawable(R.drawable.search_hot_word_bg_n));
                }

                // Puts back the padding saved before the background was set, in the left, top,
                // right, bottom order that setPadding takes.
                tvWord.setPadding(pL, pT, pR, pB);
                tvWord.setText(word.word);
                wordItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Type "1" with a typeUrl opens that URL in the common web activity.
                        if("1".equals(word.type) && !TextUtils.isEmpty(word.typeUrl)) {
                            Cordova.startCommonWebActivity(getContext(), word.typeUrl, null);
                        } else if("2".equals(word.type) && !TextUtils.isEmpty(word.typeUrl)) {
                            Intent intent = new Intent(getContext(), ProductListActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when getContext
                            // is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // For type "2" the typeUrl is passed to the product list as its
                            // "brand_id" extra.
                            intent.putExtra("brand_id", word.typeUrl);
                            getContext().startActivity(intent);
                        } else if (mSearcherListener != null) {
                            mSearcherListener.fireSearch(word.word, ISearcher.SearchSource.SEARCH_HOTWORD, word);
                        }
                    }

                });
                mHotFlow.addView(wordItem);
            }

        }

    }
}

/*
 * Maps a comment's score to its rating icon and label text and puts them on the given views.
 */
package com.britenix.lafaso.comment.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.comment.model.entity.CommentContentModel;

/**
 * 评论显示工具
 */
public class CommentUtils {

    /**
     * 按评分显示好评/中评/差评的图标和文字：5 好评，3 中评，其余差评
     */
    public static void setGoodData(Context context, int score, ImageView rateImg, TextView rateTv) {
        int iconId;
        int textId;
        // Thresholds are tested from high to low with >=, so scores above SCORE_PRAISE count as
        // praise and anything below SCORE_AVERAGE, zero included, falls to negative.
        if (score >= CommentContentModel.SCORE_PRAISE) {
            iconId = R.drawable.comment_rate_praise;
            textId = R.string.comment_tab_title_praise;
        } else if (score >= CommentContentModel.SCORE_AVERAGE) {
            iconId = R.drawable.comment_rate_average;
            textId = R.string.comment_tab_title_average;
        } else {
            iconId = R.drawable.comment_rate_negative;
            textId = R.string.comment_tab_title_negative;
        }
        // Either view may be null; the other one is still set.
        if (rateImg != null) {
            rateImg.setImageResource(iconId);
        }
        if (rateTv != null) {
            rateTv.setText(context.getString(textId));
        }
    }
}

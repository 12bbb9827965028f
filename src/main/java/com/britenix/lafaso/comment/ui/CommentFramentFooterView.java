/*
 * Load-more footer of the comment list, with no behaviour beyond PtrFooterViewPelneria.
 */
package com.britenix.lafaso.comment.ui;

import android.content.Context;

import com.britenix.lafaso.ui.widget.recyclerview.PtrFooterViewPelneria;

/**
 * 评论列表的加载更多
 */
public class CommentFramentFooterView extends PtrFooterViewPelneria {

    public CommentFramentFooterView(Context context) {
        super(context);
    }
}

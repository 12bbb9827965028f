/*
 * Navigation entry point that opens the comment editor screen for the chosen size and order
 * number.
 */
package com.britenix.lafaso.comment.control;

import android.content.Context;

import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.britenix.lafaso.comment.ui.CommentEditActivity;

public class CommentFlow {

    public void enterCommentEditor(Context context,SizeInfo currentSizeInfo, String orderSn){
        CommentEditActivity.startMe(context,currentSizeInfo,orderSn);

    }
}

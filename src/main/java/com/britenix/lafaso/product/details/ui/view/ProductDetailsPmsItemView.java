/*
 * Displays one label-and-value row of promotion information, with an optional divider, an arrow
 * and a click handler on the whole row. setData sets plain text, while setDataHtml renders the
 * value as HTML. The divider and arrow take View visibility constants from the caller.
 */
package com.britenix.lafaso.product.details.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;

public class ProductDetailsPmsItemView  extends LinearLayout{
	
	RelativeLayout mLayoutAll;

	TextView mPmsType;

	TextView mPmsContent;

	View mLineView;
	ImageView mImgArrow;
	
	private Context mContext;

	public ProductDetailsPmsItemView(final Context context) {
		super(context);
		initView(context);
	}

	public ProductDetailsPmsItemView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(final Context context) {
		mContext = context;
		inflate(context, R.layout.product_details_pms_item, this);
		
		mLayoutAll = (RelativeLayout) findViewById(R.id.layout_all);
		mPmsType = (TextView) findViewById(R.id.pms_type_tv);
		mPmsContent = (TextView)findViewById(R.id.pms_content_tv);
        mLineView = findViewById(R.id.line_view);
        mImgArrow = (ImageView)findViewById(R.id.arrow_img);
	}

	public void setData(final String type,final String content) {
	    // Empty or null strings are skipped rather than cleared, so a reused row keeps its
	    // previous text for that field.
	    if(!TextUtils.isEmpty(type)){
	    	mPmsType.setText(type);
	    }
	    if(!TextUtils.isEmpty(content)){
	    	mPmsContent.setText(content);
	    }
	}
	
	/**
     * 展示带html格式的优惠信息
     * */
    public void setDataHtml(String type, String content) {
        if (!TextUtils.isEmpty(type)){
            mPmsType.setText(type);
        }
        if (!TextUtils.isEmpty(content)){
            // Html.fromHtml turns the markup into styled text, so tags in content are rendered
            // rather than shown literally.
            mPmsContent.setText(Html.fromHtml(content));
        }
    }

    /**
     * 设置线是否可见
     */
	public void setLineViewVisibility(int view){
		// Expects View.VISIBLE, View.INVISIBLE or View.GONE.
		mLineView.setVisibility(view);
	}
    /**
     * 设置箭头是否可见
     */
	public void setImgArrowVisibility(int view){
		mImgArrow.setVisibility(view);
	}
	

    public void setLayoutClick(View.OnClickListener listener) {
    	// Passing null removes the row's click handler.
    	if(mLayoutAll != null){
    		mLayoutAll.setOnClickListener(listener);
    	}
    }
	
}

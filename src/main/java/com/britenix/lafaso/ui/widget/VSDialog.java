/*
 * Builds a modal dialog from a fixed layout with a content area, a title bar shown on demand and
 * up to three buttons. Callers add content views and then set button text, styling and click
 * listeners through chained setters. Each setter makes its button visible and returns the dialog.
 * setMiddleButton hides the two side buttons, and setCancelable always passes false to the
 * superclass.
 */
package com.britenix.lafaso.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;

public class VSDialog extends Dialog {
    private LinearLayout mContentLayout;
    private Button mPositiveButton, mNegativeButton, mMiddleButton;

    public VSDialog(Context context) {
        // The title feature must be requested before setContentView, since the window features are
        // fixed once content is set.
        super(context, R.style.myDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_default);
        
        mContentLayout = (LinearLayout) findViewById(R.id.dialog_content_main);
        mPositiveButton = (Button) findViewById(R.id.dialog_positive_button);
        mNegativeButton = (Button) findViewById(R.id.dialog_negative_button);
        mMiddleButton = (Button) findViewById(R.id.dialog_middle_button);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Whatever argument is given, false is passed on, so any call disables canceling by the
        // back key or an outside touch.
        super.setCancelable(false);
    }
    
    /**
     * Appends to the content area; earlier views stay in place.
     */
    public void addView(View view) {
        mContentLayout.addView(view);
    }
    
    /**
     * Also appends rather than replacing, so calling it twice stacks both views.
     */
    public void setView(View view) {
        mContentLayout.addView(view);
    }
    
    @Override
    public void setTitle(CharSequence text) {
        // A null or empty title leaves the title bar as the layout defines it; otherwise the text
        // is set and the bar is made visible.
        if (text != null && !"".equals(text)){
            LinearLayout layout = (LinearLayout) findViewById(R.id.dialog_title_layout);
            TextView title = (TextView) findViewById(R.id.dialog_title);
            title.setText(text);
            layout.setVisibility(View.VISIBLE);
        }
    }
    
    public LinearLayout getContentLayout(){
        return mContentLayout;
    }
    
    /**
     * Zero for textColor, textSize or resId keeps the layout's value for that property. A color of
     * 0 (fully transparent) therefore cannot be applied through this overload.
     */
    public VSDialog setPositiveButton(CharSequence text, int textColor, float textSize, int resId, View.OnClickListener listerner){
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(text);
        if (textColor != 0){
            mPositiveButton.setTextColor(textColor);
        }
        
        if (0 != textSize){
            mPositiveButton.setTextSize(textSize);
        }
        
        if (resId != 0) {
            mPositiveButton.setBackgroundResource(resId);
        }
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }
    
    public VSDialog setPositiveButton(CharSequence text, int resId, View.OnClickListener listerner){
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(text);
        // The background is applied without a zero check, unlike the five-argument variant.
        mPositiveButton.setBackgroundResource(resId);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }
    
    public VSDialog setPositiveButton(CharSequence text, View.OnClickListener listerner){
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(text);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }
    
    /**
     * Changes only the background and listener; the button keeps its current text.
     */
    public VSDialog setPositiveButton(int resId, View.OnClickListener listerner){
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setBackgroundResource(resId);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }
    
    /**
     * Only shows the button and sets its listener, keeping the layout's text and background.
     */
    public VSDialog setPositiveButton(View.OnClickListener listerner){
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }
    
    public VSDialog setNegativeButton(CharSequence text, int textColor, float textSize, int resId, View.OnClickListener listerner){
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(text);
        if (textColor != 0){
            mNegativeButton.setTextColor(textColor);
        }

        if (0 != textSize){
            mNegativeButton.setTextSize(textSize);
        }
        
        if (resId != 0) {
            mNegativeButton.setBackgroundResource(resId);
        }
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }
    
    public VSDialog setNegativeButton(CharSequence text, int resId, View.OnClickListener listerner){
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(text);
        // Skips the background when resId is 0, keeping the layout's default.
        if (resId != 0) {
            mNegativeButton.setBackgroundResource(resId);
        }
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }
    
    public VSDialog setNegativeButton(CharSequence text, View.OnClickListener listerner){
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(text);
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }
    
    public VSDialog setNegativeButton(int resId, View.OnClickListener listerner){
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setBackgroundResource(resId);
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }
    
    public VSDialog setNegativeButton(View.OnClickListener listerner){
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }
    
    public VSDialog setMiddleButton(CharSequence text, View.OnClickListener listerner){
        // Hides both side buttons for a single-button dialog. A later positive or negative setter
        // would make its button visible again alongside this one.
        mNegativeButton.setVisibility(View.GONE);
        mPositiveButton.setVisibility(View.GONE);
        mMiddleButton.setVisibility(View.VISIBLE);
        mMiddleButton.setText(text);
        mMiddleButton.setOnClickListener(listerner);
        return this;
    }
    
}

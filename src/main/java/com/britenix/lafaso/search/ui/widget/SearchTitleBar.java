/*
 * Search title bar built around an EditText, a clear icon, a right button and a left image. Typing
 * drives the ISearcher from setSearchKicker: an edit that leaves non-empty text asks for
 * suggestions and shows the clear icon, while empty text hides the icon and reports onTitleClean.
 * The right button, and releasing the Enter or Search key, run a search on the typed text, falling
 * back to the hint from setSearchHint when the text is empty. onFinishInflate must run before the
 * setters, because it finds the child views and wires their listeners.
 */
package com.britenix.lafaso.search.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.listener.ISearcher;

/**
 *　自定义的搜索标题栏
 *
 */
public class SearchTitleBar extends LinearLayout implements View.OnClickListener,  TextWatcher, View.OnKeyListener {

    private EditText mEditText;
    private ImageView mClearBtn, mLeftImg;
    private boolean mHasSearchHint;
    private ISearcher mSearcher;

    public SearchTitleBar(Context context) {
        this(context, null);
    }

    public SearchTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mEditText = (EditText) ViewHolderUtil.get(this,R.id.edit_text);
        // When this listener reports VISIBLE, the soft keyboard is forced open for the field.
        mEditText.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if(visibility == View.VISIBLE) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
                }
            }
        });

        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows again the cursor that startSearch hid, once the user taps the field.
                mEditText.setCursorVisible(true);
            }
        });

        mEditText.addTextChangedListener(this);
        mEditText.setOnKeyListener(this);

        mClearBtn = (ImageView)ViewHolderUtil.get(this,R.id.clear);
        mClearBtn.setOnClickListener(this);
        // mRightBtn is declared further down, after setSearchKicker.
        mRightBtn = (Button) ViewHolderUtil.get(this, R.id.right_btn);
        mRightBtn.setOnClickListener(this);

        mLeftImg = (ImageView)ViewHolderUtil.get(this,R.id.search_bar_left_img);


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Replaces the bar's own listener, so the right button runs startSearch only if the new
     * listener does so.
     */
    public void setRightBtnCliclListener(OnClickListener listener){
        mRightBtn.setOnClickListener(listener);
    }

    public void setLeftImgClickListener(OnClickListener listener) {
        mLeftImg.setOnClickListener(listener);
    }

    public void setLeftImgVisibility(boolean visibility) {
        mLeftImg.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void showClearBtn() {
        if (mClearBtn.getVisibility() != View.VISIBLE) {
            mClearBtn.setVisibility(View.VISIBLE);
        }
    }

    private void hideClearBtn() {
        if (mClearBtn.getVisibility() == View.VISIBLE) {
            mClearBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear) {
            // Setting empty text runs afterTextChanged, which hides the clear button and calls
            // onTitleClean.
            mEditText.setText("");
        } else if (v.getId() == R.id.right_btn) {
            startSearch();
        }
    }

    public String getKeyWord() {
        return mEditText.getEditableText().toString();
    }

    public void setEditText(String key) {
        // setText goes through afterTextChanged, so a non-empty key also requests suggestions.
        mEditText.setText(key);
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        //move cursor to end
        mEditText.setSelection(mEditText.getText().toString().length());
        // Programmatic changes from setEditText and from the clear button land here as well as
        // typing. For example, "abc" puts the cursor at 3 and requests suggestions for "abc".
        String key = editable.toString();
        if (!TextUtils.isEmpty(key)) {
            showClearBtn();
            if(mSearcher != null) {
                mSearcher.fireGetSuggest(key);
            }
        } else {
            hideClearBtn();
            if(mSearcher != null) {
                mSearcher.onTitleClean();
            }
        }

    }

    public void setSearchKicker(ISearcher searcher) {
        mSearcher = searcher;
    }
    private Button mRightBtn;


    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        // Only the key release is handled. The ACTION_DOWN event returns false, so the field's
        // default handling still receives it.
        if((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)
                && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            startSearch();
            handled = true;
        }

        return handled;
    }

    /**
     * Hides the cursor, then searches with a null payload. For example, empty text with the hint
     * "shoes" set searches "shoes"; if no hint was set, the empty key is passed on as is.
     */
    private void startSearch() {
        mEditText.setCursorVisible(false);
        if(mSearcher != null) {
            String key = mEditText.getText().toString();
            if (TextUtils.isEmpty(key) && mHasSearchHint) {
                key = mEditText.getHint().toString();
            }

            mSearcher.fireSearch(key, ISearcher.SearchSource.SEARCH_INPUT, null);

        }

    }

    public void setSearchHint(String hint) {
        mEditText.setHint(hint);
        // Once set, the flag stays true, so every later empty search uses the current hint.
        mHasSearchHint = true;
    }

    /**
     * Fires a suggest-sourced search with the key as its payload. There is no null check here, so
     * setSearchKicker must have been called first.
     */
    public void startSearch(String key) {
        mSearcher.fireSearch(key, ISearcher.SearchSource.SEARCH_SUGGEST, key);
    }

    public void clearEditTextFocus() {
        mEditText.clearFocus();
    }
}

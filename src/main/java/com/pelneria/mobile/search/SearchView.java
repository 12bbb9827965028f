/*
 * A search bar widget that turns typing into remote suggestion requests, shows the results in a
 * popup list below the bar, and reports each submitted search to an ISearchCallback. Keystrokes
 * reach requestRemindData through the TextWatcher. Each response comes back as a Message on a
 * SearchHandler, which passes successful ones to inflateContentViews. That method refills the
 * items list, which is shared with the popup adapter, and shows the popup. Pressing Enter, tapping
 * the confirm button or tapping a suggestion all submit a search. Each submit sets isSubmit, bumps
 * mRequestSeq so pending suggestions are dropped, dismisses the popup and hides the keyboard.
 */
package com.pelneria.mobile.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.commons.data.BasicResponse;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.pelneria.mobile.search.SearchRemindResponse.SearchRemindItem;
import com.pelneria.mobile.voice.VoiceSearchActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class SearchView extends RelativeLayout implements View.OnClickListener {

    /**
     * Message codes for mHandler that switch the voice button's enabled state; OnVoiceBtn queues
     * FALSE right away and TRUE 200 ms later.
     */
    public static final int KEY_VOICE_BTN_STATUS_TRUE = 1;
    public static final int KEY_VOICE_BTN_STATUS_FALSE = 2;
    private int[] location = new int[2];
    private View mLFImage;
    private ImageView mSearchImage;
    private View mSearchLayout;
    private RelativeLayout mSearchInputLayout;
    private EditText mKeyEditText;
    private TextView mKeyDelete;
    private TextView mKeyConfirmBtn;
    private ImageView mVoiceSearchBtn;

    private PopupWindow mPopupWindow;
    private ListView mSearchListView;
    private PopSearchListAdapter mAdapter;

    /**
     * The same list object is handed to the adapter, so clearing or filling it here changes what
     * the popup shows once notifyDataSetChanged runs.
     */
    private ArrayList<SearchRemindItem> items = new ArrayList<SearchRemindItem>();

    private Context mContext;
    /**
     * Set to true on every submit path; nothing in this class sets it back to false, so owners
     * reset it through setSubmitFlag.
     */
    private boolean isSubmit = false;
    private ISearchCallback mCallback;

    /**
     * Set to true by inflateContentViews before each setRemindData call, so every non-empty
     * response replaces the list instead of appending to it.
     */
    private boolean needClear = false;
    private boolean isFirstHideTip = false;
    /**
     * Created during construction, so it posts to the looper of the thread that builds the view.
     */
    private SearchHandler mHandler = new SearchHandler();
    /**
     * Counter that makes older suggestion responses stale: each request captures a new value, and
     * each submit bumps it so responses still in flight are ignored.
     */
    private int mRequestSeq = 0;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.search_input_layout, this, true);
        mKeyEditText = (EditText) findViewById(R.id.home_search_input);
        mKeyDelete = (TextView) findViewById(R.id.search_key_input_delete);
        mKeyConfirmBtn = (TextView) findViewById(R.id.gotosearch);
        mVoiceSearchBtn = (ImageView) findViewById(R.id.gotovsearch);
        mLFImage = findViewById(R.id.left);
        mSearchImage = (ImageView) findViewById(R.id.searchicon);
        mSearchLayout = findViewById(R.id.search_key_layout);
        mSearchInputLayout = (RelativeLayout)findViewById(R.id.search_key_input_layout);
        mVoiceSearchBtn.setVisibility(View.GONE);
        
        mKeyDelete.setOnClickListener(this);
        mKeyConfirmBtn.setOnClickListener(this);
        mVoiceSearchBtn.setOnClickListener(this);

        // The confirm button shows only while the input has focus.
        mKeyEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mKeyEditText.getText().length() > 0) {
                    mVoiceSearchBtn.setVisibility(View.GONE);
                }
                if (hasFocus) {
                    mKeyConfirmBtn.setVisibility(View.VISIBLE);
                } else {
                    mKeyConfirmBtn.setVisibility(View.GONE);
                }
            }
        });

        mKeyEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ENTER on ACTION_DOWN with a callback set counts as a submit; the matching
                // ACTION_UP and every other key fall through.
                if (mCallback != null && keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    isSubmit = true;
                    // Bumping the counter stops a suggestion response that is still in flight from
                    // reopening the popup after the search is submitted.
                    mRequestSeq++;
                    disMissPopWindow();
                    mCallback.OnSearchBtn(mKeyEditText.getText().toString(), SearchActivity.BUTTON_SEARCH);
                    removeKeyboard(true);
                    return true;
                } else {
                    // Not consuming the key leaves normal EditText handling in place, including
                    // ENTER when no callback is set.
                    return false;
                }
            }
        });

        mKeyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mKeyDelete.setVisibility(View.VISIBLE);
                    mVoiceSearchBtn.setVisibility(View.GONE);
                    // setKeyWordContent sets this flag so that its own setText does not fire a
                    // suggestion request. The first non-empty change clears it again. If
                    // setKeyWordContent got a blank keyword, the flag is not set.
                    if (!SearchView.this.isFirstHideTip) {
                        // Whitespace-only text still sends a request, but inflateContentViews will
                        // not show the popup for it because it trims the text first.
                        requestRemindData(s);
                    } else {
                        isFirstHideTip = false;
                    }
                } else {
                    mKeyDelete.setVisibility(View.GONE);
                    // Runs when the text becomes empty, for example after the delete button sets
                    // an empty string.
                    disMissPopWindow();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The popup and its adapter are built once here and reused for every response.
        initPopWindow();
    }

    /**
     * The flag has to be set before setText, because setText fires onTextChanged synchronously and
     * that callback reads and clears the flag.
     */
    public void setKeyWordContent(String keyWord) {
        if (!StringUtil.isBlank(keyWord)) {
            this.isFirstHideTip = true;
            mKeyEditText.setText(keyWord);
            mKeyDelete.setVisibility(View.VISIBLE);
        }
    }

    public void setEditTextFocus() {
        mKeyEditText.requestFocus();
        // Passing false always toggles the soft keyboard, so if it is already showing this call
        // hides it.
        removeKeyboard(false);
    }

    public void setSearchListener(ISearchCallback callback) {
        this.mCallback = callback;
    }

    public void setSubmitFlag(boolean flag) {
        this.isSubmit = flag;
    }

    public boolean getSubmitFlag() {
        return isSubmit;
    }

    private void initPopWindow() {
        View mPopView = LayoutInflater.from(mContext).inflate(R.layout.voice_popupwindow_layout, null);
        mSearchListView = (ListView) mPopView.findViewById(R.id.popwindow_list);
        mAdapter = new PopSearchListAdapter(mContext, items);
        mSearchListView.setAdapter(mAdapter);
        // Full screen width, and height is two fifths of the screen: with a height of 1000 px,
        // 1000 / 5 = 200, then 200 * 2 = 400 px.
        mPopupWindow = new PopupWindow(mPopView, DeviceUtils.getScreenWidth(), (DeviceUtils.getScreenHeight() / 5) * 2);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.white)));
        // Together with the background drawable set above, touches outside the popup dismiss it.
        mPopupWindow.setOutsideTouchable(true);
        // A non-focusable popup leaves focus and keyboard input with the EditText, so the user can
        // keep typing while suggestions are shown.
        mPopupWindow.setFocusable(false);
        mPopupWindow.update();
    }

    /**
     * @param isHome 为 true 时隐藏软键盘，否则切换软键盘的显示状态
     */
    public void removeKeyboard(boolean isHome) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding happens only when isHome is true, the EditText exists and the input method is
        // active; every other case takes the toggle branch.
        if (isHome && mKeyEditText != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(mKeyEditText.getWindowToken(), 0);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public EditText getEditText () {
        return mKeyEditText == null ? null : mKeyEditText;
    }
    
    /**
     * New items are appended after the optional clear; a null list only triggers the clear.
     */
    private void setRemindData(ArrayList<SearchRemindItem> newItems) {
        if (needClear) {
            items.clear();
        }
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    /**
     * Re-points the adapter at the shared field list and redraws it; the screen position of the
     * EditText is written into location.
     */
    private void refreshPopWindow() {
        if (mKeyEditText != null) {
            mKeyEditText.getLocationOnScreen(location);
        }
        mAdapter.setData(items);
        mAdapter.notifyDataSetChanged();
    }

    private void showLocation(View v) {
        if (mPopupWindow != null && v != null) {
            mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    private void showDropDown(View v) {
        if (mPopupWindow != null && v != null) {
            mPopupWindow.showAsDropDown(v, 0, 0);
        }
    }

    public void disMissPopWindow() {
        if (isShow()) {
            mPopupWindow.dismiss();
        }
    }
    
    public boolean isShow () {
        return mPopupWindow != null ? mPopupWindow.isShowing() : false;
    }

    private void setNeedClear(boolean flag) {
        this.needClear = flag;
    }

    /**
     * Each call starts a fresh asynchronous request for the current text; the anonymous handler
     * delivers its result only if no later request or submit has happened.
     */
    private void requestRemindData(CharSequence keyword) {
        SearchRemindRequest remindRequest = new SearchRemindRequest("http://isearch.shop.example/search/msprompt");
        remindRequest.q = String.valueOf(keyword);
        final int seq = ++mRequestSeq;
        DataServer.asyncGetData(remindRequest, SearchRemindResponse.class, new SearchHandler() {
            @Override
            public void handleMessage(Message msg) {
                // Example: typing "a" sends seq 1 and "ab" sends seq 2; if the reply for "a"
                // arrives next, 1 != 2 and it is dropped, so only the reply for "ab" reaches the
                // list.
                if (seq == mRequestSeq) {
                    super.handleMessage(msg);
                }
            }
        });
    }

    private void inflateContentViews(Object obj) {
        if (obj instanceof SearchRemindResponse) {
            SearchRemindResponse remindResponse = (SearchRemindResponse) obj;
            // This local shadows the items field; setRemindData copies it into the field list that
            // the adapter reads.
            ArrayList<SearchRemindItem> items = remindResponse.data;
            // An empty or missing suggestion list closes any open popup instead of showing an
            // empty one.
            if(items == null || items.size() == 0){
                disMissPopWindow();
                return;
            }
            setNeedClear(true);
            // update
            setRemindData(items);
            refreshPopWindow();
            // The popup anchors below the whole SearchView, and only when the text is still
            // non-blank; this covers a reply that arrives after the user has cleared the input.
            if (mKeyEditText != null && mKeyEditText.getText().toString().trim().length() > 0) {
                showDropDown(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_key_input_delete:
                // Setting empty text goes through the TextWatcher, which hides this button and
                // closes the popup.
                mKeyEditText.setText("");
                break;
            case R.id.gotovsearch:
                // The keyboard is hidden only when a callback is set.
                if (mCallback != null) {
                    mCallback.OnVoiceBtn();
                    removeKeyboard(true);
                }
                break;
            case R.id.gotosearch:
                // Unlike the Enter path, this runs without a callback too: the flag is set, the
                // popup closes and the keyboard is hidden even though no search is reported.
                isSubmit = true;
                mRequestSeq++;
                disMissPopWindow();
                if (mCallback != null) {
                    mCallback.OnSearchBtn(mKeyEditText.getText().toString(), SearchActivity.BUTTON_SEARCH);
                }
                removeKeyboard(true);
                break;
            default:
                break;
        }
    }

    private void setVoiceBtnStatus(boolean status) {
        if (mVoiceSearchBtn != null) {
            mVoiceSearchBtn.setEnabled(status);
        }
    }

    public interface ISearchCallback {
        public void OnSearchBtn(String keyWords, int moduleId);

        public void OnVoiceBtn();
    }

    /**
     * Renders each suggestion as one tappable row whose name is submitted when tapped.
     */
    private class PopSearchListAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<SearchRemindItem> items;

        public PopSearchListAdapter(Context context, ArrayList<SearchRemindItem> items) {
            this.mContext = context;
            this.items = items;
        }

        /**
         * inflateContentViews passes the same list the adapter already holds, so the reference
         * stays the same and only notifyDataSetChanged matters.
         */
        public void setData(ArrayList<SearchRemindItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id, so ids are not stable across refreshes.
            return items == null ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Recycled rows keep their ViewHolder in the tag, so the child lookups run only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.searchview_pop_search_item, null, false);
                holder = new ViewHolder();
                holder.date = (TextView) convertView.findViewById(R.id.shake_prize_date);
                holder.prizeName = (TextView) convertView.findViewById(R.id.shake_prize_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            convertView.setFocusable(true);
            convertView.setClickable(true);
            convertView.setEnabled(true);
            final SearchRemindItem item = items.get(position);
            // Density is cut to an int before scaling: 1.5 becomes 1, giving 10 px of vertical
            // padding, and 3.0 gives 30 px.
            int density = (int) DeviceUtils.getDensity();
            holder.date.setText(item.name);
            holder.date.setPadding(0, density * 10, 0, density * 10);
            holder.date.invalidate();
            holder.prizeName.setVisibility(View.GONE);
            // Submits the tapped suggestion with the LIANXIANGCI_SEARCH module id. The keyboard is
            // hidden before the callback runs, and the callback receives item.name rather than the
            // text typed in the input.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSubmit = true;
                    mRequestSeq++;
                    disMissPopWindow();
                    removeKeyboard(true);
                    if (mCallback != null) {
                        mCallback.OnSearchBtn(item.name, SearchActivity.LIANXIANGCI_SEARCH);
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * date shows the suggestion name; prizeName is always hidden.
     */
    static class ViewHolder {
        TextView date;
        TextView prizeName;
    }

    /**
     * The voice button's disable and re-enable both pass through the handler queue, so for about
     * 200 ms after the voice activity starts, repeated taps find the button disabled.
     */
    public void OnVoiceBtn() {
        mHandler.sendEmptyMessage(KEY_VOICE_BTN_STATUS_FALSE);
        disMissPopWindow();
        Intent gotovsearch = new Intent(mContext, VoiceSearchActivity.class);
        mContext.startActivity(gotovsearch);
        mHandler.sendEmptyMessageDelayed(KEY_VOICE_BTN_STATUS_TRUE, 200);
    }

    /**
     * Handles both voice-button state messages and DataServer completion messages;
     * requestRemindData subclasses it to add the staleness check.
     */
    class SearchHandler extends Handler {

        private void dispatchData(Object obj) {
            // Objects that are not a BasicResponse are ignored.
            if (obj instanceof BasicResponse) {
                BasicResponse res = (BasicResponse) obj;
                switch (res.getErrCode()) {
                    // Only error code GET_DATA_CODE_SUC hands the response itself on. Any other code,
                    // including GET_DATA_CODE_NO_RESPONSE, goes nowhere near the popup list.
                    case DataServer.GET_DATA_CODE_SUC:
                        inflateContentViews(obj);
                        break;

                    case DataServer.GET_DATA_CODE_NO_RESPONSE:
                        inflateContentViews(res.getErrMsg());
                        break;

                    default:
                        break;
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KEY_VOICE_BTN_STATUS_TRUE:
                    setVoiceBtnStatus(true);
                    break;
                case KEY_VOICE_BTN_STATUS_FALSE:
                    setVoiceBtnStatus(false);
                    break;
                // response delivered by DataServer
                case DataServer.MSG_WHAT_DATA_DONE:
                    dispatchData(msg.obj);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Switches the bar to an alternate look: it hides the left view, converts 10, 15 and 33 dp to
     * pixels for margins and height, and swaps backgrounds and text colours.
     */
    public void setSearchStyle() {
        mLFImage.setVisibility(View.GONE);
        final int dip10 = DPUtil.dip2px(mContext, 10);
        final int dip15 = DPUtil.dip2px(mContext, 15);
        final int dip33 = DPUtil.dip2px(mContext, 33);

        LayoutParams layoutParams = (LayoutParams) mSearchImage.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.leftMargin = dip10;

        this.findViewById(R.id.search_key_input_delete).setBackgroundResource(R.drawable.icon_delwords);
        mSearchImage.setBackgroundResource(R.drawable.search_null);
        mSearchLayout.setBackgroundColor(this.getResources().getColor(R.color.color_f5f5f5));
        mSearchLayout.setPadding(0, dip10, 0, 0);
        
        LayoutParams lp = (LayoutParams) mSearchInputLayout.getLayoutParams();
        lp.leftMargin = dip10;
        lp.rightMargin = dip15;
        lp.height = dip33;
        mSearchInputLayout.setLayoutParams(lp);
        
        mSearchInputLayout.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.common_line_d2d2d2));
        mKeyConfirmBtn.setTextColor(this.getResources().getColor(R.color.color_f50050));
        mKeyConfirmBtn.setBackgroundResource(R.drawable.common_rectangle_f50050);
        mKeyEditText.setTextColor(getResources().getColor(R.color.color_333333));
    }
}

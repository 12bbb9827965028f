/*
 * Bottom control bar of the live screen. It inflates a layout with a host bar and a member bar,
 * shows one according to MySelfInfo, and routes their buttons through onClick to a
 * LiveBottomListener while sending CpEvent statistics. Members get a text-input popup whose
 * messages reach the listener through sendText. Hosts get a beauty seek-bar popup that writes
 * CurLiveInfo.HostConfig.beautyValue, forwards each change to the listener and stores the value
 * when the popup closes. The listener must be set before any button can act.
 */
package com.synerel.live.views.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.synerel.live.R;
import com.synerel.live.avcontrollers.QavsdkControl;
import com.synerel.live.common.Cp;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.live.utils.LiveCommonUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;

import java.util.Timer;
import java.util.TimerTask;

public class LiveBottomView extends RelativeLayout implements View.OnClickListener {

    /**
     * Seek bar popup size in dp, used only below Lollipop; later versions wrap the content.
     */
    private static final int SEEK_BAR_WIDTH = 64;
    private static final int SEEK_BAR_HEIGHT = 200;
    /**
     * Receives every user action; onClick ignores clicks while it is null.
     */
    private LiveBottomListener mListener;
    private EditText mMessageTextView;
    /**
     * Member text-input popup, built by initPopupWindow.
     */
    private PopupWindow mPopupWindow;

    public LiveBottomView(Context context) {
        super(context);
        initView();
    }

    public LiveBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setLiveBottomListener(LiveBottomListener listener) {
        mListener = listener;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.radiolive_bottom_layout, this);
        updateBottomView();
    }

    /**
     * Shows the host or member bar according to MySelfInfo and wires the visible bar's buttons to
     * onClick. It can run again after the role changes; each member pass builds a new input popup
     * that replaces the earlier one.
     */
    public void updateBottomView() {
        View hostBottomView = findViewById(R.id.livehost_layout);
        View memberBottomView = findViewById(R.id.livemember_layout);
        if (MySelfInfo.getInstance().isHost()) {
            hostBottomView.setVisibility(View.VISIBLE);
            memberBottomView.setVisibility(View.GONE);
            ImageButton ivSwitchCam = (ImageButton) findViewById(R.id.live_switch_camera);
            ivSwitchCam.setOnClickListener(this);
            ImageButton ivBeauty = (ImageButton) findViewById(R.id.beauty_btn);
            ivBeauty.setOnClickListener(this);
            ImageButton ivShare = (ImageButton) findViewById(R.id.live_share);
            ivShare.setOnClickListener(this);
            ImageButton ivProduct = (ImageButton) findViewById(R.id.live_product);
            ivProduct.setOnClickListener(this);
        } else {
            memberBottomView.setVisibility(View.VISIBLE);
            hostBottomView.setVisibility(View.GONE);
            TextView ivMessage = (TextView) findViewById(R.id.message_input);
            ivMessage.setOnClickListener(this);
            ImageButton ivFullScreen = (ImageButton) findViewById(R.id.member_screen_zoom);
            ivFullScreen.setOnClickListener(this);
            ImageButton ivGood = (ImageButton) findViewById(R.id.member_share);
            ivGood.setOnClickListener(this);
            ImageButton ivProduct = (ImageButton) findViewById(R.id.member_product);
            ivProduct.setOnClickListener(this);
            initPopupWindow();
            ImageButton ivBrand = (ImageButton) findViewById(R.id.member_brand);
            ivBrand.setOnClickListener(this);
        }
    }

    /**
     * Builds a new popup around a freshly inflated seek bar each time the beauty button is
     * pressed.
     */
    private PopupWindow initSeekBarPopup() {
        PopupWindow mSeekBarPopupWindow = new PopupWindow(initSeekBar());
        mSeekBarPopupWindow.setAnimationStyle(R.style.FadeAnimateStyle);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mSeekBarPopupWindow.setWidth(Utils.dip2px(getContext(), SEEK_BAR_WIDTH));
            mSeekBarPopupWindow.setHeight(Utils.dip2px(getContext(), SEEK_BAR_HEIGHT));
        } else {
            mSeekBarPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mSeekBarPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Being focusable and outside-touchable with a non-null background lets a touch outside
        // the popup dismiss it, which in turn saves the beauty value.
        mSeekBarPopupWindow.setFocusable(true);
        mSeekBarPopupWindow.setOutsideTouchable(true);
        mSeekBarPopupWindow.setTouchable(true);
        mSeekBarPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mSeekBarPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                saveBeauty();
            }
        });
        return mSeekBarPopupWindow;
    }

    private View initSeekBar() {
        View view = View.inflate(getContext(), R.layout.live_seek_bar_container, null);
        VerticalSeekBarLayout seekBarLayout = (VerticalSeekBarLayout) view.findViewById(R.id.live_seek_bar);
        // Starts from the shared value in CurLiveInfo.HostConfig, so the bar reopens where it was
        // left.
        seekBarLayout.setProgress(CurLiveInfo.HostConfig.beautyValue);
        seekBarLayout.setSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, including programmatic ones, updates the shared value and is
                // forwarded at once; it is stored only on dismissal.
                CurLiveInfo.HostConfig.beautyValue = progress;
                if (mListener != null) {
                    mListener.useBeauty(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }


    private void initPopupWindow() {
        View commentView = LayoutInflater.from(getContext()).inflate(R.layout.input_text_dialog, null);
        // Full width, 60 dp high and focusable, so the EditText can take input.
        mPopupWindow = new PopupWindow(commentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.dip2px(getContext(), 60), true);
        mPopupWindow.setAnimationStyle(R.style.SlideBottomAnimationStyle);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // setSoftInputMode replaces the whole mode, so the window ends up with ADJUST_RESIZE only.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mMessageTextView = (EditText) commentView.findViewById(R.id.input_message);
        final TextView confirmBtn = (TextView) commentView.findViewById(R.id.confrim_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only text shows a hint toast instead of sending. Sent text is not
                // trimmed, so " hi " goes out with its spaces. The statistics event fires in both
                // cases, with the group id in a hand-built JSON string.
                if (mMessageTextView.getText().toString().trim().length() > 0) {
                    sendText("" + mMessageTextView.getText());
                } else {
                    ToastUtils.showToast(getContext().getString(R.string.live_sendmessage_tips3));
                }
                CpEvent.trig(Cp.Event.LIVE_VIDEO_SEND_MSG, "{\"group_id\":\"" + CurLiveInfo.getGroupId() + "\"}");
            }
        });

        mMessageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean value = false;
                // Only the release of Enter is handled and consumed; its key-down and all other
                // keys pass through to the EditText.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            if (mMessageTextView.getText().toString().trim().length() > 0) {
                                sendText("" + mMessageTextView.getText());
                            } else {
                                ToastUtils.showToast(getContext().getString(R.string.live_sendmessage_tips3));
                            }
                            CpEvent.trig(Cp.Event.LIVE_VIDEO_SEND_MSG, "{\"group_id\":\"" + CurLiveInfo.getGroupId() + "\"}");
                            value = true;
                            break;
                        default:
                            break;
                    }
                }
                return value;
            }
        });

        mMessageTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is enabled only while the text holds a non-blank character.
                if (s.toString().trim().length() > 0) {
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setEnabled(false);
                }
            }
        });

    }

    /**
     * Empty strings are dropped. The field is cleared before the listener gets the text, and
     * mListener is called here without a null check, so it must already be set.
     */
    private void sendText(String msg) {
        if (msg.length() == 0)
            return;
        mMessageTextView.setText("");
        mListener.messageInput(msg);
    }

    public void showMessageDialog() {
        // Nothing happens if the popup was never built, as for a host, or if it is already
        // showing.
        if (null != mPopupWindow && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(LiveBottomView.this, Gravity.BOTTOM, 0, 0);
            if (mMessageTextView != null) {
                // The keyboard is requested 150 ms later on a Timer thread, after the popup has
                // been shown.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) LiveBottomView.this.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(mMessageTextView, 0);
                    }
                }, 150);
            }
        }
    }

    public void hideMessageDialog() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set every click is ignored, including those that only open popups.
        if (mListener != null) {
            int id = v.getId();
            if (id == R.id.live_switch_camera) {
                mListener.switchCamera();
            } else if (id == R.id.beauty_btn) {
                toggleBeauty(v);
            } else if (id == R.id.message_input) {
                showMessageDialog();
            } else if (id == R.id.member_screen_zoom) {
                mListener.screenZoom();
                // Zoom events carry zoom_type 0 besides the group id.
                CpEvent.trig(Cp.Event.LIVE_VIDEO_ZOOM, "{\"zoom_type\":\"0\",\"group_id\":\"" + CurLiveInfo.getGroupId() + "\"}");
            } else if (id == R.id.member_product || id == R.id.live_product) {
                mListener.requestProduct();
                CpEvent.trig(Cp.Event.LIVE_VIDEO_GOODS, "{\"group_id\":\"" + CurLiveInfo.getGroupId() + "\"}");
            } else if (id == R.id.member_share || id == R.id.live_share) {
                mListener.share();
                CpEvent.trig(Cp.Event.LIVE_VIDEO_SHARE, "{\"group_id\":\"" + CurLiveInfo.getGroupId() + "\"}");
            } else if (id == R.id.member_brand) {
                mListener.viewBrand();
            }
        }

    }

    /**
     * Shows a new beauty seek-bar popup near the anchor and applies the current beauty value to
     * the video at once.
     */
    private void toggleBeauty(View anchor) {
        PopupWindow popupWindow = initSeekBarPopup();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the popup sits at fixed offsets of 4 dp from the right and 48 dp from
            // the bottom.
            int xOffset = Utils.dip2px(getContext(), 4);
            int yOffset = Utils.dip2px(getContext(), 48);
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, xOffset, yOffset);
        } else {
            //noinspection ResourceType
            WindowManager wm = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            // place the popup just above the anchor, measured from the screen bottom
            int xOffset = Utils.dip2px(getContext(), 8);
            // Take a 1920 px real screen, an anchor top at 1800 and 8 dp = 24 px: the offset is
            // 96, so the popup's bottom edge lands 96 px above the screen bottom.
            int yOffset = size.y - location[1] - Utils.dip2px(getContext(), 8);
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, xOffset, yOffset);
        }
        //noinspection ConstantConditions
        QavsdkControl.getInstance().getAVContext().getVideoCtrl().inputBeautyParam(CurLiveInfo.HostConfig.getComputedBeauty());
    }

    private void saveBeauty() {
        // Stored as a decimal string under the key LIVE_BEAUTY.
        LiveCommonUtil.Storage.save("LIVE_BEAUTY", "" + CurLiveInfo.HostConfig.beautyValue);
    }

    /**
     * Callbacks for the bar's actions; useBeauty receives the raw seek bar progress on every
     * change.
     */
    public interface LiveBottomListener {
        void switchCamera();

        void screenZoom();

        void messageInput(String msg);

        void requestProduct();

        void share();

        void viewBrand();

        void useBeauty(int progress);
    }
}

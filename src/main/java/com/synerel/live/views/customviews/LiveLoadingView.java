/*
 * A full-screen overlay for a live room, made of a blurred background image, a message with an
 * icon, a loading indicator and a back button. setData maps an int state code to one arrangement
 * of these children. The setDefaultImage overloads load a picture through Glide, convert it with
 * drawableToBitmap, blur it with FastBlurUtil, and then place the result. Back-button clicks are
 * passed to an optional BackButtonClickListener.
 */
package com.synerel.live.views.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.live.R;
import com.synerel.live.utils.FastBlurUtil;

public class LiveLoadingView extends RelativeLayout {

    private ImageView mDefaultIV;
    private TextView mDefaultTV;
    private ImageView mIconIV;
    private Button mBackBtn;
    /**
     * This holds the button text from the layout. VIEWTYPE_ERROR relabels the button, and setData
     * writes this value back on every call so the relabel does not carry over into other states.
     */
    private CharSequence mBackBtnDefaultText;
    private View mLoadingView;
    private BackButtonClickListener mBackButtonClickListener;

    /**
     * VIEWTYPE_LOADING and VIEWTYPE_HOST_LOADING produce the same screen. The gap between 7 and 10
     * has no meaning in this class.
     */
    public static final int VIEWTYPE_LOADING = 0;
    public static final int VIEWTYPE_LEAVE = 1;
    public static final int VIEWTYPE_END = 2;
    public static final int VIEWTYPE_NETWORK_ERROR = 3;
    public static final int VIEWTYPE_ERROR = 4;
    public static final int VIEWTYPE_HOST_LOADING = 5;
    public static final int VIEWTYPE_HOST_NOTBEGIN = 6;
    public static final int VIEWTYPE_LOAD_END = 7;
    public static final int VIEWTYPE_NONE = 10;

    public LiveLoadingView(Context context) {
        super(context);
        initView();
    }

    public LiveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setBackButtonClickListener(
            BackButtonClickListener backButtonClickListener) {
        mBackButtonClickListener = backButtonClickListener;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.radiolive_loading_layout,
                this);
        mDefaultIV = (ImageView) findViewById(R.id.live_default_image);
        mDefaultTV = (TextView) findViewById(R.id.live_default_text);
        mIconIV = (ImageView) findViewById(R.id.live_icon_image);
        mBackBtn = (Button) findViewById(R.id.live_back_btn);
        mBackBtnDefaultText = mBackBtn.getText();
        mLoadingView = findViewById(R.id.live_loading_layout);

        mBackBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != mBackButtonClickListener) {
                    mBackButtonClickListener.onClick(view);
                }
            }
        });
    }

    /**
     * The blurred picture arrives later, in Glide's onResourceReady, and is then handed to the
     * Bitmap overload. Until that happens, the background keeps whatever image it already had.
     */
    public void setDefaultImage(String url) {
        if (null != mDefaultTV) {
            Glide.with(getContext()).load(url).crossFade().centerCrop()
                    .dontAnimate().into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource,
                                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if (resource != null) {
                        // drawableToBitmap draws the GlideDrawable at its intrinsic size, because
                        // FastBlurUtil works on a Bitmap, not on a Drawable.
                        Bitmap bitmap = drawableToBitmap(resource);
                        bitmap = FastBlurUtil.doBlur(bitmap, 10, true);
                        setDefaultImage(bitmap);
                    }
                }
            });
        }
    }

    /**
     * All three overloads place their image through this method, so this is the single point that
     * writes to the background ImageView.
     */
    public void setDefaultImage(Bitmap bitmap) {
        if (null != mDefaultTV) {
            mDefaultIV.setImageBitmap(bitmap);
        }
    }

    public void setDefaultImage() {
        if (null != mDefaultTV) {
            // Sets the plain background first. The Glide callback below replaces it with the
            // blurred copy whenever it delivers.
            mDefaultIV.setImageDrawable(getContext().getResources().getDrawable(
                    R.mipmap.icon_live_default_bg));

            // The same resource is loaded again through Glide so that it passes through the same
            // convert-and-blur step as a remote URL.
            Glide.with(getContext()).load(R.mipmap.icon_live_default_bg)
                    .crossFade().centerCrop().dontAnimate()
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                                    GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (resource != null) {
                                Bitmap bitmap = drawableToBitmap(resource);
                                bitmap = FastBlurUtil.doBlur(bitmap, 10, true);
                                setDefaultImage(bitmap);
                            }
                        }
                    });
        }
    }

    /**
     * The bitmap format depends on the drawable's opacity. A drawable reporting PixelFormat.OPAQUE
     * gets RGB_565 at 2 bytes per pixel; any other drawable gets ARGB_8888 at 4 bytes, which keeps
     * its alpha. For example, an opaque 100x50 drawable yields a 100x50 RGB_565 bitmap of 10,000
     * bytes. The drawable must report a positive intrinsic width and height, or createBitmap
     * throws IllegalArgumentException.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        // setBounds is needed because draw paints only within the drawable's bounds. Without this
        // call, a drawable with empty bounds would leave the bitmap blank.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Each call first restores a baseline state: the message and icon are visible, the loading
     * indicator is hidden, and the back button is visible with its layout text. Each case then
     * changes only what differs from that baseline. A code with no case keeps the baseline and
     * shows the previous text and icon.
     */
    public void setData(int viewType) {
        this.setVisibility(View.VISIBLE);
        mDefaultTV.setVisibility(View.VISIBLE);
        mIconIV.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setText(mBackBtnDefaultText);
        switch (viewType) {
            // The loading state hides everything except the loading indicator, including the back
            // button.
            case VIEWTYPE_LOADING:
                mDefaultTV.setVisibility(View.GONE);
                mIconIV.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mBackBtn.setVisibility(View.GONE);
                break;

            case VIEWTYPE_LEAVE:
                mDefaultTV.setText(getContext().getString(R.string.live_leave));
                mIconIV.setImageResource(R.mipmap.ic_live_leave);
                break;

            case VIEWTYPE_END:
                mDefaultTV.setText(getContext().getString(R.string.live_end2));
                mIconIV.setImageResource(R.mipmap.ic_live_end);
                break;

            case VIEWTYPE_NETWORK_ERROR:
                mDefaultTV.setText(getContext().getString(R.string.live_network_error));
                mIconIV.setImageResource(R.mipmap.ic_live_networkerror);
                break;

            case VIEWTYPE_ERROR:
                mDefaultTV.setText(getContext().getString(R.string.live_error));
                mIconIV.setImageResource(R.mipmap.ic_live_error);
                // This is the only state that changes the button label. The reset at the top of
                // setData undoes it on the next call.
                mBackBtn.setText(getContext().getString(
                        R.string.live_enter_error_button));
                break;

            case VIEWTYPE_HOST_LOADING:
                mLoadingView.setVisibility(View.VISIBLE);
                mDefaultTV.setVisibility(View.GONE);
                mIconIV.setVisibility(View.GONE);
                mBackBtn.setVisibility(View.GONE);
                break;

            case VIEWTYPE_HOST_NOTBEGIN:
                mDefaultTV.setText(getContext().getString(R.string.live_not_begin));
                mIconIV.setImageResource(R.mipmap.ic_live_notbegin);
                break;

            case VIEWTYPE_LOAD_END:
                mDefaultTV.setText(getContext().getString(R.string.live_end));
                mIconIV.setImageResource(R.mipmap.ic_live_end);
                break;

            case VIEWTYPE_NONE:
                // Only the parent is hidden. The children keep the baseline visibility set above,
                // so any later setData call shows the view again.
                this.setVisibility(View.GONE);
                break;
        }
    }

    public interface BackButtonClickListener {
        void onClick(View view);
    }
}

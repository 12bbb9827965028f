/*
 * Builds a share image from a makeup snapshot. A fluent builder collects the snapshot, product
 * name, product image, QR content and watermark text. build() then inflates the subclass's layout,
 * lets the subclass adjust it, fills the fixed view ids, sizes it to the snapshot's width and
 * renders it to a Bitmap through VSShareUtil. The generic self type lets each setter return the
 * concrete subclass, so chained calls keep subclass methods available. The snapshot must be set
 * before build(), and build() drops both bitmaps afterwards.
 */
package com.synerel.sdk.makeup.android.external;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.makeup.camera.R;

/**
 * 生成美妆截屏的分享图片
 *
 */
public abstract class BaseShareBuilder<T extends BaseShareBuilder<T>> {
    private int layoutRes;
    private Context context;
    private Bitmap snapshotBitmap;       // 美妆截屏内容
    private Bitmap productBitmap;        // 产品图片
    private String productTitle;         // 产品名称
    private String qrContent;            // 二维码内容
    private String watermarkText;             // 文本水印内容

    public BaseShareBuilder(Context context, @LayoutRes int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    /**
     * Protected so that subclasses set the snapshot from their static factories; build() returns
     * null while it is unset.
     */
    protected T snapshot(Bitmap bm) {
        this.snapshotBitmap = bm;
        return self();
    }

    /**
     * Applies productName, productImage and productWapUrl in that order; the third argument
     * becomes the text encoded in the QR code.
     */
    public T product(String productTitle, Bitmap productBitmap, String qrContent) {
        return this.productName(productTitle)
                .productImage(productBitmap)
                .productWapUrl(qrContent);
    }

    public T productName(String name) {
        this.productTitle = name;
        return self();
    }

    public T productImage(Bitmap productImage) {
        this.productBitmap = productImage;
        return self();
    }

    public T productWapUrl(String url) {
        this.qrContent = url;
        return self();
    }

    public T appMask(String mask) {
        this.watermarkText = mask;
        return self();
    }

    @Nullable
    public Bitmap build() {
        // Without a snapshot there is no width to size the layout against, so nothing is built.
        if (snapshotBitmap == null) {
            return null;
        }

        // Inflating with a null parent gives the root no layout params, which is why the lp ==
        // null branch below supplies MATCH_PARENT width and WRAP_CONTENT height.
        View shareView = LayoutInflater.from(context).inflate(layoutRes, null);
        // The hook runs before the fixed views are filled, so text and images set below replace
        // anything the subclass set on those same views.
        onCreateView(shareView);
        ImageView mainView = (ImageView) shareView.findViewById(R.id.vs_sdk_makeup_app_share);
        TextView maskView = (TextView) shareView.findViewById(R.id.vs_sdk_makeup_app_share_watermark);
        ImageView productView = (ImageView) shareView.findViewById(R.id.vs_sdk_makeup_app_share_product_image);
        ImageView qrcodeView = (ImageView) shareView.findViewById(R.id.vs_sdk_makeup_app_share_product_qrcode);
        TextView productNameView = (TextView) shareView.findViewById(R.id.vs_sdk_makeup_app_share_product_name);

        mainView.setImageBitmap(snapshotBitmap);
        maskView.setText(watermarkText);
        productNameView.setText(productTitle);
        productView.setImageBitmap(productBitmap);
        Resources res = context.getResources();
        int qrCodeSize = res.getDimensionPixelSize(R.dimen.vs_sdk_makeup_app_share_product_qrcode_size);
        // If the QR bitmap is null, the QR view keeps whatever the layout gave it.
        Bitmap qrCode = createQRCodeBitmap(context, qrContent, qrCodeSize);
        if (qrCode != null) {
            qrcodeView.setImageBitmap(qrCode);
        }

        // 宽度与截屏一致，高度自适应
        ViewGroup.LayoutParams lp = shareView.getLayoutParams();
        int widthSpec;
        int heightSpec;
        int layoutWidth;
        int layoutHeight;
        if (lp == null) {
            layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutWidth = lp.width;
            layoutHeight = lp.height;
        }
        // The width is forced to the snapshot's pixel width; for example, a 1080-pixel snapshot
        // with MATCH_PARENT yields a spec of EXACTLY 1080.
        widthSpec = View.MeasureSpec.makeMeasureSpec(snapshotBitmap.getWidth(), View.MeasureSpec.EXACTLY);
        // Integer.MAX_VALUE >> 1 is 0x3FFFFFFF, the largest size that fits beside the two mode
        // bits of a MeasureSpec. The height is therefore effectively unbounded, and WRAP_CONTENT
        // takes the content's own height.
        heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, View.MeasureSpec.AT_MOST);
        int width = ViewGroup.getChildMeasureSpec(widthSpec, 0, layoutWidth);
        int height = ViewGroup.getChildMeasureSpec(heightSpec, 0, layoutHeight);
        shareView.measure(width, height);
        // Laying out at the origin with the measured size gives the view the width and height that
        // createBitmapFromView reads.
        shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());

        Bitmap result;
        try {
            result = VSShareUtil.createBitmapFromView(shareView);
        } finally {
            // Both bitmap references are dropped even when rendering throws, so a second build()
            // on the same builder returns null.
            snapshotBitmap = null;
            productBitmap = null;
        }
        return result;
    }

    /**
     * Called once per build(), right after inflation.
     */
    protected void onCreateView(View shareView) {
        // allow api extend
    }

    /**
     * The unchecked cast holds because each subclass passes itself as T.
     */
    protected T self() {
        return (T) this;
    }

    /**
     * Can be overridden; the default delegates to VSShareUtil.genQRCode with the pixel size read
     * from the dimension resource.
     */
    protected Bitmap createQRCodeBitmap(Context context, String qrContent, int i) {
        return VSShareUtil.genQRCode(qrContent, i);
    }
}

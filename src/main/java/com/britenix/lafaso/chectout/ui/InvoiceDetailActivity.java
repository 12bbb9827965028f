/*
 * Shows one order's electronic invoice image and lets the user save it to the device gallery.
 * initData reads fp_code, order_sn and order_id from the Intent and asks the checkout controller
 * for the invoice detail. On success, the Base64 picture is decoded into mPicBytes, loaded into
 * the zoomable image through Glide, and the title bar's right button is revealed. Tapping that
 * button inserts the image into MediaStore and asks the media scanner to index the stored file.
 */
package com.britenix.lafaso.chectout.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.encoder.Base64;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.chectout.control.PelneRiaCheckoutController;
import com.britenix.lafaso.chectout.model.entity.EInvoice;
import com.britenix.lafaso.product.details.custom.imgBrowser.ScalableImage;

import java.io.File;
import java.io.IOException;

public class InvoiceDetailActivity extends BaseActivity {

    private ScalableImage mGalleryImage;

    /**
     * Stays null until a non-empty picture arrives, so the right button does nothing before then.
     */
    private byte[] mPicBytes;

    @Override
    protected int provideLayoutResId() {

        return R.layout.checkout_invoice_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mGalleryImage = (ScalableImage) findViewById(R.id.gallery_image);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SDKSupport.showProgress(this);
        String fpCode = getIntent().getStringExtra("fp_code");
        String orderSn = getIntent().getStringExtra("order_sn");
        String orderId = getIntent().getStringExtra("order_id");

        // The cast throws ClassCastException unless the registered checkout controller is a
        // PelneRiaCheckoutController.
        PelneRiaCheckoutController controller = (PelneRiaCheckoutController) CheckoutCreator
                .getCheckoutController();
        controller.requestInvoiceDetail(fpCode, orderSn, orderId, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                // The progress indicator is hidden first on both the success and failure paths.
                SDKSupport.hideProgress(InvoiceDetailActivity.this);
                if (data != null) {
                    EInvoice invoice = (EInvoice) data;
                    String picContent = invoice.pictureContent;
                    if (!TextUtils.isEmpty(picContent)) {
                        mPicBytes = Base64.decode(picContent);
                        // The save button appears only once there are bytes to save.
                        mSDKTitleBar.setRightVisibility(View.VISIBLE);
                        Glide.with(InvoiceDetailActivity.this)
                                .load(mPicBytes)
                                .fitCenter()
                                .crossFade()
                                .dontAnimate()
                                .into(mGalleryImage);
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                SDKSupport.hideProgress(InvoiceDetailActivity.this);
                ToastUtils.showToast(status.getMessage());
            }
        });
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void onRightClicked() {
        if (mPicBytes != null) {
            try {
                save(mPicBytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the bytes to a Bitmap and inserts it with the current millisecond time as its title
     * and that time plus "description" as its description. insertImage returns a content URI
     * string, or null on failure, in which case no toast is shown.
     */
    private void save(byte[] picBytes) throws IOException {
        ContentResolver cr = this.getContentResolver();
        Bitmap bitmap = BitmapFactory.decodeByteArray(picBytes, 0, picBytes.length);
        String filePath = MediaStore.Images.Media.insertImage(cr, bitmap,
                String.valueOf(System.currentTimeMillis()), System.currentTimeMillis()
                        + "description");
        if (!TextUtils.isEmpty(filePath)) {
            // The content URI is resolved to a file path so the scanner broadcast can name the
            // file; if no path is found, the toast still shows.
            String realPath = queryImagePath(cr, Uri.parse(filePath));
            if (!TextUtils.isEmpty(realPath)) {
                File canvasFile = new File(realPath);
                Uri canvasUri = Uri.fromFile(canvasFile);
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        canvasUri));
            }
            ToastUtils.showToast(getString(R.string.invoice_save));
        }
    }

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or no rows,
     * and closes the cursor whenever one was returned.
     */
    private static String queryImagePath(ContentResolver cr, Uri contentUri) {
        Cursor cursor = cr.query(contentUri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}

/*
 * Opens the cart screen through an implicit intent limited to the app's own package, and runs the
 * captcha step of adding to cart. confirmAddToCart asks CartController for a captcha, and
 * showCaptchaDialog shows its image with an input field. The dialog's positive button retries
 * addToCart with the typed code and the captcha's sessionId, and each outcome in the shown paths
 * is reported through ConfirmAddToCardCallback.
 */
package com.synerel.sdk.cart.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.result.GetAddToCartCaptchaResult;

/**
 * 购物车的页面跳转：进入购物车，加购需验证码时的确认。默认的购物车页是声明了 ACTION_ENTER_CART
 * 的页面（SDK 的 CartMainActivity），应用可换成自己的页面（CartCreator.setCartFlow）。
 */
public class CartFlow {

    public static final String ACTION_ENTER_CART = "com.synerel.sdk.cart.ENTER_CART";

    public void enterCart(Context context) {
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK in that case.
        context.startActivity(new Intent(ACTION_ENTER_CART).setPackage(context.getPackageName())
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 取验证码，请用户输入后带验证码重新加购
     *
     * @param intent 带 sizeId、sizeNum
     */
    public void confirmAddToCart(final Context context, final Intent intent, final ConfirmAddToCardCallback callback) {
        CartCreator.getCartController().requestCaptcha(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // data is cast to Captcha, so a payload of any other type throws
                // ClassCastException here.
                showCaptchaDialog(context, intent, (GetAddToCartCaptchaResult.Captcha) data, callback);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // A failed captcha request passes its status on, and no dialog is shown.
                callback.onCanceled(status);
            }
        });
    }

    protected void showCaptchaDialog(final Context context, final Intent intent,
            final GetAddToCartCaptchaResult.Captcha captcha, final ConfirmAddToCardCallback callback) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        if (captcha != null && captcha.captchaPic != null) {
            // captchaPic holds Base64-encoded image bytes. Bytes that do not decode as an image
            // leave the ImageView empty.
            byte[] png = Base64.decode(captcha.captchaPic, Base64.DEFAULT);
            image.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
        }
        final EditText input = new EditText(context);
        layout.addView(image);
        layout.addView(input);
        // setCancelable(false) blocks dismissal by the back key or an outside touch, so the dialog
        // closes only through its two buttons, and both report to the callback.
        new AlertDialog.Builder(context).setTitle("请输入验证码").setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // sizeId and sizeNum come from the intent given to confirmAddToCart; a
                        // missing extra is passed on as null.
                        CartCreator.getCartController().addToCart(context, intent.getStringExtra("sizeId"),
                                intent.getStringExtra("sizeNum"), input.getText().toString(),
                                captcha == null ? null : captcha.sessionId, new VipAPICallback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        callback.onAddToCartSuccess(data);
                                    }

                                    @Override
                                    public void onFailed(VipAPIStatus status) {
                                        callback.onCanceled(status);
                                    }
                                });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null status marks a cancel by the user, unlike a failed request, which
                        // carries a status.
                        callback.onCanceled(null);
                    }
                })
                .setCancelable(false).show();
    }
}

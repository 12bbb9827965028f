/*
 * Drives the buy and add-to-cart actions. When isAddToCart is false, the user goes through login
 * and then either a confirmation dialog or straight into checkout. When it is true, the item is
 * added to the cart, with login plus a security-check dialog first if isAntiBrushed is set. The
 * private addToCart shows progress on Activity contexts, calls Cart.addToCart, and reports either
 * the added quantity as a string or the failure status. Failures are also shown to the user
 * through the security dialog or showErrorDialog.
 */
package com.britenix.lafaso.cart.custom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.HaiTaoUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.SecureCheckEntity;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.cart.model.entity.AddToCardCustom;
import com.britenix.lafaso.cart.model.entity.ModifyInfo;
import com.britenix.lafaso.ui.widget.FDSCheckDialog;

public class CartUtils {

    /**
     * @param isAddToCart       是否加入购物车，否则直接进入下单
     */
    public static void addToCart(final Context context, boolean isAddToCart, final boolean isShowConfigDialog,
                                 final String sizeId, final String sizeNum, final int buyNumMin, final int buyNumMax, boolean isAntiBrushed,
                                 final VipAPICallback callback) {
        // Direct-purchase path: nothing is sent to the cart here. If login does not end logged in,
        // nothing happens and callback is never called.
        if (!isAddToCart) {
            Session.startNormalLogin(context, new SessionCallback() {
                @Override
                public void callback(final UserEntity userEntity) {
                    if (Session.isLogin()) {
                        if (isShowConfigDialog) {
                            showComfigDialog(context, sizeId, sizeNum, buyNumMin, buyNumMax);
                        } else {
                            gotoCheckout(context, sizeId, sizeNum);
                        }
                    }
                }
            });
        } else {
            // With isAntiBrushed set, login and a security check come first. Without it, this
            // method adds at once with null captcha, uuid and dialog, and does not prompt login
            // itself.
            if (isAntiBrushed) {
                Session.startNormalLogin(context, new SessionCallback() {
                    @Override
                    public void callback(final UserEntity userEntity) {
                        if (Session.isLogin()) {
                            final FDSCheckDialog chckDialog = new FDSCheckDialog(context,
                                    "VERIFY_PELNERIA_APP_ADD_CARD");
                            // Only a confirm carrying a non-null entity continues. Cancel, failure
                            // or a null entity end the flow without calling callback.
                            chckDialog.doSecureCheck(null, new FDSCheckDialog.IFdsObserver() {

                                @Override
                                public void onFDSCheckConfiam(SecureCheckEntity secureCheckEntity) {
                                    if (secureCheckEntity != null) {
                                        // The check's captcha code and session id become the
                                        // captcha and uuid of the add request. The dialog is
                                        // passed along so a security failure can be reported back
                                        // into it.
                                        addToCart(context, sizeId, sizeNum, secureCheckEntity.getCaptchaCode(),
                                                secureCheckEntity.getSessionId(), chckDialog, callback);
                                    }
                                }

                                @Override
                                public void onFDSCheckCancel() {
                                }

                                @Override
                                public void onFDSCheckFailed() {
                                }
                            });
                        }
                    }
                });
            } else {
                addToCart(context, sizeId, sizeNum, null, null, null, callback);
            }
        }
    }

    private static void addToCart(final Context context, String sizeId, String sizeNum, String captcha, String uuid, final FDSCheckDialog chckDialog,
                                  final VipAPICallback callback) {
        // Progress is shown only for Activity contexts, and both completion paths hide it under
        // the same check.
        if (context instanceof Activity) {
            SDKSupport.getSDKSupport().showProgress(context);
        }
        Cart.addToCart(context, sizeId, sizeNum, captcha, uuid, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                if (context instanceof Activity) {
                    SDKSupport.getSDKSupport().hideProgress(context);
                }
                // The quantity defaults to "1". Only an AddToCardCustom result with a non-null
                // modifyInfo replaces it with modifyNum.
                String addSize = "1";
                if (data instanceof AddToCardCustom) {
                    ModifyInfo modifyInfo = ((AddToCardCustom) data).modifyInfo;
                    if (modifyInfo != null) {
                        addSize = modifyInfo.modifyNum;
                    }
                }
                callback.onSuccess(addSize);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // The callback is told about the failure before any message is shown. Code 20002
                // goes back to the security dialog when one exists. Every other failure, and 20002
                // without a dialog, goes to showErrorDialog.
                callback.onFailed(status);
                if (context instanceof Activity) {
                    SDKSupport.getSDKSupport().hideProgress(context);
                }
                // 20002: 安全验证失败
                if (status.getCode() == 20002 && chckDialog != null) {
                    chckDialog.fdsCheckError(status.getMessage());
                } else {
                    showErrorDialog(context, status);
                }
            }
        });
    }

    /**
     * 加入购物车下单失败提示
     */
    public static void showErrorDialog(final Context context, VipAPIStatus status) {
        // A null status shows nothing. Code 11031 with a message on an Activity gets a dialog with
        // a single dismiss button. Any other non-empty message becomes a toast, and an empty
        // message falls back to the default add-to-cart failure text.
        if (status != null) {
            String errorMsg = status.getMessage();
            int code = status.getCode();
            //换上自己的dialog
            if (context instanceof Activity && !TextUtils.isEmpty(errorMsg) && code == 11031) {
                String btnY = context.getString(R.string.i_know);
                CustomDialogBuilder dialog = new CustomDialogBuilder(context);
                dialog.text(status.getMessage());
                dialog.rightBtn(btnY, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).build().show();
            } else if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showToast(errorMsg);
            } else {
                ToastUtils.showToast(R.string.tips_add_cart_fail);
            }
        }
    }

    public static void showComfigDialog(final Context context, final String sizeId,
                                        final String sizeNum, int buyNumMin, int buyNumMax) {
        String content = context.getString(R.string.haitao_dialog_content);
        // The first matching case wins. Min 2 and max 5 give the start-quantity text with 2. Max 1
        // gives the only-one text. Min and max both 3 give the max text with 3. Anything else,
        // such as min 1 and max 5, keeps the default text.
        if (buyNumMax > buyNumMin && buyNumMin > 1) {
            content = context.getString(R.string.product_buy_start_haitao_dialog, buyNumMin);
        } else if (buyNumMax == 1) {
            content = context.getString(R.string.product_buy_only_haitao_dialog, buyNumMax);
        } else if (buyNumMax == buyNumMin && buyNumMin > 1) {
            content = context.getString(R.string.product_buy_max_haitao_dialog, buyNumMax);
        }
        CustomDialogBuilder dialog = new CustomDialogBuilder(context);
        dialog.text(content);
        // Cancel has an empty handler; only the right button continues to checkout.
        dialog.leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whiwch) {
            }
        });

        dialog.rightBtn(R.string.product_details_add_cart_now,

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        gotoCheckout(context, sizeId, sizeNum);
                    }
                }).build().show();
    }

    /**
     * Shared by the direct-buy path and the dialog's confirm button. No cart request is made here.
     */
    private static void gotoCheckout(Context context, String sizeId, String sizeNum) {
        /** 需要调用的添加下单参数 */
        HaiTaoUtils.getInstance().setData(true, sizeId, sizeNum);
        // setData runs first, so the true flag and the size id and number are stored before the
        // checkout flow is entered.
        CheckoutCreator.getCheckoutFlow().enterCheckout(context);
    }
}

/*
 * Comment editor for one ordered product. startMe packs the order line's display data and ids into
 * a CommentAddTempModel extra; initData fills the header from it, or closes the page when it is
 * missing. The rating radios and the text watcher update mScore and mContentString, and every
 * change re-evaluates whether submit is enabled. Submitting checks for a rating and 5 to 300
 * characters, then posts a CommentCreateParam; on success the matching line of the current order
 * is marked commented, the order refreshed, ACTION_ADD_COMMENT_SUCCESS broadcast and the page
 * closed. Back with typed text asks for confirmation first.
 */
package com.britenix.lafaso.comment.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.bugly.crashreport.BuglyLog;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.activity.BaseActivityNew;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.comment.control.CommentCreator;
import com.britenix.lafaso.comment.model.entity.CommentAddTempModel;
import com.britenix.lafaso.comment.model.request.CommentCreateParam;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.utils.StringHelper;

/**
 * 评论商品页面
 */
public class CommentEditActivity extends BaseActivityNew implements View.OnClickListener {

    /**
     * Local broadcast action sent after a comment is posted and matched to a line of the current
     * order.
     */
    public static final String ACTION_ADD_COMMENT_SUCCESS = "action_add_comment_success";
    /**
     * Score values sent to the server; they match the 5/3/1 scale in CommentContentModel.
     */
    public static final int SCORE_GOOD = 5;
    public static final int SCORE_MIDDLE = 3;
    public static final int SCORE_BAD = 1;
    public static final String EXTRA_PRODUCT_INFO = "product_info";
    /**
     * Starts true, so the comment is sent as anonymous unless the check box reports an unchecked
     * state.
     */
    private boolean mIsAnonymousChecked = true;
    private Button mBtnSubmit;
    /**
     * Zero means no rating chosen yet; submit stays disabled and onClick refuses until a radio
     * sets 5, 3 or 1.
     */
    private int mScore = 0;

    /**
     * Null until the first text change; onClick and clickBack treat null as nothing typed.
     */
    private String mContentString;
    private static final int MINI_COMMENT_LENGTH = 1;
    /**
     * Upper bound checked in onClick; longer text is not sent and a tip dialog is shown instead.
     */
    private static final int MAX_COMMENT_LENGTH = 300;
    private static final String BUGLY_TAG = "crash-debug";

    protected View mLayoutContent;
    protected View mLayoutEmpty;
    private TextView mProductBrandTv;
    private TextView mProductNameTv;
    private ImageView productImageView;
    private TextView mProductPriceTv;
    protected EditText mCommentEditTv;
    protected TextView mIndicatorCountTv;
    protected CommentAddTempModel mCommentAddTempModel;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_comment_editor;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        BuglyLog.d(BUGLY_TAG, "CommentEditActivity initView");
        mLayoutContent = findViewById(R.id.layout_content);
        mLayoutEmpty = findViewById(R.id.layout_empty);
        mProductBrandTv = (TextView) findViewById(R.id.comment_brand_name);
        mProductNameTv = (TextView) findViewById(R.id.comment_product_name);
        productImageView = (ImageView) findViewById(R.id.comment_product_image);
        mProductPriceTv = (TextView) findViewById(R.id.comment_product_price);
        mIndicatorCountTv = (TextView) findViewById(R.id.comment_input_count_indicator);
        mBtnSubmit = (Button) findViewById(R.id.comment_submit_button);
        // Disabled until triggerSubmitBtn sees both a rating and at least 5 characters.
        mBtnSubmit.setEnabled(false);
        mBtnSubmit.setOnClickListener(this);
        mCommentEditTv = (EditText) findViewById(R.id.comment_edit_text);

        // Focus and click handlers on the text box only write Bugly breadcrumbs; they do not
        // change state.
        mCommentEditTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    BuglyLog.d(BUGLY_TAG, "CommentEditActivity 获得焦点");
                } else {
                    BuglyLog.d(BUGLY_TAG, "CommentEditActivity 失去焦点");
                }
            }
        });

        mCommentEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            BuglyLog.d(BUGLY_TAG, "CommentEditActivity setOnClickListener onClick---");

            }
        });

    }

    @Override
    protected void initListener() {
        BuglyLog.d(BUGLY_TAG, "CommentEditActivity initListener");
        // Tapping the product header dismisses the keyboard opened for the comment box.
        findViewById(R.id.comment_product_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputWindow(mCommentEditTv);
            }
        });

        CheckBox checkBox = (CheckBox) findViewById(R.id.comment_anonymous_check_box);
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsAnonymousChecked = isChecked;
            }
        });

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.comment_rate_radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onRateChanged(checkedId);
            }
        });

        mCommentEditTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only afterTextChanged is used, so the handler sees the final text of each edit.
            @Override
            public void afterTextChanged(Editable s) {
                onCommentTextChanged(s);
            }
        });
    }

    /**
     * Stores the text, refreshes the submit state, then redraws the counter; e.g. 301 characters
     * show "301/300" with the count in color b1, while 120 show "120/300" in a4.
     */
    private void onCommentTextChanged(Editable s) {
        mContentString = s.toString();
        BuglyLog.d(BUGLY_TAG, "CommentEditActivity onCommentTextChanged mContentString:" + mContentString);
        triggerSubmitBtn();
        String mIndicatorCountString = "";
        if (s.length() > 300) {
            mIndicatorCountString = getColorString(R.color.b1, "" + s.length());
        }else {
            mIndicatorCountString = getColorString(R.color.a4, "" + s.length());
        }
        // Html.fromHtml turns the font tag from getColorString into a colored span ahead of the
        // fixed "/300" suffix.
        mIndicatorCountTv.setText(Html.fromHtml(mIndicatorCountString + "/300"));
    }

    /**
     * %S upper-cases its argument; the color is printed as the resource's decimal ARGB int, so
     * opaque black gives "-16777216".
     */
    String TICK_FORMAT = "<font color='%S'>%S</font>";

    public String getColorString(int color,String content ){
        return String.format(TICK_FORMAT, getResources().getColor(color), content);
    }

    /**
     * Maps the checked radio to a score: praise gives 5, average gives 3, and any other id gives
     * 1, including -1, which RadioGroup reports when the selection is cleared.
     */
    private void onRateChanged(int checkedId) {
        BuglyLog.d(BUGLY_TAG, "CommentEditActivity onRateChanged()");
        switch (checkedId) {
            case R.id.comment_praise_radio:
                mScore = SCORE_GOOD;
                break;
            case R.id.comment_average_radio:
                mScore = SCORE_MIDDLE;
                break;
            default:
                mScore = SCORE_BAD;
                break;
        }
        // Re-evaluated here because a rating alone can complete the enabling condition when enough
        // text is already typed.
        triggerSubmitBtn();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        BuglyLog.d(BUGLY_TAG, "CommentEditActivity initData()");
        // Filled by startMe; a launch without this extra has nothing to comment on.
        mCommentAddTempModel = (CommentAddTempModel) getIntent().getSerializableExtra(EXTRA_PRODUCT_INFO);
        //数据为空，直接关闭界面
        if (mCommentAddTempModel == null) {
            finish();
        } else {
            mProductBrandTv.setText(mCommentAddTempModel.brandName);
            // StringHelper.boldSpannableString combines brand and product name for the name line.
            mProductNameTv.setText(StringHelper.boldSpannableString(mCommentAddTempModel.brandName, mCommentAddTempModel.productName));
            mProductPriceTv.setText(mCommentAddTempModel.productPrice);
            GlideUtils.loadNetImage(this, mCommentAddTempModel.productImg, R.drawable.bg_default_213x269, productImageView);
            // The content layout is made visible only once the header is filled.
            mLayoutContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加评论时的跳转方法
     * @param context
     * @param sizeInfoModel
     * @param ordersn
     */
    public static void startMe(Context context, SizeInfo sizeInfoModel, String ordersn) {
        BuglyLog.d(BUGLY_TAG, "CommentEditActivity startMe()");
        // Does nothing when the line or its product info is missing, so no editor opens.
        if (sizeInfoModel == null || sizeInfoModel.productInfo == null) {
            return;
        }
        CommentAddTempModel productInfoModel = new CommentAddTempModel();
        productInfoModel.productImg = sizeInfoModel.productInfo.image;
        productInfoModel.brandName = sizeInfoModel.productInfo.brandName;
        productInfoModel.productName = sizeInfoModel.productInfo.name;
        // Price text is the cart_money template with its "%s" replaced by the price formatted by
        // NumberUtils.formatDouble2Scale.
        productInfoModel.productPrice = context.getString(R.string.cart_money).replace("%s", NumberUtils.formatDouble2Scale(sizeInfoModel.productInfo.jalsaliaPrice));
        productInfoModel.goodsId = sizeInfoModel.productId;
        productInfoModel.sizeId = sizeInfoModel.productInfo.sizeId;
        // The SizeInfo's own id serves as the order line id, later sent as orderGoodsId.
        productInfoModel.orderGoodsId = sizeInfoModel.id;
        productInfoModel.ordersn = ordersn;
        Intent intent = new Intent(context, CommentEditActivity.class);
        intent.putExtra(EXTRA_PRODUCT_INFO, productInfoModel);
        context.startActivity(intent);
    }

    /**
     * Shows a progress indicator, builds the create request from the session user and the stored
     * model, and posts it; each callback path below decides whether the indicator is hidden and
     * the page closed.
     */
    private void requestAddComment() {
        BuglyLog.d(BUGLY_TAG, "CommentEditActivity requestAddComment()");
        SDKSupport.showProgress(this);
        CommentCreateParam params = new CommentCreateParam();
        params.userToken = Session.getUserEntity().userToken;
        params.userSecret = Session.getUserEntity().userSecret;
        params.score = mScore;
        params.content = mContentString;
        if (mIsAnonymousChecked) {
            // Anonymous travels as the string "1" or "0", not a boolean.
            params.anonymous = "1";
        }else {
            params.anonymous = "0";
        }
        // String ids from the model are converted with NumberUtils.getLong before being sent.
        params.goodsId = NumberUtils.getLong(mCommentAddTempModel.goodsId);
        params.sizeId = NumberUtils.getLong(mCommentAddTempModel.sizeId);
        params.orderGoodsId = NumberUtils.getLong(mCommentAddTempModel.orderGoodsId);
        params.orderSn = mCommentAddTempModel.ordersn;

        //创建评论请求
        CommentCreator.getCommentController().create(params, new VipAPICallback() {
            @Override
            public void onSuccess(Object resultObj) {
                BuglyLog.d(BUGLY_TAG, "CommentEditActivity requestAddComment onSuccess");
                super.onSuccess(resultObj);
                try {
                    // Looks for the commented line in the order currently held by the order
                    // controller.
                    Order order = OrderCreator.getOrderController().getCurrentOrder();

                    if (order != null && order.productList != null && order.productList.size() > 0) {
                        for (SizeInfo sizeInfo : order.productList) {
                            if (sizeInfo != null && sizeInfo.productInfo != null) {
                                // A line matches when the order number, size id and goods id all
                                // equal the model's; a null field in the model throws here and
                                // lands in the catch.
                                if (mCommentAddTempModel.ordersn.equals(order.orderSn)
                                        && mCommentAddTempModel.sizeId.equals(sizeInfo.productInfo.sizeId)
                                        && (mCommentAddTempModel.goodsId.equals(sizeInfo.productId))) {
                                    // Marks the line commented, refreshes the order, notifies
                                    // listeners and closes; returning here leaves the hideProgress
                                    // call below unreached on this path.
                                    sizeInfo.setHasComment();
                                    com.synerel.sdk.order.Order.refreshOrder(CommentEditActivity.this);
                                    LocalBroadcasts.sendLocalBroadcast(ACTION_ADD_COMMENT_SUCCESS);
                                    CommentEditActivity.this.finish();
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception is only printed; control falls through to hide the progress
                    // and the page stays open.
                    e.printStackTrace();
                }
                // Reached with no order, no matching line or an exception: the post succeeded but
                // the page stays open with no message.
                SDKSupport.hideProgress(CommentEditActivity.this);
            }

            @Override
            public void onFailed(VipAPIStatus errorType) {
                BuglyLog.d(BUGLY_TAG, "CommentEditActivity requestAddComment onFailed");
                super.onFailed(errorType);
                // Prefers the server's message and falls back to the generic comment_add_fail
                // text.
                if (!TextUtils.isEmpty(errorType.getMessage())) {
                    ToastUtils.showToast(errorType.getMessage());
                } else {
                    ToastUtils.showToast(R.string.comment_add_fail);
                }
                SDKSupport.hideProgress(CommentEditActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: no text, no rating, fewer than 5 characters, more than 300; e.g. 4
        // characters gives the comment_last_5_count toast and 301 opens the 300-character dialog,
        // while 5 to 300 sends the request.
        if (v == mBtnSubmit) {
            if (mContentString == null) {
                return;
            }
            if (mScore <= 0) {
                ToastUtils.showToast(R.string.comment_tips_must_sel);
                return;
            }
            // The minimum used here is the literal 5, the same threshold triggerSubmitBtn applies.
            if (mContentString.length() < 5) {
                ToastUtils.showToast(R.string.comment_last_5_count);
                return;
            }else {
                if(mContentString.length() > MAX_COMMENT_LENGTH){
                    //应该弹出小提示，告诉 超出300字
                    show300CountDialog();
                } else {
                   requestAddComment();
                }
            }
        }
    }

    /**
     * Returns true when the event falls outside the EditText's bounds in window coordinates, false
     * inside it or for any other view; e.g. a field at (0,100) sized 200x50 counts as inside only
     * for 0<x<200 and 100<y<150, edges being outside.
     */
    private boolean isShouldHideInput(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = new int[]{0,0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            }else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLeftClicked() {
        BuglyLog.d(BUGLY_TAG, "CommentEditActivity onLeftClicked");
        clickBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BuglyLog.d(BUGLY_TAG, "CommentEditActivity onKeyDown:" + keyCode);
        // Back key is routed through clickBack and consumed, so the default back handling never
        // closes the page directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Typed text triggers a confirmation dialog; null or empty text closes the page at once.
     */
    public void clickBack() {
        BuglyLog.d(BUGLY_TAG, "CommentEditActivity clickBack");
        if (mContentString != null && mContentString.length() > 0) {
            showBackDialog();
        } else {
            finish();
        }
    }

    /**
     * The single button only dismisses, leaving the text in place for the user to shorten.
     */
    public void show300CountDialog() {
        BuglyLog.d(BUGLY_TAG, "CommentEditActivity show300CountDialog");
        CustomDialogBuilder dialog = new CustomDialogBuilder(this);
        dialog.text(R.string.comment_300_count_tip);
        dialog.rightBtn(R.string.i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BuglyLog.d(BUGLY_TAG, "CommentEditActivity show300CountDialog leftBtn");
                        dialog.dismiss();
                    }
                }).build().show();
    }

    /**
     * Right button only dismisses and keeps editing; left button dismisses and then finishes the
     * page.
     */
    public void showBackDialog(){
        BuglyLog.d(BUGLY_TAG, "CommentEditActivity showBackDialog");
        CustomDialogBuilder dialog = new CustomDialogBuilder(this);
        dialog.text(R.string.comment_add_dialog_title);
        dialog.rightBtn(R.string.comment_add_dialog_cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BuglyLog.d(BUGLY_TAG, "CommentEditActivity showBackDialog rightBtn");
                        dialog.dismiss();
                    }
                })
                .leftBtn(R.string.comment_add_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BuglyLog.d(BUGLY_TAG, "CommentEditActivity showBackDialog leftBtn");
                        dialog.dismiss();
                        finish();
                    }
                }).build().show();
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before the superclass tears the activity down.
        hideInputMethod();
        super.onDestroy();
    }

    private void hideInputMethod() {
        BuglyLog.d(BUGLY_TAG, "CommentEditActivity hideInputMethod");
        // Only the currently focused view's window token is used; with no focus nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void enterPage() {
        // Page entry is reported only when CpFrontBack.isAwake() returns true.
        if (CpFrontBack.isAwake()) {
            CpPage cpPage = new CpPage(Cp.page.COMMENT_WIRTE);
            CpPage.enter(cpPage);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param anchorView
     */
    protected void hideSoftInputWindow(View anchorView) {
        // Uses the given anchor's window token rather than the focused view, unlike
        // hideInputMethod.
        BuglyLog.d(BUGLY_TAG, "CommentEditActivity hideSoftInputWindow");
        InputMethodManager iManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        iManager.hideSoftInputFromWindow(anchorView.getWindowToken(), 0);
    }

    /**
     * 判断提交按钮是否高亮
     */
    private void triggerSubmitBtn() {
        // Enabled exactly when a rating is chosen and the text has at least 5 characters; there is
        // no upper bound here, so over-long text keeps submit enabled and onClick shows the
        // 300-character dialog.
        if (mScore > 0
                && mContentString != null
                && mContentString.length() >= 5) {
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
        }
    }

}

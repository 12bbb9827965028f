/*
 * Shows the progress and refund breakdown of one return request. initView binds every widget from
 * the layout given by provideLayoutResId, and initListener wires the four help icons to onClick.
 * initData asynchronously requests a ReturnDetail from the return controller. On success, setData
 * fills three areas: the amount breakdown, the return address and a step indicator driven by the
 * status code string. The views must be bound before either initListener or setData touches them,
 * and onClick maps each help icon to one explanatory dialog.
 */
package com.britenix.lafaso.ui.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;
import com.britenix.lafaso.R;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;

/**
 * 退货进度页面
 */
public class PelneRiaReturnInfoActivity extends BaseActivityWrapper implements View.OnClickListener {

    /**
     * Despite the IV suffix, the step marker fields are TextViews, and setData marks a step as
     * reached by swapping their background; the matching TV fields are step labels that are
     * recoloured instead.
     */
    protected View return_step_Layout;
    protected TextView return_total_TV;
    protected TextView return_step_one_TV;
    protected TextView return_step_one_IV;
    protected TextView return_step_two_TV;
    protected TextView return_step_two_IV;
    protected TextView return_step_three_left_TV;
    protected TextView return_step_three_right_TV;
    protected TextView return_step_three_IV;
    protected TextView return_step_four_TV;
    protected TextView return_step_four_IV;
    protected TextView return_step_five_TV;
    protected ImageView return_step_end_icon;
    protected ImageView return_step_three_icon;
    protected View return_info_address_Layout;
    protected View return_info_amount_Layout;
    protected TextView return_name_TV;
    protected TextView return_post_TV;
    protected TextView return_phone_TV;
    protected TextView return_email_TV;
    protected TextView return_address_TV;

    protected TextView return_pollen_Tv;    // 返还花粉数量
    protected TextView get_pollen_Tv;       // 获得运费花粉数量
    protected TextView return_pollen_title_Tv;
    protected TextView get_pollen_title_Tv;
    /**
     * These two rows are shown only when setData finds a positive pollen count; otherwise they are
     * set to GONE.
     */
    protected RelativeLayout return_pollen_container;
    protected RelativeLayout get_pollen_container;

    protected ImageView return_info_tip_icon;
    protected TextView return_info_tip_TV;
    protected TextView return_info_tip_TV_2;
    /**
     * 已退商品金额统计
     */
    protected TextView return_goods_total_gold_TV;
    /**
     * 红包商品总额
     */
    protected RelativeLayout return_active_container;
    protected TextView return_active_TV;
    /**
     * 优惠券
     */
    protected RelativeLayout coupon_container;
    protected TextView coupon_TV;
    /**
     * 支付运费
     */
    protected ImageView freight_help;
    protected TextView freight_TV;
    /**
     * 运费返回
     */
    protected ImageView freight_return_help;
    protected TextView freight_return_TV;
    /**
     * 支付宝退款
     */
    protected TextView return_way_back_TV;
    protected TextView return_way_back_tittle_Tv;       // 退款账户
    /**
     * 钱包余额
     */
    protected RelativeLayout return_waller_container;
    protected TextView return_wallet_TV;


    /**
     * Every id looked up in initView must exist in this layout; a missing id gives a null field,
     * and the first call on it in initListener or setData then throws.
     */
    @Override
    protected int provideLayoutResId() {
        return R.layout.return_info_layout_sdk;
    }

    /**
     * Each cast must match the widget type declared in the layout, so the views with ids step1 to
     * step4 must be TextViews or subclasses, even though the fields are named like images.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        return_goods_total_gold_TV = (TextView) findViewById(R.id.return_goods_total_gold_tv);
        return_active_container = (RelativeLayout) findViewById(R.id.return_active_container);
        return_active_TV = (TextView) findViewById(R.id.return_active_tv);
        coupon_container = (RelativeLayout) findViewById(R.id.coupon_container);
        coupon_TV = (TextView) findViewById(R.id.coupon_tv);
        freight_TV = (TextView) findViewById(R.id.freight_tv);
        freight_help = (ImageView) findViewById(R.id.freight_help);
        freight_return_TV = (TextView) findViewById(R.id.freight_returned_tv);
        freight_return_help = (ImageView) findViewById(R.id.freight_returned_help);
        return_total_TV = (TextView) findViewById(R.id.return_total_tv);
        return_way_back_TV = (TextView) findViewById(R.id.return_way_back_tv);
        return_way_back_tittle_Tv = (TextView) findViewById(R.id.return_way_back_title);
        return_waller_container = (RelativeLayout) findViewById(R.id.return_wallet_container);
        return_wallet_TV = (TextView) findViewById(R.id.return_wallet_tv);

        return_pollen_Tv = (TextView) findViewById(R.id.return_pollen_tv);
        get_pollen_Tv = (TextView) findViewById(R.id.got_pollen_tv);
        return_pollen_title_Tv = (TextView) findViewById(R.id.return_pollen_title_tv);
        get_pollen_title_Tv = (TextView) findViewById(R.id.got_pollen_title_tv);
        return_pollen_container = (RelativeLayout) findViewById(R.id.return_pollen_container);
        get_pollen_container =  (RelativeLayout) findViewById(R.id.got_pollen_container);

        return_name_TV = (TextView) findViewById(R.id.return_name_tv);
        return_post_TV = (TextView) findViewById(R.id.return_post_tv);
        return_phone_TV = (TextView) findViewById(R.id.return_phone_tv);
        return_email_TV = (TextView) findViewById(R.id.return_email_tv);
        return_address_TV = (TextView) findViewById(R.id.return_address_tv);
        return_info_amount_Layout = findViewById(R.id.return_info_amount_layout);
        return_info_address_Layout = findViewById(R.id.return_info_address_layout);

        // The step markers are bound separately from their labels because setData styles a marker
        // and its label together for each step that has been reached.
        return_step_one_IV = (TextView) findViewById(R.id.step1);
        return_step_two_IV = (TextView) findViewById(R.id.step2);
        return_step_three_IV = (TextView) findViewById(R.id.step3);
        return_step_four_IV = (TextView) findViewById(R.id.step4);
        return_step_one_TV = (TextView) findViewById(R.id.step1_left_tips);
        return_step_two_TV = (TextView) findViewById(R.id.step2_right_tips);
        return_step_three_left_TV = (TextView) findViewById(R.id.step3_left_tips);
        return_step_three_right_TV = (TextView) findViewById(R.id.step3_right_tips);
        return_step_four_TV = (TextView) findViewById(R.id.step4_right_tips);
        return_step_five_TV = (TextView) findViewById(R.id.step5_success);
        return_step_three_icon = (ImageView) findViewById(R.id.step3_help_goods_explain);
        return_step_end_icon = (ImageView) findViewById(R.id.step5_help_arrive_time_explain);

        return_step_Layout = findViewById(R.id.return_info_process_layout);
        return_info_tip_icon = (ImageView) findViewById(R.id.return_info_tip_icon);
        return_info_tip_TV = (TextView) findViewById(R.id.return_info_tip_txt);
        return_info_tip_TV_2 = (TextView) findViewById(R.id.return_info_tip_txt_2);
    }

    /**
     * Only these four icons are clickable here; onClick tells them apart by identity, so any other
     * view given this listener is ignored.
     */
    @Override
    protected void initListener() {
        return_step_three_icon.setOnClickListener(this);
        return_step_end_icon.setOnClickListener(this);
        freight_help.setOnClickListener(this);
        freight_return_help.setOnClickListener(this);
    }

    /**
     * The progress indicator is shown before the request and hidden in both callbacks, so it is
     * dismissed whether the call succeeds or fails.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        CartSupport.showProgress(this);
        ReturnCreator.getReturnController().getReturnDetail(this, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The result is cast to ReturnDetail and rendered before the progress indicator is
                // hidden, so the filled screen appears as the indicator goes away.
                setData((ReturnDetail) data);
                CartSupport.hideProgress(PelneRiaReturnInfoActivity.this);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // On failure the status message is shown and the screen keeps whatever its layout
                // shows by default, because setData is never called.
                CartSupport.showError(PelneRiaReturnInfoActivity.this, status.getMessage());
                CartSupport.hideProgress(PelneRiaReturnInfoActivity.this);
            }
        });

    }

    /**
     * The left title button simply closes this screen.
     */
    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * View.equals is identity, so each branch matches exactly one bound icon; the four branches
     * are mutually exclusive.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(return_step_three_icon)) {
            showReturnGoodsExplain();
        } else if (v.equals(return_step_end_icon)) {
            showArriveTimeExplain();
        } else if (v.equals(freight_help)) {
            showFreightHelp();
        } else if (v.equals(freight_return_help)) {
            showFreightReturnHelp();
        }

    }


    /**
     * Renders a loaded ReturnDetail. Every money value is passed through formalValue and then
     * formatted to two decimals, and most rows are kept or hidden by comparing the formatted text
     * with "0.00". The address and step sections are chosen by switching on the status code.
     */
    protected void setData(ReturnDetail returnDetail) {
        // With no amount data the whole breakdown is hidden and only the address and step sections
        // below are filled.
        if (returnDetail.returnAmount == null) {
            return_info_amount_Layout.setVisibility(View.GONE);
        } else {
            return_info_amount_Layout.setVisibility(View.VISIBLE);
            // formalValue turns a null amount into "", so the formatter is never handed null.
            return_goods_total_gold_TV.setText("￥" + NumberUtils.formatDouble2Scale(formalValue(returnDetail.returnAmount.totalGoodsMoney)));

            //红包商品
            String activeFavMoney = NumberUtils.formatDouble2Scale(formalValue(returnDetail.returnAmount.activeFavMoney));
            // The row is hidden only when the formatted text is exactly "0.00"; any other value,
            // for example "12.50", is shown as "-￥12.50". It is never set visible here, so
            // otherwise it keeps its layout visibility.
            if (activeFavMoney.equals("0.00")) {
                return_active_container.setVisibility(View.GONE);
            } else {
                return_active_TV.setText("-￥" + activeFavMoney);
            }

            // 优惠券
            String couponMoney = NumberUtils.formatDouble2Scale(formalValue(returnDetail.returnAmount.couponMoney));
            // Uses the same "0.00" text test as the red-packet row, with the discount shown after
            // a leading minus sign.
            if (couponMoney.equals("0.00")) {
                coupon_container.setVisibility(View.GONE);
            } else {
                coupon_TV.setText("-￥" + couponMoney);
            }

            // 支付运费
            String returnCarriage = NumberUtils.formatDouble2Scale(formalValue(returnDetail.returnAmount.returnCarriage));
            // Every minus sign is removed because the label always adds its own "-", so "-5.00"
            // and "5.00" are both displayed as "-￥5.00".
            if (returnCarriage.contains("-")) {
                returnCarriage = returnCarriage.replace("-", "");
            }
            freight_TV.setText("-￥" + returnCarriage);
            // 返还运费
            freight_return_TV.setText("￥" + NumberUtils.formatDouble2Scale(formalValue(returnDetail.returnAmount.returnBackCarriage)));

            // This total is displayed as delivered, with no zero check, so the row is always
            // filled when amount data exists.
            return_total_TV.setText("￥" + NumberUtils.formatDouble2Scale(formalValue(returnDetail.returnAmount.totalMoneyWithPollen)));

            //退款账户
            if (returnDetail.returnAmount.isReturnBank) {
                return_way_back_tittle_Tv.setText(Html.fromHtml(
                        getString(R.string.return_info_bank, returnDetail.returnAmount.returnBankCard)));
            } else {
                return_way_back_tittle_Tv.setText(getString(R.string.return_info_way_back));
            }
            // The refund amount is shown unconditionally under whichever account title was chosen
            // above.
            return_way_back_TV.setText("￥" + NumberUtils.formatDouble2Scale(formalValue(returnDetail.returnAmount.returnMoney)));

            // 钱包余额
            String returnSurplus = NumberUtils.formatDouble2Scale(formalValue(returnDetail.returnAmount.returnSurplus));
            // The wallet row is hidden when the formatted text is empty as well as when it is
            // "0.00", so it shows only for a non-zero balance refund.
            if (TextUtils.isEmpty(returnSurplus) || "0.00".equals(returnSurplus)) {
                return_waller_container.setVisibility(View.GONE);
            } else {
                return_wallet_TV.setText("￥" + returnSurplus);
            }

            // pollenReturned is an int count; zero or a negative value hides the row. A count of
            // 3, for example, is inserted into the HTML title resource, and the money column comes
            // from pollenMoney.
            int pollenReturn = returnDetail.returnAmount.pollenReturned;

            if (pollenReturn > 0) {
                return_pollen_container.setVisibility(View.VISIBLE);
                // 返还花粉
                return_pollen_title_Tv.setText(Html.fromHtml(getString(R.string.pollen_return_title2, pollenReturn)));

                // The money value is formatted the same way as the other amounts, with a "￥"
                // prefix.
                return_pollen_Tv.setText("￥" + NumberUtils.formatDouble2Scale(formalValue(returnDetail.returnAmount.pollenMoney)));
            } else {
                return_pollen_container.setVisibility(View.GONE);
            }

            // The freight-pollen row works like the one above, but its money column shows
            // returnBackCarriage, the same figure written into freight_return_TV.
            int pollenGot = returnDetail.returnAmount.pollenCarrriageReturned;
            if (pollenGot > 0) {
                get_pollen_container.setVisibility(View.VISIBLE);

                // 获得花粉
                get_pollen_title_Tv.setText(Html.fromHtml(getString(R.string.pollen_get_title2, pollenGot)));
                get_pollen_Tv.setText("￥" + NumberUtils.formatDouble2Scale(formalValue(returnDetail.returnAmount.returnBackCarriage)));
            } else {
                get_pollen_container.setVisibility(View.GONE);
            }
        }

        // A null or empty status becomes "", which matches no case below, so the address falls to
        // its default branch and the step indicator takes its default. This also stops the string
        // switch from throwing NullPointerException on null.
        String status = formalValue(returnDetail.status);
        // 退货地址信息
        if (returnDetail.returnAddress == null) {
            return_info_address_Layout.setVisibility(View.GONE);
        } else {
            // Cases 54, 51 and 57 fall through to one shared block, so the address is shown only
            // for these three statuses; every other status hides it even when address data exists.
            switch (status) {
                case "54":
                    // 处理中
                case "51":
                    // 已完成
                case "57":  // 银行退款中
                    return_info_address_Layout.setVisibility(View.VISIBLE);
                    // Each address field goes through formalValue, so a missing value shows as
                    // empty text rather than failing.
                    return_name_TV.setText(formalValue(returnDetail.returnAddress.consignee));
                    return_post_TV.setText(formalValue(returnDetail.returnAddress.postCode));
                    return_phone_TV.setText(formalValue(returnDetail.returnAddress.telephone));
                    return_email_TV.setText(formalValue(returnDetail.returnAddress.email));
                    return_address_TV.setText(formalValue(returnDetail.returnAddress.address));
                    break;
                default:
                    return_info_address_Layout.setVisibility(View.GONE);
                    break;
            }
        }


        // The status name is shown for every status, including codes the switch below does not
        // recognise.
        return_info_tip_TV.setText(formalValue(returnDetail.statusName));
        // Each group of codes lights one more step, through fall-through cases. Codes 53, 23, 24,
        // 41 and 46 light step 1; 54, 51 and 57 light steps 1 and 2; 58 lights 1 to 3; 45, 47, 52
        // and 59 light 1 to 4; and 49 lights 1 to 4 and also highlights the final success label.
        switch (status) {
            case "53":
                //已取消
            case "23":
                //待卖家收货
            case "24":
                //待客户发货
            case "41":
                //未审核
            case "46":
                //已打包
                return_info_tip_TV_2.setVisibility(View.VISIBLE);
                // A step is marked as reached by setting its label to colour a2 and its marker
                // background to the same flow drawable.
                return_step_one_TV.setTextColor(getResources().getColor(R.color.a2));
                return_step_one_IV.setBackgroundResource(R.drawable.new_return_info_flow_fcous1);
                return_step_Layout.setVisibility(View.VISIBLE);
                break;

            case "54":
                // 处理中
            case "51":
                //已完成
            case "57":
                //银行退款中
                return_info_tip_TV_2.setVisibility(View.GONE);
                // The later groups also replace the tip icon background; the first group leaves
                // the icon as laid out.
                return_info_tip_icon.setBackgroundResource(R.drawable.return_success_icon);
                return_step_one_TV.setTextColor(getResources().getColor(R.color.a2));
                return_step_two_TV.setTextColor(getResources().getColor(R.color.a2));
                return_step_one_IV.setBackgroundResource(R.drawable.new_return_info_flow_fcous1);
                return_step_two_IV.setBackgroundResource(R.drawable.new_return_info_flow_fcous1);
                return_step_Layout.setVisibility(View.VISIBLE);
                break;

            case "58": // 分批收货
                // Step 3 has two labels, one on each side of its marker, so both are recoloured.
                return_info_tip_TV_2.setVisibility(View.GONE);
                return_info_tip_icon.setBackgroundResource(R.drawable.return_success_icon);
                return_step_one_TV.setTextColor(getResources().getColor(R.color.a2));
                return_step_two_TV.setTextColor(getResources().getColor(R.color.a2));
                return_step_three_left_TV.setTextColor(getResources().getColor(R.color.a2));
                return_step_three_right_TV.setTextColor(getResources().getColor(R.color.a2));

                return_step_one_IV.setBackgroundResource(R.drawable.new_return_info_flow_fcous1);
                return_step_two_IV.setBackgroundResource(R.drawable.new_return_info_flow_fcous1);
                return_step_three_IV.setBackgroundResource(R.drawable.new_return_info_flow_fcous1);
                return_step_Layout.setVisibility(View.VISIBLE);
                break;

            case "45":
                //退款中
            case "47":
                //客户拒收
            case "52":
                //退款失败
            case "59":
                //全部到货
                return_info_tip_TV_2.setVisibility(View.GONE);
                return_info_tip_icon.setBackgroundResource(R.drawable.return_success_icon);
                return_step_one_TV.setTextColor(getResources().getColor(R.color.a2));
                return_step_two_TV.setTextColor(getResources().getColor(R.color.a2));
                return_step_three_left_TV.setTextColor(getResources().getColor(R.color.a2));
                return_step_three_right_TV.setTextColor(getResources().getColor(R.color.a2));
                return_step_four_TV.setTextColor(getResources().getColor(R.color.a2));

                return_step_one_IV.setBackgroundResource(R.drawable.new_return_info_flow_fcous1);
                return_step_two_IV.setBackgroundResource(R.drawable.new_return_info_flow_fcous1);
                return_step_three_IV.setBackgroundResource(R.drawable.new_return_info_flow_fcous1);
                return_step_four_IV.setBackgroundResource(R.drawable.new_return_info_flow_fcous1);
                return_step_Layout.setVisibility(View.VISIBLE);
                break;

            case "49":
                //已退款
                return_info_tip_TV_2.setVisibility(View.GONE);
                return_info_tip_icon.setBackgroundResource(R.drawable.return_success_icon);
                return_step_one_TV.setTextColor(getResources().getColor(R.color.a2));
                return_step_two_TV.setTextColor(getResources().getColor(R.color.a2));
                return_step_three_left_TV.setTextColor(getResources().getColor(R.color.a2));
                return_step_three_right_TV.setTextColor(getResources().getColor(R.color.a2));
                return_step_four_TV.setTextColor(getResources().getColor(R.color.a2));

                return_step_one_IV.setBackgroundResource(R.drawable.new_return_info_flow_fcous1);
                return_step_two_IV.setBackgroundResource(R.drawable.new_return_info_flow_fcous1);
                return_step_three_IV.setBackgroundResource(R.drawable.new_return_info_flow_fcous1);
                return_step_four_IV.setBackgroundResource(R.drawable.new_return_info_flow_fcous1);
                // Only status 49 recolours the final label and places a success icon to its left.
                return_step_five_TV.setTextColor(getResources().getColor(R.color.txt_product_tag_green));
                // The drawable is set at its intrinsic bounds as the left compound drawable, so no
                // explicit setBounds call is needed.
                Drawable d = getResources().getDrawable(R.drawable.return_info_success_icon_selected);
                return_step_five_TV.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                return_step_Layout.setVisibility(View.VISIBLE);
                break;

            // For an unrecognised or empty status the whole step indicator and the second tip line
            // are hidden.
            default:
                return_info_tip_TV_2.setVisibility(View.GONE);
                return_step_Layout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns "" for null or empty input and the value unchanged otherwise, so callers can pass
     * the result to setText, the formatter or a string switch without checking for null.
     */
    protected String formalValue(String value) {

        return TextUtils.isEmpty(value) ? "" : value;
    }


    /**
     * Each help dialog is built the same way: a title and body from string resources and one
     * middle button whose listener does nothing, so the button adds no action beyond what the
     * dialog itself does.
     */
    protected void showReturnGoodsExplain() {

        new CustomDialogBuilder(this)
                .title(R.string.return_flow_explaint_goods_title)
                .text(R.string.return_flow_explain_goods_content)
                .midBtn(R.string.know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Opened from the final step icon to explain refund arrival time.
     */
    protected void showArriveTimeExplain() {

        new CustomDialogBuilder(this)
                .title(R.string.return_flow_explaint_arrive_time_title)
                .text(R.string.return_flow_explain_arrive_time_content)
                .midBtn(R.string.know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Opened from the freight help icon next to the paid freight row.
     */
    protected void showFreightHelp() {
        new CustomDialogBuilder(this)
                .title(R.string.return_freight_dialog_title)
                .text(R.string.return_freight_dialog_content)
                .midBtn(R.string.know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Opened from the help icon next to the returned freight row.
     */
    protected void showFreightReturnHelp() {
        new CustomDialogBuilder(this)
                .title(R.string.return_freight_return_dialog_title)
                .text(R.string.return_freight_dialog_return_content)
                .midBtn(R.string.know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }
}

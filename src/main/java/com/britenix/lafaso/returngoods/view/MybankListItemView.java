/*
 * Shows one row of the bound-bank-card list and handles unbinding that card. setData fills the
 * bank name, number and card type, picks a background from the bank code, and shows the lock
 * notice. The unbind button opens a confirmation dialog. Confirming sends an unbind request with
 * the encrypted agreement number. On success, the adapter's listener is told the position stored
 * by setPosition. The help icon only opens an information dialog.
 */
package com.britenix.lafaso.returngoods.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.velrara.sdk.uilib.ui.layout.BaseLinearLayout;
import com.britenix.lafaso.R;
import com.britenix.lafaso.returngoods.adapter.MyBankListAdapter;
import com.britenix.lafaso.returngoods.control.ReturnGoodsSelectBankCreator;
import com.britenix.lafaso.returngoods.model.entity.BindBankEntity;
import com.britenix.lafaso.returngoods.model.request.SignmentParam;
import com.britenix.lafaso.utils.HiThreeDes;

import java.util.HashMap;
import java.util.UUID;

/**
 * 我的银行卡列表　item
 */
public class MybankListItemView extends BaseLinearLayout implements View.OnClickListener{
	/** context 上下文 */
	private Context mContext;
	
	/** 银行列表显示的背景布局 */
	private RelativeLayout mAllLayout;
	
	/** 卡所属银行名称 */
	private TextView mBandNameTv;
	
	/** 卡类型(借记卡/贷件卡) */
	private TextView mBandSummerTv;
	
	/** 银行卡号 */
	private TextView mBandNumberTv;
	
	/** 解除绑定按钮 */
	private ImageView mBtnUnBind;

	/** 线 */
	private View mLineView;
	
	/** 提示锁定无法退货的文字 */
	private TextView mBandCanbackTv;
	
	/** 帮助图标 */
	private ImageView mBandCanbackHelp;
	
	/** 银行实体类 */
	private BindBankEntity mBindBankEntity;
	
	/** listview的索引 */
	private int mPosition;
	
	/** hashmap<银行code,对应图片> */
	private HashMap<String, Integer> mBankIconMap;
			
	/**
	 * 初始化银行卡图片
	 */
	public void initBankIconMap(){
		// Keys must match bankCode exactly, including case. setData falls back to bank_other for
		// any code not listed here.
		mBankIconMap = new HashMap<String, Integer>();

		mBankIconMap.put("ICBC", R.drawable.bank_icbc);
		
		mBankIconMap.put("ABC", R.drawable.bank_abc);
		
		mBankIconMap.put("CCB", R.drawable.bank_ccb);
		
		mBankIconMap.put("CEB", R.drawable.bank_ceb);
		
		mBankIconMap.put("BOC", R.drawable.bank_boc);
		
		mBankIconMap.put("CIB", R.drawable.bank_cib);
		
		mBankIconMap.put("CNCB", R.drawable.bank_cncb);
		
		mBankIconMap.put("PSBC", R.drawable.bank_psbc);
	}
	
	public MybankListItemView(Context context) {
		super(context);
	}
	
	public MybankListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MybankListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.my_bank_list_item_view;
	}

	@Override
	protected void initView(Context context) {
		mContext = getContext();
		mAllLayout = (RelativeLayout) getView(R.id.all_layout);
		mBandNameTv = (TextView) getView(R.id.bank_name_tv);
		mBandSummerTv = (TextView) getView(R.id.bank_summer_tv);
		mBandNumberTv = (TextView) getView(R.id.bank_number_tv);
		mBtnUnBind = (ImageView) getView(R.id.btn_bank_unbind);
		mLineView = getView(R.id.dirver_line);
		mBandCanbackTv = (TextView)getView(R.id.bank_canback_tv);
		mBandCanbackHelp = (ImageView)getView(R.id.bank_canback_help);
		
		mBtnUnBind.setOnClickListener(this);
		mBandCanbackHelp.setOnClickListener(this);
		
		// The map has to exist before setData reads it, so it is built here during view setup.
		initBankIconMap();
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(Context context) {
	}

	/**
	 * 设置数据
	 * @param model
	 */
	public void setData(BindBankEntity model){
		// A null model is ignored, so the row keeps whatever entity and text it showed before.
		if(model != null){
			mBindBankEntity = model;
			
			mBandNameTv.setText(mBindBankEntity.bankName);
			mBandNumberTv.setText(mBindBankEntity.cardNo);
			
			// Only "1" counts as a savings card. Any other value, null included, shows the credit
			// label.
			if("1".equals(mBindBankEntity.cardType)){
				mBandSummerTv.setText(R.string.bank_type_savings_card);
			}else{
				mBandSummerTv.setText(R.string.bank_type_credit);
			}
			
			Integer bgResId = mBankIconMap.get(mBindBankEntity.bankCode);
			// get returns null for an unknown or null code, for example "XYZ", which gives the
			// bank_other background.
			if(bgResId != null && bgResId > 0){
				mAllLayout.setBackgroundResource(bgResId);
			}else{
				mAllLayout.setBackgroundResource(R.drawable.bank_other);
			}
			
			//是否是锁定卡，锁定不可退货
			if("1".equals(mBindBankEntity.bankFlag)){
				mLineView.setVisibility(View.VISIBLE);
				mBandCanbackHelp.setVisibility(View.VISIBLE);
				mBandCanbackTv.setVisibility(View.VISIBLE);
			}else{
				mLineView.setVisibility(View.GONE);
				mBandCanbackHelp.setVisibility(View.GONE);
				mBandCanbackTv.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The views are matched by identity against the two views registered as listeners in
		// initView.
		if(v ==mBtnUnBind){
			showUnBindBankDialog();
		}else if(v == mBandCanbackHelp){
			showCanbackDialog();
		}
	}
	
	/**
	 * 显示锁定的文字帮助
	 */
	private void showCanbackDialog(){
		CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
		dialog.title(R.string.my_bank_canback_title);
		dialog.text(R.string.my_bank_canback_content);
		dialog.rightBtn(R.string.my_bank_dialog_ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).build().show();
	}
	
	/**
	 * 显示解除绑定银行
	 */
	private void showUnBindBankDialog(){
		CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
		dialog.text(R.string.my_bank_unbind_content);
		// The right button only cancels. The left button below confirms and starts the unbind
		// request after closing the dialog.
		dialog.rightBtn(R.string.my_bank_unbind_cancle, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.leftBtn(R.string.my_bank_unbind_ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				requestUnBindBank();
			}
		}).build().show();
	}
	
	/**
	 * 设置解除绑定监听
	 * @param listener
	 */
	public void setUnBindListener(MyBankListAdapter.OnUnBindListener listener){
		mUnBindListener = listener;
	}
	
	/**
	 * The listener may be null. The success callback checks for this before notifying.
	 */
	private MyBankListAdapter.OnUnBindListener mUnBindListener;
	
	/**
	 * 设置索引
	 * @param position
	 */
	public void setPosition(int position){
		// The position is stored when the row is bound and reported back on success. It should be
		// set again whenever the row is reused.
		mPosition = position;
	}
	
	/**
	 * 请求解除绑定银行
	 */
	private void requestUnBindBank(){
		CartSupport.showProgress(mContext);
		
		SignmentParam param = new SignmentParam();
		param.operatorType = "T";
		// The agreement number of the card last passed to setData is encrypted with a fixed key
		// string before it is sent.
		param.agrNo = HiThreeDes.encryptMode("RBCKw0XEFCEg0REdADNkzIYysa2z1q5Bbd4oNgfcokIQuVb5E1jXvSY55X4EJNeG", mBindBankEntity.agrNo);
		// A new random UUID is used as the order id for every unbind request.
		param.orderId = UUID.randomUUID().toString();
		
		ReturnGoodsSelectBankCreator.getReturnGoodsBankController().signmentBank(param, new VipAPICallback(){

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// The progress indicator is hidden on both outcomes. Success only notifies the
				// listener, while failure shows the server message as a toast.
				CartSupport.hideProgress(mContext);
				
				if(mUnBindListener != null){
					mUnBindListener.onSuccess(mPosition);
				}
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				CartSupport.hideProgress(mContext);
				ToastUtils.showToast(status.getMessage());
			}
		});
	}
}

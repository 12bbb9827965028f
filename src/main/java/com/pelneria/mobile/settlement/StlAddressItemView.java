/*
 * Shows the address and shipping-method section of the settlement screen. It moves the chosen
 * address and shipping choice between server data, stored preferences and two picker activities.
 * initBody inflates the layout once and seeds the shipping label and address id from preferences;
 * refresh then overwrites them from server data and rebuilds the parent's AddressBean. Taps open
 * the picker activities for a result, and results reach onActivityResult, whose handlers store the
 * choice and, for an address, reload the parent. isModifyAddr is set only by a new address pick
 * and is cleared by every refresh.
 */
package com.pelneria.mobile.settlement;

import java.math.BigDecimal;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.addressmgr.AddressBean;
import com.pelneria.mobile.addressmgr.AddressMgrActivity;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.bi.path.BIPathUtil;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.britenix.lafaso.R;

public class StlAddressItemView extends AbstractSettleItemView implements View.OnClickListener {
	
    private View rootView = null;
	private LinearLayout addressLayout = null;
	private TextView addressTv = null;
	private TextView receiverTv = null;
	private TextView sendTimeTv = null;
	private TextView idCard;
	private LinearLayout idLayout;
	
	private SettlementData stlData = null;
	private String shippingMethod = null; // 配送方式
	
	private String address = "";
	//地址是否改变
	private boolean isModifyAddr = false;
	
	//选择地址后保存的addressID
	private long addressID;

	private SettlementCtrler ctrler = null;

	public StlAddressItemView(SettlementActivity parent, SettlementCtrler parentCtrler) {
	    ctrler = parentCtrler;

		handleCreate(parent, parent.getString(R.string.settle_center_title_addressinfo));
	}

	@Override
	public View initBody() {
		// The null check means inflation and listener wiring happen once, so later calls return
		// the same view and the same field references.
		if (rootView == null) {
	        rootView = LayoutInflater.from(this.parent).inflate(R.layout.stl_address, null);
	        addressLayout = (LinearLayout)rootView.findViewById(R.id.stladdress_layout);
	        addressTv = (TextView)rootView.findViewById(R.id.stladdress_address);
	        receiverTv = (TextView)rootView.findViewById(R.id.stladdress_receiver);
	        sendTimeTv = (TextView)rootView.findViewById(R.id.stladdress_time);
	        idLayout   = (LinearLayout)rootView.findViewById(R.id.idcard_layout);
	        idCard  =  (TextView)rootView.findViewById(R.id.stladdress_idcard);
	        
	        addressLayout.setOnClickListener(this);
	        sendTimeTv.setOnClickListener(this);

	        // The saved shipping method passes through SendTimeUtil.filterSendTime first; an empty
	        // result leaves the label blank, and isChooseSendTime stays false until the user
	        // picks.
	        shippingMethod = SendTimeUtil.filterSendTime(this.parent, PreferUtils.getShippingMethod());
	        if (StringUtil.isNotEmpty(shippingMethod)) {
	        	sendTimeTv.setText(shippingMethod);
	        } else {
	        	sendTimeTv.setText("");
	        }
	        this.addressID  = PreferUtils.getshippingInfoId();
		}
		
		return rootView;
	}

	public void refresh(SettlementData settlementData) {
		// A null argument changes nothing on screen, yet isModifyAddr is still cleared below, so
		// any pending address change is forgotten.
		if (settlementData != null) {
			stlData = settlementData;
			address = settlementData.address;
			this.addressID = settlementData.shippingInfoId;
			this.parent.bean = new AddressBean();
			this.parent.bean.id = addressID;
			this.parent.bean.zipcode = settlementData.zipcode;
			this.parent.bean.receiver = settlementData.receiver;
			this.parent.bean.mobile = settlementData.mobilephone;
			// shortAddress is split on hyphens, and only exactly three parts fill province, city
			// and area; "A-B-C" gives A, B and C, while any other count leaves the new bean's
			// fields null.
			String[] add = settlementData.shortAddress.split("-");
			if(add.length == 3){
				this.parent.bean.province = add[0];
				this.parent.bean.city = add[1];
				this.parent.bean.area = add[2];
				// The area name is used as a regex, and the street part is the text after its last
				// match, e.g. address "ABCroad 5" with area "C" gives "road 5"; when nothing but
				// the area remains, split yields no elements and the street becomes empty.
				String[] ads = this.address.split(add[2]);
				if(ads.length >= 1){
				  this.parent.bean.address = ads[ads.length-1];
				}else{
					this.parent.bean.address = "";
				}
			}
			PreferUtils.savesshippingInfo(addressID, this.address);

			// With no receiver, the address text is cleared and the receiver and ID rows are
			// hidden.
			if (StringUtil.isEmpty(settlementData.receiver)) {
				//接收人为空时不显示地址信息
				addressTv.setText("");
				receiverTv.setVisibility(View.GONE);
				idLayout.setVisibility(View.GONE);
			} else {
				addressTv.setText(StringUtil.filterString(address));
				receiverTv.setText(settlementData.receiver + " " + settlementData.mobilephone);
				if (!StringUtil.isEmpty(settlementData.idCard)) {
					idCard.setText(settlementData.idCard);
				} else {
					idCard.setText("");
				}
				receiverTv.setVisibility(View.VISIBLE);
				idLayout.setVisibility(View.VISIBLE);
			}
		}
		isModifyAddr = false;
	}

	private void respClickAddress() {
		// Does nothing until refresh has supplied settlement data.
		if(stlData != null){
	        String[] args = BIPathUtil.buildPidsandSkuids(ctrler.getBIProductIdandSkuid());
	        MALLBI.getInstance(parent).event_xuanzeshouhuodizhi(args[0], args[1]);
	        // The order total is moved two decimal places right before being sent as a string,
	        // e.g. 12.34 becomes "1234".
	        MALLBI.getInstance(parent).page_jiesuanzhongxindizhixuanzeye(String.valueOf(new BigDecimal(String.valueOf(this.stlData.totalOrderMoney)).movePointRight(2).intValue()),args[0],args[1]);
			Intent intent = new Intent(parent, AddressMgrActivity.class);
	        intent.putExtra("isShowDelBtn",false);
	        intent.putExtra("addressid",this.addressID);
	       LFLog.log("intentaddressid"+this.addressID);
			// Request code 0 is passed, but onActivityResult dispatches only on the result code.
			parent.startActivityForResult(intent, 0);
		}
	}

	private void respClickSendTime() {
        String[] args = BIPathUtil.buildPidsandSkuids(ctrler.getBIProductIdandSkuid());
        showShippingMethodDialog();
        MALLBI.getInstance(parent).event_jiesuanzhongxinxuanzepeisongfangshi(args[0], args[1]);
	}
	
	/**
	 * 打开配送方式选择页
	 */
	private void showShippingMethodDialog() {
		// The current label is mapped back to its index so the picker can preselect it.
		int curItem = SendTimeUtil.getSendTimeIndex(parent, StringUtil.filterString(sendTimeTv.getText().toString()));
        Intent shippingMethodIntent = new Intent(parent, ShippingMethodActivity.class);
        shippingMethodIntent.putExtra("curItem", curItem);
        this.parent.startActivityForResult(shippingMethodIntent, SettlementActivity.SHIPPING_METHOD_REQUEST_CODE);
	}
	
	/**
	 * 地址是否变化
	 * @return boolean
	 */
	public synchronized boolean isAddressChanged() {
		return isModifyAddr;
	}
	
	/**
     * 配送时间已经选择
     * @return boolean
     */
	public boolean isChooseSendTime() {
		return StringUtil.isNotEmpty(shippingMethod);
	}

	/**
     * 地址是否已经选择
     * @return boolean
     */
	public synchronized boolean isChoosedAddress() {
		// Reflects the address from the last refresh only; picking a new address does not change
		// this field.
		return (address != null && !address.equals(""));
	}
	
	/**
     * 响应选择地址
     * @param data
     * @return void
     */
	private void respChooseAddress(Intent data) {
		AddressBean addrbean= (AddressBean)data.getSerializableExtra("addressBean");
		this.parent.bean = addrbean;
		// The four parts of the picked address are joined and compared with the current address; a
		// mismatch flags a change, while the address field itself is left for refresh to replace.
		if(!address.equals(addrbean.province+addrbean.city+addrbean.area+addrbean.address)){
			isModifyAddr = true;
		}
		addressID = addrbean.id;
		PreferUtils.setshippingInfoId(addrbean.id);
		PreferUtils.setReceiveAddr(addrbean.province+addrbean.city+addrbean.area+addrbean.address);
		addrbean.province.substring(0, 2);
		// After the id and address text are stored in preferences, the controller is marked as
		// having an address, its voucher is reset and the parent reloads its data.
		ctrler.setAddress(true);
		ctrler.resetVoucher();
		
		parent.refreshData();
	}
	
	private void respChooseSendTime(Intent data) {
		// -1 means no index came back; then only the label is cleared, while shippingMethod and
		// the saved preference keep their values.
		int curSelectIndex = data.getIntExtra("curItem", -1);
		   if(curSelectIndex != -1)
		   {
			   shippingMethod = SendTimeUtil.getSendTimeByIndex(parent, curSelectIndex);
			   sendTimeTv.setText(shippingMethod);		
	  		 String saveSendTime = shippingMethod;
	  		 // An empty entry text is stored in preferences as the entry at index 2 instead, while
	  		 // the field and label keep the empty value.
	  		 if (StringUtil.isEmpty(saveSendTime)) {
	  			 saveSendTime = SendTimeUtil.getSendTimeByIndex(parent, 2);
	  		 }
	  		 PreferUtils.setShippingMethod(StringUtil.filterString(saveSendTime));					
		   }
		   else
		   {
			   sendTimeTv.setText("");
		   }
	}
	
	public long getAddressID() {
		return addressID;
	}
	
	public String getAddress() {
		// Returns the address from the last refresh after StringUtil.filterString.
		return StringUtil.filterString(address);
	}
	
	public String getSendTimeType() {
		return shippingMethod;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode, not requestCode: ACTIVITY_RESULTCODE comes back from the address page, 8
		// from the shipping page.
		switch(resultCode) {
		case AddressMgrActivity.ACTIVITY_RESULTCODE://选择地址
			this.respChooseAddress(data);
			break;
		case 8://选择配送方式
			this.respChooseSendTime(data);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {		
		// Taps are ignored until the first refresh has supplied data.
		if (stlData != null) {
			if (v == addressLayout) {
				this.respClickAddress();
			} else if (v == sendTimeTv) {
				this.respClickSendTime();
			}
		}
	}

	
}

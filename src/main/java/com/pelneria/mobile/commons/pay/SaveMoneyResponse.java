/*
 * Server reply to SaveMoneyRequest, holding a code, a message and a list of saved orders whose
 * first entry payCall uses.
 */
package com.pelneria.mobile.commons.pay;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 保存金额返回实体類
 */
public class SaveMoneyResponse extends BasicResponse{
		
		public int code;
		public String msg;
		public ArrayList<SavedMoneyOrder> data;
		
		/**
		 * 实际支付金额，由分转换为元
		 */
		public String getRealPay(){
			String v = data.get(0).realPay ;
			// realPay must be a whole number of cents, or Long.valueOf throws. For example, "1200"
			// gives "12" and "1250" gives "12.5".
			BigDecimal bd = BigDecimal.valueOf(Long.valueOf(v)).divide(new BigDecimal(100));
			return bd.toString() ;
		}

		public static class SavedMoneyOrder{
			/**
			 * 订单号
			 */
			public String orderId;
			public String realPay;
			public String uid;
			/**
			 * 支付类型
			 */
			public String payType;
			/**
			 * 支付订单号
			 */
			public String seqOrderId;
		}


}

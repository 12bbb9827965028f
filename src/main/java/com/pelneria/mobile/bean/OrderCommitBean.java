/*
 * Wraps a submit response whose string code decides whether an order page restores its state. Each
 * page check accepts its own numeric range and otherwise defers to resumeState_all, which accepts
 * 2302, 2306, 2307 and 5000. A code that does not parse as an int makes every check return false.
 */
package com.pelneria.mobile.bean;

public class OrderCommitBean {
     
    public String code = "";
    public String msg = "";
	public String successTips;
    public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
	public String getSuccessTips() {
		return successTips;
	}

	public void setSuccessTips(String successTips) {
		this.successTips = successTips;
	}
	
	//在服务器返回错误状态码的时候自动进行相应的现场恢复,所有的订单页面都需要使用
    public boolean resumeState_all()
    {
    	try {
    		// A null or non-numeric code throws here and is caught, giving false.
    		int code_int = Integer.parseInt(code);
    		if (code_int == 2302 || code_int == 2307 || code_int == 2306 || code_int == 5000)
    		{
    			return true;
    		}
		} catch (Exception e) {
		}
    	return false;
    }
		
	//在支不同的付页面是会有不同的错误码，每一个页面都调用(销售单暂缓也调用)
    public boolean resumeState_payFor()
    {
    	try {
    		int code_int = Integer.parseInt(code);
    		// For example "5150" returns true here, while "5205" misses this range and falls back
    		// to resumeState_all, which returns false.
    		if (code_int >= 5100 && code_int <= 5199) {  
				return true;
			} 
		} catch (Exception e) {
		}
		return resumeState_all();
    }

    
    //在送货地址页面
    public boolean resumeState_address()
    {
    	try {
    		int code_int = Integer.parseInt(code);
    		if (code_int >= 5200 && code_int <= 5299) {  
				return true;
			} 
			
		} catch (Exception e) {
		}
		return resumeState_all();
    }
    
    //在寄送方式的配送方式页面
    public boolean resumeState_type()
    {
    	try {
    		int code_int = Integer.parseInt(code);
    		// This range and the next two split the 5300s into tens: 5300–5309, 5310–5319 and
    		// 5320–5329.
    		if (code_int >= 5300 && code_int <= 5309) {  
				return true;
			} 
			
		} catch (Exception e) {
		}
		return resumeState_all();
    }
    
    //在寄送方式的购物授权页面
    public boolean resumeState_InInvoice()
    {
    	try {
    		int code_int = Integer.parseInt(code);
    		if (code_int >= 5310 && code_int <= 5319) {  
				return true;
			} 
			
		} catch (Exception e) {
		}
		return resumeState_all();
    }
    
    //在订单处理中的备注页面
    public boolean resumeState_beizhu()
    {
    	try {
    		int code_int = Integer.parseInt(code);
    		if (code_int >= 5320 && code_int <= 5329) {  
				return true;
			} 
			
		} catch (Exception e) {
		}
		return resumeState_all();
    }
    
}

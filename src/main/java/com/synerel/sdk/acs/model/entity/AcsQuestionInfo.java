package com.synerel.sdk.acs.model.entity;

import java.io.Serializable;

/**
 * 问题信息
 * 
 */

public class AcsQuestionInfo implements Serializable {
	/** 问题id */
	public String id;
	/** 问题的文本描述信息 */
	public String content;
	/** 问题的答案 */
	public String answer;
	/** 问题所属的分类 */
	public String pid;
	/** 电话呼唤的 标识1：显示 0：不显示 */
	public String dhFlag;
	/** 在线聊天的标识1：显示 0：不显示 */
	public String zxFlag;
	/** 邮件留言的标识1：显示 0：不显示 */
	public String lyFlag;
	/** 服务推荐，0:邮件留言 1:在线聊天 2:电话呼唤 */
	public String serviceStyle;
	
	/** 答案下方的联系方式UI是否显示 */
	public boolean showContactService() {
		// The contact area shows if any channel flag is exactly "1". A null flag or any other
		// value counts as hidden.
		return showLy() || showDh() || showZx();
	}
	/** 邮件留言是否显示 */
	public boolean showLy() {
		return "1".equals(lyFlag);
	}
	/** 电话呼唤是否显示 */
	public boolean showDh() {
		return "1".equals(dhFlag);
	}
	/** 在线聊天是否显示 */
	public boolean showZx() {
		return "1".equals(zxFlag);
	}
	/** 是否有服务推荐 */
	public boolean hasRecommend() {
		// serviceStyle "0" means mail, "1" chat and "2" phone. A null or any other value means no
		// recommendation, and at most one of these is true.
		return isLyRecommend() || isDhRecommend() || isZxRecommend();
	}
	/** 邮件留言是否推荐 */
	public boolean isLyRecommend() {
		return "0".equals(serviceStyle);
	}
	/** 电话呼唤是否推荐 */
	public boolean isDhRecommend() {
		return "2".equals(serviceStyle);
	}
	/** 在线聊天是否推荐 */
	public boolean isZxRecommend() {
		return "1".equals(serviceStyle);
	}
}

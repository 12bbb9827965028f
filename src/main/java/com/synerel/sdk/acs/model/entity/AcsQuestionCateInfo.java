package com.synerel.sdk.acs.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 问题父分类信息
 * 
 */

public class AcsQuestionCateInfo implements Serializable {
	/** 父分类ID */
	public String id;
	/** 父分类名称 */
	public String content;
	/** 父分类的上级分类 */
	public String pid;
	/** 子分类数据 */
	public List<AcsQuestionSubCateInfo> subLevel;
}

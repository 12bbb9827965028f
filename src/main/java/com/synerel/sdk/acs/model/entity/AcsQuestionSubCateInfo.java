package com.synerel.sdk.acs.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Description 问题子分类信息
 * 
 */

public class AcsQuestionSubCateInfo implements Serializable {
	/** 子分类ID */
	public String id;
	/** 子分类名称 */
	public String content;
	/** 父分类ID */
	public String pid;
	
	// 非服务器数据
	@Expose(serialize = false, deserialize = false)
	public AcsQuestionCateInfo parentCate;
}

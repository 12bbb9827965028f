package com.britenix.lafaso.utils.imageurl;

import com.synerel.sdk.base.utils.AndroidUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片地址转换的辅助类 指定宽度和高度 转换对应的参数高度<br>
 * key:
 * _[0-9]+x[0-9]+(_(100|[1-9][0-9]|[1-9]))
 * 格式：[W]x[H]_[Q]：长宽及质量，依次是宽高、质量
 */
public class ImageUrlUtil{

	public static final int PRODUCT_LIST_GOODS_ITEM = 0; //商品列表
	public static final int PRODUCT_LIST_AD_ITEM = 1; //商品列表广告
	public static final int PRODUCT_RECOMMEND_ITEM = 2;//橱窗推荐
	public static final int GOODS_DETAILS_LONG_IMG = 3;//商品详情（长图）

	public static final int MALL_CATEGORY_AD = 4;//商品分类广告区域
	public static final int MALL_BG_AD = 5; //商城背景广告

	public static final int OP_TWOBYONE_TWO_AD = 6; // 运营详情图2/1 1/2
	public static final int OP_TWOBYONE_ONE_AD = 7;//运行详情图2/1 1/1
	public static final int OP_ONEBYTWO_ONE_AD = 8;//运行详情图1/2 1/1

	public static final int OP_TWO_AD = 9;//运行详情图1/1
	public static final int FLASH_CAROUSEL_ITEM = 10;//自动轮播

	/** 质量 **/
	private static String QUA = "_80";

	private static int mScreentWidth;
	/**
	 * 根据图片类型获取图片地址
	 * 
	 * @param url
	 *            原始图片地址
	 * @param imageType
	 *            图片类型
	 * @return
	 */
	public static String getImageUrl(String url, int imageType) {
		String newUrl = null;
		// A null or empty url gives null, not the empty string.
		if (!isEmpty(url)) {
			// 根据imageType 获取 ImageEntity
			ImageEntity entity = getImageEntity(imageType);
			// For long images the height is not scaled. This type leaves width and height at 0, so
			// the suffix becomes "_0x0_80".
			newUrl = getImageUrl(url, entity, imageType == GOODS_DETAILS_LONG_IMG ? true
					: false);

		}
		return newUrl;
	}

	public static ImageEntity getImageEntity(int imageType) {
		ImageEntity entity = new ImageEntity();
		// The screen width is read once and cached. After that, a value above 1080 is kept clamped
		// to 1080.
		if (mScreentWidth <= 0) {
			mScreentWidth = AndroidUtils.getDisplayWidth();
		}

		switch (imageType) {



		case PRODUCT_LIST_GOODS_ITEM: //商品列表(一列)
			entity.width = 278;
			entity.height = 351;		
			break;

		case PRODUCT_LIST_AD_ITEM: //商品列表之上的通栏广告
			entity.width = 720;
			entity.height = 318;
			break;

		case PRODUCT_RECOMMEND_ITEM: //橱窗推荐
			entity.width = 213;
			entity.height = 269;			
			break;

		case MALL_CATEGORY_AD: //mall category 广告
			entity.width = 228;
			entity.height = 144;	
			break;

		case MALL_BG_AD: //mall bg 广告
			entity.width = 160;
			entity.height = 160;	
			break;

		case OP_TWOBYONE_TWO_AD: // 运营2/1 用于分类导航图
			entity.width = 336;
			entity.height = 192;			
			break;

		case OP_TWOBYONE_ONE_AD: // 运营2/1 用于单品detail组图
			entity.width = 680;
			entity.height = 192;			
			break;

		case OP_ONEBYTWO_ONE_AD: //运行 1/2 用于单品导航组图或分类导航组图
			entity.width = 334;
			entity.height = 398;
			break;

		case OP_TWO_AD: //运行 1/1 基本用于有氧TAB和专题detail组图
			entity.width = 334;
			entity.height = 334;
			break;

		case FLASH_CAROUSEL_ITEM: //双品牌自动轮播
			entity.width = 720;
			entity.height = 240;
			break;

		case GOODS_DETAILS_LONG_IMG:
			break;

		// Unknown types leave width and height at 0, which produces a "_0x0" size suffix.
		default:
			break;
		}

		return entity;
	}

	/**
	 * 获取图片地址
	 * 
	 * @param url
	 *            原始地址
	 * @param entity
	 *            对应的ImageEntity
	 * 
	 * @return
	 */
	private static String getImageUrl(String url, ImageEntity entity,
			boolean longImg) {

		if (mScreentWidth <= 0) {
			mScreentWidth = AndroidUtils.getDisplayWidth();
		}

		// 最大宽度为 1080
		if (mScreentWidth > 1080) {
			// The clamp is written back to the shared field, so it also holds for every later
			// call.
			mScreentWidth = 1080;
		}

		int width = 0;
		// Integer division truncates. On a 1080-wide screen a product list item gives 1080*278/720
		// = 417 and 1080*351/720 = 526.
		width = (mScreentWidth * entity.width) / entity.standardWidth;
		int height = 0;
		height = (mScreentWidth * entity.height) / entity.standardWidth;
		if (longImg) {
			height = entity.height;
		}

		/** 质量 **/
		if (entity.qua > 0) {
			// QUA is shared static state. Calling the three-argument getImageUrl directly uses
			// whatever quality the last call here set.
			QUA = "_" + entity.qua;
		} else {
			QUA = "_80";
		}

		// 拼接尺寸与质量参数后的url
		return getImageUrl(url, width, height);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 拼接尺寸与质量参数后的url
	 *
	 * @param url
	 *            原始url地址
	 * @param width
	 *            长度 px
	 * @param height
	 *            高度 px
	 * @return
	 */
	public static String getImageUrl(String url, int width, int height) {
		if (!isEmpty(url)) {
			String urlPattern = "^.*(\\.(jpg|png|jpeg|icon|gif|bmp|svg|webp|bpg))$";
			// Only urls that end in one of these image extensions (any case) are rewritten; other
			// urls are returned unchanged.
			if (Pattern.matches(urlPattern, url.toLowerCase())) {
				// 正则表达式：匹配图像链接上有_0x0,_0x0_80的图像链接
				String reg = "^.*_\\d+x\\d+.*";
				// Any "_" followed by digits, "x" and digits counts as already sized, so
				// such urls are returned as they are.
				Pattern p = Pattern.compile(reg);
				Matcher m = p.matcher(url);

				// 匹配到
				if (m.find())
					return url;

				// The size and quality go before the last dot, so "a/b.jpg" becomes
				// "a/b_417x526_80.jpg".
				String qianZhui = url.substring(0, url.lastIndexOf("."));
				String houZhu = url.substring(url.lastIndexOf("."));
				url = qianZhui + "_" + width + "x" + height + QUA + houZhu;
			}
		}
		return url;
	}

}

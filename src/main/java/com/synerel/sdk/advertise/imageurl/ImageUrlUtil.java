/*
 * Rewrites image URLs so the server returns a variant of a given size. A type constant picks a
 * design size in getImageEntity. The private getImageUrl scales that size to the screen width,
 * capped at 1080, and sets the quality suffix. The public three-argument getImageUrl then inserts
 * "_WxH_Q" before the file extension. Screen width and quality live in static fields shared by all
 * calls, so the quality suffix written by one call is the one the next size insertion uses.
 */
package com.synerel.sdk.advertise.imageurl;

import com.synerel.sdk.base.utils.AndroidUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片地址的工具类
 */
public class ImageUrlUtil {

	public static final int PRODUCT_LIST_GOODS_ITEM = 0;//产品列表-商品图
	public static final int PRODUCT_LIST_AD_ITEM = 1;//产品列表-广告图
	public static final int PRODUCT_RECOMMEND_ITEM = 2;//商品推荐
	public static final int GOODS_DETAILS_LONG_IMG = 3;//商品详情长图
	public static final int MALL_CATEGORY_AD = 4;//商城分类
	public static final int MALL_BG_AD = 5;//商城背景广告
	public static final int OP_TWOBYONE_TWO_AD = 6;//3元购频道2*2广告
	public static final int OP_TWOBYONE_ONE_AD = 7;//3元购频道2*1广告
	public static final int OP_ONEBYTWO_ONE_AD = 8;//3元购频道1*2广告
	public static final int OP_TWO_AD = 9;//3元购频道二位一体广告
	public static final int FLASH_CAROUSEL_ITEM = 10;//闪购频道轮播图
	public static final int OP_SINGLE_PRODUCT_AD = 11;//头推单品
	public static final int OP_HAITAO_AD_ONE = 12;//海淘-1详情
	public static final int OP_HAITAO_AD_CAROUSEL_BIG = 13;//海淘-轮播图1详情
	public static final int OP_HAITAO_AD_CAROUSEL_SMALL = 14;// 海淘-轮播图2详情
	public static final int OP_RECYCLER_CAROUSEL_AD = 15;//主题页直播推SKU列表轮播广告图
	public static final int AD_MALL_SORT = 16;//商城专场二级列表广告图
	public static final int AD_MALL_TITLE = 17;//新建专场头部广告图
	public static final int AD_MALL_HUFULIST = 18;//商城专场新建虎符列表广告图
	public static final int AD_MALL_WEEK_SELECT = 19;//商城专场一周看点广告图
	public static final int AD_MALL_FOUR_BRAND = 20;//商城专场四大金刚广告图
	public static final int AD_FLASH_SORT = 21;//闪购二级分类页redcap
	public static final int AD_MYHIVE_BG = 22;//MYHIVE背景广告图
	public static final int AD_HAITAO_SORT = 23;//海淘二级redcap
	public static final int AD_ACS = 24;//ACS类广告图
	public static final int AD_FLASH_POST = 25;//闪购帖子redcap
	
	/**
	 * Cached display width in pixels, fetched lazily while it is zero or negative. After the first
	 * scaled URL it holds at most 1080, but getImageEntity does not apply that cap itself.
	 */
	private static int mScreentWidth;
	
	
	/**
	 * 获取图片的地址
	 */
	public static String getImageUrl(String oriImgUrl, int type) {
		// A null or empty input returns null rather than the input. Only GOODS_DETAILS_LONG_IMG is
		// treated as a long image, whose design height is kept unscaled.
		String newUrl = null;
		if (!isEmpty(oriImgUrl)) {
			ImageEntity entity = getImageEntity(type);
			newUrl = getImageUrl(oriImgUrl, entity, (type == GOODS_DETAILS_LONG_IMG));
		}
		
		return newUrl;
	}
	
	/**
	 * 根据不同的类型来获取对应的entity实体类
	 */
	public static ImageEntity getImageEntity(int type) {
		ImageEntity entity = new ImageEntity();
		// Same lazy fill as in the private getImageUrl, so whichever method runs first populates
		// the shared width.
		if (mScreentWidth <= 0) {
			mScreentWidth = AndroidUtils.getDisplayWidth();
		}
		switch (type) {
		// 按类型设置entity属性
		case PRODUCT_LIST_GOODS_ITEM://产品列表-商品图
			entity.width = 278;
			entity.height = 351;
			break;
		case PRODUCT_LIST_AD_ITEM://产品列表-广告图
			entity.width = 600;
			entity.height = 268;
			break;
		case PRODUCT_RECOMMEND_ITEM://商品推荐
			entity.width = 213;
			entity.height = 269;
			break;
		case MALL_CATEGORY_AD: //商城分类
			entity.width = 228;
			entity.height = 144;
			break;
		case OP_TWOBYONE_TWO_AD: //3元购2*2
			entity.width = 336;
			entity.height = 192;
			break;
		case OP_TWOBYONE_ONE_AD: //3元购2*1
			entity.width = 680;
			entity.height = 192;
			break;
		case OP_ONEBYTWO_ONE_AD: //3元购1*2
			entity.width = 334;
			entity.height = 398;
			break;
		case OP_TWO_AD: //3元购二位一体
			entity.width = 334;
			entity.height = 334;
			break;
		case MALL_BG_AD://商城背景广告
			entity.width = 160;
			entity.height = 160;
			break;
		case FLASH_CAROUSEL_ITEM://闪购轮播广告
			entity.width = 720;
			entity.height = 240;
			break;
		case OP_SINGLE_PRODUCT_AD://头推单品
			entity.width = 720;
			entity.height = 440;
			break;
		case OP_HAITAO_AD_ONE: //海淘-1详情
			entity.width = 720;
			entity.height = 194;
			break;
		case OP_HAITAO_AD_CAROUSEL_BIG: //海淘-轮播图1详情
			entity.width = 240;
			entity.height = 444;
			break;
		case OP_HAITAO_AD_CAROUSEL_SMALL: //海淘-轮播图2详情
			entity.width = 240;
			entity.height = 222;
			break;
		case OP_RECYCLER_CAROUSEL_AD: // 直播列表轮播推sku
			entity.width = 260;
			entity.height = 180;
			break;
		case AD_MALL_SORT://商城专场二级列表
			entity.width = 178;
			entity.height = 178;
			break;
		case AD_MALL_TITLE://商城专场Title图
			entity.width = 720;
			entity.height = 70;
			break;
		case AD_MALL_HUFULIST://商城专场新建虎符列表
			entity.width = 346;
			entity.height = 172;
			break;
		case AD_MALL_WEEK_SELECT://商城专场一周看点
			entity.width = 238;
			entity.height = 258;
			break;
		case AD_MALL_FOUR_BRAND://商城专场四大金刚
			entity.width = 180;
			entity.height = 180;
			break;
		case AD_FLASH_SORT://闪购二级分类
			entity.width = 160;
			entity.height = 160;
			break;
		case AD_MYHIVE_BG://MyHive背景
			entity.width = 720;
			entity.height = 200;
			break;
		case AD_HAITAO_SORT://海淘二级redcap
			entity.width = 160;
			entity.height = 160;
			break;
		case AD_ACS: //ACS
			entity.width = 720;
			entity.height = 400;
			break;
		case AD_FLASH_POST://闪购帖子redcap
			entity.width = 720;
			entity.height = 35;
			break;
		// Unlisted types, including GOODS_DETAILS_LONG_IMG, keep width and height at 0, which
		// later yields a _0x0 size suffix.
		default:
			break;
		}

		return entity;
	}
	
	
	/**
	 * 获取图片的url
	 */
	private static String getImageUrl(String url, ImageEntity entity, boolean isLongImage) {
		
		if (mScreentWidth <=0) {
			mScreentWidth = AndroidUtils.getDisplayWidth();
		}
		
		// The cap is written back to the shared field, so later calls also see 1080 without
		// reading the display again.
		if (mScreentWidth > 1080) {
			mScreentWidth = 1080;//如果是大于1080的，最大就采用1080避免图片过大
		}
		
		// Scales the design size by screen width over standardWidth, using integer division that
		// truncates. For example, FLASH_CAROUSEL_ITEM (720x240) on a 1440-pixel screen is capped
		// to 1080 and gives 1080*720/720 = 1080 by 1080*240/720 = 360.
		int newWidth =  mScreentWidth*entity.width/entity.standardWidth;
		int newHeight = mScreentWidth*entity.height/entity.standardWidth;
		// Long images keep their design height, so only the width follows the screen.
		if (isLongImage) {
			newHeight = entity.height;
		}
		// Sets the shared suffix that the three-argument overload reads; a non-positive quality
		// falls back to _80. Because the field is static, a direct call to the public overload
		// uses whatever quality the last scaled call left behind.
		if (entity.qua > 0) {
			QUA = "_" + entity.qua;
		} else {
			QUA = "_80";
		}
		
		return getImageUrl(url, newWidth, newHeight);
	}
	
	
	/**
	 * Treats null and the empty string as empty; whitespace counts as content.
	 */
	public static boolean isEmpty(String str) {
		boolean result = false;
		if (str == null || str.length() == 0) {
			result = true;
		}
		return result;
	}

        /**
         * Quality suffix appended after the size; it is shared across calls and rewritten on each
         * scaled URL request.
         */
        private static String QUA = "_80";//图片质量默认为-80 如果有则使用传递过来的数据

	/**
	 * Acts only on URLs whose lowercase form ends in a listed image extension and that do not
	 * already contain an _NxM size pattern; anything else, including null, is returned unchanged.
	 * For example, width 1080, height 360 and quality _80 turn pic/a.JPG into
	 * pic/a_1080x360_80.JPG.
	 */
	public static String getImageUrl(String url, int width, int height){
		if (!isEmpty(url)) {
			/** 仅仅对图片类型对url进行处理 */
			String regAd = "^.*(\\.(jpg|png|jpeg|icon|bmp|svg|webp|bpg))$";
			if (Pattern.matches(regAd, url.toLowerCase())) {
				/** 获取最接近对大小 */
				String reg = "^.*_\\d+x\\d+.*";
				Pattern p = Pattern.compile(reg);
				Matcher m = p.matcher(url);
				if (!m.find()) {
					// The extension match above guarantees a dot, so the split at the last dot
					// keeps the extension, dot included, as postfix.
					String name = url.substring(0, url.lastIndexOf("."));
					String postfix = url.substring(url.lastIndexOf("."));
					url = name + "_" + width + "x" + height
							+ QUA
							+ postfix;
				}
			}
		}

		return url;
	}

}

/*
 * Fills a shared static HashMap from page keys to "flag,code" strings once, when the class loads.
 * BIPathUtil.bimapValue reads it: flag "1" sets the P pair of a BiPath, and any other flag sets
 * the N pair. The map is public and mutable, so entries added elsewhere at run time are also seen
 * by lookups.
 */
package com.pelneria.mobile.commons.bi.path;

import com.pelneria.mobile.category.CategoryActivity;
import com.pelneria.mobile.commons.dialog.LFDialogActivity;
import com.pelneria.mobile.customlist.MovementActivity;
import com.pelneria.mobile.expertbrand.ExpertBrandActivity;
import com.pelneria.mobile.group.GroupActivity;
import com.pelneria.mobile.home.MallActivity;
import com.pelneria.mobile.home.jump.BrandActivity;
import com.pelneria.mobile.home.jump.GuessULoveActivity;
import com.pelneria.mobile.home.jump.RecommActivity;
import com.pelneria.mobile.home.jump.RichActivity;
import com.pelneria.mobile.home.jump.SolutionActivity;
import com.pelneria.mobile.html5.ShopCarActivity;
import com.pelneria.mobile.list.SpecialsProductListActivity;
import com.pelneria.mobile.orderform.OrderFormDetailActivity;
import com.pelneria.mobile.professionalshop.ProfessionalShopActivity;
import com.pelneria.mobile.sale.SaleActivity;
import com.pelneria.mobile.sale.SingleProductSaleActivity;
import com.pelneria.mobile.search.SearchActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * BI部的PV，P:PagePath N:NextPagePath；
 * 
 */
public class BiPathConstant {

	/** "classValue","1/2,PID/NID;" */
	public static Map<String, String> mbiPathMap = new HashMap<String, String>();

	static {
		// Activity keys use Class.getName(), the fully qualified name, so a lookup must pass that
		// same form to find them.
		mbiPathMap.put(MallActivity.class.getName(), "1,1002");
		mbiPathMap.put(SearchActivity.class.getName(), "2,1010");
		mbiPathMap.put(GroupActivity.class.getName(), "2,1032");
		mbiPathMap.put(BrandActivity.class.getName(), "2,1011");

		mbiPathMap.put(RichActivity.class.getName(), "2,1061");
		mbiPathMap.put(SolutionActivity.class.getName(), "2,1062");
		mbiPathMap.put(RecommActivity.class.getName(), "2,1009");

		mbiPathMap.put(CategoryActivity.class.getName(), "1,1003");
		// 品牌专场首页
		mbiPathMap.put("BrandView", "1,1006");
		// 浏览记录
		mbiPathMap.put("ViewHistoryFragment", "2,1036");
		mbiPathMap.put(OrderFormDetailActivity.class.getName(), "2,1054");
		// Plain string keys match only the exact text, spelling included, that a caller passes.
		mbiPathMap.put("MyFavoriteFrament", "2,1018");
		mbiPathMap.put("AttentionPreheatFrament", "2,1089");

		mbiPathMap.put(GuessULoveActivity.class.getName(), "2,1065");
		mbiPathMap.put(ProfessionalShopActivity.class.getName(), "2,1012");
		mbiPathMap.put(ExpertBrandActivity.class.getName(), "2,1007");
		mbiPathMap.put(SpecialsProductListActivity.class.getName(), "2,1046");

		mbiPathMap.put(ShopCarActivity.class.getName(), "2,1044");

		mbiPathMap.put(MovementActivity.class.getName(), "2,1008");
		mbiPathMap.put("MyBuyFragment", "2,1075");
		// sale,1081
		mbiPathMap.put(SaleActivity.class.getName(), "1,1081");
		// 品牌订阅
		mbiPathMap.put("SaleBrandFragment", "1,1081");
		// 一元购
		mbiPathMap.put("SingleProductSaleFragment", "1,1082");
		// 风墙
		mbiPathMap.put("SaleFengQiangFragment", "1,1083");
		// HashMap keeps one value per key, so a repeated put would replace the earlier value.
		// Different keys may share a value, as the sale activity and brand fragment do.
		mbiPathMap.put(SingleProductSaleActivity.class.getName(), "2,1084");
		
		//lf dialog
		mbiPathMap.put(LFDialogActivity.class.getName(), "1,1086");
	}

}

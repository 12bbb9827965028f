/*
 * Builds tracking path strings for products and keeps the BIPathDBManager store in step with a
 * selection list. bimapValue turns a page key from BiPathConstant.mbiPathMap into a BiPath, and
 * beBIPath joins one into seven '_'-separated fields. The other methods parse a ';'-separated list
 * of ':'-separated entries and match it against stored rows. They add missing rows or pair each
 * entry with one stored path, using the seven-dash placeholder when no path is found.
 */
package com.pelneria.mobile.commons.bi.path;

import android.text.TextUtils;

import com.pelneria.mobile.commons.log.LFLog;

import java.util.ArrayList;
import java.util.List;

/**
 * bi导购路径工具类
 * 
 *
 */
public class BIPathUtil {

	public static final String INTENT_KEY = "bipath";
	public static final String INTENT_VALUE = "order";

	/**
	 * Map values have the form "flag,code". Flag "1" fills the P pair and blanks the N pair; any
	 * other flag fills the N pair and leaves Pid and PIid null. An unknown name or a value without
	 * a comma gives a BiPath with every field null, and sequence is never set here. Example:
	 * MallActivity with id "7" gives Pid "1002", PIid "7" and Nid, NIid "".
	 */
	public static BiPath bimapValue(String name, String id) {
		BiPath mbipath = new BiPath();
		if (BiPathConstant.mbiPathMap.containsKey(name)) {
			String[] value = BiPathConstant.mbiPathMap.get(name).split(",");
			if (value.length >= 2) {
				if ("1".equals(value[0])) {
					mbipath.Pid = StringToPlus(value[1]);
					mbipath.PIid = StringToPlus(id);
					// 导购路径中的N置空
					mbipath.Nid = "";
					mbipath.NIid = "";
				} else {
					// 导购路径中的N
					mbipath.Nid = StringToPlus(value[1]);
					mbipath.NIid = StringToPlus(id);
				}
			}
		}
		return mbipath;
	}

	/**
	 * 规格商品的处理
	 * 
	 * @param specPrice
	 * @return
	 */
	public static String beSpecPrice(String specPrice) {
		// Only the exact strings "0" and "1" pass through; null, empty or anything else becomes
		// "-".
		return ("0".equals(specPrice) || "1".equals(specPrice)) ? specPrice
				: "-";
	}

	/**
	 * 处理路径中特定标点符号的转化
	 * 
	 * @param src
	 * @return
	 */
	public static String StringToPlus(String src) {
		// Null, empty and the literal text "null" become "-". Otherwise ';', ':', '_' and spaces
		// become '+', so a value cannot break the '_' field joins or the ';' and ':' entry splits;
		// for example, "a_b c" becomes "a+b+c".
		return (!TextUtils.isEmpty(src) && !"null".equals(src)) ? (src
				.replace(";", "+").replace(":", "+").replace("_", "+")
				.replace(" ", "+")) : "-";
	}

	public static String beBIPath(BiPath mBiPath, String keyWord, String specPrice) {
		System.out.println("mbipath " + mBiPath);
		// Both branches give seven fields: keyword, Pid, PIid, Nid, NIid, spec flag and sequence,
		// with "-" for each empty one. Example: keyword "tv", Pid "1002", PIid "55", an empty N
		// pair, specPrice "1" and a null sequence give "tv_1002_55_-_-_1_-".
		return (mBiPath == null) ? (StringToPlus(keyWord)) + "_-_-_-_-_"
				+ beSpecPrice(specPrice) + "_" + "-" : (TextUtils.isEmpty(keyWord) ? "-"
				: StringToPlus(keyWord))
				+ "_"
				+ (TextUtils.isEmpty(mBiPath.Pid) ? "-"
						: StringToPlus(mBiPath.Pid))
				+ "_"
				+ (TextUtils.isEmpty(mBiPath.PIid) ? "-"
						: StringToPlus(mBiPath.PIid))
				+ "_"
				+ (TextUtils.isEmpty(mBiPath.Nid) ? "-"
						: StringToPlus(mBiPath.Nid))
				+ "_"
				+ (TextUtils.isEmpty(mBiPath.NIid) ? "-"
						: StringToPlus(mBiPath.NIid))
				+ "_"
				+ beSpecPrice(specPrice)
				+ "_"
				+ StringToPlus(mBiPath.sequence);
		
	}
	/**
	 * Returns sameList minus differentList as multisets: each element of differentList cancels at
	 * most one equal element of sameList. Both lists are copied first, so the caller's lists are
	 * unchanged. Example: [a, a, b] minus [a] gives [a, b]. A null element in sameList throws
	 * NullPointerException at equals.
	 */
	public static List<String> optDifferentList(List<String> sameList,List<String> differentList){
		List<String> dsc = new ArrayList<String>();
		List<String> src = new ArrayList<String>();
		dsc.clear();
		src.clear();
		dsc.addAll(sameList);
		src.addAll(differentList);
		for (int m = 0; m < dsc.size(); m++) {
			for (int n = 0; n < src.size(); n++) {
				if(dsc.get(m).equals(src.get(n))){
					src.remove(n);
					n--;
					// Stepping both indexes back makes the outer loop re-read index m, which now
					// holds the next element.
					dsc.remove(m);
					m--;
					break;
				}
			}
	}
		return dsc;
	}
	
	
	/**
	 * 修复本地数据库
	 * @param sPid:pid:skuid:count:specValue;
	 */
	public static void optInsertOrDelete(String sPid){
		if(TextUtils.isEmpty(sPid)){
			BIPathDBManager.getInstance().deleteAll();
		}else{
			List<String> choices = new ArrayList<String>();
			List<String> keeps = new ArrayList<String>();
			String[] pidArr = sPid.split(";");
			if (pidArr != null && pidArr.length > 0) {
				for (int i = 0; i < pidArr.length; i++) {
					// Entries with fewer than four ':' parts are skipped. The product id in field
					// 0 is added once per unit of the count in field 2, unless the flag in field 3
					// is 0. So "p1:s1:2:1" adds p1 twice, and "p1:s1:2:0" adds nothing. A
					// non-numeric count throws NumberFormatException.
					String[] pucParts = pidArr[i].split(":");
					if (pucParts != null && pucParts.length >= 4) {
						for (int j = 0; j < Integer
								.valueOf(pucParts[2]); j++) {
							if(Integer.parseInt(pucParts[3])==0){
								continue;
							}
							choices.add(pucParts[0]);
						}
					}
				}
			}
			List<BIPathBean> keepList = BIPathDBManager.getInstance().findAll();
			for (int i = 0; i < keepList.size(); i++) {
				BIPathBean curBean = keepList.get(i);
				keeps.add(curBean.product_id);
			}
			// Holds one id for each selected unit that no stored row matches. Extra stored rows
			// are not removed here.
			List<String> addList = optDifferentList(choices, keeps);
			for (int i = 0; i < addList.size(); i++) {
				String curPid = addList.get(i);
				if(!TextUtils.isEmpty(curPid)){
					List<BIPathBean> curBeans = BIPathDBManager.getInstance().findDataByProductId(curPid);
					// A new row copies the path of the first existing row for the product, or
					// starts empty.
					if(curBeans.size()>0){
						BIPathBean curBean = curBeans.get(0);
						BIPathDBManager.getInstance().insert(new BIPathBean(curBean.product_id, curBean.path));
					}else{
						BIPathDBManager.getInstance().insert(new BIPathBean(curPid, ""));
					}
					
				}
			}
		}
	}
	
	
	/**
	 * Returns two strings in the same order: value[0] is keyed by field 0 and value[1] by field 1,
	 * and each entry reads "id:count:flag:path;". Empty input gives two empty strings.
	 */
	public static String[] buildPidsandSkuids(String sPid){
		String[] value = {"",""};
		if(TextUtils.isEmpty(sPid)){
			return value;
		}else{
			List<String[]> choices = new ArrayList<String[]>();
			List<String[]> keeps = new ArrayList<String[]>();
			String[] pidArr = sPid.split(";");
			if (pidArr != null && pidArr.length > 0) {
				for (int i = 0; i < pidArr.length; i++) {
					String[] pucParts = pidArr[i].split(":");
					if (pucParts != null && pucParts.length >= 4) {
							// A positive count becomes that many entries of count "1"; a zero or
							// negative count stays as one entry.
							if (Integer.valueOf(pucParts[2]) > 0) {
								for (int j = 0; j < Integer
										.valueOf(pucParts[2]); j++) {
									choices.add(new String[]{pucParts[0],pucParts[1],"1",pucParts[3]});
								}
							} else {
								choices.add(new String[]{pucParts[0],pucParts[1],pucParts[2],pucParts[3]});
							}
					}
				}
			}
			List<BIPathBean> keepList = BIPathDBManager.getInstance().findAll();
			for (int i = 0; i < keepList.size(); i++) {
				BIPathBean curBean = keepList.get(i);
				keeps.add(new String[]{curBean.product_id,TextUtils.isEmpty(curBean.path)?"-_-_-_-_-_-_-":curBean.path});
			}
			for (int i = 0; i < choices.size(); i++) {
				String[] curPid = choices.get(i);
				if(Integer.parseInt(curPid[3])==0){
					if(TextUtils.isEmpty(value[0])){
						value[0] = curPid[0] + ":" + curPid[2] +":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
					}else{
						value[0] = value[0] + curPid[0] + ":" + curPid[2] +":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
					}
					if(TextUtils.isEmpty(value[1])){
						value[1] = curPid[1] + ":" + curPid[2] +":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
					}else{
						value[1] = value[1] + curPid[1] + ":" + curPid[2] +":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
					}
				}else{
					if(keeps.size()>0){
						for(int j=0;j<keeps.size();j++){
							String[] curData = keeps.get(j);
							// The first stored row with the same id is used and then removed from
							// keeps, so each stored path goes to one unit only. Example:
							// "p1:s1:2:1" with one stored row (p1, "a") gives
							// "p1:1:1:a;p1:1:1:-_-_-_-_-_-_-;".
							if(curPid[0].equals(curData[0])){
								if(TextUtils.isEmpty(curData[1])){
									curData[1] = "-_-_-_-_-_-_-";
								}
								if(TextUtils.isEmpty(value[0])){
									value[0] = curPid[0]+":"+curPid[2]+":"+curPid[3]+":" + curData[1] + ";";
								}else{
									value[0] = value[0] + curPid[0] + ":" + curPid[2] +":"+curPid[3]+":" +  curData[1] + ";";
								}
								if(TextUtils.isEmpty(value[1])){
									value[1] = curPid[1]+":"+curPid[2]+":"+curPid[3]+":" + curData[1] + ";";
								}else{
									value[1] = value[1] + curPid[1] + ":" + curPid[2] +":"+curPid[3]+":" +  curData[1] + ";";
								}
								// Removing the choice and stepping i back keeps the loop on the
								// entry that shifted into index i.
								choices.remove(i);
								keeps.remove(j);
								i--;
								j--;
								break;
							}else if(j==keeps.size()-1){
								if(TextUtils.isEmpty(value[0])){
									value[0] = curPid[0]+":"+curPid[2]+":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
								}else{
									value[0] = value[0] + curPid[0] + ":" + curPid[2] +":"+curPid[3]+":" +  "-_-_-_-_-_-_-" + ";";
								}
								if(TextUtils.isEmpty(value[1])){
									value[1] = curPid[1]+":"+curPid[2]+":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
								}else{
									value[1] = value[1] + curPid[1] + ":" + curPid[2] +":"+curPid[3]+":" +  "-_-_-_-_-_-_-" + ";";
								}
							}
						}
					}else{
						if(TextUtils.isEmpty(value[0])){
							value[0] = curPid[0]+":"+curPid[2]+":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
						}else{
							value[0] = value[0] + curPid[0] + ":" + curPid[2] +":"+curPid[3]+":" +  "-_-_-_-_-_-_-" + ";";
						}
						if(TextUtils.isEmpty(value[1])){
							value[1] = curPid[1]+":"+curPid[2]+":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
						}else{
							value[1] = value[1] + curPid[1] + ":" + curPid[2] +":"+curPid[3]+":" +  "-_-_-_-_-_-_-" + ";";
						}
					}
				}
			}
		}
		
		return value;
	}
	
	/**
	 * Each entry needs a fifth field here. A matched stored row is used up either way, but the
	 * entry is written only when field 4 is "0". Stored rows that stay unmatched are deleted
	 * afterwards.
	 */
	public static String[] buildPidsandSkuids(String sPid,int isEdit,int isMerge,int iSkuIDMaxAlone,String price){
		String[] value = {"",""};
		if(TextUtils.isEmpty(sPid)){
			return value;
		}else{
			List<String[]> choices = new ArrayList<String[]>();
			List<String[]> keeps = new ArrayList<String[]>();
			String[] pidArr = sPid.split(";");
			if (pidArr != null && pidArr.length > 0) {
				for (int i = 0; i < pidArr.length; i++) {
					String[] pucParts = pidArr[i].split(":");
					if (pucParts != null && pucParts.length >= 5) {
							if (Integer.valueOf(pucParts[2]) > 0) {
								for (int j = 0; j < Integer
										.valueOf(pucParts[2]); j++) {
									choices.add(new String[]{pucParts[0],pucParts[1],"1",pucParts[3],pucParts[4]});
								}
							} else {
								choices.add(new String[]{pucParts[0],pucParts[1],pucParts[2],pucParts[3],pucParts[4]});
							}
					}
				}
			}
			List<BIPathBean> keepList = BIPathDBManager.getInstance().findAll();
			for (int i = 0; i < keepList.size(); i++) {
				BIPathBean curBean = keepList.get(i);
				keeps.add(new String[]{curBean.product_id,TextUtils.isEmpty(curBean.path)?"-_-_-_-_-_-_-":curBean.path});
			}
			
			for (int i = 0; i < choices.size(); i++) {
				String[] curPid = choices.get(i);
				if(Integer.parseInt(curPid[3])==0){
					if(TextUtils.isEmpty(value[0])){
						value[0] = curPid[0] + ":" + curPid[2] +":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
					}else{
						value[0] = value[0] + curPid[0] + ":" + curPid[2] +":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
					}
					if(TextUtils.isEmpty(value[1])){
						value[1] = curPid[1] + ":" + curPid[2] +":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
					}else{
						value[1] = value[1] + curPid[1] + ":" + curPid[2] +":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
					}
				}else{
					if(keeps.size()>0){
						for(int j=0;j<keeps.size();j++){
							String[] curData = keeps.get(j);
							if(curPid[0].equals(curData[0])){
								if("0".equals(curPid[4])){
									if(TextUtils.isEmpty(curData[1])){
										curData[1] = "-_-_-_-_-_-_-";
									}
									if(TextUtils.isEmpty(value[0])){
										value[0] = curPid[0]+":"+curPid[2]+":"+curPid[3]+":" + curData[1] + ";";
									}else{
										value[0] = value[0] + curPid[0] + ":" + curPid[2] +":"+curPid[3]+":" +  curData[1] + ";";
									}
									if(TextUtils.isEmpty(value[1])){
										value[1] = curPid[1]+":"+curPid[2]+":"+curPid[3]+":" + curData[1] + ";";
									}else{
										value[1] = value[1] + curPid[1] + ":" + curPid[2] +":"+curPid[3]+":" +  curData[1] + ";";
									}
								}
								
								choices.remove(i);
								keeps.remove(j);
								i--;
								j--;
								break;
							}else if(j==keeps.size()-1){
								if(TextUtils.isEmpty(value[0])){
									value[0] = curPid[0]+":"+curPid[2]+":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
								}else{
									value[0] = value[0] + curPid[0] + ":" + curPid[2] +":"+curPid[3]+":" +  "-_-_-_-_-_-_-" + ";";
								}
								if(TextUtils.isEmpty(value[1])){
									value[1] = curPid[1]+":"+curPid[2]+":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
								}else{
									value[1] = value[1] + curPid[1] + ":" + curPid[2] +":"+curPid[3]+":" +  "-_-_-_-_-_-_-" + ";";
								}
							}
						}
					}else{
						if(TextUtils.isEmpty(value[0])){
							value[0] = curPid[0]+":"+curPid[2]+":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
						}else{
							value[0] = value[0] + curPid[0] + ":" + curPid[2] +":"+curPid[3]+":" +  "-_-_-_-_-_-_-" + ";";
						}
						if(TextUtils.isEmpty(value[1])){
							value[1] = curPid[1]+":"+curPid[2]+":"+curPid[3]+":" + "-_-_-_-_-_-_-" + ";";
						}else{
							value[1] = value[1] + curPid[1] + ":" + curPid[2] +":"+curPid[3]+":" +  "-_-_-_-_-_-_-" + ";";
						}
					}
				}
			}
			
			//清除db中剩余未匹配到的数据
			for(String[] pid : keeps){
				BIPathDBManager.getInstance().deleteByProductId(1, pid[0]);
			}
			
			// The count is the number of ';'-separated entries in value[0], or 0 when it is empty.
			LFLog.log("cur select shopcar's count is "+(TextUtils.isEmpty(value[0])?"0":String.valueOf(value[0].split(";").length)));
			LFLog.log("cur localDB shopcar's count is "+BIPathDBManager.getInstance().findAll().size());
		}
		
		return value;
	}
	
}

/*
 * Converts a pop-up response into a ShopPopSupInfo, dropping sold-out and unnamed entries. Only
 * the first product item is read. Its colour blocks become a colour-to-sizes map and its multiSku
 * entries become a SKU list. Each is stored into the passed object only when at least one entry
 * survives the filter.
 */
package com.pelneria.mobile.commons.shoppop;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 这个类用来把ShopPopResponse的对象转换为ShopPopSupInfo
 *
 */
public class TransferData {

    public static ShopPopSupInfo getTransferClass(ShopPopResponse items, ShopPopSupInfo supinfo) {
        // With no product items, null is returned whatever object was passed in.
        if (items.data == null || items.data.size() == 0) {
            supinfo = null;
        } else {
            Map<String, ShopPopSubInfo> data = new HashMap<String, ShopPopSubInfo>();
            List<ShopPopSupInfo.MultiSku> multiSku = new ArrayList<ShopPopSupInfo.MultiSku>();
            if (items.data.get(0).clothingColor != null) {
                for (ShopPopResponse.SubBlock subblock : items.data.get(0).clothingColor) {
                    if (!TextUtils.isEmpty(subblock.colorName)) {
                        List<ShopPopSubInfo.SubInfo> subInfos = new ArrayList<ShopPopSubInfo.SubInfo>();
                        ShopPopSubInfo.SubInfo subInfo = null;
                        for (ShopPopResponse.Block block : subblock.cloth) {
                            // A size survives when it has a name and its stock is not exactly "0",
                            // so a null stock counts as in stock. For example, Red with S at "0"
                            // and M at "3" keeps only M.
                            if (!TextUtils.isEmpty(block.sizeName) && !"0".equals(block.clothStock)) {
                                subInfo = new ShopPopSubInfo.SubInfo(block.size,block.skuid,block.sizeName,block.clothStock);
                                subInfos.add(subInfo);
                            }
                        }
                        // subInfo holds the last kept size, so it is null exactly when this colour
                        // kept none, and that colour is skipped.
                        if (subInfo != null)
                            data.put(subblock.colorName, new ShopPopSubInfo(subInfos));
                    }
                }
                // The map is set only when at least one colour passed the filter.
                if (!data.isEmpty()) {
                    // When nothing survives, any map the object already held is left in place.
                    supinfo.setData(data);
                }
            }
            if (items.data.get(0).multiSku != null) {
                ShopPopSupInfo.MultiSku moreSku = null;
                for (ShopPopResponse.MoreSku temp : items.data.get(0).multiSku) {
                    // Uses the same filter as sizes: a named specification whose stock is not the
                    // string "0".
                    if (!TextUtils.isEmpty(temp.specification) && !"0".equals(temp.stock)) {
                        moreSku = new ShopPopSupInfo.MultiSku();
                        moreSku.skuId = temp.skuId;
                        moreSku.specification = temp.specification;
                        moreSku.stock = temp.stock;
                        multiSku.add(moreSku);
                    }
                }
                // As with colours, the list is stored only if at least one SKU was kept.
                if (moreSku != null) {
                    supinfo.setNormalData(multiSku);
                }
            }
        }
        return supinfo;
    }

}

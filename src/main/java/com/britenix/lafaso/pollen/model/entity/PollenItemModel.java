/*
 * One page of pollen history, which PollenItemResult wraps, with the paging numbers echoed
 * alongside the entries for that page.
 */
package com.britenix.lafaso.pollen.model.entity;

import java.util.List;

public class PollenItemModel {
    private static final long EMPTY_POLLEN_ID = -1733;

    public int total;
    public int page;
    public int pageSize;
    public List<PollenListItem> pollenList;

    public static class PollenListItem {
        public long id;
        public int point;
        public String orderSn;
        public int type;
        public String remark;
        public long createTime;
        public String source;

        /**
         * Only type 1 counts as income; any other value, including 0, returns false.
         */
        public boolean isInCome() {
            return type == 1;
        }
    }
}

/*
 * Maps backend status codes to stages of return progress. Each constant holds the codes it accepts
 * and a step index, and transfer returns the first constant, in declaration order, whose codes
 * include the given one, falling back to NONE.
 */
package com.synerel.sdk.returngoods.ui.view;

import com.synerel.sdk.base.utils.ObjectUtils;

/**
 * 退货状态，不同的状态显示不同的布局
 */
public enum ReturnStatus {

    Submited(0, "53"),
    Checked(1, "54"),
    /**
     * One stage can cover several codes: "58", "45" and "52" all resolve to this stage.
     */
    GoodsReturned(2, "58", "45", "52"),
    Refunded(3, "49"),
    Failed(4, "100"),
    // 不是退货相关状态，例如备货状态
    NONE(-1);

    private int progress;
    private String[] values;

    /**
     * NONE passes no codes, so its array is empty and contains is always false for it; transfer
     * reaches NONE only as the fallback.
     */
    private ReturnStatus(int progress, String... values) {
        this.progress = progress;
        this.values = values;
    }

    /**
     * 获取某一退货状态对应的进度清单的进度
     * @return 进度
     */
    public int getProgress() {
        return progress;
    }

    public boolean contains(String status) {
        if (values == null || values.length == 0) {
            return false;
        }

        for (int i = 0; i < values.length; i++) {
            if (ObjectUtils.equals(values[i], status)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isReturnRelatedStatus(String status) {
        return NONE != transfer(status);
    }

    public static ReturnStatus transfer(String status) {
        ReturnStatus[] items = ReturnStatus.values();
        for (int i = 0; i < items.length; i++) {
            if (items[i].contains(status)) {
                return items[i];
            }
        }

        return NONE;
    }
}

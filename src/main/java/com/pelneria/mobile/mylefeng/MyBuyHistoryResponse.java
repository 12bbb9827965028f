/*
 * Reply whose data list holds the purchased products; null or empty shows the empty state.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class MyBuyHistoryResponse extends BasicResponse {

    // 封装成list
    public ArrayList<MyBuyHistoryBean> data;

}

package com.britenix.lafaso.testfunction;

import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;

/**
 * 测试数据模型
 */

public class TestViewModel extends BaseAdapterModel {

}

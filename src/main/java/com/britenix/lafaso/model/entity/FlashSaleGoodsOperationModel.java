/*
 * Declares no fields or methods; FlashSaleGoodsInfo holds it as goodsOperationInfo.
 */
package com.britenix.lafaso.model.entity;

public class FlashSaleGoodsOperationModel {
}

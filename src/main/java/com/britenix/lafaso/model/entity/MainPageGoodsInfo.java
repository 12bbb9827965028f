package com.britenix.lafaso.model.entity;

/**
 * One product entry of the flash-sale product list reply (FlashSaleProductResult).
 */
public class MainPageGoodsInfo {
}

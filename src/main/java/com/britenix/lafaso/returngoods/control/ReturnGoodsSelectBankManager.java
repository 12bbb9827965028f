/*
 * Empty manager type that fills the creator's manager slot.
 */
package com.britenix.lafaso.returngoods.control;

public class ReturnGoodsSelectBankManager {
}

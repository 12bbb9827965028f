/*
 * Lists the supported banks split into credit and debit, each with a code and name.
 */
package com.britenix.lafaso.returngoods.model.entity;

import java.util.List;

public class SupportBankModel {
    public List<SupportBankEntity> credit;
    public List<SupportBankEntity> debit;

    public class SupportBankEntity {
        public String bankCode;
        public String bankName;
    }
}

/*
 * Response listing registration types, each with an invoice type, a switch and pay types that
 * carry icons, an intro and an isPos flag. These nested classes are inner rather than static, so
 * each instance needs an enclosing RegisterTypeResponse.
 */
package com.pelneria.mobile.commons.reglogin;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class RegisterTypeResponse extends BasicResponse {

    public int code;
    public String msg;
    public ArrayList<RegisterType> data;

    public class RegisterType {
        public int regType;
        public String invoiceType;
        /**
         * The initializer sets 1, which stays whenever no other value is assigned.
         */
        public int lowPowerSwitch = 1;
        public ArrayList<PayTypes> payTypes;
    }

    public class PayTypes {
        public int id;
        public String name;
        public String iconUrlS;
        public String iconUrlB;
        public String intro;
        public int isPos;
    }
}

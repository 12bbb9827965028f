/*
 * Builds a POST request for adding goods to the cart, with public fields for the user, location,
 * app version and order source; toJson returns the parent's JSON after Tools.getEncoderString has
 * encoded it.
 */
package com.pelneria.mobile.list;

import com.pelneria.mobile.commons.data.BasicRequest;
import com.pelneria.mobile.commons.utils.AppUtils;
import com.pelneria.mobile.commons.utils.Tools;

public class AddToCartRequest extends BasicRequest {

    public String usign, uid, gps, area;
    public String version = AppUtils.getVersionNameInManifest();
    public int platform = 1, appSource = 0, orderSource = 17;


    public AddToCartRequest(String urladdr) {
        super(urladdr, "POST");
    }

    @Override
    public String toJson() {
        String res = super.toJson();
        res = Tools.getEncoderString(res);
        return res;
    }


}

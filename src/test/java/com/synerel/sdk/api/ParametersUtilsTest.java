/*
 * Checks how ParametersUtils turns a cart Param object into request parameters and a signature.
 * Both tests build the same cart param. They differ only in whether a sign key name is passed, and
 * passing one moves the signature from the Authorization header into the parameter map.
 */
package com.synerel.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.model.request.AddToCartParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Which fields of a Param class are sent, which are signed, and where the signature goes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ParametersUtilsTest {

    /**
     * Sets one plain field, the secret and favourableId; the test expects only userToken to reach
     * the request map.
     */
    private static AddToCartParam cartParam(String secret) {
        AddToCartParam param = new AddToCartParam();
        param.userToken = "token-1";
        param.userSecret = secret;
        param.favourableId = "fav-9";
        return param;
    }

    @Test
    public void ignoredAndSecretFieldsAreNotSentAndTheSecretIsSigned() {
        ParametersUtils a = new ParametersUtils(cartParam("secret-a"));
        ParametersUtils b = new ParametersUtils(cartParam("secret-b"));

        assertEquals("token-1", a.getReqMap().get("userToken"));
        assertFalse(a.getReqMap().containsKey("favourableId"));
        assertFalse(a.getReqMap().containsKey("userSecret"));
        String auth = a.getHeaderMap().get("Authorization");
        assertTrue(auth.startsWith("OAuth api_sign="));
        // Params that differ only in their secret get different headers, so the secret feeds the
        // signature even though it is never sent itself.
        assertNotEquals(auth, b.getHeaderMap().get("Authorization"));
        assertTrue(a.getReqURL("http://h/p").startsWith("http://h/p?"));
    }

    @Test
    public void aSignKeyNamePutsTheSignatureAmongTheParams() {
        ParametersUtils p = new ParametersUtils(cartParam("s"), "api_sign");

        assertNull(p.getHeaderMap().get("Authorization"));
        // Only the length of the signature is checked here, not its value.
        assertEquals(32, String.valueOf(p.getReqMap().get("api_sign")).length());
    }
}

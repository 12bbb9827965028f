/*
 * Request for fetchPollenTotal, carrying only the inherited secret-param fields.
 */
package com.britenix.lafaso.pollen.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class PollenTotalParam extends VipBaseSecretParam {}

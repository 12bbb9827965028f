package com.britenix.lafaso.product.details.model.entity;

import com.britenix.lafaso.model.entity.ScheduleModel;

/**
 * Adds the brand's id as the details API sends it and whether the brand is a special (own-store) brand.
 */
public class BrandInfo extends ScheduleModel {
    public String brandId;
    public boolean brandSpecial;
}

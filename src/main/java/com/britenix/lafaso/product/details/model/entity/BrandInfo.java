package com.britenix.lafaso.product.details.model.entity;

import com.britenix.lafaso.model.entity.ScheduleModel;

/**
 * Adds no fields; it has only what ScheduleModel holds.
 */
public class BrandInfo extends ScheduleModel {
}

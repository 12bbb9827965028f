/*
 * Holds a list of SearchBrandModel entries in the public brandStores field.
 */
package com.britenix.lafaso.search.model.entity;

import java.util.List;

public class BrandResultModel
{
    public List<SearchBrandModel> brandStores;

}

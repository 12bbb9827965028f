/*
 * Holds a name string and a value string, both private with no accessors.
 */
package com.britenix.lafaso.search.model.entity;

public class GoodDescription {
    private String name;
    private String value;
}

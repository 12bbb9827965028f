/*
 * Node of an area chain that holds a code, a name and a link to the next level down, plus checks
 * against a fixed table of four special cities.
 */
package com.synerel.sdk.address.model.entity;

public class AreaLevelItem {

    /**
     * Lookup table, matched by name in isSpecCity and by id in isSpecCityById.
     */
    protected static AreaLevelItem[] SPEC_CITIES = new AreaLevelItem[] {
            new AreaLevelItem("101101", "北京市"),
            new AreaLevelItem("101102", "天津市"),
            new AreaLevelItem("103101", "上海市"),
            new AreaLevelItem("105100", "重庆市")
    };

    public static boolean isSpecCity(String name) {
        for (int i = 0; i < SPEC_CITIES.length; i++) {
            // equals is called on the table entry, so a null name returns false instead of
            // throwing.
            if (SPEC_CITIES[i].name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpecCityById(String id) {
        for (int i = 0; i < SPEC_CITIES.length; i++) {
            if (SPEC_CITIES[i].id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public String id;
    public String name;
    // 下级节点
    public AreaLevelItem child;

    public AreaLevelItem() {
    }

    public AreaLevelItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Checks only the name, so a node with a matching id but no name returns false.
     */
    public boolean isSpecCity() {
        return isSpecCity(name);
    }

    @Override
    public String toString() {
        return "AreaLevelItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", child='" + child + '\'' +
                '}';
    }
}

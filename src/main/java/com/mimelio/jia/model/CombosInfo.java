/*
 * Holds a VIP plan's name and its price, kept as text.
 */
package com.mimelio.jia.model;

/**
 * VIP套餐 (payCombos/list).
 */
public class CombosInfo {

    public String name;
    public String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}

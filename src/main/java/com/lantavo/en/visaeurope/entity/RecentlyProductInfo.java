/*
 * Holds a list of HashMap<String, String> entries. The holder serializes only if the list's
 * runtime class is Serializable, as ArrayList is. The list stays null until set.
 */
package com.lantavo.en.visaeurope.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class RecentlyProductInfo implements Serializable {
    private List<HashMap<String, String>> listProduct;

    public List<HashMap<String, String>> getListProduct() {
        return listProduct;
    }

    public void setListProduct(List<HashMap<String, String>> listProduct) {
        this.listProduct = listProduct;
    }
}

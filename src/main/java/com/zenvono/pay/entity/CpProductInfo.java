/*
 * Holds one product id read from JSON; getFromJson builds the whole list in array order, and
 * toString shows the id.
 */
package com.zenvono.pay.entity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A product of the ad config's order_list.
 */
public class CpProductInfo {

    private String cp_product_id;

    public String getCp_product_id() {
        return cp_product_id;
    }

    /**
     * One product per object of the array; a missing cp_product_id stays null.
     */
    public static List<CpProductInfo> getFromJson(JSONArray array) throws JSONException {
        List<CpProductInfo> list = new ArrayList<>();
        // An empty array gives an empty list; an element that is not an object makes getJSONObject
        // throw JSONException to the caller.
        for (int i = 0; i < array.length(); i++) {
            CpProductInfo info = new CpProductInfo();
            info.cp_product_id = array.getJSONObject(i).optString("cp_product_id", null);
            list.add(info);
        }
        return list;
    }

    @Override
    public String toString() {
        // A missing id shows here as "null".
        return "CpProductInfo [cp_product_id=" + cp_product_id + "]";
    }
}

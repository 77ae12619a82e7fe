/*
 * Pairs an int result code with any result object and turns both into JSON on toString, with
 * fastjson reading the two getters.
 */
package com.mirorix.h5pluseproject.model;

import com.alibaba.fastjson.JSON;

/**
 * One SDK result for the page: its code and its data, sent as JSON ({"code":..,"result":..}).
 */
public class SJResultModel {
    private int code;
    private Object result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // An unset result stays null, and fastjson by default leaves null fields out, so the text
        // may hold only code.
        return JSON.toJSONString(this);
    }
}

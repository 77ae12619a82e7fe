/*
 * Holds a decoded server answer as an int state and the data as text. KTCSNetWorkManager fills it,
 * and toString prints it whole for logs.
 */
package com.mirorix.sj.RetrofitManager;

/**
 * The platform server's answer: {"state": 1, "data": ...}. state 1 is success; data is kept as
 * text whatever its JSON type (an object or array as its JSON text, a string as is).
 */
public class KTBaseResponseModel {
    /**
     * 0 when the answer had no state, since optInt defaults to 0.
     */
    private int state;
    /**
     * The empty string when data was absent or JSON null.
     */
    private String data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "KTBaseResponseModel{state=" + state + ", data=" + data + "}";
    }
}

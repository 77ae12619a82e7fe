/*
 * Holds a single link string with no checks; it stays null until setUrl is called.
 */
package com.mirorix.sj.bean;

/**
 * What the page shares: the link it passes to share().
 */
public class SJShareParams {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

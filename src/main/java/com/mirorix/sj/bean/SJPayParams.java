/*
 * Carries one purchase from the page to the pay plug-in. The product, amount, role and server
 * fields come from the page's JSON, and orderID and sj_extension are filled in later. Every field
 * is a plain value with a getter and setter, so a parser matching names can fill them. Missing
 * keys leave text fields null and number fields zero.
 */
package com.mirorix.sj.bean;

/**
 * One purchase: what the page asks to buy (parsed from its JSON by field name), then the order ID
 * and extension that the SDK server gives it. price is in yuan once SJSDKPlugin has divided the
 * page's cents by 100.
 */
public class SJPayParams {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * price is a float, so values in yuan carry binary rounding. 100 cents gives exactly 1.0, but
     * 1999 cents gives 19.99 only approximately, stored as 19.9899997....
     */
    private float price;
    /**
     * buyNum and coinNum are ints and stay 0 when the JSON lacks them.
     */
    private int buyNum;
    private int coinNum;
    private String currencyType;
    private String roleId;
    private String roleName;
    /**
     * roleLevel is an int here but text in SJUserExtraData, so the same level travels in two
     * forms. Code that compares the two must convert one of them.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String zoneId;
    /**
     * extension is the page's own value. sj_extension is a separate field set along with orderID,
     * and nothing here merges the two.
     */
    private String extension;
    private String orderID;
    private String sj_extension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getSj_extension() {
        return sj_extension;
    }

    public void setSj_extension(String sj_extension) {
        this.sj_extension = sj_extension;
    }

    @Override
    public String toString() {
        // One field per line for logs, with orderID first and null until it is set. sj_extension
        // is not printed, so a logged order does not show it.
        return "orderID=" + orderID
                + "\nproductId=" + productId
                + "\nproductName=" + productName
                + "\nproductDesc=" + productDesc
                + "\nprice=" + price
                + "\nbuyNum=" + buyNum
                + "\ncoinNum=" + coinNum
                + "\ncurrencyType=" + currencyType
                + "\nroleId=" + roleId
                + "\nroleName=" + roleName
                + "\nroleLevel=" + roleLevel
                + "\nserverId=" + serverId
                + "\nserverName=" + serverName
                + "\nzoneId=" + zoneId
                + "\nextension=" + extension;
    }
}

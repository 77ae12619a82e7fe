/*
 * A plain holder for one account's fields. Every field is null, and realNameVerified is false,
 * until something sets it.
 */
package sdk.core.common.model;

/**
 * The signed-in account of the overseas SDK.
 */
public class UserInfo {

    private String uid;
    private String userId;
    private String openId;
    private String userName;
    private String nickName;
    /**
     * AccountStorage does not keep realName or idCard, so a user rebuilt from the saved accounts
     * has them null.
     */
    private String realName;
    private String idCard;
    /**
     * Public, with only a setter, so it is read directly as a field.
     */
    public boolean realNameVerified;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setRealNameVerified(boolean realNameVerified) {
        this.realNameVerified = realNameVerified;
    }
}

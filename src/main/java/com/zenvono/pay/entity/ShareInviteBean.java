/*
 * A fastjson bean whose underscored field and accessor names carry the API's keys, such as role_id
 * and server_id, both when it is filled and when it is written back out.
 */
package com.zenvono.pay.entity;

import com.alibaba.fastjson.JSON;

/**
 * A player whom the role invited, as the API's invite list gives it. Its text form is its JSON,
 * so a list of them reads as a JSON array.
 */
public class ShareInviteBean {
    private String uid;
    private String role_id;
    private String role_name;
    private String server_id;
    /**
     * Stays 0 when the entry has no level.
     */
    private int level;
    private String time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Writes through the getters, so the keys follow their names (role_id, not roleId), and
        // fastjson leaves null fields out by default.
        return JSON.toJSONString(this);
    }
}

/*
 * Wraps the params JSON of one page call so that role and order fields are read through named
 * getters. Every getter goes through the same lookup and returns text, so numeric fields such as
 * count or amount still arrive as strings for the caller to parse.
 */
package com.wellevex.tools.Game;

import org.json.JSONObject;

/**
 * The params of a page call. Each getter gives the JSON's string under its own name less "get"
 * (null when absent).
 */
public class GameParams {
    private JSONObject mJson;

    public GameParams(JSONObject json) {
        mJson = json;
    }

    public JSONObject getmJson() {
        return mJson;
    }

    /**
     * optString with a null fallback gives null for a missing key, and turns a number such as 3
     * into "3"; mJson must not be null, or every getter throws NullPointerException.
     */
    private String get(String key) {
        return mJson.optString(key, null);
    }

    public String getServer_id() {
        return get("server_id");
    }

    public String getServer_name() {
        return get("server_name");
    }

    /**
     * Reads the key role_name, and getRoleRoleId reads role_id; neither key matches its getter's
     * name.
     */
    public String getRoleRoleName() {
        return get("role_name");
    }

    public String getRoleRoleId() {
        return get("role_id");
    }

    public String getRole_level() {
        return get("role_level");
    }

    public String getRole_vip() {
        return get("role_vip");
    }

    public String getCreate_time() {
        return get("create_time");
    }

    public String getRole_balence() {
        return get("role_balence");
    }

    public String getOrder() {
        return get("order");
    }

    public String getProduct_name() {
        return get("product_name");
    }

    public String getProduct_des() {
        return get("product_des");
    }

    public String getCount() {
        return get("count");
    }

    public String getAmount() {
        return get("amount");
    }

    public String getProduct_id() {
        return get("product_id");
    }

    public String getExt1() {
        return get("ext1");
    }
}

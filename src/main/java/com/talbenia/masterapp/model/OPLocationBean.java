/*
 * Holds one location: id, localized name and p_flow_id, the same shape as OPAreaBean without the
 * region. Getters return fields unchanged, so any may be null.
 */
package com.talbenia.masterapp.model;

public class OPLocationBean {
    private String _id;
    private OPNameBean name;
    private String p_flow_id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public OPNameBean getName() {
        return name;
    }

    public void setName(OPNameBean name) {
        this.name = name;
    }

    public String getP_flow_id() {
        return p_flow_id;
    }

    public void setP_flow_id(String p_flow_id) {
        this.p_flow_id = p_flow_id;
    }
}

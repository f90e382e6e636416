/*
 * Holds one area: its id, region, localized name and a separate p_flow_id. Getters return fields
 * unchanged, so any may be null; text for the name comes from OPNameBean.getLanguage.
 */
package com.talbenia.masterapp.model;

public class OPAreaBean {
    private String _id;
    private String entityRegion;
    private OPNameBean name;
    private String p_flow_id;

    public String getEntityRegion() {
        return entityRegion;
    }

    public void setEntityRegion(String entityRegion) {
        this.entityRegion = entityRegion;
    }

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

/*
 * Parses a URL query such as action=open&id=7&lang=en into the action, pflow_entity_code, id, lang
 * and link values. A key missing from the query leaves its field null.
 */
package com.talbenia.opsharedlib.map;

import java.util.HashMap;
import java.util.Map;

public class OPParkMapResponse {
    protected String action;
    protected String pFlowEnityCode;
    protected String id;
    protected String language;
    protected String link;

    public OPParkMapResponse(String query)
    {
        Map<String, String> qdata = new HashMap<String, String>();
        String[] data = query.split("&");
        for(int i=0;i<data.length;i++)
        {
            try {
                // A pair without '=' gives a one-element array, so aData[1] throws and the pair is
                // skipped. For a=b=c only a=b is kept. A later duplicate key overwrites the
                // earlier one.
                String[] aData = data[i].split("=");
                qdata.put(aData[0], aData[1]);
            } catch (Exception e) {
                continue;
            }
        }
        action = qdata.get("action");
        pFlowEnityCode = qdata.get("pflow_entity_code");
        id = qdata.get("id");
        language = qdata.get("lang");
        link = qdata.get("link");
    }

    public String getAction() {
        return action;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getLink() {
        return link;
    }

    public String getpFlowEnityCode() {
        return pFlowEnityCode;
    }
}

/*
 * Holds one alert parsed from a JSON object: a code plus two maps of text keyed by the entries of
 * the title and message objects. The getters look up a title or message for a language and fall
 * back to the "en" entry. The constructor fills code, then titles, then messages, in that order. A
 * JSONException at any step is only printed and skips the steps after it, so later fields keep
 * their empty defaults.
 */
package com.talbenia.opvirtualguidetourlib.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VGTAlertMessage {

    protected String code= "";
    protected Map<String, String> titles;
    protected Map<String, String> messages;

    // Constructor
    public VGTAlertMessage (JSONObject jsonObject) {

        // initial
        titles= new HashMap<>();
        // Both maps are created before the null check, so the getters find empty maps rather than
        // null unless a setter later stores null.
        messages= new HashMap<>();

        if (jsonObject == null)
            return;

        try {
            // code
            code= jsonObject.getString (VGTConstants.kAPI_CODE);

            // title
            JSONObject titlesJSONObject= jsonObject.getJSONObject (VGTConstants.kAPI_TITLE);
            Iterator<String> keys= titlesJSONObject.keys();
            while( keys.hasNext() ) {
                String key= keys.next();
                // Each key of the title object becomes a map key holding that entry's text, read
                // through optString with "" as the default.
                titles.put (key, titlesJSONObject.optString (key, ""));
            }

            // message
            JSONObject messagesJSONObject= jsonObject.getJSONObject (VGTConstants.kAPI_MESSAGE);
            keys= messagesJSONObject.keys();
            while( keys.hasNext() ) {
                String key= keys.next();
                messages.put (key, messagesJSONObject.optString (key, ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * getter
     */
    public String getTitle (String lang) {
        String title = titles.get(lang);
        // An empty string counts as missing: titles {"en":"Closed","fr":""} give "Closed" for
        // getTitle("fr"). The result is null when neither the language nor "en" has an entry.
        if (title == null || title.isEmpty()) {
            title = titles.get("en");
        }
        return title;
    }
    public String getMessage (String lang) {
        String message = messages.get(lang);
        if (message == null || message.isEmpty()) {
            message = messages.get("en");
        }
        return message;
    }
    public String getCode () {
        return code;
    }
    /**
     * Returns the map held by this object, so changes made through it alter this alert.
     */
    public Map<String, String> getMessages() {
        return messages;
    }
    public Map<String, String> getTitles() {
        return titles;
    }

    /**
     * setter
     */
    public void setCode (String newValue) {
        code= newValue;
    }
    public void setMessages (Map<String, String> newValue) {
        messages= newValue;
    }
    public void setTitles (Map<String, String> newValue) {
        titles= newValue;
    }

}

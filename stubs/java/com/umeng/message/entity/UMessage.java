// Stand-in for the Umeng push SDK (com.umeng.message). The registry serves an old push AAR, but it
// needs classes no registry serves (the device id, security and config libraries of its channel
// stack) and its own servers. A message from its JSON: the sender's key-value pairs are the "extra"
// object.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            for (Iterator<String> keys = extraJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extraJson.getString(key));
            }
        }
    }
}

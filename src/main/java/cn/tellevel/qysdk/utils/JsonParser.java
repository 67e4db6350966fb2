/*
 * Parses text into a JSONObject, returning null instead of throwing, so callers must check the
 * result.
 */
package cn.tellevel.qysdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Returns null when the text is not a JSON object.
     */
    public static JSONObject stringToJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // The stack trace goes to standard error whatever the SDK's debug switch says.
            e.printStackTrace();
            return null;
        }
    }
}

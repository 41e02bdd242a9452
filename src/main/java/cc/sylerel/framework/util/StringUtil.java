package cc.sylerel.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {
    /**
     * Parses lenient JSON text such as {msg:'text'}; text that does not parse gives an empty object.
     */
    public static JSONObject toJSON(String json) {
        // org.json accepts unquoted keys and single quotes, so {msg:'text'} gives msg = "text".
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            AKLogUtil.e("not JSON: " + json);
            // An empty object rather than null, so callers can read it with the opt methods.
            return new JSONObject();
        }
    }
}

/*
 * Converts a flat JSON object string into an Android Bundle for event parameters, copying only
 * string, int, long, float, double and boolean values.
 */
package com.elvono;

import android.os.Bundle;

import com.drarirel.tools.StringUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicUtils {
    /**
     * 将json转化成bundle
     * @param jsonStr json string
     * @return bundle
     */
    public static Bundle convertJsonToBundle(final String jsonStr) throws JSONException {
        Bundle retBundle = new Bundle();
        // Empty input, as judged by StringUtil.StringEmpty, gives an empty bundle instead of a
        // parse error.
        if (StringUtil.StringEmpty(jsonStr)) return retBundle;
        // Malformed JSON throws JSONException to the caller.
        JSONObject jsonObject = new JSONObject(jsonStr);
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object object = jsonObject.get(key);
            // Values of any other kind, such as nested objects, arrays or JSON null, are skipped
            // silently; e.g. {"a":1,"b":[2]} yields only a=1 as an int.
            if (object instanceof String) retBundle.putString(key, (String) object);
            else if (object instanceof Integer) retBundle.putInt(key, (Integer) object);
            else if (object instanceof Long) retBundle.putLong(key, (Long) object);
            else if (object instanceof Float) retBundle.putFloat(key, (Float) object);
            else if (object instanceof Double) retBundle.putDouble(key, (Double) object);
            else if (object instanceof Boolean) retBundle.putBoolean(key, (Boolean) object);
        }
        return retBundle;
    }
}

package com.drarirel.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * json 解析
 */
public class OperateJson {

    /**
     * The JSON object in str, or null when str is not a JSON object.
     */
    public static JSONObject ReadJsonString(String str) {
        try {
            return JSON.parseObject(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The JSON array in str, or null when str is not a JSON array.
     */
    public static JSONArray ReadJsonArrayString(String str) {
        try {
            return JSON.parseArray(str);
        } catch (Exception e) {
            return null;
        }
    }
}

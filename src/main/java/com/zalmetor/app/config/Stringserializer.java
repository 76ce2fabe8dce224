/*
 * Gson deserializer for String fields that never returns an empty or bracket-only value as such. A
 * JSON array becomes its own JSON text, an empty array becomes "", and any other element is read
 * with getAsString, with an empty result mapped to "".
 */
package com.zalmetor.app.config;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class Stringserializer implements JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonArray()) {
            String str = json.getAsJsonArray().toString();
            // An empty array prints as "[]", so a '[' followed straight away by ']' marks it and
            // gives "". A non-empty array such as [1,2] comes back as the text "[1,2]".
            return TextUtils.isEmpty(str) ? "" : (str.substring(0, 1).equals("[") && str.substring(1, 2).equals("]")) ? "" : str;
        } else {
            String s = json.getAsString();
           return TextUtils.isEmpty(s)?"":s;
        }
    }
}

/*
 * Wraps a Gson instance that turns JSON text into `Result` objects for a given `Type`, optionally
 * with a custom field-naming strategy.
 */
package com.sylanix.android.passtrain.response;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class Serializer {
    public Gson gson;
    public Serializer(FieldNamingStrategy strategy){
        gson = new GsonBuilder().setFieldNamingStrategy(strategy).create();
    }

    public Serializer(){
        gson = new Gson();
    }

    /**
     * The `Type` must describe a `Result`, or assigning the parsed value fails at runtime.
     */
    public Result<?> fromJson(String json,Type type) {
        return gson.fromJson(json,type);
    }

}

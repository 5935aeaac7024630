/*
 * Builds a new Gson on each call whose only changes from the defaults are the exclusion rule and
 * unescaped HTML characters.
 */
package com.zalrerio.codeless.report;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

/**
 * Gson for uploads: fields marked @Expose(serialize = false), such as local row ids, stay out.
 */
public class GsonUtil {

    public static Gson createGson() {
        // disableHtmlEscaping keeps characters such as < > & = literal in the output instead of
        // writing them as unicode escapes.
        return new GsonBuilder().disableHtmlEscaping().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                Expose expose = f.getAnnotation(Expose.class);
                // Fields without @Expose still serialize, unlike
                // excludeFieldsWithoutExposeAnnotation; only an explicit serialize = false drops a
                // field.
                return expose != null && !expose.serialize();
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }
}

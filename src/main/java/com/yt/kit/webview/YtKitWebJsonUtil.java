/*
 * Parses JSON into objects with one shared Gson built when the class loads. Its adapters make
 * String targets lenient, turning JSON null into an empty string and booleans into "true" or
 * "false", and make Double targets read null as 0.0. jsonToBean returns null instead of throwing
 * on malformed JSON.
 */
package com.yt.kit.webview;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Json工具类,使用 Gson 来解析
 */
class YtKitWebJsonUtil {

    private volatile static Gson gson;

    static {
        // createGson also assigns the field itself; both assignments store the same instance.
        gson = createGson();
    }

    private static Gson createGson() {
        gson = new GsonBuilder()
                .registerTypeAdapter(
                        new TypeToken<String>() {
                        }.getType(),
                        new TypeAdapter<String>() {
                            @Override
                            public void write(JsonWriter out, String value) throws IOException {
                                out.value(value);
                            }

                            @Override
                            public String read(JsonReader in) throws IOException {
                                JsonToken token = in.peek();
                                // A JSON null becomes an empty string; keys absent from the input
                                // still leave the field null.
                                if (token == JsonToken.NULL) {
                                    in.nextNull();
                                    return "";
                                }
                                if (token == JsonToken.BOOLEAN) {
                                    final boolean b = in.nextBoolean();
                                    return Boolean.toString(b);
                                }
                                // Numbers come back as their literal text, e.g. 12 reads as "12".
                                return in.nextString();

                            }
                        })
                .registerTypeAdapter(
                        new TypeToken<Double>() {
                        }.getType(),
                        new TypeAdapter<Double>() {
                            @Override
                            public void write(JsonWriter out, Double value) throws IOException {
                                out.value(value);
                            }

                            @Override
                            public Double read(JsonReader in) throws IOException {
                                // A JSON null reads as 0.0; nextDouble below also accepts numeric
                                // strings, e.g. "3.5" gives 3.5.
                                if (in.peek() == JsonToken.NULL) {
                                    in.nextNull();
                                    return 0D;
                                }
                                return in.nextDouble();
                            }
                        })
                .create();
        return gson;
    }


    private YtKitWebJsonUtil() {
    }

    public static <T> T jsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            try {
                // A null input string yields null from Gson; malformed JSON is caught below and
                // also yields null.
                t = gson.fromJson(gsonString, cls);
            } catch (JsonSyntaxException e) {
            }
        }
        return t;
    }
}

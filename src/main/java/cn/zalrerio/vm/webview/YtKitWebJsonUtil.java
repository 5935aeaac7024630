/*
 * Parses JSON into beans with one Gson instance that is lenient in two ways. String fields accept
 * null and booleans, and boxed Double fields accept null. The instance is built once during class
 * initialization and shared by all calls.
 */
package cn.zalrerio.vm.webview;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class YtKitWebJsonUtil {

    /**
     * Initialized by calling createGson during class setup; gson is still null at that point, so
     * the builder branch runs.
     */
    private volatile static Gson gson = createGson();

    private static Gson createGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(new TypeToken<String>() {
                    }.getType(), new TypeAdapter<String>() {
                        @Override
                        public String read(JsonReader reader) throws IOException {
                            // JSON null becomes an empty string, and true or false becomes its
                            // text. Any other token goes to nextString, which accepts strings and
                            // numbers and throws on objects or arrays.
                            JsonToken token = reader.peek();
                            switch (token) {
                                case NULL:
                                    reader.nextNull();
                                    return "";
                                case BOOLEAN:
                                    boolean value = reader.nextBoolean();
                                    return Boolean.toString(value);
                                default:
                                    return reader.nextString();
                            }
                        }

                        @Override
                        public void write(JsonWriter writer, String value) throws IOException {
                            writer.value(value);
                        }
                    })
                    .registerTypeAdapter(new TypeToken<Double>() {
                    }.getType(), new TypeAdapter<Double>() {
                        @Override
                        public void write(JsonWriter out, Double value) throws IOException {
                            out.value(value);
                        }

                        @Override
                        public Double read(JsonReader in) throws IOException {
                            // Registered for Double, so a JSON null in such a field reads as 0
                            // instead of null.
                            if (in.peek() == JsonToken.NULL) {
                                in.nextNull();
                                return 0d;
                            }
                            return in.nextDouble();
                        }
                    }).create();
        }
        return gson;
    }

    private YtKitWebJsonUtil() {

    }

    /**
     * Returns null when gson is null or parsing throws JsonSyntaxException; other exceptions
     * propagate to the caller.
     */
    public static <T> T jsonToBean(String json, Class<T> clz) {
        T result = null;
        if (gson != null) {
            try {
                result = gson.fromJson(json, clz);
            } catch (JsonSyntaxException jsonException) {
            }
        }
        return result;
    }
}

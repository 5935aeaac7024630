/*
 * Deserializes detail responses whose modules carry different payload types. parse runs the whole
 * response through a Gson that has this object registered for DetailModule.class. For each module,
 * deserialize reads its "identifier", asks ModuleEnum for the matching payload type and parses the
 * module as DetailModule of that type.
 */
package cn.zalrerio.detail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalrerio.model.detail.model2.DetailRespData2;
import com.zalrerio.model.detail.modules.DetailModule;
import com.yt.constant.SysConfig;
import com.yt.utils.JsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

class DetailJsonDeserializer implements JsonDeserializer<DetailModule<?>> {

    /**
     * This Gson holds a reference to this deserializer, so parse routes DetailModule values back
     * into deserialize.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(DetailModule.class, this).create();

    DetailRespData2 parse(JsonObject rootJson) {
        // The JsonObject is serialized to a string and parsed again as DetailRespData2.
        return gson.fromJson(rootJson.toString(), DetailRespData2.class);
    }

    @Override
    public DetailModule<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null) {
            return null;
        }

        try {
            // If the element is not an object or has no identifier, this line throws inside the
            // try block, and control moves to the fallback return.
            String identifier = json.getAsJsonObject().get("identifier").getAsString();
            final Type type = ModuleEnum.type(identifier);
            if (type != null) {
                // A hand-built DetailModule<type>, so that JsonUtil sees the concrete payload type
                // and does not fall back to a generic map. The owner type is null because
                // DetailModule is top-level.
                ParameterizedType parameterizedType = new ParameterizedType() {
                    @Override
                    public Type[] getActualTypeArguments() {
                        return new Type[]{type};
                    }

                    @Override
                    public Type getRawType() {
                        return DetailModule.class;
                    }

                    @Override
                    public Type getOwnerType() {
                        return null;
                    }
                };
                return (DetailModule<?>) JsonUtil.jsonToBean(json.toString(), parameterizedType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Identifiers with no registered type, and modules that failed to parse, become null
        // unless SysConfig.LOGGING_ENABLED is set; in that case they are parsed with the declared
        // type.
        return SysConfig.LOGGING_ENABLED ? (DetailModule<?>) JsonUtil.jsonToBean(json.toString(), typeOfT) : null;
    }
}

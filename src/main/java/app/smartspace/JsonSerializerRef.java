package app.smartspace;

import com.google.gson.JsonDeserializer;

/**
 * A tree deserializer: deserialize(JsonElement, Type, JsonDeserializationContext) is Gson's.
 */
public interface JsonSerializerRef<T> extends JsonDeserializer<T> {
}

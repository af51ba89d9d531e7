/*
 * Resolves a JSON adapter for a requested type by asking a list of SkipPolicy factories in order.
 * If none of them handles the type, it wraps the adapter of a Gson instance that the constructor
 * configures once from the option arguments. Each factory receives this AdapterFactory in create,
 * so a factory can call back with itself as skipPast to get the next adapter in line for the same
 * type. Every later create call shares the same fallback Gson.
 */
package app.smartspace;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.ToNumberStrategy;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Finds a type's adapter in the ordered factories; types none of them handles go to a Gson built
 * from the options.
 */
public final class AdapterFactory {
    /**
     * Consulted in list order, and the first non-null adapter wins, so earlier entries take
     * precedence for a type.
     */
    private final List<SkipPolicy> factories;
    private final Gson gson;

    public AdapterFactory(LongSerializationPolicy longSerializationPolicy,
            FieldNamingStrategy fieldNamingPolicy, Map<Type, InstanceCreator<?>> instanceCreators,
            boolean serializeNulls, boolean complexMapKeySerialization,
            boolean generateNonExecutableJson, boolean escapeHtmlChars, boolean prettyPrinting,
            boolean lenient, boolean serializeSpecialFloatingPointValues,
            ToNumberStrategy objectToNumberPolicy, String datePattern, int dateStyle, int timeStyle,
            List<SkipPolicy> builderFactories, List<SkipPolicy> builderHierarchyFactories,
            List<SkipPolicy> factories) {
        this.factories = factories;
        // The styles are set first and a non-null datePattern is set afterwards, so the pattern
        // takes over when one is given.
        final GsonBuilder builder = new GsonBuilder()
                .setLongSerializationPolicy(longSerializationPolicy)
                .setFieldNamingStrategy(fieldNamingPolicy)
                .setObjectToNumberStrategy(objectToNumberPolicy)
                .setDateFormat(dateStyle, timeStyle);
        // Each instance creator is registered as the type adapter for its type, so Gson uses it
        // whenever it must construct that type.
        for (Map.Entry<Type, InstanceCreator<?>> entry : instanceCreators.entrySet()) {
            builder.registerTypeAdapter(entry.getKey(), entry.getValue());
        }
        if (datePattern != null) builder.setDateFormat(datePattern);
        if (serializeNulls) builder.serializeNulls();
        if (complexMapKeySerialization) builder.enableComplexMapKeySerialization();
        if (generateNonExecutableJson) builder.generateNonExecutableJson();
        // Gson escapes HTML characters by default, so only a false flag changes anything here.
        if (!escapeHtmlChars) builder.disableHtmlEscaping();
        if (prettyPrinting) builder.setPrettyPrinting();
        if (lenient) builder.setLenient();
        if (serializeSpecialFloatingPointValues) builder.serializeSpecialFloatingPointValues();
        gson = builder.create();
    }

    /**
     * The adapter of the first factory after skipPast (from the first one when skipPast is not
     * listed) that handles the type, else Gson's.
     */
    public <T> JsonAdapter<T> create(SkipPolicy skipPast, TypeToken<T> type) {
        // When skipPast is in the list, skipping stays true up to and including skipPast, so the
        // factory after it is the first one asked. Example: with factories [A, B, C] and skipPast
        // B, A is skipped, then B sets skipping to false and is skipped too, then C is asked. If
        // skipPast is not listed, every factory is asked, starting from A.
        boolean skipping = factories.contains(skipPast);
        for (SkipPolicy factory : factories) {
            if (skipping) {
                skipping = factory != skipPast;
                continue;
            }
            final JsonAdapter<T> adapter = factory.create(this, type);
            if (adapter != null) {
                return adapter;
            }
        }
        // No factory handled the type, so Gson's own adapter is wrapped as a JsonAdapter that
        // forwards read and write unchanged.
        final TypeAdapter<T> adapter = gson.getAdapter(type);
        return new JsonAdapter<T>() {
            @Override
            public T read(JsonReader in) throws IOException {
                return adapter.read(in);
            }

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                adapter.write(out, value);
            }
        };
    }
}

/*
 * Holds JSON serialization settings in public mutable fields, together with two lists of adapter
 * factories, and create() turns them into one AdapterFactory. registerTypeAdapter wraps each
 * accepted adapter in a factory and appends it to factories. create() reads every field at the
 * moment it is called, so all settings must be assigned first. It builds a combined list:
 * registered factories newest first, then hierarchy factories newest first, then up to three date
 * factories.
 */
package app.smartspace;

import com.android.launcher3.util.UiThreadHelper;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.InstanceCreator;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.ToNumberPolicy;
import com.google.gson.ToNumberStrategy;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GsonConfigBuilder {
    public LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;
    public ToNumberStrategy objectToNumberPolicy = ToNumberPolicy.DOUBLE;
    public FieldNamingStrategy fieldNamingPolicy = FieldNamingPolicy.IDENTITY;

    public final Map<Type, InstanceCreator<?>> instanceCreators = new HashMap<>();
    public final List<SkipPolicy> factories = new ArrayList<>();
    public final List<SkipPolicy> hierarchyFactories = new ArrayList<>();

    public boolean serializeNulls = false;
    public String datePattern;
    public int dateStyle = DateFormat.DEFAULT;
    public int timeStyle = DateFormat.DEFAULT;
    public boolean complexMapKeySerialization = false;
    public boolean serializeSpecialFloatingPointValues = false;
    public boolean escapeHtmlChars = true;
    public boolean prettyPrinting = false;
    public boolean generateNonExecutableJson = false;
    public boolean lenient = false;

    /**
     * Only JsonSerializerRef or JsonAdapter instances get a factory. An object that is both kinds
     * adds two factories: the serializer one first, then the typed one.
     */
    public GsonConfigBuilder registerTypeAdapter(final Type type, final Object typeAdapter) {
        UiThreadHelper.checkArgument(
                typeAdapter instanceof JsonSerializerRef
                        || typeAdapter instanceof JsonAdapter
        );

        if (typeAdapter instanceof JsonSerializerRef) {
            final TypeToken<?> typeToken = TypeToken.get(type);
            // The boolean is true only for a type without generic arguments. For example,
            // String.class gives true because type and raw type match, while a List<String> token
            // gives false.
            factories.add(new SerializerAdapterFactory(typeAdapter, typeToken, typeToken.getType() == typeToken.getRawType(), null));
        }

        if (typeAdapter instanceof JsonAdapter) {
            factories.add(TypeFactories.forType(
                    TypeToken.get(type),
                    (JsonAdapter) typeAdapter));
        }

        return this;
    }

    public AdapterFactory create() {
        // The extra 3 slots hold the Date, Timestamp and java.sql.Date factories that may be added
        // below.
        final List<SkipPolicy> factories = new ArrayList<>(this.factories.size() + this.hierarchyFactories.size() + 3);
        factories.addAll(this.factories);
        // Reversing puts later registrations first. Registering A then B yields [B, A] in the
        // combined list.
        Collections.reverse(factories);

        final ArrayList<SkipPolicy> hierarchyFactories = new ArrayList<>(this.hierarchyFactories);
        Collections.reverse(hierarchyFactories);
        // Hierarchy factories come after all exact-type factories, each group newest first.
        factories.addAll(hierarchyFactories);


        final String datePattern = this.datePattern;
        final int dateStyle = this.dateStyle;
        final int timeStyle = this.timeStyle;
        DateAdapter dateAdapter;
        DateAdapter timestampAdapter;
        DateAdapter sqlDateAdapter;
        // A pattern made only of whitespace counts as unset. For example, "  " trims to empty and
        // falls through to the style check.
        if (datePattern != null && !"".equals(datePattern.trim())) {
            dateAdapter = new DateAdapter(Date.class, datePattern);
            timestampAdapter = new DateAdapter(Timestamp.class, datePattern);
            sqlDateAdapter = new DateAdapter(java.sql.Date.class, datePattern);
        } else if (dateStyle != DateFormat.DEFAULT && timeStyle != DateFormat.DEFAULT) {
            // Both styles must differ from DateFormat.DEFAULT. If only one of them is set, no date
            // adapters are created at all.
            dateAdapter = new DateAdapter(Date.class, dateStyle, timeStyle);
            timestampAdapter = new DateAdapter(Timestamp.class, dateStyle, timeStyle);
            sqlDateAdapter = new DateAdapter(java.sql.Date.class, dateStyle, timeStyle);
        } else {
            dateAdapter = null;
            timestampAdapter = null;
            sqlDateAdapter = null;
        }

        // Checking only dateAdapter is enough because the branches above set all three adapters
        // together or leave all three null.
        if (dateAdapter != null) {
            factories.add(TypeFactories.forClass(Date.class, dateAdapter));
            factories.add(new ClassTypeFactory(Timestamp.class, timestampAdapter));
            factories.add(new ClassTypeFactory(java.sql.Date.class, sqlDateAdapter));
        }

        // Besides the combined, reordered list, the builder's own lists are passed in registration
        // order.
        return new AdapterFactory(
                longSerializationPolicy,
                fieldNamingPolicy,
                instanceCreators,
                serializeNulls,
                complexMapKeySerialization,
                generateNonExecutableJson,
                escapeHtmlChars,
                prettyPrinting,
                lenient,
                serializeSpecialFloatingPointValues,
                objectToNumberPolicy,
                datePattern,
                dateStyle,
                timeStyle,
                this.factories,
                this.hierarchyFactories,
                factories);
    }
}

/*
 * Tests the AdapterFactory built by GsonConfigBuilder. It checks which registration wins, how
 * hierarchy factories are reached, the long policy, date patterns and styles, adapters built from
 * a tree deserializer, and how ClassTypeAdapter and InstanceFactory.checkInstantiable refuse
 * unsupported types.
 */
package app.smartspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonSyntaxException;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.junit.Test;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GsonConfigBuilderTest {

    static class Point {
        int x;
    }

    /**
     * Reads and writes a fixed name, so the JSON output shows which adapter the factory picked.
     */
    private static JsonAdapter<Object> named(String name) {
        return new JsonAdapter<Object>() {
            @Override
            public Object read(JsonReader in) {
                return name;
            }

            @Override
            public void write(JsonWriter out, Object value) throws IOException {
                out.value(name);
            }
        };
    }

    /**
     * Passes null as the first argument to create and casts the result unchecked, so any value can
     * be written.
     */
    private static String write(AdapterFactory factory, Class<?> type, Object value) {
        return ((JsonAdapter<Object>) factory.create(null, TypeToken.get(type))).toJson(value);
    }

    @Test
    public void registrationOrderDatesAndDelegation() throws IOException {
        final GsonConfigBuilder builder = new GsonConfigBuilder();
        // An object that is not an adapter is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> builder.registerTypeAdapter(String.class, "x"));
        builder.registerTypeAdapter(String.class, named("a"));
        builder.registerTypeAdapter(String.class, named("b"));
        builder.hierarchyFactories.add(TypeFactories.forClass(String.class, named("h")));
        builder.hierarchyFactories.add(TypeFactories.forClass(Integer.class, named("h")));
        builder.longSerializationPolicy = LongSerializationPolicy.STRING;
        builder.datePattern = "yyyy-MM-dd";
        AdapterFactory factory = builder.create();
        // The later registration "b" beats both "a" and the String hierarchy factory.
        assertEquals("\"b\"", write(factory, String.class, "x"));
        // Integer has no direct registration, so it reaches the Integer hierarchy factory.
        assertEquals("\"h\"", write(factory, Integer.class, 1));
        // The STRING policy writes 5L as the quoted "5".
        assertEquals("\"5\"", write(factory, Long.class, 5L));
        // The old constructor counts years from 1900 and months from 0, so this is 2 January 2020.
        final Date date = new Date(120, 0, 2);
        assertEquals("\"2020-01-02\"", write(factory, Date.class, date));
        // A value parsed with the pattern, when a Timestamp is asked for, comes back as a
        // Timestamp.
        assertTrue(factory.create(null, TypeToken.get(Timestamp.class)).fromJson("\"2020-01-02\"")
                instanceof Timestamp);

        final GsonConfigBuilder styles = new GsonConfigBuilder();
        styles.registerTypeAdapter(Date.class, named("d"));
        styles.dateStyle = DateFormat.SHORT;
        styles.timeStyle = DateFormat.SHORT;
        factory = styles.create();
        // The registered Date adapter wins over the date and time styles.
        assertEquals("\"d\"", write(factory, Date.class, date));
        // java.sql.Date has no registration, so it uses the SHORT, SHORT US format; the expected
        // text is built with the same call.
        assertEquals('"' + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.US)
                .format(date) + '"', write(factory, java.sql.Date.class, new java.sql.Date(date.getTime())));
    }

    @Test
    public void treeSerializerReadsThroughDeserializerAndWritesThroughDelegate() throws IOException {
        final GsonConfigBuilder builder = new GsonConfigBuilder();
        // The lambda builds a Point from a JSON tree, using the context to read the tree as an
        // int.
        builder.registerTypeAdapter(Point.class, (JsonSerializerRef<Point>) (json, type, context) -> {
            final Point point = new Point();
            point.x = context.<Integer>deserialize(json, int.class);
            return point;
        });
        final JsonAdapter<Point> adapter = builder.create().create(null, TypeToken.get(Point.class));
        assertEquals(7, adapter.fromJson("7").x);
        // Empty input and a JSON null both read as null, and a cut-off array throws
        // JsonSyntaxException.
        assertNull(adapter.fromJson(""));
        assertNull(adapter.fromJson("null"));
        assertThrows(JsonSyntaxException.class, () -> adapter.fromJson("[1,"));
        final Point point = new Point();
        point.x = 3;
        // Writing has no serializer to use, so it goes through the delegate, which writes the
        // field as {"x":3}.
        assertEquals("{\"x\":3}", adapter.toJson(point));
    }

    @Test
    public void classAdapterAndInstanceFactoryRefuse() {
        final ClassTypeAdapter adapter = new ClassTypeAdapter();
        // ClassTypeAdapter refuses to write and to read.
        assertThrows(UnsupportedOperationException.class, () -> adapter.toJson(String.class));
        assertThrows(UnsupportedOperationException.class, () -> adapter.fromJson("\"java.lang.String\""));
        // An interface and an abstract class are refused; ArrayList passes without throwing.
        assertThrows(UnsupportedOperationException.class, () -> InstanceFactory.checkInstantiable(Runnable.class));
        assertThrows(UnsupportedOperationException.class,
                () -> InstanceFactory.checkInstantiable(AbstractList.class));
        InstanceFactory.checkInstantiable(ArrayList.class);
    }
}

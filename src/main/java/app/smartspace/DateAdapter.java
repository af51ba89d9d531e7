/*
 * Converts dates to and from JSON strings with one shared DateFormat, built from a pattern or from
 * date and time styles, always in Locale.US. A read parses the string and rewraps the result as a
 * Timestamp or java.sql.Date when dateType is one of those. JSON null maps to Java null in both
 * directions.
 */
package app.smartspace;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads and writes dates as text in a pattern or in date and time styles; reads give dateType.
 */
public final class DateAdapter extends JsonAdapter<Date> {
    private final Class<? extends Date> dateType;
    private final DateFormat format;

    public DateAdapter(Class<? extends Date> dateType, String datePattern) {
        this(dateType, new SimpleDateFormat(datePattern, Locale.US));
    }

    public DateAdapter(Class<? extends Date> dateType, int dateStyle, int timeStyle) {
        this(dateType, DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
    }

    private DateAdapter(Class<? extends Date> dateType, DateFormat format) {
        this.dateType = dateType;
        this.format = format;
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        final String text = in.nextString();
        final Date date;
        // DateFormat is not thread-safe, so every parse and format locks the one shared instance.
        synchronized (format) {
            try {
                date = format.parse(text);
            } catch (ParseException e) {
                // The parse failure is wrapped together with the offending text, so the error
                // shows which string failed.
                throw new JsonSyntaxException("Failed parsing '" + text + "' as Date", e);
            }
        }
        // Any other dateType gets the plain Date the format returned.
        if (dateType == Timestamp.class) {
            return new Timestamp(date.getTime());
        } else if (dateType == java.sql.Date.class) {
            return new java.sql.Date(date.getTime());
        }
        return date;
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        synchronized (format) {
            out.value(format.format(value));
        }
    }
}

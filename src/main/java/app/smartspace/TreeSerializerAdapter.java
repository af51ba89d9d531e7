/*
 * Converts JSON for type T. When a tree serializer is set, reading parses one complete JSON value
 * into an element tree and hands it to the serializer, with NullMarker as its context. Otherwise
 * reading goes to a delegate adapter from the factory. Writing always goes through that delegate,
 * even when a serializer exists. The delegate is created on first use by either read or write and
 * is then kept in a field, so both paths share it. NullMarker resolves nested types by asking the
 * same factory for a new adapter each time.
 */
package app.smartspace;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Type;

/** Reads values through a tree deserializer when one is set, otherwise through a delegate adapter. */
public final class TreeSerializerAdapter<T> extends JsonAdapter<T> {
  public final JsonSerializerRef<T> serializer;
  public final TreeSerializerAdapter<T>.NullMarker nullMarker;
  public final AdapterFactory delegateFactory;
  public final TypeToken<T> typeToken;
  public final SkipPolicy skipPolicy;
  /**
   * Stays null until read or write first needs it.
   */
  public JsonAdapter<T> delegate;

  public TreeSerializerAdapter(
      JsonSerializerRef<T> serializer,
      AdapterFactory delegateFactory,
      TypeToken<T> typeToken,
      SkipPolicy skipPolicy) {
    this.nullMarker = new NullMarker();
    this.serializer = serializer;
    this.delegateFactory = delegateFactory;
    this.typeToken = typeToken;
    this.skipPolicy = skipPolicy;
  }

  @Override
  public T read(JsonReader input) throws IOException {
    if (serializer == null) {
      if (delegate == null) {
        // Built lazily from the stored skip policy and type token, and cached for later calls.
        delegate = delegateFactory.create(skipPolicy, typeToken);
      }
      return delegate.read(input);
    }

    // Empty input reads as null; input that ends after the first token is malformed.
    boolean isEmpty = true;
    JsonElement element;
    try {
      input.peek();
      // isEmpty becomes false only after peek succeeds. An EOF thrown by peek therefore means
      // there was no value at all, while an EOF thrown while reading the element means the value
      // was cut short.
      isEmpty = false;
      element = TypeAdapters.JSON_ELEMENT.read(input);
    } catch (EOFException e) {
      if (!isEmpty) {
        throw new JsonSyntaxException(e);
      }
      // Empty input becomes JsonNull, which makes the method return null below.
      element = JsonNull.INSTANCE;
    } catch (MalformedJsonException e) {
      throw new JsonSyntaxException(e);
    } catch (IOException e) {
      // Other I/O failures are wrapped as JsonIOException, while malformed input and bad numbers
      // become JsonSyntaxException.
      throw new JsonIOException(e);
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }

    // A JSON null, whether empty input or a literal null, returns null without calling the
    // serializer; any other tree is deserialized against the token's type.
    return element.isJsonNull()
        ? null
        : serializer.deserialize(element, typeToken.getType(), nullMarker);
  }

  @Override
  public void write(JsonWriter output, T value) throws IOException {
    // Write ignores the serializer field and always uses the delegate.
    if (delegate == null) {
      delegate = delegateFactory.create(skipPolicy, typeToken);
    }
    delegate.write(output, value);
  }

  /**
   * Passed as the context to deserialize; it takes each type's adapter from the delegate factory.
   */
  public final class NullMarker implements JsonSerializationContext, JsonDeserializationContext {
    @Override
    public JsonElement serialize(Object src) {
      // A null source is serialized as type Object, because a null has no runtime class to ask
      // for.
      return serialize(src, src == null ? Object.class : src.getClass());
    }

    @SuppressWarnings("unchecked")
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc) {
      // Nested adapters are created with a null skip policy, not with the outer one, and the value
      // is converted through toJsonTree.
      return ((JsonAdapter<Object>) delegateFactory.create(null, TypeToken.get(typeOfSrc))).toJsonTree(src);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <R> R deserialize(JsonElement json, Type typeOfT) {
      // The cast to R is unchecked, so a mismatch between typeOfT and the caller's R fails only
      // where the result is used.
      return (R) delegateFactory.create(null, TypeToken.get(typeOfT)).fromJsonTree(json);
    }
  }
}

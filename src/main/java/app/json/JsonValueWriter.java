/*
 * Writes Java values as JSON through an Android JsonWriter, and serves as both the field context
 * and the scalar context that registered encoders call back into. encodeValue dispatches on
 * runtime type: null, numbers, arrays, collections and String-keyed maps are written directly, and
 * other objects go to a type encoder, a scalar encoder, an enum name or the fallback encoder.
 * encodeNamedValue writes a field name and its value, and the two methods recurse into each other
 * for nested structures. checkOpen throws whenever the ready flag is false.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import encoding.EncodeFailure;
import encoding.FieldContext;
import encoding.FieldKey;
import encoding.ScalarContext;
import encoding.ScalarEncoder;
import encoding.TypeEncoder;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JsonValueWriter implements FieldContext, ScalarContext {
	public final JsonWriter writer;
	public final Map scalarEncoders;
	public final TypeEncoder fallbackEncoder;
	/**
	 * When true, a named field holding null is left out entirely; nulls inside arrays and
	 * collections still go through encodeValue and are written as null.
	 */
	public final boolean skipNulls;
	public final Map typeEncoders;
	/**
	 * Starts true; every write guarded by checkOpen fails once it is false.
	 */
	public boolean ready = true;

	/**
	 * Wraps the given writer in a new JsonWriter; the encoder maps are kept as the references
	 * passed in, not copied.
	 */
	public JsonValueWriter(BufferedWriter writer, HashMap typeEncoders, HashMap scalarEncoders, MapEntryEncoder fallbackEncoder, boolean skipNullValues) {
		this.writer = new JsonWriter(writer);
		this.typeEncoders = typeEncoders;
		this.scalarEncoders = scalarEncoders;
		this.fallbackEncoder = fallbackEncoder;
		this.skipNulls = skipNullValues;
	}

	@Override
	public final FieldContext addLong(FieldKey field, long value) throws IOException {
		checkOpen();
		this.writer.name(field.name);
		checkOpen();
		this.writer.value(value);
		return this;
	}

	@Override
	public final ScalarContext addString(String value) throws IOException {
		checkOpen();
		this.writer.value(value);
		return this;
	}

	@Override
	public final ScalarContext addBoolean(boolean value) throws IOException {
		checkOpen();
		this.writer.value(value);
		return this;
	}

	@Override
	public final FieldContext addObject(FieldKey field, Object value) throws IOException {
		// Whether a null value is omitted or written as null depends on skipNulls.
		return encodeNamedValue(value, field.name);
	}

	public final JsonValueWriter encodeValue(Object value) throws IOException {
		// A null reaching this method is always written as JSON null, whatever skipNulls says.
		if (value == null) {
			writer.nullValue();
			return this;
		} else if (value instanceof Number) {
			// Boxed numbers are matched here, before any encoder lookup, so an encoder registered
			// for a Number class is never used.
			writer.value((Number) value);
			return this;
		} else {
			int index;
			int length;
			if (value.getClass().isArray()) {
				// Checked before beginArray, so a byte array becomes one Base64 string rather than
				// a JSON array. Base64.NO_WRAP keeps line breaks out of the string.
				if (value instanceof byte[]) {
					byte[] bytes = (byte[]) value;
					checkOpen();
					this.writer.value(Base64.encodeToString(bytes, Base64.NO_WRAP));
					return this;
				}
				writer.beginArray();
				// Primitive arrays are written element by element; new int[]{1, 2} becomes [1,2].
				if (value instanceof int[]) {
					int[] ints = (int[]) value;
					length = ints.length;

					for (index = 0; index < length; index++) {
						writer.value(ints[index]);
					}
				} else if (value instanceof long[]) {
					long[] longs = (long[]) value;
					length = longs.length;

					for (index = 0; index < length; index++) {
						checkOpen();
						writer.value(longs[index]);
					}
				} else if (value instanceof double[]) {
					double[] doubles = (double[]) value;
					length = doubles.length;

					for (index = 0; index < length; index++) {
						writer.value(doubles[index]);
					}
				} else if (value instanceof boolean[]) {
					boolean[] arr = (boolean[]) value;
					length = arr.length;

					for (index = 0; index < length; index++) {
						writer.value(arr[index]);
					}
				} else if (value instanceof Number[]) {
					Number[] numbers = (Number[]) value;
					length = numbers.length;

					for (index = 0; index < length; index++) {
						encodeValue(numbers[index]);
					}
				} else {
					// Any other object array recurses per element, so an array of arrays becomes
					// nested JSON arrays.
					Object[] objects = (Object[]) value;
					length = objects.length;

					for (index = 0; index < length; index++) {
						encodeValue(objects[index]);
					}
				}
				writer.endArray();
				return this;
			} else if (value instanceof Collection) {
				Collection collection = (Collection) value;
				writer.beginArray();
				Iterator iterator = collection.iterator();
				while (iterator.hasNext()) {
					Object item = iterator.next();
					encodeValue(item);
				}
				writer.endArray();
				return this;
			} else if (value instanceof Map) {
				Map map = (Map) value;
				writer.beginObject();
				Iterator it = map.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					Object key = entry.getKey();
					// A non-String key fails this cast and is rethrown as EncodeFailure naming the
					// key and its class; entries written before it stay in the output.
					try {
						String str = (String) key;
						encodeNamedValue(entry.getValue(), str);
					} catch (ClassCastException e) {
						throw new EncodeFailure(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
					}
				}
				writer.endObject();
				return this;
			} else {
				// Encoders are found by exact class, so a subclass of a registered type falls
				// through to the next step. Output from typeEncoders is wrapped in braces, while
				// scalarEncoders write a bare value.
				TypeEncoder objectEncoder = (TypeEncoder) this.typeEncoders.get(value.getClass());
				JsonValueWriter result;
				if (objectEncoder != null) {
					this.writer.beginObject();
					objectEncoder.encode(value, this);
					this.writer.endObject();
					result = this;
				} else {
					ScalarEncoder scalarEncoder = (ScalarEncoder) this.scalarEncoders.get(value.getClass());
					if (scalarEncoder != null) {
						scalarEncoder.encode(value, this);
						result = this;
					} else if (value instanceof Enum) {
						String name = ((Enum) value).name();
						checkOpen();
						this.writer.value(name);
						result = this;
					} else {
						// beginObject runs before the fallback encoder, so if that encoder throws,
						// the object is left open in the output.
						this.writer.beginObject();
						this.fallbackEncoder.encode(value, this);
						this.writer.endObject();
						result = this;
					}
				}
				return result;
			}
		}
	}

	/**
	 * With skipNulls set, a null value writes nothing, not even the name; without it, ("a", null)
	 * gives "a": null.
	 */
	public final JsonValueWriter encodeNamedValue(Object value, String name) throws IOException {
		JsonValueWriter result;
		if (this.skipNulls) {
			if (value == null) {
				result = this;
			} else {
				checkOpen();
				writer.name(name);
				result = this.encodeValue(value);
			}
		} else {
			checkOpen();
			writer.name(name);
			if (value == null) {
				writer.nullValue();
				result = this;
			} else {
				result = this.encodeValue(value);
			}
		}

		return result;
	}

	public final void checkOpen() {
		if (!this.ready) {
			throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
		}
	}

}

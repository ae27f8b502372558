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

/**
 * Writes values as JSON through one JsonWriter. The add methods return this, so calls can be
 * chained.
 */
public final class JsonValueWriter implements FieldContext, ScalarContext {
	public final JsonWriter WRITER;
	public final Map fieldEncoders;
	public final TypeEncoder fallbackEncoder;
	public final boolean skipNulls;
	public final Map valueEncoders;
	public boolean ready = true;

	public JsonValueWriter(BufferedWriter writer, HashMap valueEncoders, HashMap fieldEncoders, MapEntryEncoder fallbackEncoder, boolean skipNullValues) {
		this.WRITER = new JsonWriter(writer);
		this.valueEncoders = valueEncoders;
		this.fieldEncoders = fieldEncoders;
		this.fallbackEncoder = fallbackEncoder;
		this.skipNulls = skipNullValues;
	}

	@Override
	public final FieldContext addLong(FieldKey field, long value) throws IOException {
		String fieldName = field.name;
		checkOpen();
		JsonWriter writer = this.WRITER;
		writer.name(fieldName);
		checkOpen();
		writer.value(value);
		return this;
	}

	@Override
	public final ScalarContext addString(String value) throws IOException {
		checkOpen();
		this.WRITER.value(value);
		return this;
	}

	@Override
	public final ScalarContext addBoolean(boolean value) throws IOException {
		checkOpen();
		this.WRITER.value(value);
		return this;
	}

	@Override
	public final FieldContext addObject(FieldKey field, Object value) throws IOException {
		return encodeNamedValue(value, field.name);
	}

	/**
	 * Check order matters. Null, Number, arrays, Collection and Map are handled before any
	 * registered encoder is looked up, so an encoder registered for one of those types is never
	 * used.
	 */
	public final JsonValueWriter encodeValue(Object value) throws IOException {
		JsonWriter writer = this.WRITER;
		if (value == null) {
			writer.nullValue();
			return this;
		} else if (value instanceof Number) {
			writer.value((Number) value);
			return this;
		} else {
			int index;
			int length;
			if (value.getClass().isArray()) {
				// Checked before beginArray, so a byte array becomes one Base64 string rather than
				// a JSON array. Flag 2 is Base64.NO_WRAP, so the string has no line breaks.
				if (value instanceof byte[]) {
					byte[] bytes = (byte[]) value;
					checkOpen();
					this.WRITER.value(Base64.encodeToString(bytes, 2));
					return this;
				}
				writer.beginArray();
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
						long item = longs[index];
						checkOpen();
						JsonWriter jsonWriter = this.WRITER;
						jsonWriter.value(item);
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

					// Elements recurse through encodeValue, so null elements become JSON null and
					// nested arrays or maps nest.
					for (index = 0; index < length; index++) {
						encodeValue(numbers[index]);
					}
				} else {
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
					// Only String keys are accepted; any other key type fails with EncodeFailure
					// wrapping the ClassCastException. Entries go through encodeNamedValue, so
					// skipNulls applies here too.
					try {
						String str = (String) key;
						encodeNamedValue(entry.getValue(), str);
					} catch (ClassCastException e) {
						throw new EncodeFailure(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", new Object[] {key, key.getClass()}), e);
					}
				}
				writer.endObject();
				return this;
			} else {
				Class type = value.getClass();
				Map encoders = this.valueEncoders;
				// Encoders are found by exact class, so a subclass of a registered type falls
				// through to the next step. Output from valueEncoders is wrapped in braces, while
				// fieldEncoders write a bare value.
				TypeEncoder objectEncoder = (TypeEncoder) encoders.get(type);
				JsonValueWriter result;
				if (objectEncoder != null) {
					this.WRITER.beginObject();
					objectEncoder.encode(value, this);
					this.WRITER.endObject();
					result = this;
				} else {
					Class type2 = value.getClass();
					Map fieldEncoders = this.fieldEncoders;
					ScalarEncoder scalarEncoder = (ScalarEncoder) fieldEncoders.get(type2);
					if (scalarEncoder != null) {
						scalarEncoder.encode(value, this);
						result = this;
					} else if (value instanceof Enum) {
						String name = ((Enum) value).name();
						checkOpen();
						this.WRITER.value(name);
						result = this;
					} else {
						// As a last resort, anything unmatched goes to fallbackEncoder inside
						// braces, and any exception it throws propagates.
						this.WRITER.beginObject();
						this.fallbackEncoder.encode(value, this);
						this.WRITER.endObject();
						result = this;
					}
				}
				return result;
			}
		}
	}

	public final JsonValueWriter encodeNamedValue(Object value, String name) throws IOException {
		boolean skip = this.skipNulls;
		JsonWriter writer = this.WRITER;
		JsonValueWriter result;
		// With skipNulls, a null value writes neither the name nor a value. Otherwise the name is
		// always written, followed by null for a null value.
		if (skip) {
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

	/**
	 * Every write that goes through here fails with IllegalStateException once ready is false.
	 */
	public final void checkOpen() {
		if (!this.ready) {
			throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
		}
	}

}

/*
 * Tests JsonValueWriter by encoding values into a StringWriter and comparing the exact JSON text.
 * write builds a fresh writer from this test's type and scalar encoder maps, a MapEntryEncoder(0),
 * and the skipNulls flag. It then flushes the writer's buffer before reading the output. The
 * instance initializer registers String and Boolean scalar encoders for every test, and tests that
 * need object encoders add them to typeEncoders before calling write. The cases cover built-in
 * maps, arrays, lists, byte arrays and enums, registered encoders, exact-class lookup, null
 * skipping and non-String map keys.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import encoding.EncodeFailure;
import encoding.FieldContext;
import encoding.FieldKey;
import encoding.ScalarContext;
import encoding.ScalarEncoder;
import encoding.TypeEncoder;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonValueWriterTest {
	enum Level { EASY }

	static class Tower {
		/**
		 * Fixed at 7 so the registered encoder's output is known in advance.
		 */
		final long height = 7;
	}

	/**
	 * A subclass with no encoder of its own, used to show that lookup does not fall back to
	 * Tower's encoder.
	 */
	static final class Spire extends Tower {
	}

	/**
	 * JUnit makes a new instance for each test method, so encoders registered in one test never
	 * reach another.
	 */
	private final HashMap typeEncoders = new HashMap();
	// The caller registers how strings and booleans are written.
	private final HashMap scalarEncoders = new HashMap();

	{
		scalarEncoders.put(String.class, (ScalarEncoder) (value, context) -> ((ScalarContext) context).addString((String) value));
		scalarEncoders.put(Boolean.class, (ScalarEncoder) (value, context) -> ((ScalarContext) context).addBoolean((Boolean) value));
	}

	private String write(Object value, boolean skipNulls) throws IOException {
		StringWriter out = new StringWriter();
		JsonValueWriter json = new JsonValueWriter(new BufferedWriter(out), typeEncoders, scalarEncoders, new MapEntryEncoder(0), skipNulls);
		json.encodeValue(value);
		// Output goes through a BufferedWriter, so without the flush, out could still be empty or
		// partial.
		json.writer.flush();
		return out.toString();
	}

	/**
	 * Takes alternating keys and values into a LinkedHashMap so the expected JSON keeps insertion
	 * order; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	@Test
	public void encodesValueTree() throws IOException {
		Object tree = map("n", null, "i", 3, "d", 1.5, "ints", new int[] {1, 2}, "longs", new long[] {4L},
				"doubles", new double[] {0.5}, "bools", new boolean[] {true}, "numbers", new Integer[] {5, null},
				"objects", new Object[] {"a", new int[] {6}}, "bytes", new byte[] {1, 2, 3}, "list", Arrays.asList(1, "b"),
				"map", map("inner", Level.EASY));
		// The byte[] {1, 2, 3} becomes the Base64 string "AQID" rather than an array, while the
		// other primitive and boxed arrays become JSON arrays, and the enum is written by its
		// name.
		assertEquals("{\"n\":null,\"i\":3,\"d\":1.5,\"ints\":[1,2],\"longs\":[4],\"doubles\":[0.5],\"bools\":[true],"
				+ "\"numbers\":[5,null],\"objects\":[\"a\",[6]],\"bytes\":\"AQID\",\"list\":[1,\"b\"],"
				+ "\"map\":{\"inner\":\"EASY\"}}", write(tree, false));
	}

	@Test
	public void longByteArrayIsOneBase64LineWithoutBreaks() throws IOException {
		String json = write(Collections.singletonList(new byte[100]), false);
		// 100 bytes give 4 * ceil(100 / 3) = 4 * 34 = 136 Base64 characters, plus 2 for the quotes
		// and 2 for the list brackets.
		assertEquals(2 + 2 + 136, json.length());
		// Both a raw and an escaped newline are checked, since MIME-style Base64 breaks lines
		// every 76 characters and 136 is past that.
		assertTrue(!json.contains("\n") && !json.contains("\\n"));
	}

	@Test
	public void registeredEncodersWriteObjectsAndBareValues() throws IOException {
		// Fields come out in the order they are added: height, then name.
		typeEncoders.put(Tower.class, (TypeEncoder) (value, context) -> ((FieldContext) context)
				.addLong(new FieldKey("height"), ((Tower) value).height)
				.addObject(new FieldKey("name"), "keep"));
		// With this registration the entry is written as the {"key":...,"value":...} object seen
		// in the expected output.
		typeEncoders.put(AbstractMap.SimpleEntry.class, new MapEntryEncoder(1));
		// true and "off" go through the scalar encoders registered in the initializer.
		Object value = Arrays.asList(new Tower(), true, "off", new AbstractMap.SimpleEntry<>("k", 2));
		assertEquals("[{\"height\":7,\"name\":\"keep\"},true,\"off\",{\"key\":\"k\",\"value\":2}]", write(value, false));
	}

	@Test
	public void subclassOfRegisteredTypeFailsThroughFallbackEncoder() {
		// An empty encoder is enough, since the test only checks that Spire never reaches it.
		typeEncoders.put(Tower.class, (TypeEncoder) (value, context) -> {});
		EncodeFailure failure = assertThrows(EncodeFailure.class, () -> write(Arrays.asList(new Spire()), false));
		// The message uses the canonical name with dots, not the binary name with $ for the nested
		// class.
		assertEquals("Couldn't find encoder for type app.json.JsonValueWriterTest.Spire", failure.getMessage());
	}

	@Test
	public void skipNullsDropsNullFieldsOnlyWhenSet() throws IOException {
		Object value = map("a", null, "b", 1);
		// With skipNulls the field a is left out entirely, key included.
		assertEquals("{\"b\":1}", write(value, true));
		assertEquals("{\"a\":null,\"b\":1}", write(value, false));
	}

	@Test
	public void nonStringMapKeyFailsWrappingClassCastException() {
		Map<Object, Object> value = Collections.singletonMap(1, "x");
		EncodeFailure failure = assertThrows(EncodeFailure.class, () -> write(value, false));
		assertTrue(failure.getCause() instanceof ClassCastException);
		// The message prints the key and its Class, hence "class java.lang.Integer".
		assertEquals("Only String keys are currently supported in maps, got 1 of type class java.lang.Integer instead.", failure.getMessage());
	}
}

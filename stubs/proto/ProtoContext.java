// Stand-in for the encoder library's shared constants; that library is not served here under these names.
package proto;

import encoding.FieldKey;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class ProtoContext {
	public static final Charset CHARSET = StandardCharsets.UTF_8;
	public static final FieldKey MAP_KEY = new FieldKey("key");
	public static final FieldKey MAP_VALUE = new FieldKey("value");
}

// Stand-in for the encoder library's shared constants; that library is not served here under these names.
package proto;

import encoding.FieldKey;

public final class ProtoContext {
	public static final FieldKey MAP_KEY = new FieldKey("key");
	public static final FieldKey MAP_VALUE = new FieldKey("value");
}

// Stand-in for the encoder library's field descriptor; that library is not served here under these names.
package encoding;

public final class FieldKey {
	public final String name;

	public FieldKey(String name) {
		this.name = name;
	}
}

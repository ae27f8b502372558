// Stand-in for the encoder library's failure; that library is not served here under these names.
package encoding;

public final class EncodeFailure extends RuntimeException {
	public EncodeFailure(String message) {
		super(message);
	}

	public EncodeFailure(String message, Throwable cause) {
		super(message, cause);
	}
}

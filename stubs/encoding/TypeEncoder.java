// Stand-in for the encoder library's encoder of a value's fields; that library is not served here under these names.
package encoding;

import java.io.IOException;

public interface TypeEncoder {
	void encode(Object value, Object context) throws IOException;
}

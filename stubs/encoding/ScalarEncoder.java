// Stand-in for the encoder library's encoder of a bare value; that library is not served here under these names.
package encoding;

import java.io.IOException;

public interface ScalarEncoder {
	void encode(Object value, Object context) throws IOException;
}

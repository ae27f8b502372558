// Stand-in for the encoder library's context for a bare value; that library is not served here under these names.
package encoding;

import java.io.IOException;

public interface ScalarContext {
	ScalarContext addString(String value) throws IOException;

	ScalarContext addBoolean(boolean value) throws IOException;
}

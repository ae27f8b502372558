// Stand-in for the encoder library's context for named fields; that library is not served here under these names.
package encoding;

import java.io.IOException;

public interface FieldContext {
	FieldContext addLong(FieldKey field, long value) throws IOException;

	FieldContext addObject(FieldKey field, Object value) throws IOException;
}

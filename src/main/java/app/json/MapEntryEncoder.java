/*
 * Encodes an object according to a kind chosen at construction. Kind 1 writes a Map.Entry as two
 * fields, the map key and the map value, through the field context; every other kind throws
 * EncodeFailure naming the object's class.
 */
package app.json;

import encoding.EncodeFailure;
import encoding.FieldContext;
import encoding.TypeEncoder;

import proto.ProtoContext;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements TypeEncoder {
	// Selects which encoding this instance performs.
	public final int kind;

	public MapEntryEncoder(int kind) {
		this.kind = kind;
	}

	@Override
	public final void encode(Object object, Object context) throws IOException {
		switch (kind) {
			case 0: {
				throw new EncodeFailure("Couldn't find encoder for type " + object.getClass().getCanonicalName());
			}
			case 1: {
				// These casts expect an entry and a FieldContext; any other object or context
				// throws ClassCastException instead.
				Map.Entry entry = (Map.Entry) object;
				FieldContext objectEncoderContext = (FieldContext) context;
				// Each addObject call goes through the context's own null handling, so with nulls
				// skipped an entry with a null value writes only its key.
				objectEncoderContext.addObject(ProtoContext.MAP_KEY, entry.getKey());
				objectEncoderContext.addObject(ProtoContext.MAP_VALUE, entry.getValue());
				return;
			}
			default: {
				throw new EncodeFailure("Couldn't find encoder for type " + object.getClass().getCanonicalName());
			}
		}
	}
}

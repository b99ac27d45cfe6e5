/*
 * Converts BigDecimal values to and from JSON for kotlinx.serialization and describes them to
 * schemas as a primitive double named BigDecimal. Writing always goes through a double. Reading
 * with a JSON decoder inspects the element, so that numbers and numeric text can both be read;
 * other decoders fall back to decodeDouble.
 */
package com.bravotix.oms.util;

import java.math.BigDecimal;

import kotlin.text.StringsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonDecoder;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonPrimitive;

public final class BigDecimalSerializer implements KSerializer<BigDecimal> {
    public static final BigDecimalSerializer INSTANCE = new BigDecimalSerializer();
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("BigDecimal", PrimitiveKind.DOUBLE.INSTANCE);

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, BigDecimal value) {
        BigDecimal decimal = (BigDecimal) value;
        encoder.getClass();
        // These getClass() calls throw NullPointerException for a null encoder or value before
        // anything is written. The output keeps only what a double can hold.
        decimal.getClass();
        encoder.encodeDouble(decimal.doubleValue());
    }

    // Accepts JSON numbers and numeric strings; anything else decodes to zero.
    @Override // kotlinx.serialization.DeserializationStrategy
    public final BigDecimal deserialize(Decoder decoder) {
        BigDecimal bigDecimal;
        BigDecimal result;
        decoder.getClass();
        JsonDecoder jsonDecoder = decoder instanceof JsonDecoder ? (JsonDecoder) decoder : null;
        if (jsonDecoder == null) {
            // BigDecimal.valueOf uses the double's shortest decimal text, so 0.1 comes back as 0.1
            // and not as its full binary expansion.
            BigDecimal valueOf = BigDecimal.valueOf(decoder.decodeDouble());
            valueOf.getClass();
            return valueOf;
        }
        // getJsonPrimitive throws for an object or an array, so only primitives, JSON null
        // included, reach the checks below.
        JsonPrimitive jsonPrimitive = JsonElementKt.getJsonPrimitive(jsonDecoder.decodeJsonElement());
        Number doubleOrNull = JsonElementKt.getDoubleOrNull(jsonPrimitive);
        if (doubleOrNull != null) {
            bigDecimal = BigDecimal.valueOf(doubleOrNull.doubleValue());
            bigDecimal.getClass();
            result = bigDecimal;
        } else {
            String content = jsonPrimitive.getContent();
            content.getClass();
            bigDecimal = null;
            try {
                if (StringsKt.toDoubleOrNull(content) != null) {
                    bigDecimal = new BigDecimal(content);
                }
            } catch (NumberFormatException unused) {
            }
            // A JSON null has the content "null", which neither parse accepts, so it ends here as
            // BigDecimal.ZERO, as does text such as "abc". The catch gives the same result for
            // text that Kotlin reads as a double but BigDecimal rejects, such as "NaN".
            if (bigDecimal == null) {
                result = BigDecimal.ZERO;
                result.getClass();
            } else {
                result = bigDecimal;
            }
        }
        return result;
    }
}

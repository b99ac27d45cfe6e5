/*
 * Converts Instant values for kotlinx.serialization as a double count of seconds from a fixed
 * reference, 978307200 seconds after the Unix epoch. serialize subtracts that offset, and every
 * numeric read goes through fromAppleSeconds, which adds it back. JSON input may also be ISO
 * date-time text, and a primitive that is neither numeric nor parseable becomes the current time
 * instead of an error.
 */
package com.bravotix.oms.util;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import kotlin.Result;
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

public final class IsoInstantSerializer implements KSerializer<Instant> {
    public static final DateTimeFormatter isoFormatter;
    public static final IsoInstantSerializer INSTANCE = new IsoInstantSerializer();
    /**
     * The descriptor reports a double because output is always a number, even though input also
     * accepts text.
     */
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("AppleDate", PrimitiveKind.DOUBLE.INSTANCE);

    static {
        DateTimeFormatter ISO_DATE_TIME = DateTimeFormatter.ISO_DATE_TIME;
        ISO_DATE_TIME.getClass();
        isoFormatter = ISO_DATE_TIME;
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    // Encodes as seconds since 2001-01-01T00:00:00Z (Apple reference date).
    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Instant value) {
        Instant instant = (Instant) value;
        encoder.getClass();
        instant.getClass();
        // For example, epoch second 978307260 plus 500000000 nanoseconds gives 978307260.5, which
        // is written as 60.5.
        double epochSeconds = instant.getEpochSecond() + (instant.getNano() / 1.0E9d);
        encoder.encodeDouble(epochSeconds - 9.783072E8d);
    }

    // Accepts Apple reference seconds (as number or string) or an ISO date-time; falls back to now.
    @Override // kotlinx.serialization.DeserializationStrategy
    public final Instant deserialize(Decoder decoder) {
        Instant instant;
        Object parsed;
        decoder.getClass();
        JsonDecoder jsonDecoder = decoder instanceof JsonDecoder ? (JsonDecoder) decoder : null;
        if (jsonDecoder == null) {
            return fromAppleSeconds(decoder.decodeDouble());
        }
        JsonPrimitive jsonPrimitive = JsonElementKt.getJsonPrimitive(jsonDecoder.decodeJsonElement());
        Number doubleOrNull = JsonElementKt.getDoubleOrNull(jsonPrimitive);
        if (doubleOrNull != null) {
            return fromAppleSeconds(doubleOrNull.doubleValue());
        }
        String content = jsonPrimitive.getContent();
        // Quoted numbers such as "60.5" take the same reference-seconds path as bare numbers.
        Number contentNumber = StringsKt.toDoubleOrNull(content);
        if (contentNumber != null) {
            return fromAppleSeconds(contentNumber.doubleValue());
        }
        try {
            // ISO_DATE_TIME treats the offset as optional, but OffsetDateTime.parse needs one.
            // Text without an offset therefore fails here and ends at the Instant.now() fallback,
            // with Result.Failure only marking that failure.
            parsed = OffsetDateTime.parse(content, isoFormatter).toInstant();
        } catch (Throwable e) {
            parsed = new Result.Failure(e);
        }
        if (!(parsed instanceof Result.Failure)) {
            instant = (Instant) parsed;
        } else {
            instant = null;
        }
        if (instant == null) {
            instant = Instant.now();
            instant.getClass();
        }
        return instant;
    }

    public static Instant fromAppleSeconds(double appleSeconds) {
        // For example, 60.5 gives 978307260.5, which splits into 978307260 whole seconds and
        // 500000000 nanoseconds. At this magnitude a double resolves only about 0.12 microseconds,
        // so the nanoseconds are approximate.
        double epochSeconds = appleSeconds + 9.783072E8d;
        long wholeSeconds = (long) epochSeconds;
        // For negative epoch values the cast truncates toward zero and leaves a negative fraction,
        // which Instant.ofEpochSecond folds back in. For example, -1.5 gives -1 and -500000000,
        // which is 1.5 seconds before the epoch.
        long nano = (long) ((epochSeconds - wholeSeconds) * 1.0E9d);
        Instant ofEpochSecond = Instant.ofEpochSecond(wholeSeconds, nano);
        ofEpochSecond.getClass();
        return ofEpochSecond;
    }
}

/*
 * Holds protocol message field values keyed by f0_2 descriptors in an a2_2 map, together with the
 * per-type sizing and writing of a single tag-value pair. c checks a value against its descriptor
 * through d and stores it, copying the list for a repeated descriptor. clone replays the stored
 * entries through c, while equals and hashCode compare only the map. b freezes the set once: it
 * makes i0_2 values immutable, wraps repeated lists, and swaps the inner maps for read-only views.
 * The static methods a and e switch on the same type ordinals with matching cases, one for size
 * and one for output.
 */
package com.google.protobuf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class z_2 {

    static {
        // Builds one frozen empty set when the class loads; the instance is not kept.
        new z_2(0);
    }

    /**
     * Set once b() has frozen the set, so later b() calls return at once.
     */
    public boolean b;
    /**
     * Field storage keyed by f0_2 descriptors, created with 16 for a mutable set and 0 for the
     * frozen empty one.
     */
    public final a2_2 a;

    public z_2() {
        a = new a2_2(16);
    }

    /**
     * Returns the tag size plus the value size for one field, chosen by type.ordinal(); the tag
     * size is doubled for x2_2.GROUP. Cases that cast the value and discard it add a fixed width
     * of 8, 4 or 1 bytes. Their cast still throws ClassCastException when the value has the wrong
     * type.
     */
    public static int a(
            final x2_2 type, final int number, final Object value) {

        int tagSize = s_2.B(number);

        if (type == x2_2.GROUP) {
      /*
       * Groups have both a start and an end tag so we need to double the size of the tag.
       */
            tagSize *= 2;
        }

        switch (type.ordinal()) {
            case 0:
                ((Double) value).doubleValue();
                return tagSize + 8;
            case 1:
                ((Float) value).floatValue();
                return tagSize + 4;
            case 2:
                return tagSize + s_2.D(((Long) value).longValue());
            case 3:
                return tagSize + s_2.D((Long) value);
            case 4:
                return tagSize + s_2.z((Integer) value);
            case 5:
                ((Long) value).longValue();
                return tagSize + 8;
            case 6:
                ((Integer) value).intValue();
                return tagSize + 4;
            case 7:
                ((Boolean) value).booleanValue();
                return tagSize + 1;
            case 8:
                // A k_2 value counts s_2.C of its length plus the length itself. Any other value
                // must be a String and is sized by s_2.A.
                if (value instanceof k_2) {
                    k_2 stringValue = (k_2) value;

                    int size = 0;

                    int length = stringValue.size();
                    size += s_2.C(length);
                    size += length;

                    return tagSize + size;
                }
                return tagSize + s_2.A((String) value);
            case 9:
                // Ordinal 9 adds only the message's serialized size, while ordinal 10 also adds
                // s_2.C of that size as a prefix.
                return tagSize + ((m1_2) value).getSerializedSize();
            case 10:
                {
                    int msgSize = ((m1_2) value).getSerializedSize();
                    return tagSize + (s_2.C(msgSize) + msgSize);
                }
            case 11:
                {
                    // Bytes may arrive as a k_2 or a byte[]; in both cases the size is s_2.C of
                    // the length plus the length.
                    if (value instanceof k_2) {
                        k_2 byteString = (k_2) value;

                        int length = byteString.size();
                        return tagSize + (s_2.C(length) + length);
                    }
                    byte[] byteArray = (byte[]) value;

                    int size = byteArray.length;
                    return tagSize + (s_2.C(size) + size);
                }
            case 12:
                return tagSize + s_2.C((Integer) value);
            case 13:
                // Either an m0_2, sized from its getNumber(), or a plain Integer.
                if (value instanceof m0_2) {
                    return tagSize
                            + s_2.z(((m0_2) value).getNumber());
                } else {
                    return tagSize + s_2.z((Integer) value);
                }
            case 14:
                ((Integer) value).intValue();
                return tagSize + 4;
            case 15:
                ((Long) value).longValue();
                return tagSize + 8;
            case 16:
                {
                    // Shifting left and XORing with the sign bit spread over all bits maps -1 to
                    // 1, 1 to 2 and -2 to 3, so small negative values stay small before s_2.C
                    // sizes them.
                    int intValue = (Integer) value;
                    int encoded = (intValue << 1) ^ (intValue >> 31);
                    return tagSize + s_2.C(encoded);
                }
            case 17:
                {
                    // Same mapping for longs, using a 63-bit shift; for example, -2 becomes 3
                    // before s_2.D sizes it.
                    long longValue = (Long) value;
                    long encodedLong = (longValue << 1) ^ (longValue >> 63);
                    return tagSize + s_2.D(encodedLong);
                }
            default:
                // Reached only for an ordinal above 17.
                throw new RuntimeException("There is no way to get here, but the compiler thinks otherwise.");
        }
    }

    /**
     * Verifies that the given object is of the correct type to be a valid value for the given field.
     *
     * @param descriptor Field descriptor.
     * @param value Object representing the field.
     */
    public static void d(final f0_2 descriptor, final Object value) {
        x2_2 type = descriptor.b;

        // Default to instanceof type checks
        boolean valid;

        // Checks against type.a, which the error message reports as the field's java type. Each
        // kind accepts one class, except ordinals 6 and 7, which accept either of two.
        switch (type.a.ordinal()) {
            case 0:
                valid = value instanceof Integer;
                break;
            case 1:
                valid = value instanceof Long;
                break;
            case 2:
                valid = value instanceof Float;
                break;
            case 3:
                valid = value instanceof Double;
                break;
            case 4:
                valid = value instanceof Boolean;
                break;
            case 5:
                valid = value instanceof String;
                break;
            case 6:
                valid = value instanceof k_2 || value instanceof byte[];
                break;
            case 7:
                valid = value instanceof Integer || value instanceof m0_2;
                break;
            case 8:
                valid = value instanceof m1_2;
                break;
            default:
                valid = false;
                break;
        }

        if (!valid) {
            throw new IllegalArgumentException(
                    String.format(
                            "Wrong object type used with protocol message reflection.\n"
                                    + "Field number: %d, field java type: %s, value type: %s\n",
                            Integer.valueOf(descriptor.a),
                            descriptor.b.a,
                            value.getClass().getName()));
        }
    }

    /**
     * Write a single tag-value pair to the stream.
     *
     * @param type Value's field's type.
     * @param number Field's number.
     * @param value Object representing the field's value.
     */
    public static void e(
            final s_2 output, final x2_2 type, final int number, final Object value)
            throws IOException {
        // Special case for groups, which need a start and an end tag.
        if (type == x2_2.GROUP) {
            m1_2 element = (m1_2) value;
            // Start tag uses wire type 3, end tag wire type 4.
            output.U(number, 3);
            element.writeTo(output);
            output.U(number, 4);
            return;
        }

        // Write the tag.
        output.U(number, type.b);

        switch (type.ordinal()) {
            case 0:
                // Doubles and floats are written as their raw bit patterns, through N and L.
                output.N(Double.doubleToRawLongBits(((Double) value).doubleValue()));
                break;
            case 1:
                output.L(Float.floatToRawIntBits(((Float) value).floatValue()));
                break;
            case 2:
                output.Y(((Long) value).longValue());
                break;
            case 3:
                output.Y((Long) value);
                break;
            case 4:
                output.P(((Integer) value).intValue());
                break;
            case 5:
                output.N(((Long) value).longValue());
                break;
            case 6:
                output.L(((Integer) value).intValue());
                break;
            case 7:
                // A boolean becomes a single byte: 1 for true, 0 for false.
                output.F(((Boolean) value).booleanValue() ? (byte) 1 : (byte) 0);
                break;
            case 8:
                // Same k_2-or-String split as in a.
                if (value instanceof k_2) {
                    output.J((k_2) value);
                } else {
                    output.T((String) value);
                }
                break;
            case 9:
                ((m1_2) value).writeTo(output);
                break;
            case 10:
                output.R((m1_2) value);
                break;
            case 11:
                if (value instanceof k_2) {
                    output.J((k_2) value);
                } else {
                    output.H(((byte[]) value).length, (byte[]) value);
                }
                break;
            case 12:
                output.W(((Integer) value).intValue());
                break;
            case 13:
                if (value instanceof m0_2) {
                    output.P(((m0_2) value).getNumber());
                } else {
                    output.P(((Integer) value).intValue());
                }
                break;
            case 14:
                output.L(((Integer) value).intValue());
                break;
            case 15:
                output.N(((Long) value).longValue());
                break;
            case 16:
                {
                    int intValue = ((Integer) value).intValue();
                    // Same mapping as in a: -1 is written as 1, and 1 as 2.
                    output.W((intValue << 1) ^ (intValue >> 31));
                    break;
                }
            case 17:
                {
                    long longValue = ((Long) value).longValue();
                    output.Y((longValue << 1) ^ (longValue >> 63));
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Freezes the set in place and returns at once when b is already set, so repeat calls do
     * nothing.
     */
    public final void b() {
        if (b) {
            return;
        }

        // This loop visits the indexed entries reached through a.d(i) and makes each i0_2 value
        // immutable.
        for (int i = 0; i < a.b.size(); i++) {
            Map.Entry entry = a.d(i);
            if (entry.getValue() instanceof i0_2) {
                ((i0_2) entry.getValue()).makeImmutable();
            }
        }

        a2_2 map = a;
        // Lists are wrapped while c and f are still the plain maps, before the swap below. A true
        // map.d skips both the wrapping and the swap.
        if (!map.d) {
            for (int i = 0; i < map.b.size(); i++) {
                Map.Entry entry = map.d(i);
                if (((f0_2) entry.getKey()).c) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
            for (Map.Entry entry : (Iterable<Map.Entry>) map.e()) {
                if (((f0_2) entry.getKey()).c) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
        }

        if (!map.d) {
            // An empty map becomes the shared Collections.EMPTY_MAP instead of a new wrapper.
            map.c =
                    map.c.isEmpty()
                            ? Collections.EMPTY_MAP
                            : Collections.unmodifiableMap(map.c);
            map.f =
                    map.f.isEmpty()
                            ? Collections.EMPTY_MAP
                            : Collections.unmodifiableMap(map.f);
            map.d = true;
        }
        b = true;
    }

    /**
     * Stores a value for a descriptor after type checks. For a repeated descriptor (c true) the
     * value must be a List, which is copied and then checked element by element. A bad element
     * throws before a.g runs, so a failed call leaves a unchanged.
     */
    public final void c(final f0_2 descriptor, Object value) {
        if (descriptor.c) {
            if (!(value instanceof List)) {
                throw new IllegalArgumentException(
                        "Wrong object type used with protocol message reflection.");
            }

            // Wrap the contents in a new list so that the caller cannot change the list's contents
            // after setting it.
            final List<Object> newList = new ArrayList<>();
            newList.addAll((List<?>) value);
            for (final Object element : newList) {
                d(descriptor, element);
            }
            value = newList;
        } else {
            d(descriptor, value);
        }

        a.g(descriptor, value);
    }

    @Override
    public final Object clone() {
        // The copy starts mutable with b false, even when this set is frozen. Because it goes
        // through c, each repeated list becomes a fresh ArrayList, while the elements inside are
        // shared.
        z_2 clone = new z_2();
        for (int i = 0; i < a.b.size(); i++) {
            Map.Entry entry = a.d(i);
            clone.c((f0_2) entry.getKey(), entry.getValue());
        }
        for (Map.Entry entry : (Iterable<Map.Entry>) a.e()) {
            clone.c((f0_2) entry.getKey(), entry.getValue());
        }
        return clone;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof z_2)) {
            return false;
        }

        z_2 fieldSet = (z_2) obj;

        // Only the stored fields are compared; the frozen flag b does not affect equality or
        // hashCode.
        return a.equals(fieldSet.a);
    }

    @Override
    public final int hashCode() {
        return a.hashCode();
    }

    /** Creates an empty set that is made immutable right away. */
    public z_2(int marker) {
        a = new a2_2(0);
        // The second call returns at once, since the first one already set b.
        b();
        b();
    }
}

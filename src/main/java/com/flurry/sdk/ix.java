/*
 * Wraps a byte array and serializes it through the nested class: the writer emits a two-byte
 * length, the bytes, then a zero short, and the reader reverses that layout, returning null for a
 * null stream or a zero length.
 */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ix {
    /**
     * Payload; the reader fills it after using the no-argument constructor.
     */
    byte[] a;

    public ix() {
    }

    public ix(byte[] bytes) {
        this.a = bytes;
    }

    public static final class a implements lk {
        // Writes a length-prefixed payload followed by a zero short.
        @Override
        public final void a(OutputStream outputStream, Object obj) throws IOException {
            ix value = (ix) obj;
            if (outputStream != null && value != null) {
                // Closing this wrapper must not close the caller's stream.
                DataOutputStream dataOutputStream = new DataOutputStream(outputStream) {
                    public final void close() {
                    }
                };
                // The length goes out as two big-endian bytes, so a 5-byte payload starts 00 05.
                dataOutputStream.writeShort(value.a.length);
                dataOutputStream.write(value.a);
                dataOutputStream.writeShort(0);
                dataOutputStream.flush();
            }
        }

        @Override
        public final Object a(InputStream inputStream) throws IOException {
            if (inputStream == null) {
                return null;
            }
            // Closing this wrapper must not close the caller's stream.
            DataInputStream dataInputStream = new DataInputStream(inputStream) {
                public final void close() {
                }
            };
            short length = dataInputStream.readShort();
            // An empty array written earlier therefore reads back as null, not as an empty
            // instance.
            if (length == 0) {
                return null;
            }
            ix value = new ix();
            value.a = new byte[length];
            dataInputStream.readFully(value.a);
            // Consumes the trailing short from the writer so the stream sits after this record;
            // its value is discarded.
            dataInputStream.readUnsignedShort();
            return value;
        }
    }
}

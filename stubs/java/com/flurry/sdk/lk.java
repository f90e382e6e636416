// Stand-in for the interface lk of the Flurry analytics SDK (com.flurry.sdk), which can't be had
// here: the serializer contract that the stray com.flurry.sdk.ix.a implements.
package com.flurry.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface lk {
    void a(OutputStream outputStream, Object obj) throws IOException;

    Object a(InputStream inputStream) throws IOException;
}

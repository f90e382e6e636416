// Stand-in for Paper (io.paperdb), a key-value store of "books" in files; it can't be had here.
// A working replacement with the members the app calls: init, book(), book(name).
package io.paperdb;

import android.content.Context;

import java.io.File;

public class Paper {
    static final String DEFAULT_BOOK = "io.paperdb";
    private static File root;

    public static void init(Context context) {
        root = new File(context.getFilesDir(), "io.paperdb");
    }

    public static Book book() {
        return book(DEFAULT_BOOK);
    }

    public static Book book(String name) {
        if (root == null) {
            throw new IllegalStateException("Paper.init must be called first");
        }
        return new Book(new File(root, name));
    }
}

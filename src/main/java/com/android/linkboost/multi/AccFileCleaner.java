/*
 * Reads, deletes or empties a file by name, resolved against context.getFilesDir().
 */
package com.android.linkboost.multi;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The SDK's cache files in the app's files directory.
 */
public class AccFileCleaner {
    public static String readFile(Context context, String name) throws IOException {
        // Decodes the whole file as UTF-8; a missing file throws NoSuchFileException, an
        // IOException.
        return new String(Files.readAllBytes(new File(context.getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
    }

    public static boolean deleteFile(Context context, String name) {
        // false when the file is absent or cannot be deleted, including a non-empty directory.
        return new File(context.getFilesDir(), name).delete();
    }

    /** Empties the file and keeps it. */
    public static void clear(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // A missing file stays missing, since Files.write would otherwise create it.
        if (file.exists()) {
            try {
                Files.write(file.toPath(), new byte[0]);
            } catch (IOException e) {
                // Write errors are only printed and the caller is not told.
                e.printStackTrace();
            }
        }
    }
}

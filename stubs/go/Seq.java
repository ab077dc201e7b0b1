// Stand-in for gomobile's go.Seq (golang.org/x/mobile/bind/java), the runtime that ships in the Go
// acceleration core's AAR beside its native library. Here there is no Go heap: libgojni.so, built by
// the build from gojni.c in this folder, keeps the fields of each Go object (a negative refnum) in
// the map below.
package go;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Seq {
    private static final Map<Integer, Map<String, Object>> objects = new ConcurrentHashMap<>();
    private static final AtomicInteger lastRefnum = new AtomicInteger();

    static {
        // A copy per class loader: a JVM lets each loaded library file belong to one loader only.
        try (InputStream in = Seq.class.getResourceAsStream("/libgojni.so")) {
            File lib = File.createTempFile("gojni", ".so");
            lib.deleteOnExit();
            Files.copy(in, lib.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(lib.getPath());
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public interface GoObject {
        int incRefnum();
    }

    public interface Proxy extends GoObject {
    }

    public static void touch() {
    }

    public static void incGoRef(int refnum, GoObject obj) {
    }

    public static void trackGoRef(int refnum, GoObject obj) {
        if (refnum > 0) {
            throw new RuntimeException("trackGoRef called with Java refnum " + refnum);
        }
    }

    // Called from libgojni: a new Go object, then its fields by name.
    static int newRef() {
        int refnum = lastRefnum.decrementAndGet();
        objects.put(refnum, new HashMap<>());
        return refnum;
    }

    static Object getObject(int refnum, String field) {
        Map<String, Object> fields = objects.get(refnum);
        synchronized (fields) {
            return fields.get(field);
        }
    }

    static void setObject(int refnum, String field, Object value) {
        Map<String, Object> fields = objects.get(refnum);
        synchronized (fields) {
            fields.put(field, value);
        }
    }

    static long getLong(int refnum, String field) {
        Object value = getObject(refnum, field);
        return value == null ? 0 : (Long) value;
    }

    static void setLong(int refnum, String field, long value) {
        setObject(refnum, field, value);
    }

    static double getDouble(int refnum, String field) {
        Object value = getObject(refnum, field);
        return value == null ? 0 : (Double) value;
    }

    static void setDouble(int refnum, String field, double value) {
        setObject(refnum, field, value);
    }

    static boolean getBool(int refnum, String field) {
        return Boolean.TRUE.equals(getObject(refnum, field));
    }

    static void setBool(int refnum, String field, boolean value) {
        setObject(refnum, field, value);
    }
}

// Stand-in for the gomobile package class of the Go acceleration core's binding (package BrileRa,
// from the core's AAR). Touching it loads the native library through go.Seq.
package BrileRa;

import go.Seq;

public abstract class BrileRa_2 {
    static {
        Seq.touch();
    }

    public static void touch() {
    }
}

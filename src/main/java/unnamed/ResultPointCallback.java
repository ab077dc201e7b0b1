/*
 * Callback that receives each possible result point as it is found.
 */
package unnamed;

public interface ResultPointCallback {
    void foundPossibleResultPoint(ResultPoint point);

}

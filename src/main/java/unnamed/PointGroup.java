/*
 * Holds a label with an optional array of PointF; the single-argument constructor leaves points
 * null until assigned.
 */
package unnamed;

import android.graphics.PointF;

public class PointGroup {
    public String label;

    public PointF[] points;

    public PointGroup(String label) {
        this.label = label;
    }

    public PointGroup(String label, PointF[] points) {
        this.label = label;
        this.points = points;
    }
}

package unnamed;

/**
 * Encapsulates a point of interest in an image containing a group of similar points.
 *
 */
public final class ClusterPoint extends ImagePoint {

  public final float radius;
  public final int count;

  public ClusterPoint(float x, float y, float radius) {
    this(x, y, radius, 1);
  }

  public ClusterPoint(float x, float y, float radius, int count) {
    super(x, y);
    this.radius = radius;
    this.count = count;
  }

  /**
   * Determine if this point is associated with another estimate, likely representing the same point.
   *
   * @param radius1 radius of the other estimate, also the maximum distance its center may be from this one
   * @param centerY center y of the other estimate
   * @param centerX center x of the other estimate
   * @return true if both refer to the same point, false otherwise
   */
  public boolean isWithin(float radius1, float centerY, float centerX) {
    boolean expectedParam = Math.abs(centerY - getY()) <= radius1 &&
            Math.abs(centerX - getX()) <= radius1;
    if (!expectedParam) {
      return false;
    }
    // radii must differ by at most 1 or by at most this point's radius
    float radiusDiff = Math.abs(radius1 - radius);
    return radiusDiff <= 1.0f || radiusDiff <= radius;
  }

  /**
   * Returns a new point and leaves this one unchanged. Merging (13,13) radius 7 into count 2 at
   * (10,10) radius 4 gives (11,11), radius 5, count 3.
   */
  public ClusterPoint merge(float centerY, float centerX, float newRadius) {
    // merge center points and average radii, weighted by count
    int oldCount = this.count;
    int newCount = count + 1;
    float totalX = (oldCount * getX() + centerX);
    float totalY = (oldCount * getY() + centerY);
    float totalRadius = (oldCount * this.radius + newRadius);
    return new ClusterPoint(totalX / newCount, totalY / newCount, totalRadius / newCount, newCount);
  }


  public int getCount() {
    return count;
  }

  public float getRadius() {
    return radius;
  }

}

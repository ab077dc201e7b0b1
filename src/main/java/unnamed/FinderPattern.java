package unnamed;

/**
 * <p>Encapsulates a located pattern position together with its estimated module size.</p>
 *
 */
public final class FinderPattern extends ResultPoint {

  public final float moduleSize;

  public FinderPattern(float posX, float posY, float moduleSize) {
    super(posX, posY);
    this.moduleSize = moduleSize;
  }

  /**
   * Parameter order is y, then x. A match needs both coordinates within moduleSize of this center,
   * and sizes that differ by at most 1 or by no more than this pattern's own size.
   */
  public boolean isNear(float moduleSize, float y, float x) {
    if (Math.abs(y - this.getY()) <= moduleSize && Math.abs(x - this.getX()) <= moduleSize) {
      float moduleSizeDiff = Math.abs(moduleSize - this.moduleSize);
      return moduleSizeDiff <= 1.0f || moduleSizeDiff <= this.moduleSize;
    }

    return false;
  }

  /**
   * Combines this object's current estimate of a pattern position and module size
   * with a new estimate. It returns a new {@code FinderPattern} containing the average
   * of the two.
   */
  public FinderPattern combineEstimate(float y, float x, float moduleSize) {
    // For example, (x 10, y 20, size 4) combined with x 12, y 22, size 6 gives (11, 21, 5).
    float combinedX = (this.getX() + x) / 2.0f;
    float combinedY = (this.getY() + y) / 2.0f;
    float combinedModuleSize = (this.moduleSize + moduleSize) / 2.0f;
    return new FinderPattern(combinedX, combinedY, combinedModuleSize);
  }
}

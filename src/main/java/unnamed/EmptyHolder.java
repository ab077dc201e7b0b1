package unnamed;

/**
 * 空类，什么也不做。
 */
public class EmptyHolder {
}

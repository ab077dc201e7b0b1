/*
 * Immutable holder of one key and one value; both fields are final and either may be null.
 */
package cn.jj.sdkcomtools.utils.Container;

/**
 * 键值对
 */
public class Pair<K, V> {
    private final K key;
    private final V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}

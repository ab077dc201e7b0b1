/*
 * Mutable box for returning an extra value, as HttpUtils.postJson does.
 */
package app.push.util;

public class ValueHolder<T> {
    public T value = null;
}

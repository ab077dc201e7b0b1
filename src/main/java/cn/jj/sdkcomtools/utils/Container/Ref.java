/*
 * Mutable holder of one value, letting a method replace an object its caller passes in; reset
 * clears it to null.
 */
package cn.jj.sdkcomtools.utils.Container;

/**
 * 类引用，用来解决方法中修改传进去参数对象的问题
 *
 */
public class Ref<T> {
    public T obj = null;

    public Ref() {

    }

    public Ref(T o) {
        obj = o;
    }

    public T get() {
        return obj;
    }

    public void reset() {
        obj = null;
    }

    public void set(T o) {
        obj = o;
    }
}

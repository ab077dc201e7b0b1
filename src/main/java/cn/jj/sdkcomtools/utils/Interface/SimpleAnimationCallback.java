/*
 * Single no-argument callback, onAnimationFinish, for an animation's end.
 */
package cn.jj.sdkcomtools.utils.Interface;

/**
 * 简单动画回到
 *
 */
public interface SimpleAnimationCallback {

    void onAnimationFinish();

}

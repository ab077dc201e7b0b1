/*
 * Starts one-shot animations on a view in two styles: view animations that wrap a single Animation
 * in an AnimationSet and hand it to View.startAnimation, and property animators that drive a named
 * float property through ObjectAnimator.ofFloat. View animations only change how the view is
 * drawn, and since no fill-after is set, the view snaps back when they end. Animators write the
 * real property through its setter, so the end value stays. Frame animations load an
 * animation-list drawable into a view and start it. Each call starts at once and keeps no state
 * between calls.
 */
package cn.jj.sdkcomtools.utils;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class AnimationHelper {

    /** 简单提升一个透明度渐变动画 
     * 
     * @param target    目标视图
     * @param duration  动画时长
     * @param fromAlpha 透明度最小值，为0~1
     * @param toAlpha
     */
    public static void raiseAlphaAnimation(View target, long duration, float fromAlpha, float toAlpha)
    {
        // The set shares its interpolator with its single child, and View.startAnimation replaces
        // any animation the view is already running, so repeated calls do not stack.
        AnimationSet animationSet = new AnimationSet(true);
        // With fromAlpha 0, toAlpha 1 and duration 300, the view fades in over 300 ms and then
        // returns to its own alpha.
        Animation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(duration);
        animationSet.addAnimation(alphaAnimation);
        target.startAnimation(animationSet);
    }
    
    @SuppressLint("NewApi")
	public static void raiseAlphaAnimator(Object target, long duration, float fromAlpha, float toAlpha)
    {
        // The target need not be a View: ObjectAnimator finds a setAlpha(float) on it by
        // reflection, and the last value set stays on the object after the animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", fromAlpha, toAlpha);
        animator.setDuration(duration);
        animator.start();
    }
    
    /** 简单提升一个复合动画
     * 
     * @param ctx
     * @param target
     * @param resId
     */
    public static void raiseAnimation(Context ctx, View target, int resId)
    {
        AnimationSet animationSet = new AnimationSet(true);
        // Loads the animation resource and starts it only when loading gives a non-null result;
        // otherwise the view is left untouched.
        Animation animation = AnimationUtils.loadAnimation(ctx, resId);
        if (animation != null)
        {
            animationSet.addAnimation(animation);
            target.startAnimation(animationSet);
        }
    }
    
    /** 简单提升一个帧动画
     * 
     * @param ctx
     * @param target
     * @param resId
     * @return
     */
    public static AnimationDrawable raiseAnimationList(Context ctx, View target, int resId)
    {
        // The resource must be an animation-list drawable, because the background is cast to
        // AnimationDrawable and any other drawable type throws ClassCastException. The same
        // drawable is returned so the caller can stop it later.
        target.setBackgroundResource(resId);
        AnimationDrawable animationDrawable = (AnimationDrawable)target.getBackground();
        animationDrawable.start();
        return animationDrawable;
    }
    
    /** 简单提升一个旋转动画 (视图的左上角为旋转坐标中心)
     * 
     * @param target
     * @param duration  动画时长
     * @param fromDegrees   起始角度
     * @param toDegrees
     */
    public static void raiseRotateAnimation(View target, long duration
            , float fromDegrees, float toDegrees)
    {
        AnimationSet animationSet = new AnimationSet(true);
        // Without pivot arguments the pivot is the view's top-left corner, so turning from 0 to 90
        // degrees swings the view clockwise around that corner.
        Animation rotateAnimation = new RotateAnimation(
                fromDegrees, toDegrees);
        rotateAnimation.setDuration(duration);
        animationSet.addAnimation(rotateAnimation);
        target.startAnimation(animationSet);
    }
    
    @SuppressLint("NewApi")
	public static void raiseRotateAnimator(Object target, long duration
            , float fromDegrees, float toDegrees)
    {
        // Unlike RotateAnimation, the rotation property turns around the view's own pivot, which
        // is its center unless setPivotX or setPivotY was called.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation"
                , fromDegrees, toDegrees);
        animator.setDuration(duration);
        animator.start();
    }
    
    /** 简单提升一个缩放动画 (视图的左上角为缩放坐标中心)
     * 
     * @param target
     * @param duration  动画时长
     * @param fromXScale   起始缩放比例
     * @param toXScale
     * @param fromYScale    起始缩放比例
     * @param toYScale
     */
    public static void raiseScaleAnimation(View target, long duration
            ,float fromXScale, float toXScale, float fromYScale, float toYScale)
    {
        AnimationSet animationSet = new AnimationSet(true);
        // Scaling is anchored at the top-left corner: going from 1 to 2 on both axes doubles the
        // view's size, growing it right and down only.
        Animation scaleAnimation = new ScaleAnimation(
                fromXScale, toXScale, fromYScale, toYScale);
        scaleAnimation.setDuration(duration);
        animationSet.addAnimation(scaleAnimation);
        target.startAnimation(animationSet);
    }
    
    @SuppressLint("NewApi")
	public static void raiseScaleXAnimator(Object target, long duration
            , float fromXScale, float toXScale)
    {
        // scaleX and scaleY are separate properties, so scaling both axes needs two animators, and
        // each one scales around the view's pivot.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "scaleX"
                , fromXScale, toXScale);
        animator.setDuration(duration);
        animator.start();
    }
    
    @SuppressLint("NewApi")
	public static void raiseScaleYAnimator(Object target, long duration
            , float fromYScale, float toYScale)
    {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "scaleY"
                , fromYScale, toYScale);
        animator.setDuration(duration);
        animator.start();
    }
    
    /** 简单提升一个平移动画 (根据视图内规定像素来进行平移的)
     * 
     * @param target
     * @param duration  动画时长
     * @param xOffsetStart  起始位置偏移量
     * @param xOffsetEnd
     * @param yOffsetStart  起始位置偏移量
     * @param yOffsetEnd
     */
    public static void raiseTranslateAnimation(View target, long duration
            , float xOffsetStart, float xOffsetEnd, float yOffsetStart, float yOffsetEnd)
    {
        AnimationSet animationSet = new AnimationSet(true);
        // Offsets are pixels from the view's laid-out position: x from 0 to 100 slides the view
        // 100 px right, and it jumps back when the animation ends.
        Animation translateAnimation = new TranslateAnimation(
                xOffsetStart, xOffsetEnd, yOffsetStart, yOffsetEnd);
        translateAnimation.setDuration(duration);
        animationSet.addAnimation(translateAnimation);
        target.startAnimation(animationSet);
    }
    
    @SuppressLint("NewApi")
	public static void raiseTranslateXAnimator(Object target, long duration
            , float xOffsetStart, float xOffsetEnd)
    {
        // translationX is an offset from the layout position, not an absolute coordinate. With 0
        // to 100 the view ends 100 px right of where layout placed it and stays there.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX"
                , xOffsetStart, xOffsetEnd);
        animator.setDuration(duration);
        animator.start();
    }
    
    @SuppressLint("NewApi")
	public static void raiseTranslateYAnimator(Object target, long duration
            , float yOffsetStart, float yOffsetEnd)
    {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY"
                , yOffsetStart, yOffsetEnd);
        animator.setDuration(duration);
        animator.start();
    }
    
    /**@category 提升一个Imageview的帧动画(注意：皮肤对帧动画的适配，如果在一个图片的分辨率太小时，动画会失败 ，解决方案是换一个够大的图片 )
     * @param ctx
     * @param target
     * @param resId
     * @return
     */
    public static AnimationDrawable raiseAnimationList(Context ctx, ImageView target, int resId)
    {
        // Same frame-animation flow as the View overload, but the frames go into the image content
        // instead of the background, so the view's background is kept.
        target.setImageResource(resId);
        AnimationDrawable animationDrawable = (AnimationDrawable)target.getDrawable();
        animationDrawable.start();
        return animationDrawable;
    }
    
    /** 简单提升一个旋转动画(以视图外任意一点为中心)
     * 
     * @param duration          动画时长
     * @param fromDegrees       起始角度
     * @param toDegrees
     * @param pivotXType        取值类型（Animation.ABSOLUTE 、Animation.RELATIVE_TO_SELF 、Animation.RELATIVE_TO_PARENT）
     * @param pivotXValue       当Animation.ABSOLUTE时，取值为像素值；
     *                              当Animation.RELATIVE_TO_SELF时，取值值域为0~1，如取0.5时，为视图中心点
     * @param pivotYType        同上
     * @param pivotYValue       同上
     */
    public static void raiseRotateAnimation(View target, long duration
                                    , float fromDegrees, float toDegrees
                                    , int pivotXType, float pivotXValue, int pivotYType, float pivotYValue)
    {
        AnimationSet animationSet = new AnimationSet(true);
        // Pivot values depend on their type. With RELATIVE_TO_SELF and 0.5 on a 200 px wide view
        // the pivot x is 100 px; with ABSOLUTE the value is used directly as pixels.
        Animation rotateAnimation = new RotateAnimation(
                fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        rotateAnimation.setDuration(duration);
        animationSet.addAnimation(rotateAnimation);
        target.startAnimation(animationSet);
    }
    
    /** 简单提升一个缩放动画(以视图外任意一点为中心)
     * 
     * @param duration          动画时长
     * @param fromXScale        起始缩放比例
     * @param toXScale
     * @param fromYScale        起始缩放比例
     * @param toYScale
     * @param pivotXType        取值类型（Animation.ABSOLUTE 、Animation.RELATIVE_TO_SELF 、Animation.RELATIVE_TO_PARENT）
     * @param pivotXValue       当Animation.ABSOLUTE时，取值为像素值；
     *                              当Animation.RELATIVE_TO_SELF时，取值值域为0~1，如取0.5时，为视图中心点
     * @param pivotYType        同上
     * @param pivotYValue       同上
     */
    public static void raiseScaleAnimation(View target, long duration
            ,float fromXScale, float toXScale, float fromYScale, float toYScale
            , int pivotXType, float pivotXValue, int pivotYType, float pivotYValue)
    {
        AnimationSet animationSet = new AnimationSet(true);
        // Same pivot rules as the rotate overload: RELATIVE_TO_SELF 0.5 on both axes scales around
        // the view's center instead of its top-left corner.
        Animation scaleAnimation = new ScaleAnimation(
                fromXScale, toXScale, fromYScale, toYScale, pivotXType, pivotXValue, pivotYType, pivotYValue);
        scaleAnimation.setDuration(duration);
        animationSet.addAnimation(scaleAnimation);
        target.startAnimation(animationSet);
    }
    
}

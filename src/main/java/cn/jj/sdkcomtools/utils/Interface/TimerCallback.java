package cn.jj.sdkcomtools.utils.Interface;

/**
 * 定时器通用Interface
 *
 */
public interface TimerCallback {

    /**
     * 重复执行的方法
     */
    public void doRepeat();

}

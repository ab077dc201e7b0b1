/*
 * Adds no methods of its own, only types channel callbacks as IGeneralCallback.
 */
package cn.jj.channel.callback;

import cn.jj.router.IGeneralCallback;

public interface  ITKChannelCallback extends IGeneralCallback {


}

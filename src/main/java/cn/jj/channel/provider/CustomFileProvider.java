/*
 * Subclasses FileProvider unchanged, so all behaviour is inherited from it.
 */
package cn.jj.channel.provider;

import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {

    // 该类不需要内部实现，继承即可
}

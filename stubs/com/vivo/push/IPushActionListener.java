// Stand-in for vivo push's action listener: 0 is success, anything else an error code.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}

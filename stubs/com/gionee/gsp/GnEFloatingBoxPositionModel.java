// Stand-in for the Gionee game SDK (com.gionee): where its floating box sits.
package com.gionee.gsp;

public enum GnEFloatingBoxPositionModel {
    LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM
}

/*
 * Plain holder for a bitmap icon with its label, width, height and padding; the no-argument
 * constructor leaves every field null or zero.
 */
package unnamed;

import android.graphics.Bitmap;

public class ChannelIcon {
    public Bitmap icon = null;
    public int width = 0;
    public int height = 0;
    public String label = null;
    public int padding = 0;

    public ChannelIcon(String label, int width, int height, int padding, Bitmap bitmap) {
        this.label = label;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.icon = bitmap;
    }

    public ChannelIcon() {
    }
}

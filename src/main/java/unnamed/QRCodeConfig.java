package unnamed;

import android.graphics.Bitmap;

/**
 * What QRCodeManager encodes. The field names are those QRCodeManager reads: height holds the code
 * colour and padding the background colour. icon is set later for a center image that has to be
 * loaded first.
 */
public class QRCodeConfig {
    public String label;
    public int width;
    public int height;
    public int padding;
    public Bitmap icon;

    public QRCodeConfig(String label, int width, int codeColor, int bgColor, Bitmap icon) {
        this.label = label;
        this.width = width;
        this.height = codeColor;
        this.padding = bgColor;
        this.icon = icon;
    }
}

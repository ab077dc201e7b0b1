/*
 * Keeps the first child of an activity's content frame sized to the window's visible area. The
 * constructor registers a global-layout listener that measures the visible display frame on every
 * layout pass and, when the height has changed, sets the child's FrameLayout height and requests a
 * new layout.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 根据窗口可见区域调整内容视图高度，避免被软键盘遮挡
 */
public class SoftKeyboardResizer {
    public View contentView;
    public int usableHeightPrevious;
    private ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    };
    public FrameLayout.LayoutParams frameLayoutParams;

    /**
     * The content frame must already have a child, which means setContentView has run, and that
     * child's layout params must be FrameLayout.LayoutParams. Otherwise construction throws.
     */
    public SoftKeyboardResizer(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        ViewTreeObserver observer = contentView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(listener);

        frameLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public final void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // requestLayout below triggers another global layout pass. Comparing against the stored
        // height stops that pass from resizing again, so the listener does not loop.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            int offset = usableHeightSansKeyboard / 4;
            if (heightDifference > offset) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightNow;
            }
            contentView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    public final int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        // Height of the window area not covered by system decorations or the soft keyboard. For
        // example, top 80 and bottom 1200 give 1120.
        return (r.bottom - r.top);
    }

    /**
     * @param activity Activity whose content view is resized to the visible window area.
     */
    public static void attachTo(Activity activity) {
        // The new instance is not kept here. The listener registered in the constructor refers to
        // it and keeps it working.
        new SoftKeyboardResizer(activity);
    }
}

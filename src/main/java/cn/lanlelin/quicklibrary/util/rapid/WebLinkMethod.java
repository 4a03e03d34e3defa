/*
 * Handles taps on links in a TextView. When the finger lifts, the touch point is mapped to a
 * character offset; if a URLSpan covers it, the URL is opened here and the event is consumed,
 * otherwise the default link handling runs. http and https URLs go to the system browser and other
 * schemes go to AppUtils.openIntent.
 */
package cn.lanlelin.quicklibrary.util.rapid;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView 中链接的点击处理：点中 URLSpan 时，http(s) 链接用浏览器打开，其他 scheme 交给对应应用
 */
public class WebLinkMethod extends LinkMovementMethod {

    private Context context;

    public WebLinkMethod(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Subtracting the total padding and adding the scroll turns the view-relative touch
            // point into layout coordinates, which getLineForVertical and getOffsetForHorizontal
            // expect.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                // Only the first span found at that offset is opened.
                URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
                if (spans.length > 0) {
                    openUrl(spans[0].getURL());
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void openUrl(String url) {
        LogUtils.webLog("WebLinkMethod: " + url);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            AppUtils.openSystemBrowse(context, url);
        } else {
            AppUtils.openIntent(context, url);
        }
    }
}

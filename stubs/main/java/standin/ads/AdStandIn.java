// Stand-in helper shared by the ad SDK stand-ins (GroMore, Pangle, Kuaishou, GDT, WN): the empty-id
// rule, callbacks posted one by one on the main looper, and the placeholder ad view.
package standin.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdStandIn {

    private AdStandIn() {
    }

    /** A slot/code/pos id that is null or "" gets no ad. */
    public static boolean isEmpty(String id) {
        return id == null || id.length() == 0;
    }

    /**
     * Runs the steps in order on the main looper, each in its own message, so that whatever one
     * step posts runs before the next step.
     */
    public static void post(final Runnable... steps) {
        postFrom(steps, 0);
    }

    private static void postFrom(final Runnable[] steps, final int index) {
        if (index >= steps.length) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                steps[index].run();
                postFrom(steps, index + 1);
            }
        });
    }

    /** The placeholder ad view: the word 广告 on a solid background. */
    public static TextView adView(Context context) {
        TextView view = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        view.setText("广告");
        view.setTextSize(18);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFFFD54F);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}

// Stand-in: the plain ad network behind the group SDK's network stand-ins (CSJ, GDT, KS, JD, QM, Octopus,
// FinalLink). It is none of them: a load gives a plain ad, a solid View in the network's colour, for the
// slot id it is given, sized by the "width"/"height" options (px; none: match_parent), and calls back as
// Listener says: loaded, clicked on a tap, closed when the ad leaves the window. An empty app id or a slot
// id that is not all digits fails. Every init and load is recorded in `calls`.
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlainAdNetwork {

    public interface Listener {
        void onAdLoaded(View ad);

        void onAdFailed(int code, String message);

        void onAdClicked();

        void onAdClosed();
    }

    /** Every call: {network, appId, slotId, options}; an init has no slot id and no options. */
    public static final List<Object[]> calls = new CopyOnWriteArrayList<>();

    private PlainAdNetwork() {
    }

    public static void init(String network, String appId) {
        calls.add(new Object[]{network, appId, null, null});
    }

    public static void load(String network, int colour, Context context, String appId, String slotId,
                            Map<String, Object> options, Listener listener) {
        calls.add(new Object[]{network, appId, slotId, options});
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty() || slotId == null || !slotId.matches("\\d+")) {
                listener.onAdFailed(40001, network + ": no ad for app " + appId + ", slot " + slotId);
                return;
            }
            View ad = new View(context);
            ad.setBackgroundColor(colour);
            ad.setContentDescription(network + " ad " + slotId);
            ad.setLayoutParams(new ViewGroup.LayoutParams(size(options.get("width")), size(options.get("height"))));
            ad.setOnClickListener(v -> listener.onAdClicked());
            ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    listener.onAdClosed();
                }
            });
            listener.onAdLoaded(ad);
        });
    }

    private static int size(Object option) {
        int px = option instanceof Number ? ((Number) option).intValue() : 0;
        return px > 0 ? px : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}

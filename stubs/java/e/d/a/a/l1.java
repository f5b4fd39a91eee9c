package e.d.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the media player library's player. It decodes nothing: it keeps the media items,
 * the playback parameters and the play state, and tells its listeners when playing starts or
 * stops.
 */
public class l1 {

    /** Listener of the player's play state. */
    public interface Listener {
        void onIsPlayingChanged(boolean isPlaying);
    }

    /** Holder of the playback parameters, set through a(b1). */
    public static class Parameters {
        public b1 current = new b1(1.0F, 1.0F);

        public void a(b1 parameters) {
            current = parameters;
        }
    }

    /** Builder: new b_2(context).a() makes the player. */
    public static class b_2 {
        public final Context context;

        public b_2(Context context) {
            this.context = context;
        }

        public l1 a() {
            return new l1();
        }
    }

    public final Parameters d_4 = new Parameters();
    public final List<s0> items = new ArrayList<>();
    public final List<Listener> listeners = new ArrayList<>();
    public boolean prepared;
    public boolean playWhenReady;
    public boolean flag;

    /** Stops playback and forgets the prepared items. */
    public void A() {
        b(false);
        prepared = false;
    }

    public boolean y() {
        return flag;
    }

    public void c(boolean flag) {
        this.flag = flag;
    }

    public void a(s0 item) {
        items.clear();
        items.add(item);
    }

    public void a(List<s0> list) {
        items.clear();
        items.addAll(list);
    }

    public void a(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void prepare() {
        prepared = !items.isEmpty();
    }

    /**
     * Sets play-when-ready; playing starts once prepared. As with a real player, the listeners hear
     * of a change after this call, on the main thread.
     */
    public void b(boolean playWhenReady) {
        boolean was = isPlaying();
        this.playWhenReady = playWhenReady;
        if (was != isPlaying()) {
            final boolean playing = isPlaying();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (Listener listener : new ArrayList<>(listeners)) {
                        listener.onIsPlayingChanged(playing);
                    }
                }
            });
        }
    }

    public boolean isPlaying() {
        return prepared && playWhenReady;
    }
}

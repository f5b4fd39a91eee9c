/*
 * Holds the cut times in milliseconds for a clip and maps a playback time to the fragment it falls
 * in. The cut times are treated as ascending, so n cuts split the clip into n+1 fragments.
 */
package app.editor.menu;

import android.util.Log;

import java.util.ArrayList;

public class CutPointManager {

    public ArrayList<Integer> cutPoints;

    public int totalDurationMs;
    public int maxTimeMs;
    public int currentIndex = 0;

    public CutPointManager(int totalDurationMs) {
        this.totalDurationMs = totalDurationMs;
        this.maxTimeMs = totalDurationMs;
        cutPoints = new ArrayList<>();
    }

    /**
     * Returns -1 outside 0..maxTimeMs, otherwise the number of cuts at or below the time; e.g.
     * cuts [1000, 3000] give 500→0, 1500→1, 3000→2.
     */
    public int getFragmentIndex(int timeMs) {
        if (timeMs < 0 || timeMs > maxTimeMs) {
            Log.v("CutPointManager", "getIndexFromTimeMs : timeMs invalid");
            return -1;
        }

        if (cutPoints.size() == 0) {
            return 0;
        }

        if (timeMs >= 0 && timeMs < cutPoints.get(0)) {
            return 0;
        }

        if (timeMs >= cutPoints.get(cutPoints.size() - 1) && timeMs <= maxTimeMs) {
            return cutPoints.size();
        }

        for (int i = 0; i < cutPoints.size(); i++) {
            if (timeMs >= cutPoints.get(i) && timeMs < cutPoints.get(i + 1)) {
                return i + 1;
            }
        }

        Log.v("CutPointManager", "getFragmentIndex : timeMs search failure");
        return -1;
    }

    /**
     * Drops the cut at the given list position; the return value is always 0.
     */
    public int removeCutPoint(int indexOfRemovedView) {
        cutPoints.remove(indexOfRemovedView);
        return 0;
    }
}

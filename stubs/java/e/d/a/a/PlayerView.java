package e.d.a.a;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the media player library's player view. It shows no video: it holds the player it
 * is given and shows a black surface.
 */
public class PlayerView extends FrameLayout {
    public l1 player;
    public boolean controllerAutoShow = true;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayer(l1 player) {
        this.player = player;
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
        this.controllerAutoShow = controllerAutoShow;
    }

    /** Hides the playback controller; this stand-in draws none. */
    public void c() {
    }
}

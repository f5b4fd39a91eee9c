package e.d.a.a;

/**
 * Stand-in for the media player library's playback parameters (speed, pitch). It only holds them.
 */
public class b1 {
    public final float speed;
    public final float pitch;

    public b1(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}

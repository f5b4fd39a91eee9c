package e.d.a.a;

/**
 * Stand-in for the media player library's media item: a uri with a clip start and end in ms.
 */
public class s0 {
    public final String uri;
    public final long clipStartMs;
    public final long clipEndMs;

    public s0(String uri, long clipStartMs, long clipEndMs) {
        this.uri = uri;
        this.clipStartMs = clipStartMs;
        this.clipEndMs = clipEndMs;
    }

    /** Builder: a(uri), b(clip start ms), a(clip end ms), a() builds. */
    public static class c_2 {
        public String uri;
        public long clipStartMs;
        public long clipEndMs = Long.MIN_VALUE;

        public c_2 a(String uri) {
            this.uri = uri;
            return this;
        }

        public c_2 b(long clipStartMs) {
            this.clipStartMs = clipStartMs;
            return this;
        }

        public c_2 a(long clipEndMs) {
            this.clipEndMs = clipEndMs;
            return this;
        }

        public s0 a() {
            return new s0(uri, clipStartMs, clipEndMs);
        }
    }
}

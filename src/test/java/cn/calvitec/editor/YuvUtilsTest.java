package cn.calvitec.editor;

import static org.junit.Assert.assertArrayEquals;

import cn.calvitec.editor.transcode.YuvUtils;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A 4x2 frame, all black but for one white pixel at (2, 0); divisor 2 makes it 2x1, where that
 * pixel is (1, 0) before rotation.
 */
public class YuvUtilsTest {
    private static final byte[] WHITE = {(byte) 255, (byte) 255, (byte) 255, (byte) 255};
    private static final byte[] BLACK = {0, 0, 0, (byte) 255};

    private static ByteBuffer luma() {
        byte[] y = new byte[8];
        Arrays.fill(y, (byte) 16);
        y[2] = (byte) 235;
        return ByteBuffer.wrap(y);
    }

    private static ByteBuffer chroma(int size) {
        byte[] c = new byte[size];
        Arrays.fill(c, (byte) 128);
        return ByteBuffer.wrap(c);
    }

    private static byte[] pixel(byte[] rgba, int index) {
        return Arrays.copyOfRange(rgba, index * 4, index * 4 + 4);
    }

    private static byte[] planar(int rotation) {
        byte[] out = new byte[8];
        YuvUtils.yuvI420ToABGRWithScale(out, luma(), 4, chroma(2), 2, chroma(2), 2, 4, 2, 2, rotation);
        return out;
    }

    @Test
    public void planarScalesAndRotates() {
        assertArrayEquals(BLACK, pixel(planar(0), 0));
        assertArrayEquals(WHITE, pixel(planar(0), 1));
        // 90 degrees turns the 2x1 row into a 1x2 column with the right pixel at the bottom; 270
        // puts it at the top, and 180 at the left.
        assertArrayEquals(BLACK, pixel(planar(90), 0));
        assertArrayEquals(WHITE, pixel(planar(90), 1));
        assertArrayEquals(WHITE, pixel(planar(270), 0));
        assertArrayEquals(BLACK, pixel(planar(270), 1));
        assertArrayEquals(WHITE, pixel(planar(180), 0));
        assertArrayEquals(BLACK, pixel(planar(180), 1));
    }

    @Test
    public void interleavedLayoutsReadTheirOwnChromaOrder() {
        // The chroma of the white pixel's column pair is U=128, V=255: red at full, blue lower.
        byte[] uv = {(byte) 128, (byte) 128, (byte) 128, (byte) 255};
        byte[] nv12 = new byte[8];
        YuvUtils.yuvNV12ToABGRWithScale(nv12, luma(), 4, ByteBuffer.wrap(uv), 4, 4, 2, 2, 0);
        byte[] vu = {(byte) 128, (byte) 128, (byte) 255, (byte) 128};
        byte[] nv21 = new byte[8];
        YuvUtils.yuvNV21ToABGRWithScale(nv21, luma(), 4, ByteBuffer.wrap(vu), 4, 4, 2, 2, 0);

        byte[] reddish = {(byte) 255, (byte) 152, (byte) 255, (byte) 255};
        assertArrayEquals(reddish, pixel(nv12, 1));
        assertArrayEquals(reddish, pixel(nv21, 1));
        assertArrayEquals(BLACK, pixel(nv12, 0));
    }
}

package cn.calvitec.editor.transcode;

import java.nio.ByteBuffer;

/**
 * YUV 4:2:0 to RGBA conversions for Bitmap.copyPixelsFromBuffer (bytes R, G, B, A per pixel, which
 * is ABGR as a little-endian word). The divisor scale takes every scale-th pixel, so a width w
 * gives w / scale columns; rotation (0, 90, 180, 270) turns the output clockwise, and at 90 and
 * 270 it is (height / scale) pixels wide.
 */
public class YuvUtils {

    /** Three planes: Y, then U and V of a quarter size each. */
    public static void yuvI420ToABGRWithScale(byte[] dst, ByteBuffer y, int strideY, ByteBuffer u, int strideU,
                                              ByteBuffer v, int strideV, int width, int height, int scale, int rotation) {
        convert(dst, y, strideY, u, strideU, 1, 0, v, strideV, 1, 0, width, height, scale, rotation);
    }

    /** Y plane, then one plane of interleaved U and V. */
    public static void yuvNV12ToABGRWithScale(byte[] dst, ByteBuffer y, int strideY, ByteBuffer uv, int strideUV,
                                              int width, int height, int scale, int rotation) {
        convert(dst, y, strideY, uv, strideUV, 2, 0, uv, strideUV, 2, 1, width, height, scale, rotation);
    }

    /** Y plane, then one plane of interleaved V and U. */
    public static void yuvNV21ToABGRWithScale(byte[] dst, ByteBuffer y, int strideY, ByteBuffer vu, int strideVU,
                                              int width, int height, int scale, int rotation) {
        convert(dst, y, strideY, vu, strideVU, 2, 1, vu, strideVU, 2, 0, width, height, scale, rotation);
    }

    private static void convert(byte[] dst, ByteBuffer y, int strideY,
                                ByteBuffer u, int strideU, int stepU, int offsetU,
                                ByteBuffer v, int strideV, int stepV, int offsetV,
                                int width, int height, int scale, int rotation) {
        int outWidth = width / scale;
        int outHeight = height / scale;
        for (int row = 0; row < outHeight; row++) {
            int sy = row * scale;
            for (int col = 0; col < outWidth; col++) {
                int sx = col * scale;
                int c = (y.get(sy * strideY + sx) & 0xFF) - 16;
                int d = (u.get(sy / 2 * strideU + sx / 2 * stepU + offsetU) & 0xFF) - 128;
                int e = (v.get(sy / 2 * strideV + sx / 2 * stepV + offsetV) & 0xFF) - 128;

                int dx, dy, dstWidth;
                if (rotation == 90) {
                    dx = outHeight - 1 - row; dy = col; dstWidth = outHeight;
                } else if (rotation == 180) {
                    dx = outWidth - 1 - col; dy = outHeight - 1 - row; dstWidth = outWidth;
                } else if (rotation == 270) {
                    dx = row; dy = outWidth - 1 - col; dstWidth = outHeight;
                } else {
                    dx = col; dy = row; dstWidth = outWidth;
                }
                int i = (dy * dstWidth + dx) * 4;
                dst[i] = clamp((298 * c + 409 * e + 128) >> 8);
                dst[i + 1] = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
                dst[i + 2] = clamp((298 * c + 516 * d + 128) >> 8);
                dst[i + 3] = (byte) 0xFF;
            }
        }
    }

    private static byte clamp(int value) {
        return (byte) Math.max(0, Math.min(255, value));
    }
}

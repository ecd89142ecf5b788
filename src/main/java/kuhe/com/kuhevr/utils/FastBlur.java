/*
 * Produces a blurred, downscaled copy of a bitmap. fastblur shrinks the bitmap and reads its
 * pixels, then runs the one-dimensional box blur twice, first along rows into temp and then along
 * columns back into pixels.
 */
package kuhe.com.kuhevr.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊：先按比例缩小，再对缩小后的副本做横竖两遍盒式模糊，返回新图片
 */
public class FastBlur {

    /**
     * @param sentBitmap 原图，不会被修改；为null时返回null
     * @param scale      缩小比例，如0.3f
     * @param radius     模糊半径（像素，按缩小后的图计），小于1时只缩小不模糊
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        if (sentBitmap == null) {
            return null;
        }
        // Rounded and clamped to at least 1, so a tiny scale never asks for a zero-size bitmap.
        // For example, 100 px at 0.3f gives 30, and 2 px at 0.1f gives 1.
        int width = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        // The copy is a mutable ARGB_8888 bitmap. setPixels needs it mutable, and the blur relies
        // on the 32-bit channel packing it unpacks.
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // Horizontal pass: there are height lines (rows) of width pixels each, with neighbours 1
        // apart and rows width apart. The result goes into temp.
        blur(pixels, temp, width, height, radius, 1, width);
        // Vertical pass from temp back into pixels: the lines are columns of height pixels, with
        // neighbours width apart and columns 1 apart.
        blur(temp, pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 沿一个方向的盒式模糊：每条线长length，共lines条，step为线内相邻像素的下标差，lineStep为相邻线的下标差
     */
    private static void blur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the ends of the line, so edge pixels average fewer
                // samples. For example, radius 2 at i=0 covers k=0..2, so count is 3 instead of 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[start + k * step];
                    // The unsigned shift keeps alpha in 0..255 even when its top bit makes p
                    // negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                // Each channel average is truncated by integer division and packed back in ARGB
                // order.
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
    }
}

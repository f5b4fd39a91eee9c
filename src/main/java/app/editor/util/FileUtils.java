package app.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File names, sizes and durations, file copies, the media store, the frame cache, and the ROM that
 * the splash screen detects once per process.
 */
public class FileUtils {
    public static String romName;
    public static String romVersion;

    /** A system property, or "" when it is unset or unreadable. */
    public static String getSystemProperty(String name) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }

    /** "dir/clip.mp4" gives "clip.mp4". */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** "dir/clip.mp4" gives "clip"; a name without a dot stays whole. */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** "dir/clip.mp4" gives "mp4"; a name without a dot gives "". */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** 65000 ms gives "00:01:05". */
    public static String formatDuration(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** 1536 gives "1.50 KB"; below 1024 bytes it counts bytes. */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.v("FileUtils", "copyFile failed: " + e);
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Adds the file to the media store. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Removes the media store's row of the file at path. */
    public static int removeRecord(Context context, String path) {
        return context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?", new String[]{path});
    }

    /** The folder of the cached video frames, made when missing. */
    public static String getFrameCacheDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "cn.calvitec/framecache");
        dir.mkdirs();
        return dir.getPath();
    }

    /** Writes the bitmap as a JPEG file name in dir. */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.v("FileUtils", "saveBitmap failed: " + e);
            return false;
        }
    }
}

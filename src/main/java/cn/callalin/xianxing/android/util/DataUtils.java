/*
 * File and text helpers for app data. getCacheFile picks the app's files directory on mounted
 * external storage, falls back to internal storage, and creates the file there. findExistingFile
 * searches the same two places in the same order but creates nothing and only returns a file that
 * already exists. readLines splits a string into lines, and deleteFile wraps File.delete.
 */
package cn.callalin.xianxing.android.util;

import android.os.Environment;

import cn.callalin.xianxing.android.data.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

public final class DataUtils {
    private static EnumMap enumCache;

    private DataUtils() {
    }

    /**
     * For the name a.dat on mounted storage, this resolves to
     * <external>/Android/data/<package>/files/a.dat. It makes any missing parent directories and
     * creates an empty file unless one is already there, so existing contents are kept.
     */
    public static File getCacheFile(String fileName) {
        File file;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            //首选用外存
            file =
                    new File(Environment.getExternalStorageDirectory(),
                             "/Android/data/" + MyApplication.getInstance().getPackageName() + "/files/" + fileName);
        else
            //若没有外存，则用内存
            file = MyApplication.getInstance().getFileStreamPath(fileName);

        // Creation errors are only printed and the File is still returned, so a caller may receive
        // a path that does not exist.
        if (file != null)
            try {
                file.getParentFile().mkdirs();
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        return file;
    }

    public static void clearEnumCache() {
        enumCache = null;
    }

    /**
     * Returns false for a null file, when deletion fails, or when delete throws.
     */
    public static boolean deleteFile(File file) {
        if (file != null)
            try {
                return file.delete();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        return false;
    }

    /**
     * Lines are split on \n, \r or \r\n, and the terminators are dropped. "a\r\nb\n" gives [a, b],
     * and an empty string gives an empty list.
     */
    public static final List readLines(String text) {
        List list = new ArrayList();
        BufferedReader bufferedreader = null;
        try {
            bufferedreader = new BufferedReader(new StringReader(text));
            String line;
            while ((line = bufferedreader.readLine()) != null) {
                list.add(line);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Closing happens in finally, so the reader is released even when reading stops on an
            // exception.
            MiscUtils.closeQuietly(bufferedreader);
        }
        return list;
    }

    /**
     * 获取已存在的文件：优先外存，其次内存；都不存在时返回 null
     */
    public static File findExistingFile(String fileName) {
        File file = null;
        // A name that MiscUtils.isBlank rejects returns null without either storage location being
        // checked.
        if (!MiscUtils.isBlank(fileName)) {
            //首选用外存
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                file = new File(Environment.getExternalStorageDirectory(),
                                "/Android/data/" + MyApplication.getInstance().getPackageName() + "/files/" + fileName);
                if (!file.exists())
                    file = null;
            }
            //外存不可用或文件不存在时，选内存
            if (file == null) {
                // Internal storage is the last place looked; null is returned if the file is
                // missing there too.
                File internalFile = MyApplication.getInstance().getFileStreamPath(fileName);
                if (internalFile != null && internalFile.exists())
                    file = internalFile;
            }
        }
        return file;
    }

    public enum UpdateKey {
        DRIVER_SITE_DAT, JIAOGUANJU_DAT,
        JIAOGUANJU_ADDRESS_HOLDER, WEIZHANG_VALIDATE_INFO_DAT,
        WEIZHANG_CITIES_DAT, WEATHER_CITIES_DAT
    }
}

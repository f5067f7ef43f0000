/*
 * Picks a writable storage directory, and reads, writes, deletes and creates files and folders by
 * path. A failed text read is logged rather than thrown.
 */
package com.telmevel.tools.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * file util
 */
public class FileUtil {

    /**
     * get file save path
     */
    public static String getSavePath(String dir, Context context) {
        // the default save dir
        String savePath;
        //判断本机是否有磁盘装置(可见SD卡)
        if (PhoneStateUtil.hasSDCard()) {
            // 默认为SD卡中文件目录
            savePath = PhoneStateUtil.getSDcardPath();
        } else {
            // 默认为系统方式的DATA路径
            savePath = Environment.getDataDirectory().getPath();
        }
        //目录不可写时改用应用自己的外部目录
        File workDir = new File(savePath);
        if (!workDir.canWrite()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat on, the first entry of getExternalCacheDirs is the primary external
                // cache; earlier versions use the external files directory.
                savePath = context.getExternalCacheDirs()[0].getPath();
            } else {
                savePath = context.getExternalFilesDir(null).getPath();
            }
        }
        // The directory is not created here: dir "img" under "/sdcard" gives "/sdcard/data/img",
        // so call mkdir before writing into it.
        return savePath + "/data/" + dir;
    }

    /**
     * 保存文件内容
     */
    public static String saveFile(String filePath, byte[] content) throws IOException {
        // Creates or overwrites the file; try-with-resources closes the stream even when write
        // throws.
        try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
            outputStream.write(content);
        }

        return filePath;
    }


    public static String saveFile(String path, Bitmap bitmap) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Always encodes as JPEG at quality 100, whatever the path's extension.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] content = baos.toByteArray();
        saveFile(path, content);

        return path;
    }

    /**
     * delete file
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // A missing file counts as deleted, so true means the file is gone or never existed.
            return file.delete();
        }
        return true;
    }

    /**
     * mk dir
     */
    public static boolean mkdir(String dirPath) {
        File folder = new File(dirPath);
        if (!folder.exists()) {
            // mkdirs also creates missing parent folders; an existing path returns true without
            // checking that it is a directory.
            return folder.mkdirs();
        }
        return true;
    }

    /**
     * is file exists
     */
    public static boolean fileExists(String filepath) {
        File file = new File(filepath);
        return file.exists();
    }

    /**
     * read file
     */
    public static String fileGetContents(String filepath) {
        // Returns whatever text was read before an error, or an empty string if the file could not
        // be opened; chars are decoded with the platform default charset.
        File file = new File(filepath);
        BufferedReader reader = null;
        String contents = "";
        try {
            reader = new BufferedReader(new FileReader(file));
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                contents += new String(buffer, 0, count);
            }
            reader.close();
        } catch (IOException e) {
            LogUtil.d("Read File Failed!");
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    LogUtil.d("Reader close failed!");
                }
            }
        }
        return contents;
    }
}

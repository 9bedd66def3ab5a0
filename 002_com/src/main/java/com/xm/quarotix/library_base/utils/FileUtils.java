/*
 * Static file helpers that rename files, delete directory contents, copy an asset into the cache
 * directory, read a text file into one string, save a bitmap as PNG and copy an input stream into
 * a file. Most helpers catch their own exceptions and signal failure through a false, empty or
 * absent result, while getAssetsFile lets IOException reach the caller. HttpGet's download path
 * uses saveFile to write a temporary file and then changeFileName to move it to its final name.
 */
package com.xm.quarotix.library_base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件工具类
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * 重命名文件
     *
     * @param resFileName 要重命名的文件路径
     * @param newFileName 新的文件路径
     */
    public static boolean changeFileName(String resFileName, String newFileName) {
        File file = new File(resFileName);
        // renameTo reports failure by returning false rather than throwing, and whether it can
        // move across file systems depends on the platform.
        return file.renameTo(new File(newFileName));
    }


    /**
     * 删除文件夹中的所有文件（不含子文件夹）
     *
     * @param filePath 文件夹路径
     */
    public static void deleteFile(String filePath) {
        try {
            // A null or empty path returns without doing anything.
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            File fileList = new File(filePath);
            File[] filePaths = fileList.listFiles();
            // Only direct children are visited; subdirectories and everything inside them are left
            // as they are, and each delete result is ignored.
            for (int i = 0; i < filePaths.length; i++) {
                if (filePaths[i].isDirectory()) {
                    continue;
                }
                filePaths[i].delete();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }


    /**
     * 递归删除文件夹
     *
     * @param deleteThisFile 是否连同文件夹一起删除
     * @return 递归删除文件夹是否成功
     */
    public static boolean deleteFolderFile(String filePath, boolean deleteThisFile) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                return false;
            }
            File file = new File(filePath);
            // Children are always deleted with deleteThisFile true, so a tree is cleared
            // bottom-up; for dir/a/b.txt with deleteThisFile false, b.txt goes, then the now-empty
            // a, and dir is kept.
            if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFolderFile(files[i].getAbsolutePath(), true);
                }
            }
            if (deleteThisFile) {
                // A directory is removed only when it is empty after the recursion; a plain file
                // is removed directly.
                if (!file.isDirectory() || file.listFiles().length == 0) {
                    file.delete();
                }
            }
            // True means no exception was thrown; the individual delete results are not checked.
            return true;
        } catch (Exception err) {
            err.printStackTrace();
        }
        return false;
    }


    /**
     * 将assets目录中的文件拷贝到目标文件
     *
     * @param context          context
     * @param assetsFileName   assets中的文件
     * @param targetFilesNaame 拷贝到目标文件
     * @return 目标文件路径
     * @throws IOException 执行过程的异常
     */
    public static String getAssetsFile(Context context, String assetsFileName, String targetFilesNaame) throws IOException {
        // The copy lands in the app cache directory, and FileOutputStream overwrites any file
        // already there.
        File outFile = new File(context.getCacheDir(), targetFilesNaame);
        InputStream is = context.getAssets().open(assetsFileName);
        // The nested finally blocks close the output stream and then the input stream even when
        // copying throws, and the exception still propagates.
        try {
            FileOutputStream os = new FileOutputStream(outFile);
            try {
                byte[] buffer = new byte[1024];
                int read;
                // Copying stops when read returns 0 or -1.
                while ((read = is.read(buffer)) > 0) {
                    os.write(buffer, 0, read);
                }
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
        return outFile.getAbsolutePath();
    }


    /**
     * 读取路径下的txt文件,输出字符串
     */
    public static String readFile(String filePath) {
        FileInputStream fileInputStream = null;
        BufferedReader bufferedReader = null;
        // readLine drops line terminators, so lines are joined with no separator: "a\nb" reads as
        // "ab". On an IOException the text read so far is returned, or "" if opening failed.
        StringBuilder stringBuffer = new StringBuilder();
        try {
            fileInputStream = new FileInputStream(filePath);
            // Decodes with the platform default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                stringBuffer.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Both streams are closed only when the reader was created.
                if (bufferedReader != null) {
                    fileInputStream.close();
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuffer.toString();
    }


    /**
     * 保存位图到磁盘
     *
     * @param savePath 指定保存路径
     * @param bitmap   要保存到位图
     */
    public static void saveBitmap(Bitmap bitmap, String savePath) {
        try {
            FileOutputStream out = new FileOutputStream(savePath);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Log.i(TAG, "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从输入流中读取内容写到文件中
     *
     * @param inputStream inputStream
     * @param filePath    filePath
     */
    public static boolean saveFile(InputStream inputStream, String filePath) {
        try {

            File file = new File(filePath);
            // Missing parent directories are created. If mkdirs returns false but the directory
            // exists by the time of the recheck, for example because another thread created it,
            // writing continues.
            if (file.getParentFile().exists()) {

            } else {
                if (!file.getParentFile().mkdirs()) {
                    Log.e(TAG, "文件夹创建失败" + file.getAbsolutePath());
                    if (file.getParentFile().exists()) {
                        Log.e(TAG, "文件夹创建失败,文件夹已存在");
                    } else {
                        return false;
                    }
                }
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // Copies in 4 KB chunks until read returns -1.
                byte buffer[] = new byte[1024 * 4];
                while (true) {
                    int len = inputStream.read(buffer);
                    if (len != -1) {
                        outputStream.write(buffer, 0, len);
                    } else {
                        break;
                    }
                }
                outputStream.flush();
            } finally {
                // The output file is closed even when a write fails; the input stream is left open
                // for the caller, which owns it (HttpGet closes it after this call).
                outputStream.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including a path with no parent directory, ends here as false.
        return false;
    }
}

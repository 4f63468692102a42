/*
 * Helpers for file work on external storage: reading and writing whole text files, copying files,
 * saving bitmaps as JPEG, reading EXIF rotation, and resolving app folders. Most folder getters go
 * through getSDRootFile, which yields null unless external storage is mounted. They then append a
 * fixed relative path and create any missing folders with mkdirs. getNewDataDirectory and
 * getFileStorageAvatarDirectory skip the mount check and ask Environment directly. Every folder
 * getter can return null, so callers must null-check, and I/O failures are printed and turned into
 * empty strings, false or 0 rather than thrown.
 */
package com.cyrivio.haibosi.bbq.tools;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 读取Txt文件
     *
     * @param strFilePath
     * @return
     */
    public static String txt2String(String strFilePath) {
        // Reads the file line by line into one string. A missing file yields an empty string, and
        // a read failure keeps whatever lines were appended before it.
        File file = new File(strFilePath);
        // 打开文件
        if (!file.exists()) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));//构造一个BufferedReader类来读取文件
            String s = null;
            while ((s = br.readLine()) != null) {//使用readLine方法，一次读一行
                // The separator goes before each line, so a file with lines "a" and "b" becomes
                // separator+a+separator+b: the result starts with a separator and has none at the
                // end, and an empty file gives "".
                result.append(System.lineSeparator() + s);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toString();
    }
    /**
     * Overwrites an existing file with the content encoded as UTF-8. It never creates the file: a
     * missing path returns false without writing, and any write error also returns false.
     */
    public static boolean writeTxtFile(String content, String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        boolean flag = false;
        FileOutputStream o = null;
        try {
            // Opening without append mode truncates the old contents before the new bytes are
            // written.
            o = new FileOutputStream(file);
            o.write(content.getBytes("utf-8"));
            o.close();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * sd卡是否可用
     *
     * @return
     */
    public static boolean isSdCardAvailable() {
        // Only the fully mounted state counts; storage mounted read-only reports a different state
        // and gives false here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 获取根路径
     *
     * @return
     */
    public static File getSDRootFile() {
        // Null when storage is not mounted, and the folder getters below pass that null straight
        // on to their callers.
        if (isSdCardAvailable()) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    /**
     * 头像保存目录
     *
     * @return
     */
    public static File getUserAvatarDirectory() {
        File sdCardDir = getSDRootFile();
        if (sdCardDir == null || !sdCardDir.exists()) {
            return null;
        }
        // mkdirs also creates the parent easyCozy folder if needed; the File is returned whether
        // or not creation succeeded.
        File imageUserDir = new File(sdCardDir, "easyCozy/avatar");
        if (!imageUserDir.exists()) {
            imageUserDir.mkdirs();
        }
        return imageUserDir;
    }

    /**
     * 下载海报，相机图片存放目录
     *
     * @return
     */
    public static File getPosterDirectory() {
        File sdCardDir = getSDRootFile();
        if (sdCardDir == null || !sdCardDir.exists()) {
            return null;
        }
        // Points at the shared DCIM camera folder at the storage root rather than a folder under
        // easyCozy.
        File posterDir = new File(sdCardDir, "DCIM");
        if (!posterDir.exists()) {
            posterDir.mkdirs();
        }
        return posterDir;
    }

    /**
     * cyrivio 數據路經
     */
    public static File getGrillDataDirectory() {
        File sdCardDir = getSDRootFile();
        if (sdCardDir == null || !sdCardDir.exists()) {
            return null;
        }
        File grillDataDirectory = new File(sdCardDir, "cyrivio");
        if (!grillDataDirectory.exists()) {
            grillDataDirectory.mkdirs();
        }
        return grillDataDirectory;
    }
    /**
     * Documents 文件夹路径（不检查 sd 卡状态）
     */
    public static File getNewDataDirectory() {
        // Unlike most getters here, this skips the mount check, so it can return a path while
        // storage is unmounted as long as the root File exists.
        File sdCardDir = Environment.getExternalStorageDirectory();
        if (sdCardDir == null || !sdCardDir.exists()) {
            return null;
        }
        File grillDataDirectory = new File(sdCardDir, "Documents");
        if (!grillDataDirectory.exists()) {
            grillDataDirectory.mkdirs();
        }
        return grillDataDirectory;
    }


    /**
     * 文件存储根目录
     *
     * @return
     */
    public static File getFileStorageRootDirectory() {
        File sdCardDir = getSDRootFile();
        if (sdCardDir == null || !sdCardDir.exists()) {
            return null;
        }
        // Resolves the same easyCozy folder as getFileStorageEasyCozyDirectory and
        // getBatchImportSuccessDirectory; the trailing slash does not change the resulting File
        // path.
        File rootDir = new File(sdCardDir, "easyCozy/");
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }

    /**
     * 用户头像目录
     *
     * @return
     */
    public static File getFileStorageAvatarDirectory() {
        // Same folder as getUserAvatarDirectory, but the mount state is not checked first.
        File sdCardDir = Environment.getExternalStorageDirectory();
        if (sdCardDir == null || !sdCardDir.exists()) {
            return null;
        }
        File avatarDir = new File(sdCardDir, "easyCozy/avatar/");
        if (!avatarDir.exists()) {
            avatarDir.mkdirs();
        }
        return avatarDir;
    }

    /**
     * EasyCozy 存放目录
     *
     * @return
     */
    public static File getFileStorageEasyCozyDirectory() {
        File sdCardDir = getSDRootFile();
        if (sdCardDir == null || !sdCardDir.exists()) {
            return null;
        }
        File easyCozyDir = new File(sdCardDir, "easyCozy/");
        if (!easyCozyDir.exists()) {
            easyCozyDir.mkdirs();
        }
        return easyCozyDir;
    }

    /**
     * 人脸照片目录
     *
     * @return
     */
    public static File getFacePhotoDirectory() {
        File sdCardDir = getSDRootFile();
        if (sdCardDir == null || !sdCardDir.exists()) {
            return null;
        }
        File faceDir = new File(sdCardDir, "easyCozy/face");
        if (!faceDir.exists()) {
            faceDir.mkdirs();
        }
        return faceDir;
    }

    /**
     * 证件照片目录
     *
     * @return
     */
    public static File getIdCardPhotoDirectory() {
        File sdCardDir = getSDRootFile();
        if (sdCardDir == null || !sdCardDir.exists()) {
            return null;
        }
        File cardDir = new File(sdCardDir, "easyCozy/idcard");
        if (!cardDir.exists()) {
            cardDir.mkdirs();
        }
        return cardDir;
    }

    /**
     * 批量导入成功记录存放目录
     *
     * @return
     */
    public static File getBatchImportSuccessDirectory() {
        File rootDir = null;
        File sdCardDir = getSDRootFile();
        if (sdCardDir == null || !sdCardDir.exists()) {
            return null;
        }
        // No subfolder is added: batch import records go directly into the easyCozy root.
        rootDir = new File(sdCardDir, "easyCozy");
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }

    /**
     * live-活体身份证照片目录
     *
     * @return
     */
    public static File getLiveIdCardPhotosDirectoryPath() {
        File sdCardDir = getSDRootFile();
        if (sdCardDir == null || !sdCardDir.exists()) {
            return null;
        }
        File liveDir = new File(sdCardDir, "easyCozy/live_idcard_photo/");
        if (!liveDir.exists()) {
            liveDir.mkdirs();
        }
        return liveDir;
    }

    /**
     * live-活体照片目录
     *
     * @return
     */
    public static File getLivePhotosDirectoryPath() {
        File sdCardDir = getSDRootFile();
        if (sdCardDir == null || !sdCardDir.exists()) {
            return null;
        }
        File liveDir = new File(sdCardDir, "easyCozy/live_face_photo/");
        if (!liveDir.exists()) {
            liveDir.mkdirs();
        }
        return liveDir;
    }

    /**
     * Logo 目录
     *
     * @return
     */
    public static File getLogoDirectory() {
        File sdCardDir = getSDRootFile();
        if (sdCardDir == null || !sdCardDir.exists()) {
            return null;
        }
        File liveDir = new File(sdCardDir, "easyCozy/logo");
        if (!liveDir.exists()) {
            liveDir.mkdirs();
        }
        return liveDir;
    }

    /**
     * 判断文件是否存在
     *
     * @param path 文件路径
     * @return 文件
     */
    public static File isFileExist(String path, String fileName) {
        // Returns the File only when it exists, and null otherwise. A SecurityException thrown by
        // exists() also gives null.
        File testFile = new File(path + "/" + fileName);
        try {
            if (!testFile.exists()) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return testFile;
    }


    public static void deleteFile(String pathName) {
        try {
            File file = new File(pathName);
            // The result of delete is discarded, so a missing file or a failed delete passes
            // silently, and a non-empty directory is left in place.
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips the text after the last dot, so "photo.v2.jpg" becomes "photo.v2". Null, empty and
     * dotless names come back unchanged, and ".bashrc" becomes an empty string because its dot is
     * at index 0.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    public static boolean saveBitmap(File file, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Writes JPEG at quality 100; true is returned whenever no exception is thrown,
            // whatever compress itself reports.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Copies oldPath to newPath in 1444-byte chunks after creating the destination folder. Returns
     * true only when the source exists and the loop reaches end of stream; a missing source still
     * creates the destination folder but returns false.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        boolean flag = false;
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File oldFile = new File(oldPath);
            File newFile = new File(newPath);
            // The parent folder is derived by removing the file name from the path, so
            // "/sdcard/a/b.jpg" gives "/sdcard/a/".
            File newFileF = new File(newFile.getPath().replace(newFile.getName(), ""));

            if (!newFileF.exists()) {
                newFileF.mkdirs();
            }
            if (oldFile.exists()) {
                inStream = new FileInputStream(oldPath);
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                int bytesum = 0;
                int byteread = 0;
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread;
                    // Prints the running byte total after each chunk, for example 1444, then 2888,
                    // up to the file size.
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                flag = true;
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, so a failed read or write still releases them,
            // each close guarded on its own.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * Maps the EXIF orientation tag to the degrees the image must be turned: 90, 180 or 270. A
     * normal, flipped, transposed or missing tag gives 0, since only the three plain rotations are
     * matched.
     */
    public static int getRotateDegree(String filePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // 读不到 exif 信息时按 0 度处理
        }

        return degree;
    }
}

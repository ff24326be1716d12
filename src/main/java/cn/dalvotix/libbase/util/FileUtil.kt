/*
 * Resolves the app's storage folders from the application singleton and reads, writes, copies and
 * unpacks files there. Each folder getter creates its folder on every read if it is missing. The
 * main and image folders sit under a root chosen by getDefaultFilePath: mounted external storage
 * if present, otherwise the internal cache. Most write and copy helpers report failure as false
 * instead of throwing, and the readers return an empty string or null.
 */
package cn.dalvotix.libbase.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.text.TextUtils
import cn.dalvotix.libbase.YHWMSApplication
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * @description 初始化、获取 路径相关工具
 */
object FileUtil {
    /**
     * -- Root Path 根目录--
     */
    private var ROOT_DIR = "dalvotix"//app根目录
    /**
     * Begins with a slash because it is appended straight onto the default path string, without
     * File.separator.
     */
    private var DIR_IMAGE = "/cache_image" // image目录

    /**
     * -- Root Path 根路径--
     */
    val cacheFile: File
        get() {
            val application= YHWMSApplication.getInstance()
            val cacheDir = application.cacheDir
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            return cacheDir
        }

    val externalFile: File
        get() {
            val application= YHWMSApplication.getInstance()
            // Unlike cacheFile, this folder is returned as given and is not created.
            return application.externalCacheDir
        }
    /***
     * 主目录 用于保存文件的主目录
     * .../mnt/sdcard/ROOT_DIR
     */
    val defaultFilePath: String
        get() {
            val application= YHWMSApplication.getInstance()
            val dir = File(getDefaultFilePath(application))
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.path
        }

    //--Root Image Path 根目录下图片路径--

    val defaultImagePath: String
        get() {
            val application=YHWMSApplication.getInstance()
            // The image folder nests under the same root as defaultFilePath, so mkdirs also
            // creates that root if it is needed.
            val dir = File(getDefaultFilePath(application) + DIR_IMAGE)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.path
        }

    /**
     * 保存输入流到指定目录下的文件
     *
     * @param inputStream
     * @param dirName
     * @param fileName
     */
    @Throws(IOException::class)
    fun saveFile(inputStream: InputStream, dirName: String, fileName: String): Boolean {
        // Empty names return false before the stream is read.
        if (TextUtils.isEmpty(dirName) || TextUtils.isEmpty(fileName)) {
            return false
        }

        var bufOutput: FileOutputStream? = null
        val buf = ByteArray(1024 * 2)
        var len: Int
        try {
            val file = File(dirName, fileName)
            // A missing parent folder is created, and in that case the file cannot exist yet;
            // otherwise any old file is deleted so the copy starts from an empty file.
            if (file.parentFile != null && !file.parentFile.exists()) {
                file.parentFile.mkdirs()
            } else {
                file.delete()
            }
            file.createNewFile()
            bufOutput = FileOutputStream(file)
            // Copies in 2 KB chunks until read returns -1 at the end of the stream.
            while (true) {
                len = inputStream.read(buf)
                if (len == -1) {
                    break
                }
                bufOutput.write(buf, 0, len)
            }
            bufOutput.flush()
        } catch (e: Exception) {
            return false
        } finally {
            // The caller's stream is closed here whether the copy succeeded or not.
            inputStream.close()
            bufOutput?.close()
        }
        return true
    }

    /**
     * 将bitmap保存到本地
     * @param bitmap
     * @param toPath
     * @param quality
     */
    fun saveBitmapToLocal(bitmap: Bitmap, toPath: String, quality: Int = 100): Boolean {
        try {
            val file = File(toPath)
            if (file.parentFile != null && !file.parentFile.exists()) {
                file.parentFile.mkdirs()
            } else {
                file.delete()
            }
            file.createNewFile()
            // The bitmap is always encoded as PNG, which Android compresses losslessly and for
            // which it ignores the quality value, whatever the file's extension.
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, out)
                out.flush()
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }


    /**
     * 从文件读取string
     *
     * @param file
     */
    @Throws(IOException::class)
    fun readTextFile(file: File): String? {
        return try {
            // A missing or unreadable file makes FileInputStream throw, which becomes an empty
            // string; a read error inside inputStream2String still comes back as null.
            inputStream2String(FileInputStream(file))
        } catch (e: Exception) {
            ""
        }

    }


    /**
     * input 转string
     *
     * @param ism
     */
    fun inputStream2String(ism: InputStream?): String? {
        if (ism == null)
            return null
        // Lines are appended without separators, so text with lines a and b comes back as "ab";
        // any read error returns null, and the stream is closed in every case.
        val resultSb = StringBuilder()
        try {
            var line: String?
            val br = BufferedReader(InputStreamReader(ism))
            do {
                line = br.readLine()
                if (line != null) {
                    resultSb.append(line)
                }
            } while (line != null)

        } catch (e: Exception) {
            return null
        } finally {
            closeIO(ism)
        }
        return resultSb.toString()
    }

    private fun closeIO(vararg closeables: Closeable?) {
        // Null entries are skipped and a failed close is only logged, so one failure does not stop
        // the others from closing.
        for (closeable in closeables) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                    YHLog.e("close IO ERROR...", e)
                }

            }
        }
    }


    fun getJsonFromAssets(fileName: String): String {

        val stringBuilder = StringBuilder()

        val application=YHWMSApplication.getInstance()
        val assetManager = application.assets

        // Asset lines are joined without line breaks and the result is trimmed; a missing asset or
        // a read error gives an empty string.
        try {

            var line: String?
            BufferedReader(InputStreamReader(assetManager.open(fileName))).use { bf ->
                do {
                    line = bf.readLine()
                    if (line != null) {
                        stringBuilder.append(line)
                    }
                } while (line != null)
            }

        } catch (e: IOException) {
            e.printStackTrace()
            stringBuilder.delete(0, stringBuilder.length)
            return ""
        }

        return stringBuilder.toString().trim()
    }

    /**
     * 创建本地路径
     *
     * @param application
     */
    private fun getDefaultFilePath(application: Context): String {
        // External storage is used only when isSdCardExist reports it mounted; otherwise the
        // folder falls back to the app's internal cache.
        return if (isSdCardExist) {
            Environment.getExternalStorageDirectory().absolutePath + File.separator + ROOT_DIR
        } else {
            application.cacheDir.toString() + File.separator + ROOT_DIR
        }

    }


    /**
     * @Title: isSdCardExist
     * @Description: 判断手机上是否存在SD卡
     */
    val isSdCardExist: Boolean
        get() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /**
     * 复制文件
     *
     * @param oldPath 原文件地址
     * @param newPath 新文件地址
     */
    fun copyFile(oldPath: String, newPath: String): Boolean {
        try {
            var bytesum = 0
            var byteread = 0
            val oldfile = File(oldPath)
            // A missing source returns false without touching newPath; an existing destination is
            // overwritten, since FileOutputStream truncates it.
            if (oldfile.exists()) {
                FileInputStream(oldPath).use { inStream ->
                    FileOutputStream(newPath).use { fs ->
                        val buffer = ByteArray(1444)
                        while (true) {
                            byteread = inStream.read(buffer)
                            if (byteread == -1) {
                                break
                            }
                            bytesum += byteread
                            // Prints the running byte count after each chunk of up to 1444 bytes.
                            println(bytesum)
                            fs.write(buffer, 0, byteread)
                        }
                    }
                }
                return true
            } else
                return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    @Throws(IOException::class)
    fun unZip(zipFileString: String, outPathString: String): Boolean {
        // The archive is opened outside the try, so a missing archive throws to the caller instead
        // of returning false.
        val inZip = ZipInputStream(FileInputStream(zipFileString))
        try {
            val outDir = File(outPathString + File.separator)
            var zipEntry: ZipEntry?
            var szName: String

            while (true) {
                zipEntry = inZip.nextEntry
                if (zipEntry == null)
                    break
                szName = zipEntry.name
                if (zipEntry.isDirectory) {
                    // Directory entry names end in a slash, which is dropped before the folder
                    // path is built.
                    szName = szName.substring(0, szName.length - 1)
                    val folder = File(outPathString + File.separator + szName)
                    // An entry whose canonical path leaves the target folder, such as one named
                    // with "../", throws here and the catch turns it into false; entries already
                    // written stay on disk.
                    if (!isInsideDir(outDir, folder)) {
                        throw IOException("Zip entry outside target directory: $szName")
                    }
                    folder.mkdirs()
                } else {
                    val file = File(outPathString + File.separator + szName)
                    if (!isInsideDir(outDir, file)) {
                        throw IOException("Zip entry outside target directory: $szName")
                    }
                    // Parent folders are made here too, as an archive need not list them.
                    file.parentFile?.mkdirs()
                    file.createNewFile()
                    FileOutputStream(file).use { out ->
                        val buffer = ByteArray(1024)
                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the archive, so this loop writes exactly one entry.
                        var len: Int = inZip.read(buffer)
                        while ((len) != -1) {
                            out.write(buffer, 0, len)
                            out.flush()
                            len = inZip.read(buffer)
                        }
                    }
                }
            }
            return true
        } catch (e: Exception) {
            return false
        } finally {
            inZip.close()
        }

    }

    private fun isInsideDir(dir: File, target: File): Boolean {
        val dirPath = dir.canonicalPath
        val targetPath = target.canonicalPath
        // Appending the separator keeps a sibling such as /data/out2 from matching /data/out;
        // canonical paths have already resolved ".." and symbolic links before the check.
        val prefix = if (dirPath.endsWith(File.separator)) dirPath else dirPath + File.separator
        return targetPath == dirPath || targetPath.startsWith(prefix)
    }

    /**
     * 判断文件是否存在
     *
     * @param strFile
     */
    fun fileIsExists(strFile: String): Boolean {
        // Any exception while checking, such as a denied permission, counts as the file not
        // existing.
        try {
            val f = File(strFile)
            if (!f.exists()) {
                return false
            }

        } catch (e: Exception) {
            return false
        }

        return true
    }
}

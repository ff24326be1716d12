package cn.dalvotix.logger.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileIOUtils {

    /**
     * Replaces the file's content; false when it cannot be written.
     */
    public static boolean writeFileFromString(String filePath, String content) {
        return writeFileFromString(filePath, content, false);
    }

    /**
     * Creates missing parent folders; with append the content goes after what the file holds.
     */
    public static boolean writeFileFromString(String filePath, String content, boolean append) {
        if (filePath == null || content == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, append);
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

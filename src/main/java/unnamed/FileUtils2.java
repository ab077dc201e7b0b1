/*
 * Static file helpers over path strings: reading a first line, writing to an existing file,
 * creating files and folders, deleting, measuring and listing. Errors surface as false, null or -1
 * results plus printed stack traces, not as thrown exceptions.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils2 {
    /**
     * Returns null when the path is not an existing regular file or the file is empty, as readLine
     * then yields null; a read error returns the initial empty string.
     */
    public static String readFirstLine(String fileName) {
        File file = new File(fileName);
        if (file.exists() && file.isFile()) {
            String line = "";
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                line = bufferedReader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return line;
        }
        return null;
    }

    public static boolean fileExists(String filename) {
        File file = new File(filename);
        return file.exists();
    }

    /**
     * Writes only to a file that already exists; empty path or content, a missing file or an
     * IOException all give false, and append chooses adding to the end over replacing.
     */
    public static boolean writeFile(String path, String content, boolean append) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(content)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file, append));
            bufferedWriter.write(content);
            bufferedWriter.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parent folders are made first; createNewFile returns false when the file already exists, so
     * false does not always mean an error.
     */
    public static boolean createFile(String filePath) {
        if (createParentDirectory(filePath)) {
            File file = new File(filePath);
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static boolean createDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return true;
    }

    /**
     * 确保文件的父文件夹存在，如果文件夹不存在，会创建
     *
     * @param filePath 文件路径
     * @return true 为存在或者已经创建，false 为创建失败
     */
    public static boolean createParentDirectory(String filePath) {
        File file = new File(filePath);
        File dir = file.getParentFile();
        // A bare file name has no parent, which counts as success.
        if (dir != null && !dir.exists()) {
            return dir.mkdirs();
        }
        return true;
    }

    /**
     * Children are deleted before their folder because a folder must be empty to be removed;
     * failed deletions are not reported.
     */
    public static void deleteRecursively(String pathName) {
        File fileOrDirectory = new File(pathName);
        if (!fileOrDirectory.exists()) {
            return;
        }

        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursively(child.getAbsolutePath());
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Returns true when nothing exists at the path and false for a directory, which is left in
     * place.
     */
    public static boolean deleteFile(String fileName) {
        File filePath = new File(fileName);
        if (filePath.exists()) {
            if (filePath.isFile()) {
                return filePath.delete();
            }
        } else {
            return true;
        }
        return false;
    }

    public static long getFileLength(String fileName) {
        File parentFile = new File(fileName);
        if (parentFile.exists()) {
            return parentFile.length();
        }
        // -1 marks a missing path, keeping it apart from an existing empty file of length 0.
        return -1;
    }

    /**
     * Names regular files only, without their folder; a missing path or a non-directory yields an
     * empty list.
     */
    public static List<String> listFileNames(String dir) {
        List<String> fileNames = new ArrayList<>();
        File dirFile = new File(dir);
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    fileNames.add(file.getName());
                }
            }
        }
        return fileNames;
    }
}

/*
 * Gives three FileUtils2 operations the sdkcomtools names: existence check, directory creation and
 * recursive delete, each forwarding the path unchanged.
 */
package cn.jj.sdkcomtools.utils;

import unnamed.FileUtils2;

/**
 * 文件工具，在FileUtils2之上提供sdkcomtools的方法名
 */
public class FileUtils extends FileUtils2 {

    public static boolean checkIfExist(String path) {
        return fileExists(path);
    }

    public static boolean createFolder(String path) {
        return createDirectory(path);
    }

    public static void deleteFolder(String path) {
        deleteRecursively(path);
    }
}

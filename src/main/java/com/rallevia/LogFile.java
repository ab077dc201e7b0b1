/*
 * Keeps a log file and adds text by rewriting the whole file with the new text placed before the
 * old, so the newest entries come first. The constructor wipes any existing file at the path. An
 * empty or null path leaves file null and ready false, and appends then fail.
 */
package com.rallevia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public final class LogFile {
  /**
   * 30720 bytes; LogFlushTask compares this against file length plus pending text to decide when
   * to wipe the file.
   */
  final long maxFileSize = 30720L;

  File file;
  private String path;

  boolean ready;

  public LogFile(String path) {
    if (!(path == null || "".equals(path))) {
      this.path = path;
      this.ready = recreateFile();
    }

  }

  final boolean recreateFile() {
    boolean ready = true;

    try {
      this.file = new File(this.path);
      // A file that cannot be deleted makes this return false and is not recreated. Otherwise an
      // empty file is created in its place.
      if (this.file.exists() && !this.file.delete()) {
        this.ready = false;
        ready = false;
      } else {
        if (!this.file.createNewFile()) {
          this.ready = false;
          return false;
        }
      }
    } catch (Throwable e) {
      Logger.warnException(e);
      this.ready = false;
      ready = false;
    }

    return ready;
  }

  private String readContents() throws FileNotFoundException {
    BufferedReader reader = new BufferedReader(new FileReader(file));
    StringBuilder sb = new StringBuilder();

    try {
      String line;
      while ((line = reader.readLine()) != null) {
        sb.append(line);
        // Every line, including the last, is read back with a trailing newline.
        sb.append("\n");
      }
      reader.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return sb.toString();
  }

  public final boolean appendText(String text) {
    boolean result = false;
    FileOutputStream fos;
    try {
      // 打开输出流会清空文件，需先读出原有内容
      String str = this.file.exists() ? readContents() : "";
      fos = new FileOutputStream(this.file);

      try {
        // New text goes in front: with "b\n" stored, appending "a\n" writes "a\nb\n".
        text = text + str;
        fos.write(text.getBytes("UTF-8"));
        fos.flush();
        result = true;
      } catch (Throwable e) {
        try {
          fos.close();
        } catch (Throwable closeError) {
          e.addSuppressed(closeError);
        }
        throw e;
      }
      fos.close();
    } catch (Exception e) {
      Logger.info("[UserLogger] Error in appendToFile");
    }
    return result;
  }
}

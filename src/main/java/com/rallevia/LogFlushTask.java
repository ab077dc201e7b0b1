/*
 * Flushes LogBuffer's pending text to its log file while holding LogBuffer.lock. It creates the
 * file on the first run and wipes it when file length plus buffered characters would pass 30720,
 * as 30000 + 800 would. The buffer is cleared only after a successful write. finally resets
 * flushing and wakes threads waiting on the lock.
 */
package com.rallevia;

final class LogFlushTask implements Runnable {
  @Override
  public final void run() {
    synchronized (LogBuffer.lock) {
      try {
        if (LogBuffer.logFile == null) {
          LogBuffer.logFile = new LogFile(LogBuffer.logPath);
        } else if (LogBuffer.logFile.file != null) {
          long file_size = LogBuffer.logFile.file.length() + LogBuffer.buffer.length();
          if (file_size > LogBuffer.logFile.maxFileSize) {
            LogBuffer.logFile.recreateFile();
          }
        } else {
          LogBuffer.logFile.recreateFile();
        }


        if (LogBuffer.logFile.appendText(LogBuffer.buffer.toString())) {
          LogBuffer.buffer.setLength(0);
        }
      } catch (Throwable e) {
        e.printStackTrace();
      } finally {
        LogBuffer.flushing = false;
        LogBuffer.lock.notifyAll();
      }
    }
  }
}

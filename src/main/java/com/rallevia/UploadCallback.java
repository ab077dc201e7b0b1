/*
 * Receives the outcome of an upload as a single boolean flag.
 */
package com.rallevia;

public interface UploadCallback {
  void uploadCallback(boolean b);
}

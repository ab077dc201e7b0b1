/*
 * Probes class names once at class load to tell a real Android runtime from a Robolectric run:
 * libcore.io.Memory must load and Robolectric must not, unless robolectricFlag is set.
 */
package com.rallevia;

final class ClassAvailability {
  private static final boolean robolectricClass = !ClassAvailability.robolectricFlag &&
      loadClass("org.robolectric.Robolectric") != null;

  static boolean isAndroidRuntime() {
    return (robolectricFlag || (memoryClass != null && !robolectricClass));
  }

  static Class getMemoryClass() {
    return memoryClass;
  }

  private static Class loadClass(String name) {
    try {
      // Any failure, including linkage errors, counts as absent and yields null.
      return Class.forName(name);
    } catch (Throwable e) {
      return null;
    }
  }

  private static final Class memoryClass = loadClass("libcore.io.Memory");
  private static boolean robolectricFlag;
}

/*
 * Mutable holder for what is read while decoding one value: tag, value, limit and raw varint, plus
 * an extension registry that must be non-null and defaults to the empty one.
 */
package com.rallevia;

import java.util.Objects;

final class ParseResult {
  ParseResult() {
    this(ExtensionRegistryLite.getEmptyRegistry());
  }

  ParseResult(ExtensionRegistryLite extensionRegistry) {
    this.extensionRegistry = Objects.requireNonNull(extensionRegistry);
  }

  public int tag;
  public Object value;
  public int limit;
  public long varint;

  public final ExtensionRegistryLite extensionRegistry;
}

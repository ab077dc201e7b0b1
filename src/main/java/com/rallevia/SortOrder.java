package com.rallevia;

/** A field iteration order for {@link ProtoWriter#getFieldOrder()}. */
public enum SortOrder {
  /** Ascending field order. */
  ASCENDING,

  /** Descending field order. */
  DESCENDING,
}

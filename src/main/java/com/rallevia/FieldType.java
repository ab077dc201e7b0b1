package com.rallevia;

/**
 * Java value types of message fields, each with its default value.
 */
public enum FieldType {
    INT(0),
    LONG(0L),
    FLOAT(0f),
    DOUBLE(0d),
    BOOLEAN(false),
    STRING(""),
    BYTE_STRING(ByteString.EMPTY),
    /**
     * ENUM and MESSAGE have no scalar default and report null.
     */
    ENUM(null),
    MESSAGE(null);

    private final Object defaultValue;

    FieldType(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** Returns a copy of the enum values. */
    public static FieldType[] copyValues() {
        // The clone lets callers change the returned array without affecting other callers.
        return FieldType.values().clone();
    }
}

/*
 * Holds one static default entry for the crash info's custom-fields map, with a string key and a
 * string value that are both empty.
 */
package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.WireFormat.FieldType;
import com.google.protobuf.MapEntryLite;

final class AndroidCrashDetail$CrashInfo$CustomFieldsDefaultEntryHolder {
    static final MapEntryLite<String, String> defaultEntry = MapEntryLite.<String, String>newDefaultInstance(FieldType.STRING, "", FieldType.STRING, "");

    private AndroidCrashDetail$CrashInfo$CustomFieldsDefaultEntryHolder() {
    }
}

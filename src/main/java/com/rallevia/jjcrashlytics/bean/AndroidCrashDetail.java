/*
 * Holder for the AndroidCrashDetail message types; registerAllExtensions adds nothing to the
 * registry.
 */
package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.ExtensionRegistryLite;

public final class AndroidCrashDetail {
	private AndroidCrashDetail() {
	}

	public static void registerAllExtensions(ExtensionRegistryLite registry) {
	}
}

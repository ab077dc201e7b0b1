package android.assets;

public final class R {

	private R() {
	}

}

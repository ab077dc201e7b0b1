package cn.jj.sdkcomtools.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class EmulatorUtils {
	/**
	 * Returns true only when a line of the "getprop" output contains the property marker. A
	 * failure to run or read the command gives false.
	 */
	public static boolean isYeShenEmulator() {
		Process mProcess = null;
		BufferedReader mRes = null;
		try {
			String command = "getprop";
			mProcess = Runtime.getRuntime().exec(command);
			mRes = new BufferedReader(new InputStreamReader(
					mProcess.getInputStream()));
			String result = null;
			while ((result = mRes.readLine()) != null) {
				if (result.contains("init.svc.noxd")) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (mRes != null) {
					mRes.close();
				}
				if (mProcess != null) {
					mProcess.getOutputStream().close();
					mProcess.getErrorStream().close();
				}
			} catch (Exception ignored) {
			}
			if (mProcess != null) {
				mProcess.destroy();
			}
		}

		return false;
	}
}

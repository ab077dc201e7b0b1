package cn.jj.sdkcomtools.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class EmulatorUtils {
	/**
	 * Returns true only when a line of the "getprop all" output contains the property marker. A
	 * failure to run or read the command gives false.
	 */
	public static boolean isYeShenEmulator() {
		try {
			Process mProcess = null;
			String command = "getprop all";
			mProcess = Runtime.getRuntime().exec(command);
			BufferedReader mRes = new BufferedReader(new InputStreamReader(
					mProcess.getInputStream()));
			String result = null;
			while ((result = mRes.readLine()) != null) {
				if (result.contains("init.svc.noxd")) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}

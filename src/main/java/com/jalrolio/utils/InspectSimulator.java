/*
 * Reports an emulator when any Build field matches a known emulator pattern or any listed device
 * file exists. The Build test runs first and, if it matches, skips the file checks.
 */
package com.jalrolio.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 模拟器检测
 */
public class InspectSimulator {

	/** 模拟器特有的设备文件 */
	private static final String[] EMULATOR_FILES = {
			"/dev/socket/qemud",
			"/dev/qemu_pipe",
			"/system/lib/libc_malloc_debug_qemu.so",
			"/sys/qemu_trace",
			"/system/bin/qemu-props",
			"/dev/socket/genyd",
			"/dev/socket/baseband_genyd"
	};

	/**
	 * 是否运行在模拟器上（根据 Build 信息和模拟器特有文件判断）
	 */
	public static boolean isSimulator(Context context) {
		return checkBuild() || checkFiles();
	}

	private static boolean checkBuild() {
		// Lowercased so comparisons ignore case; a null field becomes empty and matches none of
		// the patterns.
		String fingerprint = lower(Build.FINGERPRINT);
		String model = lower(Build.MODEL);
		String manufacturer = lower(Build.MANUFACTURER);
		String brand = lower(Build.BRAND);
		String device = lower(Build.DEVICE);
		String product = lower(Build.PRODUCT);
		String hardware = lower(Build.HARDWARE);

		// One matching rule is enough; brand and device must both start with generic for that rule
		// to count.
		return fingerprint.startsWith("generic")
				|| fingerprint.startsWith("unknown")
				|| fingerprint.contains("emulator")
				|| model.contains("google_sdk")
				|| model.contains("emulator")
				|| model.contains("android sdk built for")
				|| manufacturer.contains("genymotion")
				|| (brand.startsWith("generic") && device.startsWith("generic"))
				|| product.equals("sdk")
				|| product.equals("google_sdk")
				|| product.startsWith("sdk_")
				|| product.contains("vbox86p")
				|| product.contains("emulator")
				|| hardware.equals("goldfish")
				|| hardware.equals("ranchu")
				|| hardware.contains("vbox86");
	}

	private static boolean checkFiles() {
		for (String path : EMULATOR_FILES) {
			// Returns on the first path that exists.
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	private static String lower(String s) {
		return s == null ? "" : s.toLowerCase();
	}
}

package com.lorroren.tiancai.bluetooth;

import android.os.Handler;

/**
 * Made by BluetoothSignActivity once Bluetooth is on; the activity runs the discovery and its
 * receiver itself, and its handler ignores every message, so this only keeps the handler.
 */
public class BluetoothViewerService {

	private final Handler handler;

	public BluetoothViewerService(Handler handler) {
		this.handler = handler;
	}
}

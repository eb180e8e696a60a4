/*
 * Writes a 500 by 500 pixel QR image of url to pathname, with an optional centred logo.
 */
package com.lorravo.lib;

import android.graphics.Bitmap;

/**
 * 充值二维码，交给SDK的二维码工具生成
 */
public class QRCodeUtil {

	private static final int QR_SIZE = 500;

	public static boolean createQR(String url, String pathname, Bitmap logo) {
		return snm.sdk.snmsdk.QRCodeUtil.createQRImage(url, QR_SIZE, QR_SIZE, logo, pathname);
	}
}

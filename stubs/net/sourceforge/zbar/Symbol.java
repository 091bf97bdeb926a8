// Stand-in for zbar's Symbol: one decoded code, its text and symbology.
package net.sourceforge.zbar;

public class Symbol {

	public static final int NONE = 0;
	/**
	 * These numbers differ from zbar's, where EAN8 is 8, EAN13 is 13 and QRCODE is 64.
	 */
	public static final int EAN8 = 1;
	public static final int UPCE = 2;
	public static final int UPCA = 3;
	public static final int EAN13 = 4;
	public static final int I25 = 5;
	public static final int DATABAR = 6;
	public static final int CODABAR = 7;
	public static final int CODE39 = 8;
	public static final int PDF417 = 9;
	public static final int QRCODE = 10;
	public static final int CODE93 = 11;
	public static final int CODE128 = 12;

	private final int type;
	private final String data;

	Symbol(int type, String data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public String getData() {
		return data;
	}
}

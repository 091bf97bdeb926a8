// Stand-in for zbar's Config: the scanner setting names the callers pass to setConfig.
package net.sourceforge.zbar;

public class Config {

	public static final int X_DENSITY = 1;
	public static final int Y_DENSITY = 2;
}

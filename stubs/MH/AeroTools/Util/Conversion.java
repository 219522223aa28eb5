/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Util;

/**
 * Angle conversions.
 */
public class Conversion
{
	/**
	 * Degrees to radians.
	 */
	public static double DTR(double dDeg)
	{
		return dDeg * Math.PI / 180.0;
	}

	/**
	 * Radians to degrees.
	 */
	public static double RTD(double dRad)
	{
		return dRad * 180.0 / Math.PI;
	}
}

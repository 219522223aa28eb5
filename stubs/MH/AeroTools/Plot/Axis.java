/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Plot;

/**
 * Helpers for round axis scales.
 */
public class Axis
{
	/**
	 * Returns a round tick step (1, 2 or 5 times a power of ten) that divides 0..dMax into about
	 * five to ten steps; 1 when dMax is not positive.
	 */
	public static double StepSize(double dMax)
	{
		if (!(dMax > 0.0) || Double.isInfinite(dMax)) return 1.0;
		int nExp = (int)Math.floor(Math.log10(dMax) + 1e-9);
		double dMantissa = dMax / Math.pow(10.0, nExp) * (1.0 + 1e-9);
		int nDigit = dMantissa < 2.0 ? 2 : (dMantissa < 5.0 ? 5 : 10);
		nExp--;
		// dividing by an exact power of ten keeps e.g. 0.05 free of rounding noise
		return nExp >= 0 ? nDigit * Math.pow(10.0, nExp) : nDigit / Math.pow(10.0, -nExp);
	}

	/**
	 * Returns the smallest multiple of dStep that is not below dMax, tolerating floating point
	 * error (UpperLimit(0.3, 0.1) is 0.3).
	 */
	public static double UpperLimit(double dMax, double dStep)
	{
		if (!(dStep > 0.0)) return dMax;
		return Math.ceil(dMax / dStep - 1e-9) * dStep;
	}
}

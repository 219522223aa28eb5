/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Plot;

import java.awt.Color;
import java.util.Map;
import java.util.TreeMap;

/**
 * Maps values to colours by linear RGB interpolation between reference points.
 */
public class ColorRamp
{
	private final TreeMap<Double, Color> theRamp = new TreeMap<>();

	/**
	 * Adds a reference point; points may be added in any order.
	 */
	public void addPoint(double dValue, Color theColor)
	{
		theRamp.put(dValue, theColor);
	}

	/**
	 * Returns the colour for dValue, interpolated between the neighbouring points; beyond the
	 * first or last point its colour is held. Black when the ramp is empty.
	 */
	public Color getColor(double dValue)
	{
		Map.Entry<Double, Color> theLow = theRamp.floorEntry(dValue), theHigh = theRamp.ceilingEntry(dValue);
		if (theLow == null && theHigh == null) return Color.black;
		if (theLow == null) return theHigh.getValue();
		if (theHigh == null || theHigh.getKey().equals(theLow.getKey())) return theLow.getValue();
		double dT = (dValue - theLow.getKey()) / (theHigh.getKey() - theLow.getKey());
		Color c0 = theLow.getValue(), c1 = theHigh.getValue();
		return new Color(mix(c0.getRed(), c1.getRed(), dT), mix(c0.getGreen(), c1.getGreen(), dT),
			mix(c0.getBlue(), c1.getBlue(), dT));
	}

	private static int mix(int n0, int n1, double dT)
	{
		return (int)Math.round(n0 + dT * (n1 - n0));
	}
}

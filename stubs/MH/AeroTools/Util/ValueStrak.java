/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Util;

/**
 * A distribution of values over stations, e.g. the angle of attack over r/R. Between stations the
 * value is interpolated linearly; beyond either end the end value is held.
 */
public class ValueStrak
{
	private double dPosition[];
	private double dValue[];

	public ValueStrak(int nStations)
	{
		dPosition = new double[nStations];
		dValue = new double[nStations];
	}

	/**
	 * Sets station i to the given value at the given position; stations may come in any order.
	 */
	public void setValue(int i, double dPos, double dVal)
	{
		dPosition[i] = dPos;
		dValue[i] = dVal;
	}

	/**
	 * Returns the value at dPos, interpolated between the nearest stations on either side.
	 */
	public double getValue(double dPos)
	{
		int nBelow = -1, nAbove = -1;
		for (int i = 0; i < dPosition.length; i++)
		{
			if (dPosition[i] <= dPos && (nBelow < 0 || dPosition[i] > dPosition[nBelow])) nBelow = i;
			if (dPosition[i] >= dPos && (nAbove < 0 || dPosition[i] < dPosition[nAbove])) nAbove = i;
		}
		if (nBelow < 0) return dValue[nAbove];
		if (nAbove < 0 || dPosition[nAbove] == dPosition[nBelow]) return dValue[nBelow];
		double dT = (dPos - dPosition[nBelow]) / (dPosition[nAbove] - dPosition[nBelow]);
		return dValue[nBelow] + dT * (dValue[nAbove] - dValue[nBelow]);
	}
}

/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Airfoils;

/**
 * A point with double coordinates, e.g. one point of an airfoil contour in chord fractions.
 */
public class DoublePoint
{
	/** x coordinate */
	public double dX;
	/** y coordinate */
	public double dY;

	/**
	 * Creates the point (dX, dY).
	 */
	public DoublePoint(double dX, double dY)
	{
		this.dX = dX;
		this.dY = dY;
	}
}

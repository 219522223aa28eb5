/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Airfoils;

/**
 * The airfoils along a blade: one airfoil per section at a position r/R. Polar and contour at a
 * station are blended linearly between the two sections around it; beyond the end sections the
 * end airfoil is used.
 */
public class AirfoilStrak
{
	/** number of sections */
	public int nSections;
	/** airfoil number (1-based) of each section */
	public int nAirfoilNo[];
	/** lift and drag coefficient from the last setAlfa */
	public double dCl, dCd;

	private double dPosition[];
	private Airfoil theAirfoils[];
	// sections below and above the current station, and the weight of the one above
	private int nBelow, nAbove;
	private double dWeight;

	/**
	 * Creates nSections sections of airfoil 1, spread evenly from r/R = 0 to 1.
	 */
	public AirfoilStrak(int nSections)
	{
		this.nSections = nSections;
		nAirfoilNo = new int[nSections];
		dPosition = new double[nSections];
		theAirfoils = new Airfoil[nSections];
		for (int i = 0; i < nSections; i++)
		{
			setAirfoil(i, (nSections > 1) ? i / (double) (nSections - 1) : 0.0, 1);
		}
		setStation(0.0);
	}

	/**
	 * Places section nSection at position r/R with airfoil number nAirfoil; an unknown airfoil
	 * number keeps the section's airfoil.
	 */
	public void setAirfoil(int nSection, double dPos, int nAirfoil)
	{
		dPosition[nSection] = dPos;
		Airfoil theAirfoil = new Airfoil();
		if (theAirfoil.Init(nAirfoil))
		{
			theAirfoils[nSection] = theAirfoil;
			nAirfoilNo[nSection] = nAirfoil;
		}
	}

	/**
	 * Returns the airfoil of section nSection.
	 */
	public Airfoil getAirfoil(int nSection)
	{
		return theAirfoils[nSection];
	}

	/**
	 * Selects the station r/R = dXi: finds the sections on either side and the blend weight.
	 */
	public void setStation(double dXi)
	{
		nBelow = -1;
		nAbove = -1;
		for (int i = 0; i < nSections; i++)
		{
			if (dPosition[i] <= dXi && (nBelow < 0 || dPosition[i] > dPosition[nBelow])) nBelow = i;
			if (dPosition[i] >= dXi && (nAbove < 0 || dPosition[i] < dPosition[nAbove])) nAbove = i;
		}
		if (nBelow < 0) nBelow = nAbove;
		if (nAbove < 0) nAbove = nBelow;
		double dSpan = dPosition[nAbove] - dPosition[nBelow];
		dWeight = (dSpan > 0.0) ? (dXi - dPosition[nBelow]) / dSpan : 0.0;
	}

	/**
	 * Sets dCl and dCd at the angle of attack in degrees for the current station; returns true
	 * when an airfoil contributing there is stalled at that angle.
	 */
	public boolean setAlfa(double dAlfaDeg)
	{
		Airfoil theLow = theAirfoils[nBelow], theHigh = theAirfoils[nAbove];
		dCl = (1.0 - dWeight) * theLow.Cl(dAlfaDeg) + dWeight * theHigh.Cl(dAlfaDeg);
		dCd = (1.0 - dWeight) * theLow.Cd(dAlfaDeg) + dWeight * theHigh.Cd(dAlfaDeg);
		return (dWeight < 1.0 && theLow.isStalled(dAlfaDeg)) || (dWeight > 0.0 && theHigh.isStalled(dAlfaDeg));
	}

	/**
	 * Returns the contour at the current station, blended point by point from the two sections.
	 */
	public DoublePoint[] getShape()
	{
		DoublePoint theLow[] = theAirfoils[nBelow].getShape(), theHigh[] = theAirfoils[nAbove].getShape();
		for (int i = 0; i < theLow.length; i++)
		{
			theLow[i].dX += dWeight * (theHigh[i].dX - theLow[i].dX);
			theLow[i].dY += dWeight * (theHigh[i].dY - theLow[i].dY);
		}
		return theLow;
	}
}

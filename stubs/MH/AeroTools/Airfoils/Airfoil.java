/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Airfoils;

/**
 * One of the built-in NACA 4-digit airfoils with its contour and a polar for the full circle of
 * angles of attack. The polar is modelled from the section parameters: zero-lift angle from
 * thin-airfoil theory, lift slope 2 pi, lift limits from camber and thickness, and past stall an
 * exponential blend into flat-plate behaviour.
 */
public class Airfoil
{
	// NACA designations of the built-in airfoils; airfoil number n is entry n-1
	private static final int nCodes[] = { 2412, 4412, 12, 4415, 6409 };
	// contour points per side, cosine spaced
	private static final int nSide = 25;
	// lift slope per degree, drag factor of the lift-dependent part, post-stall decay width [°]
	private static final double dSlope = 2.0 * Math.PI * Math.PI / 180.0, dK = 0.01, dDecay = 4.0;

	private String sName;
	// maximum camber, its chord position and the thickness, all in chord fractions
	private double dM, dP, dT;
	// zero-lift angle and stall angles [°]
	private double dAlfa0, dAlfaStallPos, dAlfaStallNeg;
	// minimum drag and the lift coefficient where it occurs
	private double dCdMin, dClOpt;

	/**
	 * Creates an airfoil initialised to airfoil number 1.
	 */
	public Airfoil()
	{
		Init(1);
	}

	/**
	 * Loads built-in airfoil n (1-based); returns false and keeps the current one when there is no
	 * airfoil n.
	 */
	public boolean Init(int n)
	{
		if (n < 1 || n > nCodes.length) return false;
		int nCode = nCodes[n - 1];
		sName = "NACA " + String.valueOf(10000 + nCode).substring(1);
		dM = (nCode / 1000) / 100.0;
		dP = (nCode / 100 % 10) / 10.0;
		dT = (nCode % 100) / 100.0;
		// alpha0 = -(1/pi) * integral_0^pi dyc/dx (cos th - 1) d th with x = (1 - cos th)/2, midpoint rule
		int nSteps = 400;
		double dSum = 0.0, dH = Math.PI / nSteps;
		for (int i = 0; i < nSteps; i++)
		{
			double dTh = (i + 0.5) * dH;
			dSum += CamberSlope((1.0 - Math.cos(dTh)) / 2.0) * (Math.cos(dTh) - 1.0) * dH;
		}
		dAlfa0 = -Math.toDegrees(dSum / Math.PI);
		// the stall angles are where the linear lift reaches clMax = 0.9 + 3t + 8m and clMin = -(0.9 + 3t) + 8m
		dAlfaStallPos = dAlfa0 + (0.9 + 3.0 * dT + 8.0 * dM) / dSlope;
		dAlfaStallNeg = dAlfa0 + (-(0.9 + 3.0 * dT) + 8.0 * dM) / dSlope;
		dCdMin = 0.006 + 0.03 * dT;
		dClOpt = 10.0 * dM;
		return true;
	}

	/**
	 * Returns the name, e.g. "NACA 2412".
	 */
	public String getName()
	{
		return sName;
	}

	/**
	 * Returns the lift coefficient at the angle of attack in degrees (any angle).
	 */
	public double Cl(double dAlfaDeg)
	{
		return Coefficient(dAlfaDeg, false);
	}

	/**
	 * Returns the drag coefficient at the angle of attack in degrees (any angle).
	 */
	public double Cd(double dAlfaDeg)
	{
		return Coefficient(dAlfaDeg, true);
	}

	/**
	 * Returns the positive stall angle [°], where the lift reaches its maximum.
	 */
	public double getAlfaStallPos()
	{
		return dAlfaStallPos;
	}

	/**
	 * Returns the negative stall angle [°], where the lift reaches its minimum.
	 */
	public double getAlfaStallNeg()
	{
		return dAlfaStallNeg;
	}

	/**
	 * True when the angle of attack in degrees lies outside the two stall angles.
	 */
	public boolean isStalled(double dAlfaDeg)
	{
		double dA = Normalize(dAlfaDeg);
		return dA > dAlfaStallPos || dA < dAlfaStallNeg;
	}

	/**
	 * Returns the contour in chord fractions from the trailing edge over the upper side to the
	 * leading edge and back along the lower side; all airfoils share the point count and x stations.
	 */
	public DoublePoint[] getShape()
	{
		DoublePoint thePoints[] = new DoublePoint[2 * nSide - 1];
		for (int i = 0; i < nSide; i++)
		{
			double dX = (1.0 - Math.cos(Math.PI * i / (nSide - 1))) / 2.0;
			double dYt = 5.0 * dT * (0.2969 * Math.sqrt(dX)
					+ dX * (-0.1260 + dX * (-0.3516 + dX * (0.2843 - 0.1036 * dX))));
			double dYc = (dM == 0.0) ? 0.0 : (dX < dP)
					? dM / (dP * dP) * (2.0 * dP * dX - dX * dX)
					: dM / ((1.0 - dP) * (1.0 - dP)) * (1.0 - 2.0 * dP + 2.0 * dP * dX - dX * dX);
			thePoints[nSide - 1 - i] = new DoublePoint(dX, dYc + dYt);
			thePoints[nSide - 1 + i] = new DoublePoint(dX, dYc - dYt);
		}
		return thePoints;
	}

	// slope dyc/dx of the NACA 4-digit camber line at x
	private double CamberSlope(double dX)
	{
		if (dM == 0.0) return 0.0;
		return 2.0 * dM * (dP - dX) / ((dX < dP) ? dP * dP : (1.0 - dP) * (1.0 - dP));
	}

	// angle folded into -180..180 degrees
	private static double Normalize(double dAlfaDeg)
	{
		return dAlfaDeg - 360.0 * Math.floor((dAlfaDeg + 180.0) / 360.0);
	}

	// flat-plate lift (bCd false) or drag (bCd true) at an angle in degrees
	private double Flat(double dAlfaDeg, boolean bCd)
	{
		double dS = Math.sin(Math.toRadians(dAlfaDeg)), dC = Math.cos(Math.toRadians(dAlfaDeg));
		return bCd ? dCdMin + 2.0 * dS * dS : 2.0 * dS * dC;
	}

	// lift or drag: linear polar between the stall angles, beyond them the stall value decays
	// exponentially onto the flat-plate curve
	private double Coefficient(double dAlfaDeg, boolean bCd)
	{
		double dA = Normalize(dAlfaDeg);
		double dS = Math.max(dAlfaStallNeg, Math.min(dAlfaStallPos, dA));
		double dCl = dSlope * (dS - dAlfa0);
		double dValue = bCd ? dCdMin + dK * (dCl - dClOpt) * (dCl - dClOpt) : dCl;
		if (dS == dA) return dValue;
		return Flat(dA, bCd) + (dValue - Flat(dS, bCd)) * Math.exp(-Math.abs(dA - dS) / dDecay);
	}
}

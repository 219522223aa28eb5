/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Airfoils;

import MH.AeroTools.Plot.XYCanvas;

import java.awt.Color;

/**
 * Plots the polar of one built-in airfoil: lift and 10 x drag over the angle of attack, from a
 * few degrees below the negative to a few degrees above the positive stall angle, with optional
 * markers at the current operating point.
 */
public class PolarCanvas extends XYCanvas
{
	private static final Color ClColor = new Color(0, 0, 160), CdColor = new Color(192, 0, 0);
	// airfoil shown (0: none) and the operating point marks (NaN: none)
	private int nAirfoil = 0;
	private double dClMarkAlfa = Double.NaN, dClMark = Double.NaN;
	private double dCdMarkAlfa = Double.NaN, dCdMark = Double.NaN;

	/**
	 * Creates an empty polar plot of 260 x 220 pixels.
	 */
	public PolarCanvas()
	{
		setPreferredSize(260, 220);
		setInsets(0.15, 0.12, 0.05, 0.15);
		setAxis('x', "\u03b1 [\u00b0]");
		setAxis('y', "Cl, 10 Cd");
		setGridVisible('x', true);
		setGridVisible('y', true);
		setLegendVisible(true);
	}

	/**
	 * Shows the polar of airfoil number n (1-based).
	 */
	public void setAirfoil(int n)
	{
		nAirfoil = n;
		Rebuild();
	}

	/**
	 * Marks the operating point (angle of attack [°], lift coefficient) on the lift curve.
	 */
	public void setClMark(double dAlfaDeg, double dCl)
	{
		dClMarkAlfa = dAlfaDeg;
		dClMark = dCl;
		Rebuild();
	}

	/**
	 * Marks the operating point (angle of attack [°], drag coefficient) on the 10 x drag curve.
	 */
	public void setCdMark(double dAlfaDeg, double dCd)
	{
		dCdMarkAlfa = dAlfaDeg;
		dCdMark = dCd;
		Rebuild();
	}

	// redraws curves and marks from the airfoil number and the stored marks
	private void Rebuild()
	{
		removeAll();
		Airfoil theAirfoil = new Airfoil();
		if (!theAirfoil.Init(nAirfoil))
		{
			setCaption("");
			repaint();
			return;
		}
		double dMin = Math.floor(theAirfoil.getAlfaStallNeg() - 6.0), dMax = Math.ceil(theAirfoil.getAlfaStallPos() + 6.0);
		// the marks stay inside the plot when they lie beyond the usual range
		for (double dA : new double[] { dClMarkAlfa, dCdMarkAlfa })
		{
			if (Double.isFinite(dA))
			{
				dMin = Math.min(dMin, Math.floor(dA - 2.0));
				dMax = Math.max(dMax, Math.ceil(dA + 2.0));
			}
		}
		dMin = Math.max(dMin, -180.0);
		dMax = Math.min(dMax, 180.0);
		double dYMin = 0.0, dYMax = 0.0;
		for (int nCurve = 0; nCurve < 2; nCurve++)
		{
			beginPolygon(nCurve == 0 ? ClColor : CdColor, 0, nCurve == 0 ? "Cl" : "10 Cd");
			for (int i = 0; i <= 200; i++)
			{
				double dA = dMin + (dMax - dMin) * i / 200.0;
				double dY = (nCurve == 0) ? theAirfoil.Cl(dA) : 10.0 * theAirfoil.Cd(dA);
				dYMin = Math.min(dYMin, dY);
				dYMax = Math.max(dYMax, dY);
				addPoint(dA, dY);
			}
			endPolygon();
		}
		// the marks as single points with markers, inside the y range as well
		for (int nMark = 0; nMark < 2; nMark++)
		{
			double dA = (nMark == 0) ? dClMarkAlfa : dCdMarkAlfa, dY = (nMark == 0) ? dClMark : 10.0 * dCdMark;
			if (!Double.isFinite(dA) || !Double.isFinite(dY)) continue;
			beginPolygon((nMark == 0) ? ClColor : CdColor, 1);
			addPoint(dA, dY);
			endPolygon();
			dYMin = Math.min(dYMin, dY);
			dYMax = Math.max(dYMax, dY);
		}
		// headroom above the curves keeps the legend clear of them
		setScale(dMin, dMax, Math.floor(dYMin * 2.0) / 2.0, Math.ceil((dYMax + 0.25 * (dYMax - dYMin)) * 2.0) / 2.0);
		setCaption(theAirfoil.getName());
		setInvalid();
		repaint();
	}
}

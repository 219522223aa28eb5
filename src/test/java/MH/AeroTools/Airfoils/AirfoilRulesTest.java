/*
 * Rule test for the stand-ins of the maker's helper library (MH.AeroTools.Airfoils), written from
 * their callers in MH.JavaProp (not the original).
 */
package MH.AeroTools.Airfoils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class AirfoilRulesTest
{
	// airfoil numbers the callers may pick: 1 up to the last one Init accepts
	private static int countAirfoils()
	{
		Airfoil theAirfoil = new Airfoil();
		int n = 1;
		while (theAirfoil.Init(n)) n++;
		return n - 1;
	}

	@Test
	public void initEndsTheListAndNamesAreDistinct()
	{
		Airfoil theAirfoil = new Airfoil();
		int nCount = countAirfoils();
		assertTrue("at least two airfoils", nCount >= 2);
		assertFalse(theAirfoil.Init(0));
		assertFalse(theAirfoil.Init(nCount + 1));
		Set<String> theNames = new HashSet<>();
		for (int n = 1; n <= nCount; n++)
		{
			assertTrue(theAirfoil.Init(n));
			theNames.add(theAirfoil.getName());
		}
		assertEquals(nCount, theNames.size());
		theAirfoil.Init(1);
		assertEquals("NACA 2412", theAirfoil.getName());
		assertTrue("clearly positive lift of the default at 3 degrees", theAirfoil.Cl(3.0) > 0.4);
	}

	@Test
	public void liftRisesBelowStallAndStallIsFlagged()
	{
		Airfoil theAirfoil = new Airfoil();
		AirfoilStrak theStrak = new AirfoilStrak(2);
		for (int n = 1; n <= countAirfoils(); n++)
		{
			theAirfoil.Init(n);
			theStrak.setAirfoil(0, 0.0, n);
			theStrak.setAirfoil(1, 1.0, n);
			theStrak.setStation(0.5);
			double dPos = theAirfoil.getAlfaStallPos(), dNeg = theAirfoil.getAlfaStallNeg();
			assertTrue(dNeg < 0.0 && dPos > 0.0);
			for (double dA = dNeg + 0.5; dA < dPos - 0.5; dA += 0.5)
			{
				assertTrue(theAirfoil.getName() + " at " + dA, theAirfoil.Cl(dA + 0.5) > theAirfoil.Cl(dA));
				assertFalse(theAirfoil.isStalled(dA));
				assertFalse(theStrak.setAlfa(dA));
			}
			for (double dA : new double[] { dPos + 1.0, dNeg - 1.0, 90.0, 179.0, -179.0 })
			{
				assertTrue(theAirfoil.isStalled(dA));
				assertTrue(theStrak.setAlfa(dA));
			}
			// the polar covers the full circle and repeats every 360 degrees
			assertEquals(theAirfoil.Cl(-170.0), theAirfoil.Cl(190.0), 1e-9);
			assertEquals(theAirfoil.Cd(200.0), theAirfoil.Cd(-160.0), 1e-9);
		}
	}

	@Test
	public void camberGivesLiftAndContoursMatch()
	{
		Airfoil theAirfoil = new Airfoil();
		int nPoints = theAirfoil.getShape().length;
		for (int n = 1; n <= countAirfoils(); n++)
		{
			theAirfoil.Init(n);
			double dCl0 = theAirfoil.Cl(0.0);
			if (theAirfoil.getName().equals("NACA 0012")) assertEquals(0.0, dCl0, 1e-9);
			else assertTrue(theAirfoil.getName(), dCl0 > 0.05);
			DoublePoint thePoints[] = theAirfoil.getShape();
			assertEquals(nPoints, thePoints.length);
			assertEquals(1.0, thePoints[0].dX, 1e-9);
			assertEquals(0.0, thePoints[nPoints / 2].dX, 1e-9);
			assertTrue("upper side above lower side", thePoints[nPoints / 4].dY > thePoints[nPoints - 1 - nPoints / 4].dY);
		}
	}

	@Test
	public void strakBlendsBetweenStationsAndHoldsEnds()
	{
		Airfoil theA = new Airfoil(), theB = new Airfoil();
		theA.Init(1);
		theB.Init(3);
		AirfoilStrak theStrak = new AirfoilStrak(2);
		// set out of order on purpose
		theStrak.setAirfoil(1, 0.2, 1);
		theStrak.setAirfoil(0, 0.8, 3);
		assertEquals(theA.getName(), theStrak.getAirfoil(1).getName());
		assertEquals(3, theStrak.nAirfoilNo[0]);
		theStrak.setStation(0.5);
		theStrak.setAlfa(4.0);
		assertEquals((theA.Cl(4.0) + theB.Cl(4.0)) / 2.0, theStrak.dCl, 1e-12);
		assertEquals((theA.Cd(4.0) + theB.Cd(4.0)) / 2.0, theStrak.dCd, 1e-12);
		assertEquals((theA.getShape()[5].dY + theB.getShape()[5].dY) / 2.0, theStrak.getShape()[5].dY, 1e-12);
		theStrak.setStation(0.0);
		theStrak.setAlfa(4.0);
		assertEquals(theA.Cl(4.0), theStrak.dCl, 1e-12);
		theStrak.setStation(1.0);
		theStrak.setAlfa(4.0);
		assertEquals(theB.Cd(4.0), theStrak.dCd, 1e-12);
		assertEquals(theA.getShape().length, theStrak.getShape().length);
	}
}

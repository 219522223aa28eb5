/*
 * Models a propeller blade as nBladeSections evenly spaced stations from hub (relative radius 0)
 * to tip (1), keeping per-station twist, chord, angle of attack, airfoil coefficients, induction
 * factors, Reynolds and Mach numbers in parallel public arrays. Geometry comes from Interpolate,
 * from Design, or from the scaling methods that edit dBeta and dChord in place. Design builds an
 * optimum chord and twist for a given speed, rotation rate, radius and power or thrust. Analysis
 * takes an advance ratio and, station by station, iterates the inflow angle against coefficients
 * looked up through theAFStrak, then sums thrust and power. Both read and overwrite the shared
 * fields, so dOmega, dRadius, nBlades and the air properties must be set before an analysis, and
 * the arrays hold whichever ran last; the DXF methods turn the current geometry into mesh text in
 * millimetres.
 */
package MH.JavaProp;

import MH.AeroTools.Airfoils.AirfoilStrak;
import MH.AeroTools.Airfoils.DoublePoint;
import MH.AeroTools.Util.Conversion;
import MH.AeroTools.Util.ValueStrak;

import java.text.NumberFormat;
import java.util.Locale;

public class Propeller {
	public String Name = "";
	public AirfoilStrak theAFStrak;
	public int nBladeSections;
	public int nBlades;
	public ValueStrak theAlfaStrak;
	public double dOmega;
	public double dVms;
	public double dPower;
	public double dThrust;
	public double dRadius;
	/**
	 * dLambda is V/(ΩR); dPc and dTc are power and thrust coefficients on flight speed and disc
	 * area, while dCp and dCt are based on revolutions per second and diameter.
	 */
	public double dXiSpinner, dLambda, dPc, dCp, dTc, dCt, dEta, dEtaPossible;
	public double dDensity, dKinematicViscosity, dSpeedOfSound;
	/**
	 * Twist in radians and chord as a fraction of dRadius, one entry per station; index i sits at
	 * relative radius i/(nBladeSections-1).
	 */
	public double[] dBeta;
	public double[] dChord;
	public double[] dAlfa;
	public double[] dCl;
	public double[] dCd;
	/**
	 * Axial and swirl factors per station: the analysis and the Reynolds loops scale axial speed
	 * by 1+dA and rotational speed by 1-dAPrime.
	 */
	public double[] dA;
	public double[] dAPrime;
	public double[] dRe;
	public double[] dMa;
	public boolean bShrouded;
	/**
	 * Holds a count during analysis and is turned into a percentage of the solved stations at the
	 * end.
	 */
	public int nStalled;

	/**
	 * Chord fraction from the leading edge about which each section is rotated in the DXF exports.
	 */
	public double ThreadLoc;
	/**
	 * Return codes of Design.
	 */
	static final int RET_SUCCESS = 0;
	static final int RET_CL_TOO_LOW = 1;
	static final int RET_FAILED = 2;

	/**
	 * Allocates every per-station array at nBladeSections length. The airfoil and angle straks get
	 * AirfoilSections entries spread evenly over relative radius 0 to 1, each starting with
	 * airfoil number 1 and a design angle of 3 degrees; with 3 entries they sit at 0, 0.5 and 1.
	 */
	Propeller(int BladeSections, int AirfoilSections) {
		nBladeSections = BladeSections;
		dBeta = new double[nBladeSections];
		dChord = new double[nBladeSections];
		dAlfa = new double[nBladeSections];
		dCl = new double[nBladeSections];
		dCd = new double[nBladeSections];
		dA = new double[nBladeSections];
		dAPrime = new double[nBladeSections];
		dRe = new double[nBladeSections];
		dMa = new double[nBladeSections];
		// Sea-level air defaults in SI units (kg/m³, m²/s, m/s); callers may overwrite these
		// public fields before Design or Analysis.
		dDensity = 1.225;
		dKinematicViscosity = 1.4607E-5;
		dSpeedOfSound = 340.29;
		dXiSpinner = 0;
		ThreadLoc = 0.35;
		theAFStrak = new AirfoilStrak(AirfoilSections);
		theAlfaStrak = new ValueStrak(AirfoilSections);
		for (int Section = 0; Section < theAFStrak.nSections; Section++) {
			double dXi = (Section) / (double) (theAFStrak.nSections - 1);
			theAFStrak.setAirfoil(Section, dXi, 1);
			theAlfaStrak.setValue(Section, dXi, 3);
		}
	}

	/**
	 * Resamples a tabulated blade onto the evenly spaced stations. The caller's dR and dC arrays
	 * are divided in place by the last radius, so afterwards both are relative to the tip; a
	 * radius of 0.2 with a chord of 0.03 becomes 1.0 and 0.15. dBDeg stays in degrees and is
	 * converted to radians only when stored in dBeta.
	 */
	public void Interpolate(double dR[], double dC[], double dBDeg[],
			int nSections) {
		double dXi;
		ValueStrak strakChord = new ValueStrak(nSections);
		ValueStrak strakBeta = new ValueStrak(nSections);
		// The last entry is taken as the tip radius, so dR is expected to end at the tip; a
		// non-positive value leaves the arrays unscaled.
		double dMaxRad = (dR[nSections - 1] > 0.0) ? dR[nSections - 1] : 1.0;
		for (int i = 0; i < nSections; i++) {
			dR[i] /= dMaxRad;
			dC[i] /= dMaxRad;
			strakChord.setValue(i, dR[i], dC[i]);
			strakBeta.setValue(i, dR[i], dBDeg[i]);
		}
		for (int i = 0; i < nBladeSections; i++) {
			// With 41 stations, i = 10 lies at relative radius 0.25, where both straks are
			// sampled.
			dXi = i / (double) (nBladeSections - 1);
			dChord[i] = strakChord.getValue(dXi);
			dBeta[i] = Conversion.DTR(strakBeta.getValue(dXi));
		}
	}
	
	public void setAirfoil(int nSection, double Position, int nAirfoil){
		if (nSection < theAFStrak.nSections) {
			theAFStrak.setAirfoil(nSection, Position, nAirfoil);
		}
	}
	
	/**
	 * Returns the name of the first airfoil strak entry whose evenly spaced position lies within
	 * 0.8 station spacings of Position, or an empty string when none does. With 41 blade stations
	 * the tolerance is 0.02, so Position 0.49 matches an entry at 0.5.
	 */
	public String getAirfoil(double Position){
		String AirfoilName = "";
		double dXiStep = 0.8 / (nBladeSections - 1);
		for (int Section = 0; Section < theAFStrak.nSections; Section++) {
			double dXi = Section / (double) (theAFStrak.nSections - 1);
			if ((Position + dXiStep >= dXi) && (Position - dXiStep <= dXi)) {
				AirfoilName = theAFStrak.getAirfoil(Section).getName();
				break;
			}
		}	
		return AirfoilName;
	}
	
	/**
	 * The bound check uses the airfoil strak's count; the constructor creates both straks with the
	 * same size, so it also fits theAlfaStrak.
	 */
	void setAlfa(int nSection, double Position, double AlfaDeg){
		if (nSection < theAFStrak.nSections) {
			theAlfaStrak.setValue(nSection, Position, AlfaDeg);
		}
	}
	
	/**
	 * Design works in two phases. First each station's design angle is read from the angle strak
	 * and its lift and drag coefficients from the airfoil strak; a lift coefficient below 0.001
	 * stops with RET_CL_TOO_LOW before any geometry changes. A positive dPower then selects a
	 * power-specified design, otherwise dThrust is the target. The displacement parameter dZeta is
	 * iterated until it settles, and the final pass yields chord, twist, induction, Reynolds and
	 * Mach numbers and whichever of thrust or power was not given.
	 */
	int Design(double dV, double dOmega, double dRadius, double dPower,
			double dThrust) {
		int RetVal = RET_SUCCESS;
		double dZeta, dZetaNew, dW, dF, dWTimesChord, dTanPhiTip, dTanPhi, dPhiTip, dPhi, dEpsilon;
		double dJ1, dJ2, dI1, dI2, dX, dDeltaI1, dDeltaJ1, dGFunc, dCosPhi, dSinPhi, Term1, Term2;
		dVms = dV;
		this.dOmega = dOmega;
		this.dRadius = dRadius;
		this.dPower = dPower;
		this.dThrust = dThrust;
		// For example, 20 m/s at 500 rad/s on a 0.2 m radius gives 0.2.
		this.dLambda = dVms / (this.dOmega * this.dRadius);
		double dXi = 0;
		double dXiStep = 1 / (double) (nBladeSections - 1);
		for (int i = 0; i < nBladeSections; i++) {
			dAlfa[i] = theAlfaStrak.getValue(dXi);
			// The station must be set before setAlfa so the coefficients come from the airfoil
			// interpolated at this radius; dCl and dCd are read from the strak's fields
			// afterwards.
			theAFStrak.setStation(dXi);
			theAFStrak.setAlfa(dAlfa[i]);
			dCl[i] = theAFStrak.dCl;
			dCd[i] = theAFStrak.dCd;
			dAlfa[i] = Conversion.DTR(dAlfa[i]);
			// The chord term below divides by dCl[i], so a near-zero lift coefficient refuses the
			// design; stations after i keep their earlier values.
			if (dCl[i] < 0.001) {
				RetVal = RET_CL_TOO_LOW;
				break;
			}
			dXi += dXiStep;
		}
		if (RetVal == RET_SUCCESS) {
			// Spinner fractions outside about 0 to 0.9999 are reset to 0, so dFactor = 1 - ξs²
			// stays positive; a spinner at 0.2 gives 0.96.
			if (dXiSpinner > 0.9999 || dXiSpinner < -1e-4) {
				dXiSpinner = 0;
			}
			double dFactor = (1 - Math.pow(dXiSpinner, 2));
			if (dPower > 0) {
				// Pc = 2P/(ρV³πR²) scaled by dFactor; a zero speed would divide by zero here.
				dPc = dFactor
						* 2
						* dPower
						/ (dDensity * Math.pow(dV, 3) * Math.PI * Math.pow(
								dRadius, 2));
				// Starting estimate for dZeta from the coefficient and the term 1 - 1.386λ/B; the
				// loop below refines it.
				dZetaNew = 0.5 * dPc
						/ (Math.pow(1 - 1.386 * this.dLambda / nBlades, 2) - 0);
			} else {
				dTc = dFactor
						* 2
						* dThrust
						/ (dDensity * Math.pow(dV, 2) * Math.PI * Math.pow(
								dRadius, 2));
				dZetaNew = 0.5 * dTc
						/ (Math.pow(1 - 1.386 * this.dLambda / nBlades, 2) - 0);
			}

			// The counter is decremented in the loop test. A loop that ends with the counter at
			// zero or below is treated as not converged.
			int nIteration = 100;
			do {
				dZeta = dZetaNew;
				// tan φ at the tip follows from dZeta. Inboard, tan φ = tanφtip/ξ, so the flow
				// angle grows toward the hub.
				dTanPhiTip = this.dLambda * (1 + dZeta / 2.0);
				dPhiTip = Math.atan(dTanPhiTip);
				dI1 = 0;
				dI2 = 0;
				dJ1 = 0;
				dJ2 = 0;
				dXi = 0;
				for (int i = 0; i < nBladeSections; i++) {
					dX = dXi / this.dLambda;
					dF = PrandtlFactor(nBlades, bShrouded, dXi, dPhiTip);
					// At the hub station, ξ = 0 would divide by zero, so φ is set to 90° with a
					// large finite tangent.
					if (dXi > (0.5 * dXiStep)) {
						dTanPhi = dTanPhiTip / dXi;
						dPhi = Math.atan(dTanPhi);
					} else {
						dPhi = Math.PI / 2.0;
						dTanPhi = 99999.9;
					}
					dCosPhi = Math.cos(dPhi);
					dSinPhi = Math.sin(dPhi);
					// G = F·x·cosφ·sinφ, with x = ξ/λ; both the chord and the four integrals use
					// it.
					dGFunc = dF * dX * dCosPhi * dSinPhi;
					// Product of resultant speed and chord in metres; dividing by dCl[i] is why
					// the lift check above is needed.
					dWTimesChord = 4.0 * Math.PI * this.dLambda * dGFunc * dV
							* this.dRadius * dZeta / (nBlades * dCl[i]);
					// Drag-to-lift ratio ε. Term1 and Term2 fold profile drag into the axial and
					// swirl terms.
					dEpsilon = dCd[i] / dCl[i];
					Term1 = (1 - dEpsilon * dTanPhi);
					Term2 = (1 + dEpsilon / dTanPhi);
					// a = (ζ/2)cos²φ(1-ε tanφ) and a' = (ζ/2)cosφ sinφ(1+ε/tanφ)x.
					dA[i] = (dZeta / 2.0) * dCosPhi * dCosPhi * Term1;
					dAPrime[i] = (dZeta / 2.0) * dCosPhi * dSinPhi * Term2 * dX;
					dW = dV * (1 + dA[i]) / dSinPhi;
					dDeltaI1 = 4 * dXi * dGFunc * Term1;
					dDeltaJ1 = 4 * dXi * dGFunc * Term2;
					// Trapezoidal rule: the first and last stations get half weight, and the sums
					// are multiplied by the step after the loop.
					if ((dXi < (0.5 * dXiStep))
							|| (dXi > (1 - 0.5 * dXiStep))) {
						dDeltaI1 *= 0.5;
						dDeltaJ1 *= 0.5;
					}
					dI1 += dDeltaI1;
					dI2 += dDeltaI1 * (this.dLambda / 2.0) * dXi * Term2
							* dSinPhi * dCosPhi;
					dJ1 += dDeltaJ1;
					dJ2 += (dDeltaJ1 / 2.0) * Term1 * dCosPhi * dCosPhi;
					// Chord is in metres until convergence, then divided by the radius. Twist is
					// the design angle plus the flow angle.
					dChord[i] = dWTimesChord / dW;
					dBeta[i] = dAlfa[i] + dPhi;
					dXi += dXiStep;
				}
				dI1 *= dXiStep;
				dI2 *= dXiStep;
				dJ1 *= dXiStep;
				dJ2 *= dXiStep;
				// Power design solves Pc = J1ζ + J2ζ² with the plus root. Thrust design solves Tc
				// = I1ζ - I2ζ² with the minus root. A negative discriminant is clamped to zero so
				// sqrt never yields NaN; ζ then falls on the parabola's vertex.
				if (dPower > 0) {
					double dDiscriminant = Math.pow(dJ1 / (2.0 * dJ2), 2)
							+ dPc / dJ2;
					dDiscriminant = dDiscriminant < 0 ? 0 : dDiscriminant;
					dZetaNew = -dJ1 / (2.0 * dJ2) + Math.sqrt(dDiscriminant);
				} else {
					double dDiscriminant = Math.pow(dI1 / (2.0 * dI2), 2)
							- dTc / dI2;
					dDiscriminant = dDiscriminant < 0 ? 0 : dDiscriminant;
					dZetaNew = dI1 / (2.0 * dI2) - Math.sqrt(dDiscriminant);
				}
			} while ((nIteration-- > 0)
					&& (Math.abs(dZetaNew - dZeta) > 1e-10));
			// Converged case: chords become relative, and the resultant speed combines rotation
			// reduced by a' with axial flow raised by a to give Reynolds and Mach numbers.
			if (nIteration > 0) {
				dXi = 0;
				for (int i = 0; i < nBladeSections; i++) {
					dChord[i] /= this.dRadius;
					dW = Math
							.sqrt(Math.pow(
									this.dOmega
											* (1 - dAPrime[i])
											* this.dRadius * dXi, 2)
									+ Math.pow(dVms * (1 + dA[i]), 2));
					dRe[i] = dW * dChord[i] * this.dRadius / dKinematicViscosity;
					dMa[i] = dW / this.dSpeedOfSound;
					dXi += dXiStep;
				}
				// The quantity not specified is recovered from the integrals with the last dZeta:
				// thrust for a power design, power for a thrust design.
				if (dPower > 0) {
					dTc = (dI1 * dZeta) - dI2 * Math.pow(dZeta, 2);
					this.dThrust = (dTc / 2.0) * dDensity * Math.pow(dV, 2) * Math.PI
							* Math.pow(dRadius, 2);
				} else {
					dPc = (dJ1 * dZeta) + dJ2 * Math.pow(dZeta, 2);
					this.dPower = (dPc / 2.0) * dDensity * Math.pow(dV, 3) * Math.PI
							* Math.pow(dRadius, 2);
				}
			} else {
				// Not converged: zero thrust or a large placeholder power marks the result, and
				// RET_FAILED is returned; chord and twist keep the last pass.
				if (dPower > 0) {
					dTc = 0;
					this.dThrust = 0;
				} else {
					dPc = 100000;
					this.dPower = 100000;
				}
				RetVal = RET_FAILED;
			}

			// Efficiency is Tc/Pc, both on the same speed and disc area. Cp and Ct use n = Ω/2π
			// and D = 2R; Ω = 2π·100 gives n = 100.
			dEta = dTc / dPc;
			dCp = this.dPower
					/ (dDensity * Math.pow(dOmega / (2 * Math.PI), 3) * Math
							.pow(2 * dRadius, 5));
			dCt = this.dThrust
					/ (dDensity * Math.pow(dOmega / (2 * Math.PI), 2) * Math
							.pow(2 * dRadius, 4));
		}
		return RetVal;
	}

	/**
	 * Follows Analysis, but instead of solving for the inflow angle it steps each station's angle
	 * of attack up from 0 in 2-degree increments while below 40 degrees. At each step it computes
	 * loads and induction factors, printing a tab-separated row for index nBladeSections-5. The
	 * sums after the inner loop therefore use the last step's coefficients. Root, tip, totals,
	 * dimensional results, Reynolds and Mach numbers are handled as in Analysis.
	 */
	boolean AnalysisTest(double dVnD) {
		boolean bRetVal = false;
		double dXi, dXiStep, dK, dDeltaCt, dW;
		if (dXiSpinner > 0.9999 || dXiSpinner < -1e-4) {
			dXiSpinner = 0;
		}
		dXiStep = 1 / (double) (nBladeSections - 1);
		double dSigma;
		double dCosPhi, dSinPhi, dTanPhi, dPhi, dPhiNew, dPhiTip;
		dCp = 0;
		dCt = 0;
		this.dLambda = Math.max(dVnD / (Math.PI), 1e-5);
		int nClean = 0;
		nStalled = 0;
		double dAlfaNew;
		boolean bStalled = false;
		dXi = 0;
		for (int i = 0; i < nBladeSections; i++) {
			if ((dXi > (dXiSpinner + (dXiStep / 2.0)))
					&& (dXi < (1 - 0.5 * dXiStep))) {
				theAFStrak.setStation(dXi);
				dSigma = nBlades * dChord[i] / (2 * Math.PI * dXi);
				dPhiTip = Math.atan(dLambda);
				dTanPhi = dLambda / dXi;
				dPhiNew = Math.atan(dTanPhi);
				dPhi = dPhiNew;
				int nIteration = 0;
				double dCx = 0, dCy = 0;
				double dKPrime = 0;
				double dF = 0;
				bStalled = false;
				dCosPhi = 0;
				dAlfa[i] = Conversion.DTR(0);
				while (dAlfa[i] < Conversion.DTR(40)) {
					// φ = β - α, so each 2-degree rise in α lowers the flow angle by 2 degrees.
					dPhi = dBeta[i] - dAlfa[i];
					dCosPhi = Math.cos(dPhi);
					dSinPhi = Math.sin(dPhi);
					dTanPhi = Math.tan(dPhi);
					bStalled = theAFStrak.setAlfa(Conversion.RTD(dAlfa[i]));
					dCl[i] = theAFStrak.dCl;
					dCd[i] = theAFStrak.dCd;
					dCx = dCl[i] * dSinPhi + dCd[i] * dCosPhi;
					dCy = dCl[i] * dCosPhi - dCd[i] * dSinPhi;
					dPhiTip = Math.atan(dTanPhi * dXi);
					dF = PrandtlFactor(nBlades, bShrouded, dXi, dPhiTip);
					dK = dCy / (4.0 * Math.pow(dSinPhi, 2));
					dKPrime = dCx / (4.0 * dSinPhi * dCosPhi);
					// Here we set a and a' for the next run
					if (bShrouded) {
						dA[i] = 0;
					} else {
						dA[i] = dSigma * dK / (dF - dSigma * dK);
					}
					dAPrime[i] = dSigma * dKPrime / (dF + dSigma * dKPrime);
					dA[i] = Math.min(dA[i], 1.0);
					dA[i] = Math.max(dA[i], -1.0);
					dAPrime[i] = Math.min(dAPrime[i], 1.0);
					dAPrime[i] = Math.max(dAPrime[i], -1.0);
					dTanPhi = (dLambda * (1 + dA[i])) / (dXi * (1 - dAPrime[i]));
					dPhiNew = Math.atan(dTanPhi);
					dAlfaNew = dBeta[i] - dPhiNew;
					if (i == (nBladeSections - 5)) { // Show debug info
						System.out.print(Conversion.RTD(dAlfa[i]));
						System.out.print("\t");
						System.out.print(Conversion.RTD(dAlfaNew));
						System.out.print("\t");
						System.out.print(Conversion.RTD(dAlfa[i] - dAlfaNew));
						System.out.print("\t");
						System.out.print(dF);
						System.out.print("\t");
						System.out.print(dSigma * dK);
						System.out.print("\t");
						System.out.print(dA[i]);
						System.out.print("\t");
						System.out.print(dAPrime[i]);
						System.out.print("\r\n");
					}
					if (dAlfa[i] - dAlfaNew > 0) {
					}
					dAlfa[i] += Conversion.DTR(2);
				}
				dDeltaCt = dSigma * dCy *Math.pow(dXi, 3) * Math.pow(dF, 2)
						/ Math.pow((dF + dSigma * dKPrime) * dCosPhi, 2);
				if (bStalled) {
					nStalled += 1;
				} else {
					nClean += 1;
				}
				dCt += dDeltaCt;
				dCp += dDeltaCt * dXi * dCx / dCy;
			}
			dXi += dXiStep;
		}
		// Root section: angle extrapolated linearly from the next two sections
		theAFStrak.setStation(0);
		dAlfa[0] = 2 * dAlfa[1] - dAlfa[2];
		theAFStrak.setAlfa(Conversion.RTD(dAlfa[0]));
		dCl[0] = theAFStrak.dCl;
		dCd[0] = theAFStrak.dCd;
		dA[0] = 0;
		dAPrime[0] = 0;
		// Take care of the tip section as well
		theAFStrak.setStation(1);
		dAlfa[nBladeSections - 1] = 2 * dAlfa[nBladeSections - 2]
				- dAlfa[nBladeSections - 3];
		theAFStrak.setAlfa(Conversion.RTD(dAlfa[nBladeSections - 1]));
		dCl[nBladeSections - 1] = theAFStrak.dCl;
		dCd[nBladeSections - 1] = theAFStrak.dCd;
		dA[nBladeSections - 1] = 2 * dA[nBladeSections - 2]
				- dA[nBladeSections - 3];
		dAPrime[nBladeSections - 1] = 2 * dAPrime[nBladeSections - 2]
				- dAPrime[nBladeSections - 3];

		dCt *= dXiStep * Math.pow(Math.PI, 3) / 4.0;
		dCp *= dXiStep * Math.pow(Math.PI, 4) / 4.0;
		if (Math.abs(dCp) > 0) {
			this.dEta = dCt * this.dLambda * Math.PI / dCp;
			// Now make negative etas look negative
			if (dCt < 0 && dCp < 0) {
				this.dEta = -Math.abs(dEta);
			}
		} else {
			dEta = 0;
		}
		dVms = dVnD * this.dOmega / (2 * Math.PI) * this.dRadius * 2;
		dPower = dCp
				* dDensity
				* Math.pow((this.dOmega / (2 * Math.PI)), 3)
				* Math.pow((this.dRadius * 2), 5);
		dThrust = dCt
				* dDensity
				* Math.pow((this.dOmega / (2 * Math.PI)), 2)
				* Math.pow((this.dRadius * 2), 4);
		if (dVms > 1e-3) {
			dTc = (2.0 * dThrust)
					/ (dDensity * Math.pow(dVms, 2) * Math.PI * Math.pow(
							this.dRadius, 2));
			dPc = (2.0 * dPower)
					/ (dDensity * Math.pow(dVms, 3) * Math.PI * Math.pow(
							this.dRadius, 2));
			dEtaPossible = Math
					.min(
							0.9999,
							(2.0 - Math.pow(dVnD / Math.PI, 2) * dTc)
									/ (1.0 + Math.sqrt(1.0 + dTc)));
		} else {
			dPc = 999999;
			dTc = 999999;
			dEtaPossible = 0;
		}
		dXi = 0;
		for (int i = 0; i < nBladeSections; i++) {
			dW = Math.sqrt(Math.pow(dOmega * (1 - dAPrime[i]) * dRadius * dXi,
					2)
					+ Math.pow(dVms * (1 + dA[i]), 2));
			dRe[i] = dW * dChord[i] * dRadius / dKinematicViscosity;
			dMa[i] = dW / dSpeedOfSound;
			dXi += dXiStep;
		}
		if (nStalled > 0) {
			nStalled = (100 * nStalled) / (nClean + nStalled);
		}
		return bRetVal;
	}

	/**
	 * Computes performance of the current geometry at advance ratio J = dVnD. Each inner station
	 * outside the spinner iterates its flow angle until it agrees with the induction it produces,
	 * then adds thrust and power elements and counts whether the airfoil reported a stall. Root
	 * and tip are filled by extrapolation, the sums become Ct, Cp and efficiency, and dOmega and
	 * dRadius turn them into speed, power and thrust. The returned value is always false.
	 */
	boolean Analysis(double dVnD) {
		boolean bRetVal = false;
		double dXi, dXiStep, dAlfaInd, dK, dDeltaCt, dW;
		if (dXiSpinner > 0.9999 || dXiSpinner < -1e-4) {
			dXiSpinner = 0;
		}
		dXiStep = 1 / (double) (nBladeSections - 1);
		double dSigma;
		double dCosPhi, dSinPhi, dTanPhi, dPhi, dPhiNew, dPhiTip;
		dCp = 0;
		dCt = 0;
		// λ = J/π; J = 0.5 gives 0.159. The 1e-5 floor keeps λ positive at zero speed.
		this.dLambda = Math.max(dVnD / (Math.PI), 1e-5);
		int nClean = 0;
		nStalled = 0;
		boolean bStalled = false;
		dXi = 0;
		for (int i = 0; i < nBladeSections; i++) {
			// Only stations beyond the spinner plus half a step and short of the last half step
			// are solved; with 41 stations and no spinner that is indices 1 to 39.
			if ((dXi > (dXiSpinner + (dXiStep / 2.0)))
					&& (dXi < (1 - 0.5 * dXiStep))) {
				// The station is set once before the loop so each setAlfa call reads the airfoil
				// interpolated at this radius.
				theAFStrak.setStation(dXi);
				// Local solidity σ = Bc/(2πξ) with c relative to radius; 2 blades with c = 0.1 at
				// ξ = 0.5 give 0.0637.
				dSigma = nBlades * dChord[i] / (2 * Math.PI * dXi);
				dPhiTip = Math.atan(dLambda);
				// Starting guess with no induction: tan φ = λ/ξ.
				dTanPhi = dLambda / dXi;
				dPhiNew = Math.atan(dTanPhi);
				dPhi = dPhiNew;
				int nIteration = 0;
				double dCx, dCy, dKPrime, dF;
				do {

					// Under-relaxation takes a tenth of the new angle each pass, damping
					// oscillation between φ and the induction it causes. On the first pass dPhiNew
					// equals dPhi, so φ starts at the guess.
					dPhi = 0.1 * dPhiNew + 0.9 * dPhi;
					dCosPhi = Math.cos(dPhi);
					dSinPhi = Math.sin(dPhi);
					dTanPhi = Math.tan(dPhi);
					dAlfa[i] = dBeta[i] - dPhi;
					// setAlfa takes degrees; its boolean result is kept as bStalled for the stall
					// count.
					bStalled = theAFStrak.setAlfa(Conversion.RTD(dAlfa[i]));
					dCl[i] = theAFStrak.dCl;
					dCd[i] = theAFStrak.dCd;
					// dCx is the force coefficient in the plane of rotation and dCy the one along
					// the axis.
					dCx = dCl[i] * dSinPhi + dCd[i] * dCosPhi;
					dCy = dCl[i] * dCosPhi - dCd[i] * dSinPhi;
					// The tip angle for the Prandtl factor is derived from the local one, tan φtip
					// = ξ·tan φ.
					dPhiTip = Math.atan(dTanPhi * dXi);
					dF = PrandtlFactor(nBlades, bShrouded, dXi, dPhiTip);
					// Near zero speed the new angle comes from an induced-angle estimate instead
					// of the momentum relation. It is held between 0 and the blade angle, and a
					// and a' are updated at that angle.
					if (dVnD < 1e-3) {
						dAlfaInd = Math.atan(dCx / dCy) - dCd[i] / dCl[i];
						dPhiNew = dBeta[i] - dAlfaInd;
						if ((dPhiNew > dBeta[i]) || (dPhiNew < 0)) {
							dPhiNew = dBeta[i];
						}
						dCosPhi = Math.cos(dPhiNew);
						dSinPhi = Math.sin(dPhiNew);
						dTanPhi = Math.tan(dPhiNew);
						dK = dCy / (4.0 * Math.pow(dSinPhi, 2));
						dKPrime = dCx / (4.0 * dSinPhi * dCosPhi);
						dA[i] = dSigma * dK / (dF - dSigma * dK);
						dAPrime[i] = dSigma * dKPrime / (dF + dSigma * dKPrime);
					} else {
						// The guard keeps K = Cy/(4 sin²φ) finite. Below it, a random tangent
						// between about 0.017 and 0.035 moves φ away from zero.
						if (Math.abs(dSinPhi) > 1e-16) { // Really we should
															// check for dPhi <
															// 1 MRad
							dK = dCy / (4.0 * Math.pow(dSinPhi, 2));
							dKPrime = dCx / (4.0 * dSinPhi * dCosPhi);
							// Here we set a and a' for the next run
							if (bShrouded) {
								dA[i] = 0;
							} else {
								dA[i] = dSigma * dK / (dF - dSigma * dK);
								// if not shrouded, limit a: below -0.999 it
								// comes from sigma*K above F, past the pole of
								// sigma*K/(F-sigma*K), where a is large and
								// positive, so it takes the upper limit
								if (dA[i] < -0.999) {
									dA[i] = 0.999;
								} else {
									dA[i] = Math.min(dA[i], 0.999);
								}
							}
							dAPrime[i] = dSigma * dKPrime / (dF + dSigma
									* dKPrime);
							// a' is clamped to [-1, 1]. At exactly 1 the momentum formula would
							// divide by zero, so a random tangent between about 0.017 and 0.105 is
							// used instead.
							dAPrime[i] = Math.min(dAPrime[i], 1.0);
							dAPrime[i] = Math.max(dAPrime[i], -1.0);
							if (dAPrime[i] != 1) {
								// tan φ = λ(1+a)/(ξ(1-a')); λ = 0.2, ξ = 0.5, a = 0.1, a' = 0.02
								// give 0.449.
								dTanPhi = (dLambda * (1 + dA[i]))
										/ (dXi * (1 - dAPrime[i]));
							} else {
								dTanPhi = Conversion.DTR(1 + 5
										* Math.random());
							}
						} else {
							dTanPhi = Conversion.DTR(1 + 1 * Math.random());
							dKPrime = 0;
						}
					}
					// The loop stops once φ moves by no more than 0.01 degree, or after 200
					// passes; either way the last pass's coefficients are used.
					dPhiNew = Math.atan(dTanPhi);
				} while ((Math.abs(dPhiNew - dPhi) > Conversion.DTR(0.01))
						&& (++nIteration < 200));
				// Thrust element σ·Cy·ξ³·F²/((F + σK')cosφ)². The power sum adds the same element
				// times ξ·Cx/Cy.
				dDeltaCt = dSigma * dCy * Math.pow(dXi, 3) * Math.pow(dF, 2)
						/ Math.pow((dF + dSigma * dKPrime) * dCosPhi, 2);
				if (bStalled) {
					nStalled += 1;
				} else {
					nClean += 1;
				}
				dCt += dDeltaCt;
				dCp += dDeltaCt * dXi * dCx / dCy;
			}
			dXi += dXiStep;
		}
		// Root section: angle extrapolated linearly from the next two sections
		theAFStrak.setStation(0);
		// α of 5° and 6° at stations 1 and 2 give 4° at the root. This needs at least three
		// stations, and a and a' are zeroed there.
		dAlfa[0] = 2 * dAlfa[1] - dAlfa[2];
		theAFStrak.setAlfa(Conversion.RTD(dAlfa[0]));
		dCl[0] = theAFStrak.dCl;
		dCd[0] = theAFStrak.dCd;
		dA[0] = 0;
		dAPrime[0] = 0;
		// Take care of the tip section as well
		theAFStrak.setStation(1);
		dAlfa[nBladeSections - 1] = 2 * dAlfa[nBladeSections - 2]
				- dAlfa[nBladeSections - 3];
		theAFStrak.setAlfa(Conversion.RTD(dAlfa[nBladeSections - 1]));
		dCl[nBladeSections - 1] = theAFStrak.dCl;
		dCd[nBladeSections - 1] = theAFStrak.dCd;
		dA[nBladeSections - 1] = 2 * dA[nBladeSections - 2]
				- dA[nBladeSections - 3];
		dAPrime[nBladeSections - 1] = 2 * dAPrime[nBladeSections - 2]
				- dAPrime[nBladeSections - 3];

		// The step turns the sums into rectangle-rule integrals; the π³/4 and π⁴/4 factors scale
		// them to Ct and Cp on n and D.
		dCt *= dXiStep * Math.pow(Math.PI, 3) / 4.0;
		dCp *= dXiStep * Math.pow(Math.PI, 4) / 4.0;
		if (Math.abs(dCp) > 0) {
			// λπ equals J, so η = Ct·J/Cp; Ct 0.1, J 0.5 and Cp 0.06 give 0.833.
			this.dEta = dCt * this.dLambda * Math.PI / dCp;
			// Now make negative etas look negative
			if (dCt < 0 && dCp < 0) {
				this.dEta = -Math.abs(dEta);
			}
		} else {
			dEta = 0;
		}
		// V = J·n·D; J 0.5, n 100 rev/s and D 0.4 m give 20 m/s.
		dVms = dVnD * this.dOmega / (2 * Math.PI) * this.dRadius * 2;
		dPower = dCp
				* dDensity
				* Math.pow((this.dOmega / (2 * Math.PI)), 3)
				* Math.pow((this.dRadius * 2), 5);
		dThrust = dCt
				* dDensity
				* Math.pow((this.dOmega / (2 * Math.PI)), 2)
				* Math.pow((this.dRadius * 2), 4);
		// Tc and Pc divide by flight speed, so near zero speed they get a large placeholder and
		// the attainable efficiency is 0.
		if (dVms > 1e-3) {
			dTc = (2.0 * dThrust)
					/ (dDensity * Math.pow(dVms, 2) * Math.PI * Math.pow(
							this.dRadius, 2));
			dPc = (2.0 * dPower)
					/ (dDensity * Math.pow(dVms, 3) * Math.PI * Math.pow(
							this.dRadius, 2));
			// Attainable efficiency (2 - λ²Tc)/(1 + √(1+Tc)), capped at 0.9999.
			dEtaPossible = Math
					.min(
							0.9999,
							(2.0 - Math.pow(dVnD / Math.PI, 2) * dTc)
									/ (1.0 + Math.sqrt(1.0 + dTc)));
		} else {
			dPc = 999999;
			dTc = 999999;
			dEtaPossible = 0;
		}
		dXi = 0;
		// Resultant speed per station from rotation reduced by a' and axial flow raised by a; at
		// the hub, ξ = 0 leaves only the axial part.
		for (int i = 0; i < nBladeSections; i++) {
			dW = Math.sqrt(Math.pow(dOmega * (1 - dAPrime[i]) * dRadius * dXi,
					2)
					+ Math.pow(dVms * (1 + dA[i]), 2));
			dRe[i] = dW * dChord[i] * dRadius / dKinematicViscosity;
			dMa[i] = dW / dSpeedOfSound;
			dXi += dXiStep;
		}
		// Integer percentage of solved stations; 3 stalled out of 37 gives 8.
		if (nStalled > 0) {
			nStalled = (100 * nStalled) / (nClean + nStalled);
		}
		return bRetVal;
	}

	/**
	 * Twist at the station nearest three quarters of the span, in degrees; with 41 stations that
	 * is index 30, exactly ξ = 0.75.
	 */
	public double dBladeAngle() {
		// Use the 3/4 radius value
		int i = ((nBladeSections - 1) * 3) / 4;
		return (Conversion.RTD(dBeta[i]));
	}

	/**
	 * Geometric pitch tan β·2π·0.75R, taken at the fixed 0.75 radius; β = 30° and R = 0.2 m give
	 * about 0.544 m.
	 */
	public double dPitch() {
		int i = ((nBladeSections - 1) * 3) / 4;
		return (Math.tan(dBeta[i]) * Math.PI * 0.75 * 2 * dRadius);
	}

	// Methods, operating directly on dBeta Array
	public void IncrementBladeAngle(double DeltaDeg) {
		// Takes degrees and stores radians. Every station shifts by the same angle, so the twist
		// shape is kept, and no bound is applied.
		double DeltaRad;
		DeltaRad = Conversion.DTR(DeltaDeg);
		for (int i = 0; i < nBladeSections; i++) {
			dBeta[i] += DeltaRad;
		}
	}

	/**
	 * Only an upper bound applies; a factor of 1.2 on 80° gives 96°, which is held at 89.9°.
	 */
	public void MultiplyBladeAngle(double AngleFactor) {
		// bound the blade angle at 89.9 degrees
		double MaxAngle = Conversion.DTR(89.9);
		for (int i = 0; i < nBladeSections; i++) {
			dBeta[i] *= AngleFactor;
			dBeta[i] = Math.min(dBeta[i], MaxAngle);
		}
	}

	// Methods, operating directly on dChord Array
	public void IncrementChord(double DeltaChord) {
		// The increment is relative to radius, and no chord drops below 0.001 of the radius.
		for (int i = 0; i < nBladeSections; i++) {
			dChord[i] += DeltaChord;
			dChord[i] = Math.max(dChord[i], 0.001);
		}
	}

	/**
	 * The factor's sign is dropped, and a zero factor leaves the chords unchanged instead of
	 * collapsing them.
	 */
	public void MultiplyChord(double ChordFactor) {
		ChordFactor = Math.abs(ChordFactor);
		if (ChordFactor > 0.0) {
			for (int i = 0; i < nBladeSections; i++) {
				dChord[i] *= ChordFactor;
				dChord[i] = Math.max(dChord[i], 0.001);
			}
		}
	}

	/**
	 * Linear taper: the root keeps its chord and the tip is multiplied by TaperRatio; a ratio of
	 * 0.6 gives a factor of 0.8 at ξ = 0.5.
	 */
	public void TaperChord(double TaperRatio) {
		double dXi;
		for (int i = 0; i < nBladeSections; i++) {
			dXi = i / (double) (nBladeSections - 1);
			dChord[i] *= 1 - (1 - TaperRatio) * dXi;
			dChord[i] = Math.max(dChord[i], 0.001);
		}
	}

	/**
	 * F = (2/π)·acos(exp(-f)) with f = B(1-ξ)/(2 sin φtip); shrouded rotors return 1. At the tip f
	 * = 0, so F = 0. B = 2, ξ = 0.9 and sin φtip = 0.1 give f = 1 and F ≈ 0.76. A non-positive tip
	 * angle returns 2/π.
	 */
	private double PrandtlFactor(int nBlades, boolean bShrouded,
			double dRelRadius, double dPhiTip) {
		double df, dArg;
		if (bShrouded) {
			return 1.0;
		}
		if (dPhiTip > 0) {
			df = nBlades * (1 - dRelRadius) / (2 * Math.sin(dPhiTip));
			dArg = Math.min(Math.exp(-df), 1);
			if (dArg >= 1) {
				return 0;
			}
			return (2.0 / Math.PI) * Math.acos(dArg);
		} else {
			return (2.0 / Math.PI);
		}
	}

	/**
	 * Writes DXF text: a header with extents scaled from the radius, one layer table, empty
	 * blocks, and one 3D mesh polyline. Its rows are stations and its two columns are the ends of
	 * each chord line. Coordinates are relative values times dRadius times 1000, so a radius in
	 * metres gives millimetres.
	 */
	public String toDXF3D_Plane() {
		String sLineSeparator = System.getProperty("line.separator");
		NumberFormat theFormat = NumberFormat.getInstance(Locale.US);
		theFormat.setGroupingUsed(false);
		theFormat.setMinimumFractionDigits(4);
		theFormat.setMaximumFractionDigits(4);
		StringBuffer sBuffer = new StringBuffer();
		double x, y, z;
		int i;
		int nCode;
		double dXi;
		double CosBet, SinBet;
		double DeltaRad;
		// Write Stuff to start the file
		DeltaRad = 1 / (nBladeSections - 1.0);
		sBuffer
				.append("  0" + sLineSeparator + "SECTION" + sLineSeparator
						+ "  2" + sLineSeparator + "HEADER" + sLineSeparator
						+ "  9" + sLineSeparator + "$ACADVER" + sLineSeparator
						+ "  1" + sLineSeparator + "AC1009" + sLineSeparator
						+ "  9" + sLineSeparator + "$EXTMIN" + sLineSeparator
						+ " 10" + sLineSeparator
						+ theFormat.format(-0.3 * dRadius * 1000) + sLineSeparator
						+ " 20" + sLineSeparator
						+ theFormat.format(-0.3 * dRadius * 1000) + sLineSeparator
						+ " 30" + sLineSeparator
						+ theFormat.format(-0.1 * dRadius * 1000) + sLineSeparator
						+ "  9" + sLineSeparator + "$EXTMAX" + sLineSeparator
						+ " 10" + sLineSeparator
						+ theFormat.format(0.3 * dRadius * 1000) + sLineSeparator + " 20"
						+ sLineSeparator
						+ theFormat.format(0.3 * dRadius * 1000) + sLineSeparator + " 30"
						+ sLineSeparator
						+ theFormat.format(1.1 * dRadius * 1000) + sLineSeparator + "  9"
						+ sLineSeparator + "$LUNITS" + sLineSeparator + " 70"
						+ sLineSeparator + "     2" + sLineSeparator + "  9"
						+ sLineSeparator + "$CLAYER" + sLineSeparator + "  8"
						+ sLineSeparator + "Propeller-Center-Plane" + sLineSeparator + "  0"
						+ sLineSeparator + "ENDSEC" + sLineSeparator);
		// Write Tables---------------------------------------------------------------------------
		sBuffer
				.append("  0" + sLineSeparator + "SECTION" + sLineSeparator
						+ "  2" + sLineSeparator + "TABLES" + sLineSeparator
						+ "  0" + sLineSeparator + "TABLE" + sLineSeparator + "  2"
						+ sLineSeparator + "LAYER" + sLineSeparator + " 70"
						+ sLineSeparator + "     1" + sLineSeparator + "  0"
						+ sLineSeparator + "LAYER" + sLineSeparator + "  2"
						+ sLineSeparator + "0" + sLineSeparator + " 70" + sLineSeparator
						+ "     0" + sLineSeparator + " 62" + sLineSeparator + "     7"
						+ sLineSeparator + "  6" + sLineSeparator + "CONTINUOUS"
						+ sLineSeparator + "  0" + sLineSeparator + "ENDTAB"
						+ sLineSeparator + "  0" + sLineSeparator + "ENDSEC"
						+ sLineSeparator);

		// Write Stuff blocks-------------------------------------------------------------------
		sBuffer.append("  0" + sLineSeparator + "SECTION" + sLineSeparator + "  2"
				+ sLineSeparator + "BLOCKS" + sLineSeparator + "  0" + sLineSeparator
				+ "ENDSEC" + sLineSeparator);

		// Write Stuff to start entities--------------------------------------------------------
		sBuffer.append("  0" + sLineSeparator + "SECTION" + sLineSeparator + "  2"
				+ sLineSeparator + "ENTITIES" + sLineSeparator);

		// For each section, we write the chord line as two vertices------------------------------
		sBuffer.append("  0" + sLineSeparator + "POLYLINE" + sLineSeparator + " 70"
				+ sLineSeparator + "16" + sLineSeparator + " 71" + sLineSeparator
				+ Integer.toString(nBladeSections) + sLineSeparator + " 72"
				+ sLineSeparator + Integer.toString(2) + sLineSeparator + " 75"
				+ sLineSeparator + Integer.toString(5) + sLineSeparator + "  8"
				+ sLineSeparator + Integer.toString(0) + sLineSeparator + " 66"
				+ sLineSeparator + Integer.toString(1) + sLineSeparator);

			// Stations with ξ below the spinner fraction are not written; each written station
			// adds two vertices with flag 64, the DXF mesh-vertex flag.
			for (i = 0; i < nBladeSections; i++) {
				dXi = i * DeltaRad;
				if ((dXi >= dXiSpinner)) {
					CosBet = Math.cos(dBeta[i]);
					SinBet = Math.sin(dBeta[i]);
					nCode = 64;
					// The chord line is rotated by β about the ThreadLoc point; with c = 0.1,
					// ThreadLoc 0.35 and β = 0, the ends lie at x = -0.035 and 0.065.
					x = -ThreadLoc * dChord[i] * CosBet;
					y = dXi;
					z = ThreadLoc * dChord[i] * SinBet;
					sBuffer.append("  0" + sLineSeparator + "VERTEX" + sLineSeparator
							+ " 70" + sLineSeparator + nCode + sLineSeparator + "  8"
							+ sLineSeparator + "0" + sLineSeparator + " 10"
							+ sLineSeparator
							+ theFormat.format(x * dRadius*1000) + sLineSeparator
							+ " 20" + sLineSeparator
							+ theFormat.format(y * dRadius*1000) + sLineSeparator
							+ " 30" + sLineSeparator
							+ theFormat.format(z * dRadius*1000) + sLineSeparator);
					x = (1 - ThreadLoc) * dChord[i] * CosBet;
					y = dXi;
					z = -(1 - ThreadLoc) * dChord[i] * SinBet;
					sBuffer.append("  0" + sLineSeparator + "VERTEX" + sLineSeparator
							+ " 70" + sLineSeparator + nCode + sLineSeparator + "  8"
							+ sLineSeparator + "0" + sLineSeparator + " 10"
							+ sLineSeparator
							+ theFormat.format(x * dRadius*1000) + sLineSeparator
							+ " 20" + sLineSeparator
							+ theFormat.format(y * dRadius*1000) + sLineSeparator
							+ " 30" + sLineSeparator
							+ theFormat.format(z * dRadius*1000) + sLineSeparator);
				}
			}
		sBuffer.append("  0" + sLineSeparator + "SEQEND" + sLineSeparator);
		// End the dxf file
		sBuffer.append("  0" + sLineSeparator + "ENDSEC" + sLineSeparator + "  0"
				+ sLineSeparator + "EOF" + sLineSeparator);
		return sBuffer.toString();
	}

	/**
	 * Uses the same DXF layout as the chord-line export, but each station writes the full airfoil
	 * outline from the strak, scaled by chord and rotated by β about the ThreadLoc point.
	 */
	public String toDXF3D() {
		String sLineSeparator = System.getProperty("line.separator");
		NumberFormat theFormat = NumberFormat.getInstance(Locale.US);
		theFormat.setGroupingUsed(false);
		theFormat.setMinimumFractionDigits(4);
		theFormat.setMaximumFractionDigits(4);
		StringBuffer sBuffer = new StringBuffer();
		double x, y, z;
		int i, j;
		int nCode;
		double dXi;
		double CosBet, SinBet;
		double DeltaRad;
		// Write Stuff to start the file
		DeltaRad = 1 / (nBladeSections - 1.0);
		sBuffer
				.append("  0" + sLineSeparator + "SECTION" + sLineSeparator
						+ "  2" + sLineSeparator + "HEADER" + sLineSeparator
						+ "  9" + sLineSeparator + "$ACADVER" + sLineSeparator
						+ "  1" + sLineSeparator + "AC1009" + sLineSeparator
						+ "  9" + sLineSeparator + "$EXTMIN" + sLineSeparator
						+ " 10" + sLineSeparator
						+ theFormat.format(-0.3 * dRadius * 1000) + sLineSeparator
						+ " 20" + sLineSeparator
						+ theFormat.format(-0.3 * dRadius * 1000) + sLineSeparator
						+ " 30" + sLineSeparator
						+ theFormat.format(-0.1 * dRadius * 1000) + sLineSeparator
						+ "  9" + sLineSeparator + "$EXTMAX" + sLineSeparator
						+ " 10" + sLineSeparator
						+ theFormat.format(0.3 * dRadius * 1000) + sLineSeparator + " 20"
						+ sLineSeparator
						+ theFormat.format(0.3 * dRadius * 1000) + sLineSeparator + " 30"
						+ sLineSeparator
						+ theFormat.format(1.1 * dRadius * 1000) + sLineSeparator + "  9"
						+ sLineSeparator + "$LUNITS" + sLineSeparator + " 70"
						+ sLineSeparator + "     2" + sLineSeparator + "  9"
						+ sLineSeparator + "$CLAYER" + sLineSeparator + "  8"
						+ sLineSeparator + "Propeller-Center-Plane" + sLineSeparator + "  0"
						+ sLineSeparator + "ENDSEC" + sLineSeparator);
		// Write Tables---------------------------------------------------------------------------
		sBuffer
				.append("  0" + sLineSeparator + "SECTION" + sLineSeparator
						+ "  2" + sLineSeparator + "TABLES" + sLineSeparator
						+ "  0" + sLineSeparator + "TABLE" + sLineSeparator + "  2"
						+ sLineSeparator + "LAYER" + sLineSeparator + " 70"
						+ sLineSeparator + "     1" + sLineSeparator + "  0"
						+ sLineSeparator + "LAYER" + sLineSeparator + "  2"
						+ sLineSeparator + "0" + sLineSeparator + " 70" + sLineSeparator
						+ "     0" + sLineSeparator + " 62" + sLineSeparator + "     7"
						+ sLineSeparator + "  6" + sLineSeparator + "CONTINUOUS"
						+ sLineSeparator + "  0" + sLineSeparator + "ENDTAB"
						+ sLineSeparator + "  0" + sLineSeparator + "ENDSEC"
						+ sLineSeparator);

		// Write Stuff blocks-------------------------------------------------------------------
		sBuffer.append("  0" + sLineSeparator + "SECTION" + sLineSeparator + "  2"
				+ sLineSeparator + "BLOCKS" + sLineSeparator + "  0" + sLineSeparator
				+ "ENDSEC" + sLineSeparator);

		// Write Stuff to start entities--------------------------------------------------------
		sBuffer.append("  0" + sLineSeparator + "SECTION" + sLineSeparator + "  2"
				+ sLineSeparator + "ENTITIES" + sLineSeparator);

		// For each section, we write the airfoil as a polygon------------------------------------
		theAFStrak.setStation(0);
		// The vertex count per mesh row is taken from the root shape, so every station's shape is
		// expected to have the same number of points.
		DoublePoint[] pt = theAFStrak.getShape();
		sBuffer.append("  0" + sLineSeparator + "POLYLINE" + sLineSeparator + " 70"
				+ sLineSeparator + "16" + sLineSeparator + " 71" + sLineSeparator
				+ Integer.toString(nBladeSections) + sLineSeparator + " 72"
				+ sLineSeparator + Integer.toString(pt.length) + sLineSeparator + " 75"
				+ sLineSeparator + Integer.toString(5) + sLineSeparator + "  8"
				+ sLineSeparator + Integer.toString(0) + sLineSeparator + " 66"
				+ sLineSeparator + Integer.toString(1) + sLineSeparator);

			for (i = 0; i < nBladeSections; i++) {
				dXi = i * DeltaRad;
				if ((dXi >= dXiSpinner)) {
					theAFStrak.setStation(dXi);
					pt = theAFStrak.getShape();
					CosBet = Math.cos(dBeta[i]);
					SinBet = Math.sin(dBeta[i]);
					for (j = 0; j < pt.length; j++) {
						// Each point is shifted so ThreadLoc becomes the origin, rotated by β in
						// the x–z plane, then scaled by chord; a point at (ThreadLoc, 0) stays on
						// the spanwise axis.
						x = dChord[i]*((pt[j].dX-ThreadLoc)*CosBet +pt[j].dY*SinBet);
						y = dXi;
						z = dChord[i]*(-(pt[j].dX-ThreadLoc)*SinBet + pt[j].dY*CosBet);
						nCode = 64;
						sBuffer.append("  0" + sLineSeparator + "VERTEX" + sLineSeparator
								+ " 70" + sLineSeparator + nCode + sLineSeparator + "  8"
								+ sLineSeparator + "0" + sLineSeparator + " 10"
								+ sLineSeparator
								+ theFormat.format(x * dRadius*1000) + sLineSeparator
								+ " 20" + sLineSeparator
								+ theFormat.format(y * dRadius*1000) + sLineSeparator
								+ " 30" + sLineSeparator
								+ theFormat.format(z * dRadius*1000) + sLineSeparator);
					}//j loop
				}
			}//i loop
		sBuffer.append("  0" + sLineSeparator + "SEQEND" + sLineSeparator);
		// End the dxf file
		sBuffer.append("  0" + sLineSeparator + "ENDSEC" + sLineSeparator + "  0"
				+ sLineSeparator + "EOF" + sLineSeparator);
		return sBuffer.toString();
	}

}

/*
 * Fits four geometry parameters of the IMSE optics model so that rays traced back from each
 * calibration point's CCD image position pass near that point's known 3D position. The four
 * parameters are main-mirror normal elevation θ, azimuth φ, CCD roll α, and a shift Δp of the
 * mirror along its original normal. doFit records the zero geometry, loads the points of a cubic
 * feature transform from GMDS, and drives a genetic optimiser for 700 refinements with this object
 * as its objective. Each eval writes its vector into the shared static optical system through
 * setParams before tracing, so the system always holds the last evaluated geometry. setParams
 * needs the zero-reference fields that doFit sets.
 */
package ipp.imse.fusionOptics.apps.imse;

import algorithmrepository.Algorithms;

import fusionOptics.MinervaOpticsSettings;
import fusionOptics.Util;
import fusionOptics.drawing.VRMLDrawer;
import fusionOptics.interfaces.NullInterface;
import fusionOptics.tracer.Tracer;
import fusionOptics.types.Intersection;
import fusionOptics.types.Pol;
import fusionOptics.types.RaySegment;
import fusionOptics.types.Surface;

import ralteVia.proc.transform.FeatureTransformCubic;
import ralteVia.proc.transform.TransformPoint;

import ipp.imse.fusionOptics.imse.IMSEOptics135_50_rescaled;
import ipp.imse.fusionOptics.mse.AugMSESystem;

import net.jafama.FastMath;

import java.util.List;

import mds.GMDSFetcher;

import oneLiners.OneLiners;

import otherSupport.SettingsManager;

import seed.digeom.FunctionND;
import seed.digeom.IDomain;
import seed.digeom.RectangularDomain;
import seed.optimization.genetic.MSHGPPConfig;
import seed.optimization.genetic.MegaSuperHyperGeneticProblemPacifier;

/**
 * Simplified fit of the main mirror normal and position and the CCD roll angle
 * to the points of a feature transform.
 */
public class FitMirrorToTransform extends FunctionND {
	private static String outPath;
	
	/**
	 * The pulse selects the optics setup, the GMDS transform that is loaded, and the output path.
	 */
	private static final int pulse = 351;
	private static final String experiment = "AUG";
	public static double minIntensity = 0.01;
	public static boolean traceReflections = false;
	/**
	 * Also used to build each traced ray's up vector and, in getParams, the CCD roll frame.
	 */
	private static final double[] globalUp = { 0, 0, 1 }; // used for figuring out the roll component of the ccd
	
	/**
	 * 653 nm, assigned to every ray traced in eval.
	 */
	private static final double wavelen = 653e-9;
	
	/**
	 * Static and shared: setParams mutates it on every eval, so two evaluations running at once
	 * would overwrite each other's geometry.
	 */
	private static AugMSESystem sys = new AugMSESystem(new IMSEOptics135_50_rescaled());
	private FeatureTransformCubic xform;
	/**
	 * eval traces up to 50 rays per point and stops early once 10 of them reach the main mirror. A
	 * point with fewer than 10 hits makes the whole cost infinite.
	 */
	private static int maxAttempts = 50, minHitsPerPoint = 10;
	
	/**
	 * Reference geometry captured in doFit; setParams builds the mirror centre and the CCD roll
	 * frame from these, so it needs them set first.
	 */
	double[] mirrorZeroPos;
	double[] mirrorZeroNormal;
	double[] ccdUpZero;
	
	public static void main(String[] args) {
		new FitMirrorToTransform().doFit();
	}
	
	/**
	 * Prints θ, φ and α converted from radians to degrees; Δp is printed unchanged, in lab length
	 * units.
	 */
	private void dumpParams(double[] p) {
		System.out.println("θ = " + p[0]*180/Math.PI + ", φ = " + p[1]*180/Math.PI + ", αinit = " + p[2]*180/Math.PI + ", Δp = " + p[3]);		
	}
	
	public void doFit() {
		outPath = MinervaOpticsSettings.getAppsOutputPath() + "/rayTracing/augImse/transformFit/p_" + pulse;

		// Normal and centre are copied before setupForPulse, so Δp = 0 means this pre-pulse
		// position and the shift runs along the pre-pulse normal; the CCD up is read only after
		// setupForPulse.
		mirrorZeroNormal = sys.mainMirror.getNormal().clone();
		mirrorZeroPos = sys.mainMirror.getCentre().clone();
		
		sys.setupForPulse(pulse);
		ccdUpZero = sys.imseOptics.ccd.getUp();
		
		String serverID = SettingsManager.defaultGlobal().getProperty("ralteVia.cis.gmdsServerID", "pccis");
		GMDSFetcher gmds = GMDSFetcher.defaultInstance(serverID);
		xform = new FeatureTransformCubic(gmds, experiment, pulse);
		
		
		// SEED stuff: ---------------------------------------------------------------------:
		// disable reflectivity of the mirror box surfaces
		for(Surface s:sys.mirrorBox.getSurfaces()) s.setInterface(NullInterface.ideal());

		// Resized before any eval, so every trace uses a 0.4 × 0.4 main mirror.
		sys.mainMirror.setWidth(0.4);
		sys.mainMirror.setHeight(0.4);
		
		MSHGPPConfig cfg = new MSHGPPConfig();
		cfg.populationSize = 50;
		cfg.numChildren = 5;
		cfg.initFromCurrent = false;
		MegaSuperHyperGeneticProblemPacifier opt = new MegaSuperHyperGeneticProblemPacifier(cfg);
		
		System.out.print("mirrorP: "); OneLiners.dumpArray(sys.mainMirror.getCentre());
		System.out.print("mirrorN: "); OneLiners.dumpArray(sys.mainMirror.getNormal());
		System.out.print("ccdU: "); OneLiners.dumpArray(sys.imseOptics.ccd.getUp());
		System.out.print("ccdR: "); OneLiners.dumpArray(sys.imseOptics.ccd.getRight());
		
		// Round-trips the current geometry through getParams and setParams and prints it before
		// and after, as a check of the parameterisation.
		double[] pInit = getParams();
		System.out.print("Init: "); dumpParams(pInit);
		setParams(pInit);
		System.out.print("mirroP: "); OneLiners.dumpArray(sys.mainMirror.getCentre());
		System.out.print("mirrorN: "); OneLiners.dumpArray(sys.mainMirror.getNormal());
		System.out.print("ccdU: "); OneLiners.dumpArray(sys.imseOptics.ccd.getUp());
		System.out.print("ccdR: "); OneLiners.dumpArray(sys.imseOptics.ccd.getRight());
		
		opt.setObjectiveFunction(this);
		pInit = getParams();
		// The optimiser starts from θ = 20°, φ = -160°, α = 1°, Δp = 0.03; the vector read on the
		// line above is replaced.
		pInit = new double[] { Math.PI/9, -8*Math.PI/9, Math.PI/180, +0.03 };
		opt.init(pInit);

		// Evaluating applies pInit through setParams, so the mirror geometry printed next is that
		// of the start vector.
		double initCost = this.eval(pInit);
		System.out.print("cost: " + initCost);
		System.out.print("mirroP: "); OneLiners.dumpArray(sys.mainMirror.getCentre());
		System.out.print("mirrorN: "); OneLiners.dumpArray(sys.mainMirror.getNormal());
		
		// Each pass where (i+1) is a multiple of 100 (i = 99, 199, …, 699, seven in all) applies
		// the optimiser's current position and prints a paste-ready snippet of mirror centre and
		// normal.
		for(int i = 0; i < 700; ++i) {
			opt.refine();
			double[] p = opt.getCurrentPos();
			double cost = opt.getCurrentValue();
			System.out.print(i + ": ");dumpParams(p);
			System.out.print(i + ": cost=" + cost);
			System.out.println();
			opt.dumpStatus();
			
			if ((i + 1) % 100 == 0) {
				setParams(opt.getCurrentPos());
				
				double[] mP = sys.mainMirror.getCentre();
				double[] mN = sys.mainMirror.getNormal();
				sys.imseOptics.ccd.getUp();
				
				System.out.println("\n--- vvv ------------------ Cut Here ------------------ vvv ---\n"
						+ "// GA optimised, p=" + pulse + ", θ = " + p[0]*180/Math.PI + ", φ = " + p[1]*180/Math.PI + "\n"
						+ "//  α = " + p[2]*180/Math.PI + ", (Δr.n) = " + p[3] + "\n"
						+ "mainMirror.setCentre(new double[]{ " + mP[0] + ", " + mP[1] + ", " + mP[2] + " });\n"
						+ "mainMirror.setNormal(new double[]{ " + mN[0] + ", " + mN[1] + ", " + mN[2] + " });\n"
						+ "--- /666 ------------------ Cut Here ------------------ ^^^ ---\n");				
			}
		}

	
		double[] p = opt.getCurrentPos();
		// Leaves the shared system at the final position before printing; this final snippet also
		// includes the CCD up vector.
		setParams(p);

		System.out.println("Init: d=" + initCost + ", θ=" + pInit[0]*180/Math.PI + ", φ=" + pInit[1]*180/Math.PI);
		System.out.print("Init: "); dumpParams(pInit);
		System.out.print("Final: "); dumpParams(p);
		System.out.print("mirrorP: "); OneLiners.dumpArray(sys.mainMirror.getCentre());
		System.out.print("mirrorN: "); OneLiners.dumpArray(sys.mainMirror.getNormal());
		System.out.print("ccdU: "); OneLiners.dumpArray(sys.imseOptics.ccd.getUp());
		
		double[] mP = sys.mainMirror.getCentre();
		double[] mN = sys.mainMirror.getNormal();
		double[] cU = sys.imseOptics.ccd.getUp();
		System.out.println("\n--- vvv ------------------ Cut Here ------------------ vvv ---\n"
				+ "// GA optimised, p=" + pulse + ", θ = " + p[0]*180/Math.PI + ", φ = " + p[1]*180/Math.PI + "\n"
				+ "//  α = " + p[2]*180/Math.PI + ", (Δr.n) = " + p[3] + "\n"
				+ "mainMirror.setCentre(new double[]{ " + mP[0] + ", " + mP[1] + ", " + mP[2] + " });\n"
				+ "mainMirror.setNormal(new double[]{ " + mN[0] + ", " + mN[1] + ", " + mN[2] + " });\n"
				+ "ccd.setUp(new double[]{ " + cU[0] + ", " + cU[1] + ", " + cU[2] + " });\n"
				+ "--- /666 ------------------ Cut Here ------------------ ^^^ ---\n");				
	}

	
	
	/**
	 * The normal is a unit vector from elevation θ and azimuth φ; for example, θ = 26°, φ = -162°
	 * gives about (-0.855, -0.278, 0.438).
	 */
	protected void setParams(double[] p) {
		// set: normal<θ:0,φ:1>, ccd up/right<α:2>
		// translate<Δp>
		sys.mainMirror.setNormal(new double[] { FastMath.cos(p[0])*FastMath.cos(p[1]), FastMath.cos(p[0])*FastMath.sin(p[1]), FastMath.sin(p[0]) });
		
		// Roll α turns the CCD up within the CCD plane using a frame from ccdUpZero: FR = N ×
		// upZero, FU = FR × N (upZero projected into the plane), and up = FU·cos α + FR·sin α. So
		// α = 0 restores the projected zero up.
		double cosCCDAng = FastMath.cos(p[2]), sinCCDAng = FastMath.sin(p[2]);
		double[] ccdN = sys.imseOptics.ccd.getNormal();
		double[] ccdFR = Util.reNorm(Util.cross(ccdN, ccdUpZero));
		double[] ccdFU = Util.reNorm(Util.cross(ccdFR, ccdN));
		double[] ccdU = { ccdFU[0]*cosCCDAng + ccdFR[0]*sinCCDAng,
				ccdFU[1]*cosCCDAng + ccdFR[1]*sinCCDAng,
				ccdFU[2]*cosCCDAng + ccdFR[2]*sinCCDAng };
		sys.imseOptics.ccd.setUp(ccdU);
		
		// The centre moves only along the zero normal: centre = zeroPos + Δp·zeroNormal, so Δp =
		// 0.03 shifts it 0.03 along that normal.
		sys.mainMirror.setCentre(Util.plus(mirrorZeroPos, Util.mul(mirrorZeroNormal, p[3])));
	}
	
	/**
	 * Inverse of setParams: θ = asin(n_z), φ = atan2(n_y, n_x), α from the up vector's components
	 * along FR and FU, and Δp as the centre offset projected on the zero normal. The roll frame
	 * here uses globalUp, while setParams uses ccdUpZero.
	 */
	protected double[] getParams() {		
		// get: normal<θ:0,φ:1>, ccd up<α:2>, translate<Δp:3>
		double[] mirrorP = sys.mainMirror.getCentre();
		double[] mirrorN = sys.mainMirror.getNormal();
		double[] ccdN = sys.imseOptics.ccd.getNormal();
		double[] ccdU = sys.imseOptics.ccd.getUp();
		sys.imseOptics.ccd.getRight();

		double[] ccdFR = Util.reNorm(Util.cross(ccdN, globalUp));
		double[] ccdFU = Util.reNorm(Util.cross(ccdFR, ccdN));
		return new double[] { 
				FastMath.asin(mirrorN[2]),
				FastMath.atan2(mirrorN[1], mirrorN[0]), 
				FastMath.atan2(Util.dot(ccdU, ccdFR), Util.dot(ccdU, ccdFU)),
				Util.dot(Util.minus(mirrorP, mirrorZeroPos), mirrorZeroNormal)
		};
	}
	
	/**
	 * This cost function:
	 * rays traced from a point's image position on the CCD should, after the optics,
	 * pass close to the point's 3D position
	 */
	public double eval(double x[]) {
		// σ = 0.01 lab length units for each point's average miss distance.
		double sigmaDist2 = FastMath.pow2(1e-2);
		double logP = 0;
		setParams(x);
		
		for(TransformPoint p:xform.getPoints()) {
			// Only MODE_FIT and MODE_FIT_AND_MATRIX points contribute to the likelihood.
			if (!p.includeInFit()) continue; // point is out of the fit domain
			
			// find rays from this point

			double planePosX = p.imgX, planePosY = p.imgY;
			int nHit = 0;
			double sumD = 0;
			RaySegment ray = null;
			for(int j = 0; j < maxAttempts; ++j) {
				ray = new RaySegment();
				double[] ccdC, ccdN, ccdR, ccdU;
				ccdC = sys.imseOptics.ccd.getCentre();
				ccdN = sys.imseOptics.ccd.getNormal();
				ccdR = sys.imseOptics.ccd.getRight();
				ccdU = sys.imseOptics.ccd.getUp();
				// The image coordinates scale the CCD right and up vectors directly. The start
				// sits 10 × Tracer.reHitTolerance back along the negative CCD normal.
				ray.startPos = new double[] {
						ccdC[0] + planePosX*ccdR[0] + planePosY*ccdU[0] - 10*Tracer.reHitTolerance*ccdN[0],
						ccdC[1] + planePosX*ccdR[1] + planePosY*ccdU[1] - 10*Tracer.reHitTolerance*ccdN[1],
						ccdC[2] + planePosX*ccdR[2] + planePosY*ccdU[2] - 10*Tracer.reHitTolerance*ccdN[2] };

				// Random direction aimed at the fibre-end surface; infinite length leaves the
				// segment end to the tracer.
				ray.dir = Tracer.generateRandomRayTowardSurface(ray.startPos, sys.tubeOptics.fibreEnds);
				ray.length = Double.POSITIVE_INFINITY;
				// Up is built perpendicular to the ray direction from globalUp.
				ray.up = Util.cross(Util.reNorm(Util.cross(ray.dir, globalUp)), ray.dir);
				ray.E0 = new double[][] { { 1, 0, 0, 0 } };
				ray.wavelength = wavelen;
				Tracer.trace(sys, ray, 100, minIntensity, traceReflections);				
				List<Intersection> hits = ray.getIntersections(sys.mainMirror);
				
				// Only rays that reached the main mirror count. The chain is followed by
				// preferring transmitted over reflected ordinary segments until none remains. The
				// distance is then taken from that last segment's infinite line to the point's 3D
				// position.
				if (hits.size() > 0) {
					RaySegment finalRay = ray;
					while (finalRay.endHit != null) {
						if (finalRay.endHit.transmittedOrdinary != null) finalRay = finalRay.endHit.transmittedOrdinary;
						else if (finalRay.endHit.reflectedOrdinary != null) finalRay = finalRay.endHit.reflectedOrdinary;
						else break;
					}
					sumD += Algorithms.distLinePoint(finalRay.startPos, Util.plus(finalRay.startPos, finalRay.dir), new double[] { p.x, p.y, p.z });
					++nHit;
				}
				// Called after every traced ray, whether it hit the mirror or not.
				Pol.recoverAll();					

				if (nHit >= minHitsPerPoint) break;
			}
			// Any single point short of 10 hits aborts with infinite cost, after printing the last
			// ray's path and writing it out as VRML.
			if (nHit < minHitsPerPoint) {
				System.out.println("No ray from " + p.name + " hit the mirror.");
				ray.dumpPath();
				VRMLDrawer.dumpRay("/tmp/a.vrml", sys, ray, 0.005);
				return Double.POSITIVE_INFINITY;
			}
			// For example, avgD = 0.02 adds 0.0004/(2·0.0001) = 2 to the cost.
			double avgD = sumD/nHit;
			// Gaussian log-likelihood of the average miss distance for the point:
			logP -= (avgD*avgD)/(2*sigmaDist2);
		}
		
		// prior: should be close to the initial guess
		double[] x0 = { 26*Math.PI/180, -162*Math.PI/180, 0*Math.PI/180, 0 }; // initial guess
		// Gaussian prior around 26°, -162°, 0°, 0. The α width of 0.05° is tight: α = 0.1° alone
		// adds (0.1/0.05)²/2 = 2 to the cost.
		double[] sigX = { 25*Math.PI/180, 25*Math.PI/180, 0.05*Math.PI/180, 0.001 };
		for(int i = 0; i < x.length; ++i) logP -= (x[i]-x0[i])*(x[i]-x0[i])/(2*sigX[i]*sigX[i]);
		
		// Returns the negative log-likelihood, which is lower for a better fit.
		return -logP;
	}
	
	
	/**
	 * Parameter box: θ 24–28°, φ -165° to -161°, α -15° to 5°, Δp ±0.10.
	 */
	public IDomain getDomain() {
		return new RectangularDomain(
				new double[] { 24*Math.PI/180, -165*Math.PI/180, -15*Math.PI/180, -0.10 },
				new double[] { 28*Math.PI/180, -161*Math.PI/180, 5*Math.PI/180, 0.10 }
				);
	}
}

package ipp.imse.fusionOptics.mse;

import algorithmrepository.Algorithms;

import fusionOptics.Util;
import fusionOptics.interfaces.Absorber;
import fusionOptics.interfaces.IsoIsoInterface;
import fusionOptics.interfaces.NullInterface;
import fusionOptics.interfaces.Reflector;
import fusionOptics.materials.SchottSFL6;
import fusionOptics.optics.SimpleDoubleConvexLens;
import fusionOptics.surfaces.Iris;
import fusionOptics.surfaces.Square;
import fusionOptics.types.Medium;
import fusionOptics.types.Optic;

import ipp.imse.fusionOptics.imse.IMSEOptics;

/**
 * The AUG MSE system: the main mirror in its mirror box looks at the beam around viewCentre and
 * reflects it up the tube, whose objective images the view onto the fibre-end plane. The IMSE
 * optics are mounted at the fibre ends in place of the fibres. As in PermIMSE, every position is
 * computed in field initialisers, so each derived field stays below the fields it reads.
 */
public class AugMSESystem extends Optic {

	public double[] globalUp = { 0, 0, 1 };
	public double wavelen = 653e-9;

	public double[] viewCentre = { 1.3355, 1.2064, 0.0 };
	public double[] mirrorCentre = { 2.22, 0.91, 0.345 };
	/** Design normal of the main mirror: elevation 26.5°, azimuth -162.5° */
	public double mirrorElevation = 26.5 * Math.PI / 180, mirrorAzimuth = -162.5 * Math.PI / 180;
	public double[] mirrorNormal = { Math.cos(mirrorElevation) * Math.cos(mirrorAzimuth), Math.cos(mirrorElevation) * Math.sin(mirrorAzimuth), Math.sin(mirrorElevation) };
	public double[] mirrorUp = Util.reNorm(Util.cross(mirrorNormal, Util.cross(globalUp, mirrorNormal)));

	double[] viewDir = Util.reNorm(Util.minus(viewCentre, mirrorCentre));
	/** The tube axis, from the mirror to the fibres: the view direction reflected by the mirror. */
	public double[] tubeAxis = Util.minus(Util.mul(mirrorNormal, 2 * Util.dot(viewDir, mirrorNormal)), viewDir);
	double[] tubeUp = Util.reNorm(Util.cross(tubeAxis, Util.cross(globalUp, tubeAxis)));

	public Square mainMirror = new Square("mainMirror", mirrorCentre, mirrorNormal, mirrorUp, 0.12, 0.10, null, null, Reflector.ideal());

	/** The mirror box: its opening toward the plasma and its exit into the tube. */
	public Optic mirrorBox = new Optic("mirrorBox");
	public Iris mirrorBoxOpening = new Iris("mirrorBoxOpening", Util.plus(mirrorCentre, Util.mul(viewDir, 0.15)), viewDir, 0.3, 0.06, null, null, Absorber.ideal());
	public Iris mirrorBoxExit = new Iris("mirrorBoxExit", Util.plus(mirrorCentre, Util.mul(tubeAxis, 0.10)), tubeAxis, 0.3, 0.04, null, null, Absorber.ideal());

	public TubeOptics tubeOptics = new TubeOptics();

	public IMSEOptics imseOptics;

	/**
	 * The lens tube: an objective 0.15 along the axis from the mirror images the view, about 1.14
	 * in front of it, onto the fibre ends.
	 */
	public class TubeOptics extends Optic {
		public double objectiveFocalLength = 0.2;
		double[] objectiveCentre = Util.plus(mirrorCentre, Util.mul(tubeAxis, 0.15));
		double[] fibreEndsCentre = Util.plus(objectiveCentre, Util.mul(tubeAxis, 0.2424));

		public Medium objectiveMedium = new Medium(new SchottSFL6());
		public SimpleDoubleConvexLens objective = new SimpleDoubleConvexLens("objective", objectiveCentre, tubeAxis, 0.03, objectiveMedium, IsoIsoInterface.ideal(), objectiveFocalLength, wavelen);
		public Iris objectiveMount = new Iris("objectiveMount", objectiveCentre, tubeAxis, 0.1, 0.03, null, null, Absorber.ideal());
		public Square fibreEnds = new Square("fibreEnds", fibreEndsCentre, tubeAxis, tubeUp, 0.04, 0.04, null, null, NullInterface.ideal());

		TubeOptics() {
			super("tubeOptics");
			addElement(objective);
			addElement(objectiveMount);
			addElement(fibreEnds);
		}
	}

	public AugMSESystem(IMSEOptics imseOptics) {
		super("augMSE");
		this.imseOptics = imseOptics;

		mirrorBox.addElement(mirrorBoxOpening);
		mirrorBox.addElement(mirrorBoxExit);

		// Mount the IMSE optics behind the fibre ends: shift its origin there, then turn its build
		// axis x onto the fibre-end normal about the centre.
		double[] fibreEndsNormal = tubeOptics.fibreEnds.getNormal();
		double[] rotateVector = Util.cross(new double[] { 1, 0, 0 }, fibreEndsNormal);
		double[][] rot = Algorithms.rotationMatrix(Util.reNorm(rotateVector), Math.atan2(Util.length(rotateVector), fibreEndsNormal[0]));
		imseOptics.shift(tubeOptics.fibreEnds.getCentre());
		imseOptics.rotate(tubeOptics.fibreEnds.getCentre(), rot);

		addElement(mainMirror);
		addElement(mirrorBox);
		addElement(tubeOptics);
		addElement(imseOptics);
	}

	/**
	 * Sets the main mirror and the CCD to their alignment for the pulse: the design alignment, with
	 * the CCD up along the global up, is the only one known so far and serves every pulse.
	 */
	public void setupForPulse(int pulse) {
		mainMirror.setCentre(mirrorCentre);
		mainMirror.setNormal(mirrorNormal);
		double[] ccdN = imseOptics.ccd.getNormal();
		imseOptics.ccd.setUp(Util.reNorm(Util.cross(Util.cross(ccdN, globalUp), ccdN)));
	}
}

/*
 * Assembles one fixed optical layout as an Optic from a reflecting square mirror, two SchottSFL6
 * double-convex lenses, an absorbing iris, a NullInterface port disc, an absorbing catch iris and
 * an absorbing image square. All geometry is derived in field initialisers. Java runs these in
 * textual order after the superclass constructor returns, so each derived vector must stay
 * declared below the fields it reads. The mirror is aimed so that light from a point on the beams
 * turns toward the port, and the lenses and image plane sit on the mirror-to-port axis. The
 * constructor prints that beam point and then registers every element.
 */
package ipp.imse.fusionOptics.permIMSE;

import fusionOptics.Util;
import fusionOptics.interfaces.Absorber;
import fusionOptics.interfaces.IsoIsoInterface;
import fusionOptics.interfaces.NullInterface;
import fusionOptics.interfaces.Reflector;
import fusionOptics.materials.SchottSFL6;
import fusionOptics.optics.SimpleDoubleConvexLens;
import fusionOptics.surfaces.Disc;
import fusionOptics.surfaces.Iris;
import fusionOptics.surfaces.Square;
import fusionOptics.types.Medium;
import fusionOptics.types.Optic;

import net.jafama.FastMath;

import oneLiners.OneLiners;

public class PermIMSE extends Optic {

	public static final double[][] nbiStartAll = { // [][coordinate index]
		{ -1.9022743, -1.3847706,  0.0 },
		{ -1.8792922, -1.4524737,  0.0 },
		{ -1.8792922, -1.4524737,  0.0 },
		{ -1.9022743, -1.3847706,  0.0 },
		{  2.3980239,  1.4752788,  0.0 },
		{  3.3800075,  1.6501967,  0.0 },
		{  3.3800075,  1.6501967,  0.0 },
		{  2.3980239,  1.4752788,  0.0 }
	};

	public static final double[][] nbiUnitAll = { // beam directions
		{  0.9181567,  0.3869007, -0.0854169 },
		{  0.9639529,  0.2519894, -0.0854169 },
		{  0.9639529,  0.2519894,  0.0854169 },
		{  0.9181567,  0.3869007,  0.0854169 },
		{ -0.9659023, -0.2444109, -0.0854169 },
		{ -0.9878308, -0.1038252, -0.1158040 },
		{ -0.9878308, -0.1038252,  0.1158040 },
		{ -0.9659023, -0.2444109,  0.0854169 }
	};

	public static final int BEAM_Q1 = 0;
	public static final int BEAM_Q2 = 1;
	public static final int BEAM_Q3 = 2;
	public static final int BEAM_Q4 = 3;
	public static final int BEAM_Q5 = 4;
	public static final int BEAM_Q6 = 5;
	public static final int BEAM_Q7 = 6;
	public static final int BEAM_Q8 = 7;

	public double[] globalUp = new double[] { 0, 0, 1 };
	public double[] portCentre = new double[] { 0.99, 3.401, 0 };
	public double[] mirrorCentre = new double[] { 0.2, 2.38, 0.159 };
	/**
	 * Point 1.1 along beam Q5 from its start; the BEAM_Q constants index the two tables, so their
	 * rows must stay in step.
	 */
	public double[] pointOnQ5 = Util.plus(nbiStartAll[BEAM_Q5], Util.mul(nbiUnitAll[BEAM_Q5], 1.1));
	public double[] pointOnQ8 = Util.plus(nbiStartAll[BEAM_Q8], Util.mul(nbiUnitAll[BEAM_Q8], 1.1));
	public double[] pointOnBeam = Util.mul(Util.plus(pointOnQ5, pointOnQ8), 0.5);
	/**
	 * Bisector of the unit vectors from the mirror to the beam point and to the port, so a ray
	 * from pointOnBeam striking mirrorCentre reflects toward portCentre; normalising both first
	 * keeps their unequal lengths from tilting the bisector.
	 */
	public double[] mirrorNormal = Util.reNorm(Util.plus(Util.reNorm(Util.minus(pointOnBeam, mirrorCentre)), Util.reNorm(Util.minus(portCentre, mirrorCentre))));
	double[] portNormal = Util.reNorm(Util.minus(portCentre, mirrorCentre));
	/**
	 * Lens 1 sits 0.07 from the mirror toward the port, lens 2 sits 0.1 short of the port, and the
	 * image plane sits 0.232 beyond it, all on portNormal.
	 */
	double[] l1Centre = Util.plus(mirrorCentre, Util.mul(portNormal, 0.07));
	double[] l2Centre = Util.plus(portCentre, Util.mul(portNormal, -0.1));
	double[] imgPlaneCentre = Util.plus(portCentre, Util.mul(portNormal, 0.232));
	/**
	 * For unit n, n×(up×n) = up − n(n·up), the part of globalUp perpendicular to the port axis;
	 * e.g. n = (1,0,0) gives (0,0,1).
	 */
	double[] systemUp = Util.reNorm(Util.cross(portNormal, Util.cross(globalUp, portNormal)));
	double[] mirrorUp = Util.reNorm(Util.cross(mirrorNormal, Util.cross(globalUp, mirrorNormal)));

	public double mirrorRadiusOfCurv = 0.5;
	public double portRadius = 0.04;
	public double wavelen = 653e-9;

	/**
	 * Elements copy the derived vectors only at construction, so changing mirrorCentre or
	 * portRadius afterwards neither moves nor resizes them.
	 */
	public Square mirror = new Square("mirror", mirrorCentre, mirrorNormal, mirrorUp, 0.05, 0.08, null, null, Reflector.ideal());

	public Disc portA11 = new Disc("portA11", portCentre, portNormal, portRadius, NullInterface.ideal());
	
	public Medium l1Medium = new Medium(new SchottSFL6()); 
	public SimpleDoubleConvexLens lens1 = new SimpleDoubleConvexLens("portLens", l1Centre, portNormal, 0.03, l1Medium, IsoIsoInterface.ideal(), 0.12, wavelen);
	public Iris l1Iris = new Iris("l1Iris", l1Centre, portNormal, 0.04, 0.029, null, null, Absorber.ideal());
	
	public Medium l2Medium = new Medium(new SchottSFL6()); 
	public SimpleDoubleConvexLens lens2 = new SimpleDoubleConvexLens("portLens", l2Centre, portNormal, 0.045, l2Medium, IsoIsoInterface.ideal(), 0.25, wavelen);
	
	/**
	 * Sized from portRadius × 1.05, i.e. 0.042 with the default 0.04.
	 */
	public Iris portCatch = new Iris("portCatch", portCentre, portNormal, 0.2, portRadius * 1.05, null, null, Absorber.ideal());
	public Square imagePlane = new Square("imagePlane", imgPlaneCentre, portNormal, systemUp, 0.03, 0.03, null, null, Absorber.ideal());
	
	public PermIMSE() {
		super("permIMSE");
		
		// Prints the beam point and its horizontal distance from the z axis, sqrt(x² + y²).
		OneLiners.dumpArray(pointOnBeam);
		System.out.println(FastMath.sqrt(pointOnBeam[0] * pointOnBeam[0] + pointOnBeam[1] * pointOnBeam[1]));
		
		addElement(mirror);
		addElement(lens1);
		addElement(lens2);
		addElement(l1Iris);
		addElement(portA11);
		addElement(portCatch);
		addElement(imagePlane);
	}
	
}

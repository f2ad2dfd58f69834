/*
 * Assembles an Optic in which the port and mirror positions are given in a rotated frame and are
 * turned about the z axis into global coordinates before any other geometry is derived. The mirror
 * normal bisects the directions to the beam point and to the port. Planar-convex lenses sit on the
 * beam side of the mirror (lens0) and on the port axis (lens1, lens2). A small marker square at
 * the beam point, a disc at lens 1, irises and an image square complete the set. Field
 * initialisers run in textual order before the constructor body, which prints the beam point and
 * registers the elements.
 */
package ipp.imse.fusionOptics.permIMSE;

import fusionOptics.Util;
import fusionOptics.interfaces.Absorber;
import fusionOptics.interfaces.IsoIsoInterface;
import fusionOptics.interfaces.NullInterface;
import fusionOptics.interfaces.Reflector;
import fusionOptics.materials.SchottSFL6;
import fusionOptics.optics.SimplePlanarConvexLens;
import fusionOptics.surfaces.Disc;
import fusionOptics.surfaces.Iris;
import fusionOptics.surfaces.Square;
import fusionOptics.types.Medium;
import fusionOptics.types.Optic;

import net.jafama.FastMath;

import oneLiners.OneLiners;

public class PermIMSEBackup extends Optic {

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
	/**
	 * Static and non-final, so every instance shares it; the instance initialisers read it, so a
	 * change affects only objects constructed afterwards.
	 */
	public static double rotationAngle = -0.19634954375; //-11.25 * (Math.PI / 180);
	public double[] rotationAxis = { 0.0, 0.0, 1.0 };
	public double[] portCentreInPortCoords  = new double[] {  0.3545, 3.5977, -0.0222 };
	public double[] mirrorCentreInPortCoords = new double[] { -0.2417, 2.3858,  0.1375 };
	/**
	 * Rotation about the z axis leaves z unchanged, so the heights -0.0222 and 0.1375 carry over
	 * into global coordinates.
	 */
	public double[] portCentre = OneLiners.rotateVectorAroundAxis(rotationAngle, rotationAxis, portCentreInPortCoords);
	public double[] mirrorCentre = OneLiners.rotateVectorAroundAxis(rotationAngle, rotationAxis, mirrorCentreInPortCoords);
	/**
	 * Average of the points 1.1 along beams Q8 and Q5 from their starts.
	 */
	public double[] pointOnBeam = Util.mul(Util.plus(Util.plus(nbiStartAll[BEAM_Q8], Util.mul(nbiUnitAll[BEAM_Q8], 1.1)), Util.plus(nbiStartAll[BEAM_Q5], Util.mul(nbiUnitAll[BEAM_Q5], 1.1))), 0.5);
	
	/**
	 * Bisector of the unit directions toward the beam point and the port, which makes the mirror
	 * reflect a ray from pointOnBeam at mirrorCentre toward portCentre.
	 */
	public double[] mirrorNormal = Util.reNorm(Util.plus(Util.reNorm(Util.minus(pointOnBeam, mirrorCentre)), Util.reNorm(Util.minus(portCentre, mirrorCentre))));
	double[] portNormal = Util.reNorm(Util.minus(portCentre, mirrorCentre));
	/**
	 * Unit direction of the incoming ray, from the beam point to the mirror; the −0.05 step back
	 * along it puts lens0 between the beam and the mirror.
	 */
	double[] sourceNormal = Util.reNorm(Util.minus(mirrorCentre, pointOnBeam));
	double[] l0Centre = Util.plus(mirrorCentre, Util.mul(sourceNormal, -0.05));
	/**
	 * Lens 1 sits 0.05 from the mirror toward the port, lens 2 sits 0.25 short of the port, and
	 * the image plane sits 0.232 beyond the port.
	 */
	double[] l1Centre = Util.plus(mirrorCentre, Util.mul(portNormal, 0.05));
	double[] l2Centre = Util.plus(portCentre, Util.mul(portNormal, -0.25));
	double[] imgPlaneCentre = Util.plus(portCentre, Util.mul(portNormal, 0.232));
	/**
	 * n×(up×n) = up − n(n·up) for unit n, the component of globalUp perpendicular to the port
	 * axis, used to orient the image square.
	 */
	double[] systemUp = Util.reNorm(Util.cross(portNormal, Util.cross(globalUp, portNormal)));
	double[] mirrorUp = Util.reNorm(Util.cross(mirrorNormal, Util.cross(globalUp, mirrorNormal)));

	public double mirrorRadiusOfCurv = 0.5;
	public double portRadius = 0.044;
	public double wavelen = 653e-9;

	/**
	 * Each element reads the derived vectors once here, so editing them after construction does
	 * not move the elements.
	 */
	public Square mirror = new Square("mirror", mirrorCentre, mirrorNormal, mirrorUp, 0.095, 0.115, null, null, Reflector.ideal());

	public Disc portA11 = new Disc("portA11", portCentre, portNormal, portRadius, NullInterface.ideal());
	/**
	 * 0.01 square at pointOnBeam, oriented like the mirror, with a NullInterface.
	 */
	public Square mirrorCentreBeam = new Square("mirrorCentreBeam", pointOnBeam, mirrorNormal, mirrorUp, 0.01, 0.01, null, null, NullInterface.ideal());
	
	public Medium l1Medium = new Medium(new SchottSFL6()); 
	/**
	 * lens0 and lens1 share the same l1Medium instance.
	 */
	public SimplePlanarConvexLens lens0 = new SimplePlanarConvexLens("portLens", l0Centre, sourceNormal, 0.03, l1Medium, IsoIsoInterface.ideal(), 0.064, wavelen);
	public SimplePlanarConvexLens lens1 = new SimplePlanarConvexLens("portLens", l1Centre, portNormal, 0.03, l1Medium, IsoIsoInterface.ideal(), 0.25, wavelen);
	public Iris l1Iris = new Iris("l1Iris", l1Centre, portNormal, 0.1, 0.029, null, null, Absorber.ideal());
	/**
	 * Disc radius 0.03 matches the 0.03 argument given to lens1 at the same centre.
	 */
	public Disc l1Surface = new Disc("lens1Surface", l1Centre, portNormal, 0.03, null, null, NullInterface.ideal());
	
	public Medium l2Medium = new Medium(new SchottSFL6()); 
	public SimplePlanarConvexLens lens2 = new SimplePlanarConvexLens("portLens", l2Centre, portNormal, 0.06, l2Medium, IsoIsoInterface.ideal(), 0.341, wavelen);
	public SimplePlanarConvexLens lens3 = new SimplePlanarConvexLens("portLens", portCentre, portNormal, 0.03, l2Medium, IsoIsoInterface.ideal(), -0.076, wavelen);
	
	/**
	 * Uses portRadius unchanged (0.044), the same value as the port disc.
	 */
	public Iris portCatch = new Iris("portCatch", portCentre, portNormal, 0.2, portRadius, null, null, Absorber.ideal());
	public Square imagePlane = new Square("imagePlane", imgPlaneCentre, portNormal, systemUp, 0.3, 0.3, null, null, Absorber.ideal());
	
	public PermIMSEBackup() {
		super("permIMSE");
		
		// Prints the beam point and its distance from the z axis.
		OneLiners.dumpArray(pointOnBeam);
		System.out.println(FastMath.sqrt(pointOnBeam[0] * pointOnBeam[0] + pointOnBeam[1] * pointOnBeam[1]));
		
		addElement(mirror);
		addElement(lens0);
		addElement(lens1);
		addElement(l1Surface);
		addElement(lens2);
		addElement(l1Iris);
		addElement(portA11);
		addElement(mirrorCentreBeam);
		addElement(portCatch);
		addElement(imagePlane);
	}
	
}

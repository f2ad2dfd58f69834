/*
 * Builds the rotated-frame mirror-and-lens layout and can optionally attach a separate IMSEOptics
 * assembly behind the image plane. Port and mirror positions are turned about z into global
 * coordinates. The mirror normal bisects the directions toward the beam point and the port, and
 * lenses, a small target disc, irises and the image square are placed along the incoming-ray and
 * port axes. The constructor registers every element. When an IMSEOptics is given, it makes the
 * image plane non-absorbing, turns the attached optics so that the x axis meets the image-plane
 * normal, moves them onto the plane centre and adds them last.
 */
package ipp.imse.fusionOptics.permIMSE;

import algorithmrepository.Algorithms;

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

import ipp.imse.fusionOptics.imse.IMSEOptics;

import net.jafama.FastMath;

import oneLiners.OneLiners;

public class PermIMSEFlexible extends Optic {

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
	 * Static and non-final: shared by all instances and read during initialisation, so a change
	 * applies only to later constructions.
	 */
	public static double rotationAngle = -0.19634954375; //-11.25 * (Math.PI / 180);
	public double[] rotationAxis = { 0.0, 0.0, 1.0 };
	public double[] portCentreInPortCoords  = new double[] {  0.3545, 3.5977, -0.0222 };
	public double[] mirrorCentreInPortCoords = new double[] { -0.2417, 2.3858,  0.1375 };
	/**
	 * Rotating about z keeps the z coordinates -0.0222 and 0.1375 as they are.
	 */
	public double[] portCentre = OneLiners.rotateVectorAroundAxis(rotationAngle, rotationAxis, portCentreInPortCoords);
	public double[] mirrorCentre = OneLiners.rotateVectorAroundAxis(rotationAngle, rotationAxis, mirrorCentreInPortCoords);
	public double[] pointOnBeam = Util.mul(Util.plus(Util.plus(nbiStartAll[BEAM_Q8], Util.mul(nbiUnitAll[BEAM_Q8], 1.1)), Util.plus(nbiStartAll[BEAM_Q5], Util.mul(nbiUnitAll[BEAM_Q5], 1.1))), 0.5);
	
	/**
	 * Normalising both directions before adding makes the sum their bisector, so a ray from
	 * pointOnBeam reflects at mirrorCentre toward portCentre.
	 */
	public double[] mirrorNormal = Util.reNorm(Util.plus(Util.reNorm(Util.minus(pointOnBeam, mirrorCentre)), Util.reNorm(Util.minus(portCentre, mirrorCentre))));
	double[] portNormal = Util.reNorm(Util.minus(portCentre, mirrorCentre));
	double[] sourceNormal = Util.reNorm(Util.minus(mirrorCentre, pointOnBeam));
	/**
	 * The target disc sits 0.09 back from the mirror toward the beam, 0.04 farther out than lens0
	 * at 0.05.
	 */
	double[] smallTargetDiscPos = Util.plus(mirrorCentre, Util.mul(sourceNormal, -0.09));
	double[] l0Centre = Util.plus(mirrorCentre, Util.mul(sourceNormal, -0.05));
	double[] l1Centre = Util.plus(mirrorCentre, Util.mul(portNormal, 0.05));
	double[] l2Centre = Util.plus(portCentre, Util.mul(portNormal, -0.25));
	double[] imgPlaneCentre = Util.plus(portCentre, Util.mul(portNormal, 0.232));
	/**
	 * n×(up×n) = up − n(n·up) for unit n: the part of globalUp perpendicular to the port axis.
	 */
	double[] systemUp = Util.reNorm(Util.cross(portNormal, Util.cross(globalUp, portNormal)));
	double[] mirrorUp = Util.reNorm(Util.cross(mirrorNormal, Util.cross(globalUp, mirrorNormal)));

	public double mirrorRadiusOfCurv = 0.5;
	public double portRadius = 0.044;
	public double wavelen = 653e-9;

	/**
	 * Elements capture positions at construction; later edits to the vector fields do not move
	 * them.
	 */
	public Square mirror = new Square("mirror", mirrorCentre, mirrorNormal, mirrorUp, 0.095, 0.115, null, null, Reflector.ideal());

	public Disc portA11 = new Disc("portA11", portCentre, portNormal, portRadius, NullInterface.ideal());
	public Square mirrorCentreBeam = new Square("mirrorCentreBeam", pointOnBeam, mirrorNormal, mirrorUp, 0.01, 0.01, null, null, NullInterface.ideal());
	/**
	 * Radius 0.012 disc facing along the incoming-ray direction.
	 */
	public Disc smallTargetDisc = new Disc("smallTargetdisc", smallTargetDiscPos, sourceNormal, 0.012, NullInterface.ideal());
	
	public Medium l1Medium = new Medium(new SchottSFL6()); 
	public SimplePlanarConvexLens lens0 = new SimplePlanarConvexLens("lens0", l0Centre, sourceNormal, 0.03, l1Medium, IsoIsoInterface.ideal(), 0.064, wavelen);
	public SimplePlanarConvexLens lens1 = new SimplePlanarConvexLens("lens1", l1Centre, portNormal, 0.03, l1Medium, IsoIsoInterface.ideal(), 0.25, wavelen);
	public Iris l1Iris = new Iris("l1Iris", l1Centre, portNormal, 0.1, 0.029, null, null, Absorber.ideal());
	public Disc l1Surface = new Disc("lens1Surface", l1Centre, portNormal, 0.03, null, null, NullInterface.ideal());
	
	public Medium l2Medium = new Medium(new SchottSFL6()); 
	public SimplePlanarConvexLens lens2 = new SimplePlanarConvexLens("lens2", l2Centre, portNormal, 0.06, l2Medium, IsoIsoInterface.ideal(), 0.36, wavelen);
	public SimplePlanarConvexLens lens3 = new SimplePlanarConvexLens("lens3", portCentre, portNormal, 0.03, l2Medium, IsoIsoInterface.ideal(), 1, wavelen);
	
	public Iris portCatch = new Iris("portCatch", portCentre, portNormal, 0.2, portRadius, null, null, Absorber.ideal());
	public Square imagePlane = new Square("imagePlane", imgPlaneCentre, portNormal, systemUp, 0.3, 0.3, null, null, Absorber.ideal());
	
	/**
	 * Stays null when built through the no-argument constructor.
	 */
	public IMSEOptics imseOptics;

	public PermIMSEFlexible() {
		// Passing null skips the attachment block, so the image plane keeps its Absorber
		// interface.
		this(null);
	}
	
	public PermIMSEFlexible(final IMSEOptics imseOptics) {
		super("permIMSE");
		
		OneLiners.dumpArray(pointOnBeam);
		System.out.println(FastMath.sqrt(pointOnBeam[0] * pointOnBeam[0] + pointOnBeam[1] * pointOnBeam[1]));
		addElement(smallTargetDisc);
		addElement(mirror);
		addElement(lens0);
		addElement(lens1);
		addElement(l1Surface);
		addElement(lens2);
		addElement(lens3);
		addElement(l1Iris);
		addElement(portA11);
		addElement(mirrorCentreBeam);
		addElement(portCatch);
		addElement(imagePlane);
		
		// Everything below runs after all own elements are registered, because the image plane
		// must already be placed to serve as the pivot.
		if (imseOptics != null) {
			this.imseOptics = imseOptics;
			// Replaces the Absorber so that rays reaching the image plane are no longer absorbed
			// there and can pass on into the attached optics.
			imagePlane.setInterface(NullInterface.ideal());
			double[] forwardOpticsAxis = Util.reNorm(imagePlane.getNormal());
			double[] imseBuildAxis = Util.reNorm(new double[] { 1, 0, 0 });
			// For unit vectors |a×b| = sin θ, so asin recovers θ only within 0..π/2; e.g. normal
			// (0,1,0) gives cross (0,0,−1), length 1, angle −π/2.
			double[] rotateVector = Util.cross(forwardOpticsAxis, imseBuildAxis);
			System.out.println("Rotated by " + (rotationAngle * 180 / Math.PI));
			double rotateAngle = -FastMath.asin(Util.length(rotateVector));
			rotateVector =  Util.reNorm(rotateVector);
			// Builds the rotation about the normalised cross-product axis by that angle.
			double[][] rot = Algorithms.rotationMatrix(rotateVector, rotateAngle);
			// The shift is done before the rotation, and the image-plane centre is both the shift
			// argument and the rotation pivot.
			imseOptics.shift(imagePlane.getCentre());

			imseOptics.rotate(imagePlane.getCentre(), rot);
			// Prints the CCD normal next to the image-plane normal so the alignment can be
			// compared.
			OneLiners.dumpArray(imseOptics.ccd.getNormal());
			OneLiners.dumpArray(imagePlane.getNormal());
			
			// Registered after all other elements.
			addElement(imseOptics);
		}
	}
	
}

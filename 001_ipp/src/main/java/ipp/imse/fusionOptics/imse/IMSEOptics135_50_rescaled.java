package ipp.imse.fusionOptics.imse;

import fusionOptics.interfaces.Absorber;
import fusionOptics.interfaces.IsoIsoInterface;
import fusionOptics.materials.SchottSFL6;
import fusionOptics.optics.SimpleDoubleConvexLens;
import fusionOptics.surfaces.Square;
import fusionOptics.types.Medium;

/**
 * A 135 mm lens one focal length behind the entrance plane and a 50 mm lens one focal length in
 * front of the CCD, the two lenses the sum of their focal lengths apart. The entrance plane is
 * imaged onto the CCD rescaled by -50/135.
 */
public class IMSEOptics135_50_rescaled extends IMSEOptics {

	public double wavelen = 653e-9;
	public double f1 = 0.135, f2 = 0.050;
	public double[] axis = { 1, 0, 0 };

	public Medium lensMedium = new Medium(new SchottSFL6());
	public SimpleDoubleConvexLens lens135 = new SimpleDoubleConvexLens("lens135", new double[] { f1, 0, 0 }, axis, 0.025, lensMedium, IsoIsoInterface.ideal(), f1, wavelen);
	public SimpleDoubleConvexLens lens50 = new SimpleDoubleConvexLens("lens50", new double[] { 2*f1 + f2, 0, 0 }, axis, 0.0125, lensMedium, IsoIsoInterface.ideal(), f2, wavelen);

	public IMSEOptics135_50_rescaled() {
		super("imseOptics135_50");
		// 320 x 240 pixels of 40 µm
		ccd = new Square("ccd", new double[] { 2*f1 + 2*f2, 0, 0 }, axis, new double[] { 0, 0, 1 }, 0.0128, 0.0096, null, null, Absorber.ideal());

		addElement(lens135);
		addElement(lens50);
		addElement(ccd);
	}
}

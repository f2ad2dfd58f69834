/*
 * Holds a list of named calibration points plus the image's physical corners and pixel size. Both
 * are moved to and from three GMDS signals under Transform/ (pointNames, pointData, imageXY),
 * keyed by experiment and pulse. The loading constructor reads points and then image extent, and
 * saveToSignal writes them in the same order. Subclasses supply the mapping between image X-Y and
 * latitude/longitude and a validity check.
 */
package ralteVia.proc.transform;

import descriptors.gmds.GMDSSignalDesc;

import java.util.ArrayList;

import mds.GMDSFetcher;

import signals.gmds.GMDSSignal;

/**
 * Allows conversion between image X-Y pixel position and 3D lab position via latitude+longitude.
 * Also keeps a list of "interesting" points.
 * Subclasses may work in different ways.
 */
public abstract class FeatureTransform {
	protected double minLon, maxLon, minLat, maxLat;
	protected double imgX0, imgY0, imgX1, imgY1;
	protected int imgWidthInPixels, imgHeightInPixels;
	
	
	/**
	 * Returned by reference from getPoints, so callers that edit that list change this transform's
	 * points.
	 */
	protected ArrayList<TransformPoint> points = new ArrayList<TransformPoint>();

	public FeatureTransform() {}
	
	public ArrayList<TransformPoint> getPoints() { return points; }
	/**
	 * Returns the first point whose name equals the argument, or null; a null argument throws
	 * NullPointerException.
	 */
	public TransformPoint getPointByName(String name) {
		for(TransformPoint p:points) if (name.equals(p.name)) return p;
		return null;
	}
	public double[] getViewPosition() {
		// Position of the first MODE_VIEW point as a new array, or null if there is none.
		for(TransformPoint p:points) if (p.mode == TransformPoint.MODE_VIEW) return p.getPosXYZ();
		return null;
	}
	
	public void saveToSignal(GMDSFetcher gmds, String experiment, int pulse) {
		savePoints(gmds, experiment, pulse);
		saveImageXY(gmds, experiment, pulse);
	}
	
	/**
	 * Writes names and 10-field rows as two parallel signals in list order, so row i of pointData
	 * belongs to name i.
	 */
	public void savePoints(GMDSFetcher gmds, String experiment, int pulse) {
		String[] pointNames = new String[points.size()];
		double[][] pointData = new double[points.size()][];
		int i = 0;
		for(TransformPoint p:points) {
			pointNames[i] = p.name;
			pointData[i] = p.toArray();
			++i;
		}

		GMDSSignalDesc sigDesc;
		GMDSSignal sig;
		
		sigDesc = new GMDSSignalDesc(pulse, experiment, "Transform/pointNames");
		sig = new GMDSSignal(sigDesc, pointNames);
		gmds.writeToCache(sig);

		sigDesc = new GMDSSignalDesc(pulse, experiment, "Transform/pointData");
		sig = new GMDSSignal(sigDesc, pointData);
		gmds.writeToCache(sig);
	}
	
	public void saveImageXY(GMDSFetcher gmds, String experiment, int pulse) {
		GMDSSignalDesc sigDesc;
		GMDSSignal sig;
		
		sigDesc = new GMDSSignalDesc(pulse, experiment, "Transform/imageXY");
		// Pixel counts are stored as doubles after the four corner coordinates; loadImageXY casts
		// them back to int.
		sig = new GMDSSignal(sigDesc, new double[] { imgX0, imgY0, imgX1, imgY1, imgWidthInPixels, imgHeightInPixels });
		gmds.writeToCache(sig);
	}

	/**
	 * The field initialiser creates the list before loadPoints runs.
	 */
	public FeatureTransform(GMDSFetcher gmds, String experiment, int pulse) {
		loadPoints(gmds, experiment, pulse);
		loadImageXY(gmds, experiment, pulse);
	}
	
	/**
	 * Clears the list first, so reloading replaces rather than appends. pointData is required; if
	 * fetching names throws RuntimeException, the names default to point_0, point_1, …, one per
	 * data row.
	 */
	public void loadPoints(GMDSFetcher gmds, String experiment, int pulse) {
		// Load points:
		points.clear();
		String[] pointNames = null;
		double[][] pointData = null;
		{
			GMDSSignalDesc sigDesc;
			GMDSSignal sig;
			
			sigDesc = new GMDSSignalDesc(pulse, experiment, "Transform/pointData");
			sig = (GMDSSignal)gmds.getSig(sigDesc);
			pointData = (double[][])sig.get2DData();
			
			try {
				sigDesc = new GMDSSignalDesc(pulse, experiment, "Transform/pointNames");
				sig = (GMDSSignal)gmds.getSig(sigDesc);
				pointNames = (String[])sig.get1DData();
			}
			catch (RuntimeException e) { // couldn't fetch names
				pointNames = new String[pointData.length];
				for(int i = 0; i < pointNames.length; ++i) pointNames[i] = "point_" + i;
			}
		}
		
		// One point per name, taking data row i; each row is parsed by the TransformPoint
		// constructor.
		for(int i = 0; i < pointNames.length; ++i) {
			points.add(new TransformPoint(pointNames[i], pointData[i]));
		}
	}
	
	public void loadImageXY(GMDSFetcher gmds, String experiment, int pulse) {
		GMDSSignalDesc sigDesc;
		GMDSSignal sig;

		sigDesc = new GMDSSignalDesc(pulse, experiment, "Transform/imageXY");
		sig = (GMDSSignal)gmds.getSig(sigDesc);
		// Expects the six values in the order saveImageXY writes them.
		double xyData[] = (double[])sig.get1DData();
		imgX0 = xyData[0];
		imgY0 = xyData[1];
		imgX1 = xyData[2];
		imgY1 = xyData[3];
		imgWidthInPixels = (int)xyData[4];
		imgHeightInPixels = (int)xyData[5];
	}
	
	public abstract double[] latlonToXY(double lat, double lon);	
	public abstract double[] xyToLatLon(double x, double y);
	public abstract boolean isValid();

	
	/**
	 * Sets only the image extent; points and lat/lon bounds are unchanged.
	 */
	public void setImageDimensions(double imgX0, double imgY0, double imgX1, double imgY1, int imgWidthInPixels, int imgHeightInPixels) { 
		this.imgX0 = imgX0;
		this.imgY0 = imgY0;
		this.imgX1 = imgX1;
		this.imgY1 = imgY1;
		this.imgWidthInPixels = imgWidthInPixels;
		this.imgHeightInPixels = imgHeightInPixels;
	}

	public final double getMinLon() { return minLon; }
	public final double getMaxLon() { return maxLon; }
	public final double getMinLat() { return minLat; }
	public final double getMaxLat() { return maxLat; }
	public double getImgX0() { return imgX0; }
	public double getImgX1() { return imgX1; }
	public double getImgY0() { return imgY0; }
	public double getImgY1() { return imgY1; }
	
	/**
	 * Physical width and height as corner differences, negative if X1 < X0 or Y1 < Y0.
	 */
	public double getImgPhysW() { return imgX1-imgX0; }
	public double getImgPhysH() { return imgY1-imgY0; }
	public int getImgPixelW() { return imgWidthInPixels; }
	public int getImgPixelH() { return imgHeightInPixels; }
}

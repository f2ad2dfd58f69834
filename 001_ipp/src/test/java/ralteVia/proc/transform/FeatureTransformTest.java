/*
 * Checks FeatureTransformCubic and TransformPoint on the AUG 351 transform in the gmds folder. It
 * covers saving and loading back, the fallbacks when saved files are missing, how a data row
 * becomes a point, and the cubic fit in both directions, including its refusal with too few fit
 * points. Saved copies go to a temporary store, so the gmds folder is left as it is.
 */
package ralteVia.proc.transform;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mds.GMDSFetcher;

public class FeatureTransformTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The GMDS stand-in's store in the folder dir. */
	static GMDSFetcher store(File dir) {
		// Set before each defaultInstance call so that the returned fetcher uses dir.
		System.setProperty("gmds.store", dir.getPath());
		return GMDSFetcher.defaultInstance("pccis");
	}

	/** The shipped transform of AUG 351. */
	static FeatureTransformCubic sample() {
		return new FeatureTransformCubic(store(new File("gmds")), "AUG", 351);
	}

	File transformDir() {
		return new File(tmp.getRoot(), "pccis/AUG/351/Transform");
	}

	@Test
	public void savedTransformLoadsBackEqual() {
		FeatureTransformCubic sample = sample();
		assertEquals(14, sample.getPoints().size());
		sample.saveToSignal(store(tmp.getRoot()), "AUG", 351);
		FeatureTransformCubic loaded = new FeatureTransformCubic(store(tmp.getRoot()), "AUG", 351);

		assertEquals(sample.getPoints().size(), loaded.getPoints().size());
		for (int i = 0; i < sample.getPoints().size(); i++) {
			assertEquals(sample.getPoints().get(i).name, loaded.getPoints().get(i).name);
			// Delta 0: saved and loaded values must be exactly equal.
			assertArrayEquals(sample.getPoints().get(i).toArray(), loaded.getPoints().get(i).toArray(), 0);
		}
		assertEquals(0.0128, loaded.getImgPhysW(), 1e-15);
		assertEquals(0.0096, loaded.getImgPhysH(), 1e-15);
		assertEquals(320, loaded.getImgPixelW());
		assertEquals(240, loaded.getImgPixelH());
		assertEquals(TransformPoint.MODE_BACK_TRANSLATE, loaded.getPointByName("portRim").mode);
		assertNull(loaded.getPointByName("nowhere"));
		// The same point as mirrorCentre in AugMSESystem.
		assertArrayEquals(new double[] { 2.22, 0.91, 0.345 }, loaded.getViewPosition(), 0);
	}

	@Test
	public void missingNamesFallBackAndMissingDataThrows() {
		sample().saveToSignal(store(tmp.getRoot()), "AUG", 351);
		assertTrue(new File(transformDir(), "pointNames.txt").delete());
		FeatureTransformCubic unnamed = new FeatureTransformCubic(store(tmp.getRoot()), "AUG", 351);
		// Without names, points are called point_ plus their index, 0 to 13 for the 14 points.
		assertEquals("point_0", unnamed.getPoints().get(0).name);
		assertEquals("point_13", unnamed.getPoints().get(13).name);

		assertTrue(new File(transformDir(), "pointData.txt").delete());
		try {
			new FeatureTransformCubic(store(tmp.getRoot()), "AUG", 351);
			fail("no point data");
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void dataRowsBecomePoints() {
		// Row fields are imgX, imgY, x, y, z, lon, lat, mode and two further values; lon comes
		// before lat.
		TransformPoint p = new TransformPoint("p", new double[] { 160, 120, 1, 2, 3, 10, 20, TransformPoint.MODE_FIT_AND_MATRIX, 1.5, -0.5 });
		assertEquals(0.5, p.imgX, 0);
		assertEquals(0.5, p.imgY, 0);
		assertEquals(10, p.lon, 0);
		assertEquals(20, p.lat, 0);
		assertTrue(p.includeInFit());
		// toArray returns the row in the same order, with the converted image coordinates and the
		// mode as its number, 2.
		assertArrayEquals(new double[] { 0.5, 0.5, 1, 2, 3, 10, 20, 2, 1.5, -0.5 }, p.toArray(), 0);
		assertArrayEquals(new double[] { 1, 2, 3 }, p.getPosXYZ(), 0);

		// only imgX tells pixels: at 1 or less both are taken as they are
		TransformPoint q = new TransformPoint("q", new double[] { 0.9, 2, 0, 0, 0, 0, 0, 0, 0, 0 });
		assertEquals(0.9, q.imgX, 0);
		assertEquals(2, q.imgY, 0);
		p.setField(7, TransformPoint.MODE_VIEW);
		// MODE_VIEW points stay out of the fit, while MODE_FIT points take part, as
		// MODE_FIT_AND_MATRIX ones do.
		assertFalse(p.includeInFit());
		p.setField(7, TransformPoint.MODE_FIT);
		assertTrue(p.includeInFit());
	}

	@Test
	public void cubicFitConvertsBothWays() {
		FeatureTransformCubic xform = sample();
		assertTrue(xform.isValid());
		int nFit = 0;
		for (TransformPoint p : xform.getPoints()) {
			if (!p.includeInFit())
				continue;
			nFit++;
			assertArrayEquals(new double[] { p.imgX, p.imgY }, xform.latlonToXY(p.lat, p.lon), 2e-5);
			assertArrayEquals(new double[] { p.lat, p.lon }, xform.xyToLatLon(p.imgX, p.imgY), 1e-2);
		}
		assertEquals(12, nFit);
		double[] latLon = xform.xyToLatLon(0.001, -0.002);
		// Image to lat/lon and back at a point that is not a fit point must return it, so the two
		// separate fits agree.
		assertArrayEquals(new double[] { 0.001, -0.002 }, xform.latlonToXY(latLon[0], latLon[1]), 2e-5);

		// nine fit points are fewer than the ten terms of the cubic
		for (int i = 0; i < 3; i++)
			xform.getPoints().get(i).mode = TransformPoint.MODE_IGNORE;
		xform.saveToSignal(store(tmp.getRoot()), "AUG", 351);
		// With 12 - 3 = 9 fit points the constructor returns before fitting, leaving xyFromLatLon
		// null.
		assertFalse(new FeatureTransformCubic(store(tmp.getRoot()), "AUG", 351).isValid());
	}
}

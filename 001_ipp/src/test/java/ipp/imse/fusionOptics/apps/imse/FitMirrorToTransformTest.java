/*
 * Runs FitMirrorToTransform in a child JVM on a GMDS store directory and checks what it prints.
 * One test expects the fit to recover the main mirror's design elevation 26.5° and azimuth
 * -162.5°. The other stores a transform with one point moved off the image, then expects an
 * infinite cost and a VRML dump.
 */
package ipp.imse.fusionOptics.apps.imse;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mds.GMDSFetcher;

import ralteVia.proc.transform.FeatureTransformCubic;

public class FitMirrorToTransformTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Starts the program in a new JVM, as a user does, on the GMDS store in the folder, and returns
	 * what it printed.
	 */
	String run(String store) throws Exception {
		File out = tmp.newFile();
		// A property set in this JVM does not reach the child, so the store is passed as
		// -Dgmds.store; the classpath is reused and stderr is merged into the captured file.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"--add-exports", "java.base/sun.reflect.generics.reflectiveObjects=ALL-UNNAMED", "-Dgmds.store=" + store,
				"-cp", System.getProperty("java.class.path"), FitMirrorToTransform.class.getName())
				.redirectErrorStream(true).redirectOutput(out).start();
		assertEquals(0, p.waitFor());
		return new String(Files.readAllBytes(out.toPath()), "UTF-8");
	}

	static double number(String output, String regex) {
		Matcher m = Pattern.compile(regex).matcher(output);
		assertTrue(regex, m.find());
		return Double.parseDouble(m.group(1));
	}

	@Test
	public void fitFindsTheDesignAlignment() throws Exception {
		String out = run("gmds");
		// every 100 refinements and at the end
		assertEquals(8, out.split("Cut Here -* vvv", -1).length - 1);
		assertTrue(number(out, "Init: d=([^,]+),") > 100);
		assertTrue(number(out, "699: cost=(\\S+)") < 1);
		assertEquals(26.5, number(out, "Final: θ = ([^,]+),"), 0.2);
		assertEquals(-162.5, number(out, "Final: θ = [^,]+, φ = ([^,]+),"), 0.2);
		assertEquals(0, number(out, "Final: .*αinit = ([^,]+),"), 0.5);
	}

	@Test
	public void pointOffTheCCDMakesTheCostInfinite() throws Exception {
		System.setProperty("gmds.store", "gmds");
		FeatureTransformCubic xform = new FeatureTransformCubic(GMDSFetcher.defaultInstance("pccis"), "AUG", 351);
		// At most 1, so it is kept unconverted: 0.9 lies far outside the 0.0128 by 0.0096 image.
		xform.getPointByName("beam01").imgX = 0.9;
		System.setProperty("gmds.store", tmp.getRoot().getPath());
		xform.saveToSignal(GMDSFetcher.defaultInstance("pccis"), "AUG", 351);

		// Rounded down to the whole second, so a file time kept at one-second resolution still
		// compares as not earlier.
		long start = System.currentTimeMillis() / 1000 * 1000;
		String out = run(tmp.getRoot().getPath());
		assertTrue(out.contains("No ray from beam01 hit the mirror."));
		assertTrue(out.contains("699: cost=Infinity"));
		File vrml = new File("/tmp/a.vrml");
		assertTrue(vrml.lastModified() >= start);
		assertTrue(Files.readAllLines(vrml.toPath()).get(0).startsWith("#VRML"));
	}
}

/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.types;

import java.util.ArrayList;
import java.util.List;

/** An assembly of surfaces and other optics, moved and turned as one. */
public class Optic extends Element {
	private final List<Element> elements = new ArrayList<Element>();

	public Optic(String name) {
		super(name);
	}

	public void addElement(Element element) {
		elements.add(element);
	}

	@Override
	public List<Surface> getSurfaces() {
		List<Surface> ret = new ArrayList<Surface>();
		for (Element element : elements)
			ret.addAll(element.getSurfaces());
		return ret;
	}

	@Override
	public void shift(double[] vector) {
		for (Element element : elements)
			element.shift(vector);
	}

	@Override
	public void rotate(double[] point, double[][] matrix) {
		for (Element element : elements)
			element.rotate(point, matrix);
	}
}

package edu.norrenia.chm.waveFunction;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Sets of Gaussian functions.
 */
public class GaussianTest
{
	/** Normalized s Gaussian (2a/pi)^3/4 exp(-a r²) */
	private static double s(double _alpha, double _r2)
	{
		return Math.pow(2 * _alpha / Math.PI, 0.75) * Math.exp(-_alpha * _r2);
	}

	@Test
	public void twoFunctionSetWithAnOriginSumsItsWeightedFunctions()
	{
		Gaussian _g = new Gaussian(2, "s", 1.0, 1.0, 1.0);
		_g.setFunction(1, 2.0, 1.0, 0.5);
		_g.setOriginXYZ(1.0, 2.0, 3.0);
		// at (1.5, 2, 3): r² = 0.25 from the origin
		assertEquals(s(1, 0.25) + 0.5 * s(2, 0.25), _g.getValueXYZ(1.5, 2.0, 3.0)[0], 1e-15);
		double _r = Math.sqrt(1.5 * 1.5 + 4 + 9);
		assertEquals(_g.getValueXYZ(1.5, 2.0, 3.0)[0], _g.getValue(_r, Math.acos(3 / _r), Math.atan2(2.0, 1.5))[0], 1e-14);
		assertEquals(Math.sqrt(Math.log(100)) + Math.sqrt(14), _g.getMaxR(0.01), 1e-12);
		assertEquals(1.0 + Math.sqrt(14), _g.getMaxR(1.0), 1e-12);
	}

	@Test
	public void sphericalOriginMatchesItsCartesianPoint()
	{
		Gaussian _g = new Gaussian(1, "z");
		_g.setOrigin(2.0, Math.PI / 2, Math.PI / 2);
		double[] _v = _g.getValueXYZ(0.0, 2.0, 0.5);
		_g.setOriginXYZ(0.0, 2.0, 0.0);
		assertEquals(_g.getValueXYZ(0.0, 2.0, 0.5)[0], _v[0], 1e-15);
		// pz: zero on the plane through the origin, (128/pi³)^1/4 z exp(-r²) off it
		assertEquals(0.0, _g.getValueXYZ(0.3, 2.4, 0.0)[0], 0.0);
		assertEquals(Math.pow(128 / Math.pow(Math.PI, 3), 0.25) * 0.5 * Math.exp(-0.25), _v[0], 1e-15);
	}

	@Test
	public void geometryStringsChooseTheShape()
	{
		// dxy vanishes on the x axis;  dxx does not
		assertEquals(0.0, new Gaussian(1, "xy").getValueXYZ(1.0, 0.0, 0.0)[0], 0.0);
		assertEquals(true, new Gaussian(1, "xx").getValueXYZ(1.0, 0.0, 0.0)[0] > 0);
		assertEquals(0.0, new Gaussian(1, "yz").getValueXYZ(1.0, 1.0, 0.0)[0], 0.0);
		assertEquals(true, new Gaussian(1, "yz").getValueXYZ(0.0, 1.0, 1.0)[0] > 0);
		// an unknown geometry (or wrong case) gives an s set
		assertEquals(s(1, 0), new Gaussian(1, "px").getValueXYZ(0, 0, 0)[0], 1e-15);
		assertEquals(s(1, 0), new Gaussian(1, "X").getValueXYZ(0, 0, 0)[0], 1e-15);
		assertEquals(s(1, 0), new Gaussian().getValueXYZ(0, 0, 0)[0], 1e-15);
	}

	@Test
	public void squaredDShapesAndDefaultBasicsAreNormalized()
	{
		// the integral of (x² exp(-r²))² is 3/16 (pi/2)^3/2, so dxx takes (2048/(9 pi³))^1/4
		double _dxx = Math.pow(2048 / (9 * Math.pow(Math.PI, 3)), 0.25) * Math.exp(-1);
		assertEquals(_dxx, new Gaussian(1, "xx").getValueXYZ(1, 0, 0)[0], 1e-15);
		assertEquals(_dxx, new Gaussian(1, "yy").getValueXYZ(0, 1, 0)[0], 1e-15);
		assertEquals(_dxx, new Gaussian(1, "zz").getValueXYZ(0, 0, 1)[0], 1e-15);
		// a basic made without arguments is that of alpha = scale = 1
		assertEquals(s(1, 0), new Gs().getValueXYZ(0, 0, 0)[0], 1e-15);
		assertEquals(new Gaussian(1, "x").getValueXYZ(1, 0, 0)[0], new Gx().getValueXYZ(1, 0, 0)[0], 1e-15);
		assertEquals(_dxx, new Gxx().getValueXYZ(1, 0, 0)[0], 1e-15);
	}

	@Test
	public void badFunctionIdLeavesTheSetUnchanged()
	{
		Gaussian _g = new Gaussian(0, "s");
		_g.setFunction(1, 3.0, 1.0, 2.0);
		_g.setFunction(-1, 3.0, 1.0, 2.0);
		assertEquals(s(1, 1), _g.getValueXYZ(1, 0, 0)[0], 1e-15);
		assertEquals(Math.sqrt(Math.log(10)), _g.getMaxR(0.1), 1e-12);
	}
}

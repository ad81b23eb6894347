/*
 * JUnit tests for the sp, sp2, sp3, dsp2, dsp3 and d2sp3 hybrid orbitals. They use
 * OrbitalTest.valueAt, which asserts that the spherical and Cartesian evaluations agree, to find
 * nodes at closed-form radii and to check getMaxR.
 */
package edu.norrenia.chm.waveFunction;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The sp, sp2, sp3, dsp2, dsp3 and d2sp3 hybrid orbitals.
 */
public class HybridOrbitalTest
{
	private static final WaveFunction[] SP = { new Orbital_sp(), new Orbital_sp2(), new Orbital_sp3() };
	private static final WaveFunction[] DSP = { new Orbital_dsp2(), new Orbital_dsp3ax(), new Orbital_dsp3eq(),
		new Orbital_d2sp3() };

	@Test
	public void sphericalAndCartesianValuesAgree()
	{
		// sp3 at the origin is 0.0997355701015
		assertEquals(0.0997355701015, OrbitalTest.valueAt(new Orbital_sp3(), 0.0, 0.0, 0.0), 1e-15);
		// The radius runs from 0.25 in steps of 1.3 up to 20, and theta and phi shift with r, so
		// each orbital is compared at many different points.
		for (double r = 0.25; r < 20; r += 1.3)
		{
			for (int i = 0; i < SP.length; i++)
				OrbitalTest.valueAt(SP[i], r, 0.2 + r / 9, 2.0 - r / 7);
			for (int i = 0; i < DSP.length; i++)
				OrbitalTest.valueAt(DSP[i], r, 0.2 + r / 9, 2.0 - r / 7);
		}
	}

	@Test
	public void nodesFallWhereTheFormulaPutsThem()
	{
		// on +z, sp3: 2 - r - √3 r = 0;  sp: 2 - 2 r = 0;  sp2: (2 - r) √2 = 2 r
		assertEquals(0.0, OrbitalTest.valueAt(new Orbital_sp3(), 2 / (1 + Math.sqrt(3)), 0.0, 0.0), 1e-15);
		assertEquals(0.0, OrbitalTest.valueAt(new Orbital_sp(), 1.0, 0.0, 0.0), 1e-15);
		assertEquals(0.0, OrbitalTest.valueAt(new Orbital_sp2(), 2 * Math.sqrt(2) / (2 + Math.sqrt(2)), 0.0, 0.0), 1e-15);
	}

	@Test
	public void maxRIsFixedOutsideTheOpenUnitInterval()
	{
		for (int i = 0; i < SP.length; i++)
		{
			// Any argument outside the open interval (0, 1) gives a fixed radius: 11 for the s/p
			// hybrids and 25 for the d hybrids.
			assertEquals(11.0, SP[i].getMaxR(-1.0), 0.0);
			// At 0.5 the expected radius is 2(ln 2 + 2(1 + 0.7 ln 2)).
			assertEquals(2 * (Math.log(2.0) + 2 * (1 + Math.log(2.0) * 0.7)), SP[i].getMaxR(0.5), 1e-12);
		}
		for (int i = 0; i < DSP.length; i++)
		{
			assertEquals(25.0, DSP[i].getMaxR(1.5), 0.0);
			// For the d hybrids the multipliers become 3, and ln 3 replaces the inner ln 2.
			assertEquals(3 * (Math.log(2.0) + 3 * (1 + Math.log(3.0) * 0.7)), DSP[i].getMaxR(0.5), 1e-12);
		}
	}
}

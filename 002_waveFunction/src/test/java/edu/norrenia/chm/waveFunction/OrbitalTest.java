package edu.norrenia.chm.waveFunction;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The hydrogen-like 4p, 4d and 4f orbitals.
 */
public class OrbitalTest
{
	private static final WaveFunction[] ORBITALS = {
		new Orbital_4px(), new Orbital_4py(), new Orbital_4dxy(), new Orbital_4dxz(), new Orbital_4dyz(),
		new Orbital_4f5xz2_xr2(), new Orbital_4f5yz2_yr2(), new Orbital_4f5z3_3zr2(), new Orbital_4fx3_3xy2(),
		new Orbital_4fxyz(), new Orbital_4fy3_3yx2(), new Orbital_4fzx2_zy2() };

	/** Value at the spherical point (r, theta, phi), read at the matching Cartesian point too. */
	static double valueAt(WaveFunction _wf, double _r, double _theta, double _phi)
	{
		double[] _sph = _wf.getValue(_r, _theta, _phi);
		double[] _xyz = _wf.getValueXYZ(_r * Math.sin(_theta) * Math.cos(_phi),
			_r * Math.sin(_theta) * Math.sin(_phi), _r * Math.cos(_theta));
		assertEquals(_wf.getClass().getSimpleName(), _sph[0], _xyz[0], 1e-15);
		assertEquals(0.0, _sph[1], 0.0);
		return _sph[0];
	}

	@Test
	public void sphericalAndCartesianValuesAgree()
	{
		double _tmp = valueAt(new Orbital_4fxyz(), 6.0, 0.9, 0.7);
		// 0.0006362011874 x y z exp(-r/4)
		double _x = 6 * Math.sin(0.9) * Math.cos(0.7), _y = 6 * Math.sin(0.9) * Math.sin(0.7), _z = 6 * Math.cos(0.9);
		assertEquals(0.0006362011874 * _x * _y * _z * Math.exp(-1.5), _tmp, 1e-15);
		for (int i = 0; i < ORBITALS.length; i++)
			for (double r = 0.5; r < 30; r += 3.7)
				valueAt(ORBITALS[i], r, 0.3 + r / 20, 1.1 - r / 17);
	}

	@Test
	public void nodesFallWhereTheFormulaPutsThem()
	{
		// 4p radial nodes where r² - 20 r + 80 = 0, angular node on the plane x = 0
		assertEquals(0.0, valueAt(new Orbital_4px(), 10 - Math.sqrt(20), 1.0, 0.3), 1e-15);
		assertEquals(0.0, valueAt(new Orbital_4px(), 10 + Math.sqrt(20), 1.0, 0.3), 1e-15);
		assertEquals(0.0, valueAt(new Orbital_4px(), 5.0, 1.0, Math.PI / 2), 1e-15);
		// 4d radial node at r = 12, angular node on the plane y = 0
		assertEquals(0.0, valueAt(new Orbital_4dxy(), 12.0, 1.0, 0.3), 1e-15);
		assertEquals(0.0, valueAt(new Orbital_4dyz(), 5.0, 1.0, 0.0), 1e-15);
		// 4f cone 5 z² = 3 r² and planes
		assertEquals(0.0, valueAt(new Orbital_4f5z3_3zr2(), 8.0, Math.acos(Math.sqrt(0.6)), 0.4), 1e-15);
		assertEquals(0.0, valueAt(new Orbital_4fzx2_zy2(), 8.0, 1.0, Math.PI / 4), 1e-15);
		assertEquals(0.0, valueAt(new Orbital_4fx3_3xy2(), 8.0, 1.0, Math.PI / 6), 1e-15);
		assertEquals(true, valueAt(new Orbital_4dxy(), 8.0, 1.0, 0.3) != 0.0);
	}

	@Test
	public void maxRIsFixedOutsideTheOpenUnitInterval()
	{
		for (int i = 0; i < ORBITALS.length; i++)
		{
			assertEquals(39.0, ORBITALS[i].getMaxR(0.0), 0.0);
			assertEquals(39.0, ORBITALS[i].getMaxR(1.0), 0.0);
			assertEquals(4 * (Math.log(100) + 4 * (1 + Math.log(4.0) * 0.5)), ORBITALS[i].getMaxR(0.01), 1e-12);
		}
	}
}

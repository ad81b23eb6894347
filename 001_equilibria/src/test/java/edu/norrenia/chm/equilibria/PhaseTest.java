/*
 * JUnit tests that check how a phase's mass, volume and density relate to the moles of its
 * species. They also cover how scaling and setMass rescale analytical and current moles together,
 * and how copyOf carries a phase's amounts and settings into another ChemSystem. Each test builds
 * its own ChemSystem with species and phases from the EquilibriaTest helpers, so no test depends
 * on another.
 */
package edu.norrenia.chm.equilibria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Mass, volume and density of phases, their scaling and copies.
 */
public class PhaseTest
{
	@Test
	public void solidVolumeFollowsItsMassAndDensity()
	{
		ChemSystem _cs = new ChemSystem();
		Solid _s = new Solid("s", _cs, EquilibriaTest.CASO4, 0.05);
		// 0.05 mol at the 136.14 molar mass used below gives 6.807 g, and the volume is that mass
		// over 1000 times the density, which is 1 by default.
		assertEquals(6.807, _s.getMass(), 1e-12);
		assertEquals(0.006807, _s.getVolume(), 1e-15);
		_s.setDensity(2.32);
		// A negative density is ignored, so the volume below is 6.807 g over 2.32 × 1000.
		_s.setDensity(-1.0);
		assertEquals(6.807 / 2320, _s.getVolume(), 1e-15);
		_s.setVolume(0.001);
		// Setting the volume keeps the density and changes the amount: 0.001 × 2320 = 2.32 g, or
		// 2.32/136.14 mol.
		assertEquals(2.32 / 136.14, _s.getSpeciesAt(0).getAnalMoles(), 1e-15);
		_s.setMass(13.614);
		// A negative mass is ignored, so 13.614 g stays and gives 13.614/136.14 = 0.1 mol.
		_s.setMass(-1.0);
		assertEquals(0.1, _s.getSpeciesAt(0).getAnalMoles(), 1e-15);
		// 1 g by default
		assertEquals(1.0, new Solid("t", _cs, EquilibriaTest.CASO4).getMass(), 1e-15);
	}

	@Test
	public void scaleMultipliesAnalyticalAndCurrentMoles()
	{
		ChemSystem _cs = new ChemSystem();
		Gas _g = new Gas("g", _cs);
		Species _co2 = _g.createSpecies(EquilibriaTest.CO2, 0.4);
		_co2.setMoles(0.3);
		// The factor 0.5 applies to both amounts: analytical 0.4 → 0.2 and current 0.3 → 0.15.
		_g.scale(0.5);
		assertEquals(0.2, _co2.getAnalMoles(), 1e-15);
		assertEquals(0.15, _co2.getMoles(), 1e-15);
		// setMass scales to that mass:  0.1 mol
		_g.setMass(4.401);
		assertEquals(0.1, _co2.getAnalMoles(), 1e-15);
		// The current moles are rescaled by the same factor, 0.15 → 0.075, so the ratio of current
		// to analytical moles stays 0.75.
		assertEquals(0.075, _co2.getMoles(), 1e-15);
		// The expected pressure is built from the current moles, not the analytical ones, at
		// 298.15 K.
		assertEquals(0.075 * PhysicalConstants.R * 298.15, _g.getPressure(), 1e-15);
	}

	@Test
	public void addSpeciesReplacesTheSpeciesOfItsChemSpecies()
	{
		ChemSystem _cs = new ChemSystem();
		Gas _g = new Gas("g", _cs);
		_g.addSpecies(new Species(EquilibriaTest.CO2, _g, 0.1));
		Species _co2 = new Species(EquilibriaTest.CO2, _g, 0.2);
		_g.addSpecies(_co2);
		// A second Species of the same ChemSpecies replaces the first instead of being appended,
		// so the count stays at one.
		assertEquals(1, _g.getNbrSpecies());
		assertSame(_co2, _g.getSpecies(EquilibriaTest.CO2));
	}

	@Test
	public void labelsBuiltAtRunTimeFindTheirSpecies()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = EquilibriaTest.water(_cs);
		EquilibriaTest.gypsum(_cs, _aq);
		// new String gives labels that are not interned, so lookups by label must compare with
		// equals rather than ==.
		assertEquals(1.0, _cs.getReaction(0).getCoefficient(new String("OH-")), 0.0);
		assertTrue(_aq.removeSpecies(new String("Ca2+")));
		assertNull(_aq.getSpecies("Ca2+"));
	}

	@Test
	public void copiesKeepAmountsAndSettings()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = EquilibriaTest.water(_cs);
		Species _na = _aq.createSpecies(new ChemSpecies("Na+", 22.99, 1, 4), 0.01);
		_na.setMoles(0.008);
		_aq.setAutoChargeBalance(true);
		_aq.setDensity(1.2);
		_aq.setMass(600);
		_aq.setDielectricConstant(60);
		assertTrue(new Equilibria(_cs).parse());
		Gas _g = new Gas("g", _cs);
		_g.createSpecies(EquilibriaTest.CO2, 0.02);
		_g.setVolume(2.0);

		ChemSystem _cs2 = new ChemSystem();
		Solution _aq2 = (Solution) _aq.copyOf(_cs2);
		// The copy keeps density 1.2 and mass 600, so its volume is 600 / (1.2 × 1000) = 0.5.
		assertEquals(0.5, _aq2.getVolume(), 1e-15);
		assertEquals(1.2, _aq2.getDensity(), 0.0);
		assertEquals(60, _aq2.getDielectricConstant(), 0.0);
		assertTrue(_aq2.getAutoChargeBalance());
		assertEquals(_aq.getNbrSpecies(), _aq2.getNbrSpecies());
		assertEquals(0.01, _aq2.getSpecies("Na+").getAnalMoles(), 0.0);
		assertEquals(0.008, _aq2.getSpecies("Na+").getMoles(), 0.0);
		assertEquals(0.01, _aq2.getSpecies("X-").getAnalMoles(), 0.0);
		// The copy makes its own ChemSpecies objects rather than sharing those of the source
		// phase.
		assertNotSame(_aq.getSpecies("X-").getChemSpecies(), _aq2.getSpecies("X-").getChemSpecies());
		assertEquals(1e-14, _cs2.getReaction(0).getK(), 0.0);
		// Copying the Solution adds its autoprotolysis reaction, with K 1e-14, to the new system,
		// and that reaction's first species is the copied solvent.
		assertEquals(_aq2.getSolvent(), _cs2.getReaction(0).getSpecies()[0]);

		Phase _g2 = _g.copyOf(_cs2);
		assertEquals(2.0, _g2.getVolume(), 0.0);
		// The gas copy keeps volume 2.0 and its amounts, so its pressure matches the source.
		assertEquals(_g.getPressure(), _g2.getPressure(), 0.0);
		assertEquals(0.02, _g2.getSpecies("CO2").getAnalMoles(), 0.0);
	}
}

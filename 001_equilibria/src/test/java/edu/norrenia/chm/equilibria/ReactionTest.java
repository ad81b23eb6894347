/*
 * JUnit tests for Reaction: how its equation is written, how K and pK change with temperature,
 * when two reactions count as equivalent, and how copyOf rebuilds a reaction from phases already
 * copied into another ChemSystem. Each test sets up its own ChemSystem, and the solver runs only
 * after every reaction is in place.
 */
package edu.norrenia.chm.equilibria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Equations, equilibrium constants, equivalence and copies of reactions.
 */
public class ReactionTest
{
	/**
	 * Uncharged species with molar mass 10, shared read-only by the tests.
	 */
	private static final ChemSpecies A = new ChemSpecies("A", 10, 0, 0);
	private static final ChemSpecies B = new ChemSpecies("B", 10, 0, 0);
	private static final ChemSpecies C = new ChemSpecies("C", 10, 0, 0);

	@Test
	public void equationListsReactantsThenProducts()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = EquilibriaTest.water(_cs);
		Reaction _rxn = new Reaction("r", _aq.createSpecies(new ChemSpecies[] {A, B, C}, new double[] {1, 1, 0}),
			new double[] {-2, -1, 1}, 1.0);
		// Negative coefficients become reactants and positive ones products, a magnitude of 1 is
		// left out, and 2 is printed as "2.0".
		assertEquals("2.0 A (aq) + B (aq) = C (aq)", _rxn.getEquation());
		assertEquals("H2O (aq) = H+ (aq) + OH- (aq)", _cs.getReaction(0).getEquation());
	}

	@Test
	public void equilibriumConstantFollowsTheTemperature()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = EquilibriaTest.water(_cs);
		Species _a = _aq.createSpecies(A, 0.1);
		Species _b = _aq.createSpecies(B, 0);
		Reaction _rxn = EquilibriaTest.react(_cs, "r", 2.0, _a, _b);
		_rxn.setTemperatureDependence(1000, 2);
		// ln(K/2) = 1000 (1/308.15 - 1/298.15) + 2 ln(308.15/298.15)
		double _K = 2.0 * Math.exp(1000 * (1 / 308.15 - 1 / 298.15) + 2 * Math.log(308.15 / 298.15));
		assertEquals(_K, _rxn.getK(308.15), 1e-12);
		assertEquals(-Math.log10(_K), _rxn.getpK(308.15), 1e-12);
		assertEquals(2.0, _rxn.getK(298.15), 0.0);
		// At zero temperature K is 0, and at a negative temperature pK is +∞.
		assertEquals(0.0, _rxn.getK(0.0), 0.0);
		assertEquals(Double.POSITIVE_INFINITY, _rxn.getpK(-1.0), 0.0);

		// the solver takes K at the temperature of the ChemSystem
		_cs.setTemperature(308.15);
		assertTrue(new Equilibria(_cs).solveProblem());
		// The ratio of B to A moles is checked against K at 308.15 K, not against the 2.0 set at
		// 298.15 K.
		assertEquals(_K, _b.getMoles() / _a.getMoles(), 1e-6 * _K);
	}

	@Test
	public void equivalentReactionsHaveTheSameSpeciesCoefficientsAndK()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = EquilibriaTest.water(_cs);
		Species[] _sp = _aq.createSpecies(new ChemSpecies[] {A, B}, new double[] {0.1, 0});
		Reaction _rxn = new Reaction("r", _sp, new double[] {-1, 1}, 10);
		ChemSystem _cs2 = new ChemSystem();
		_cs2.addPhase(_aq.copyOf(_cs2));

		Reaction _copy = _rxn.copyOf(_cs2);
		assertTrue(_rxn.isEquivalent(_copy));
		// Listing the species in a different order, each with its own coefficient, still counts as
		// the same reaction.
		assertTrue(_rxn.isEquivalent(new Reaction(new Species[] {_sp[1], _sp[0]}, new double[] {1, -1}, 10)));
		// Doubling every coefficient makes the reaction not equivalent, even though the
		// coefficient ratios are unchanged.
		assertFalse(_rxn.isEquivalent(new Reaction(_sp, new double[] {-2, 2}, 10)));
		assertFalse(_rxn.isEquivalent(new Reaction(_sp, new double[] {-1, 1}, 11)));
		_copy.setTemperatureDependence(0, 1);
		// Giving the copy a temperature dependence is enough to break equivalence.
		assertFalse(_rxn.isEquivalent(_copy));
		// a phase of another label holds other Species
		Solution _other = new Solution("other", _cs2, EquilibriaTest.H2O, EquilibriaTest.H, EquilibriaTest.OH, 1e-14);
		// Species from a phase with another label do not match, even when they share the same
		// ChemSpecies.
		assertFalse(_rxn.isEquivalent(new Reaction(_other.createSpecies(new ChemSpecies[] {A, B}, new double[] {0, 0}),
			new double[] {-1, 1}, 10)));
	}

	@Test
	public void copyTakesItsSpeciesFromTheCopiedPhases()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = EquilibriaTest.water(_cs);
		Solid _s = EquilibriaTest.gypsum(_cs, _aq);
		Reaction _rxn = _cs.getReaction(1);
		_rxn.setReferenceTemperature(310);
		_rxn.setTemperatureDependence(-500, 1);

		ChemSystem _cs2 = new ChemSystem();
		Phase _aq2 = _aq.copyOf(_cs2);
		_cs2.addPhase(_aq2);
		// copyOf returns null while the new system still lacks a copy of the solid phase that the
		// reaction uses.
		assertNull(_rxn.copyOf(_cs2));
		Phase _s2 = _s.copyOf(_cs2);
		_cs2.addPhase(_s2);
		Reaction _copy = _rxn.copyOf(_cs2);
		_cs2.addReaction(_copy);

		// The copied reaction takes the very Species objects of the copied phases, compared by
		// identity.
		assertSame(_s2.getSpeciesAt(0), _copy.getSpecies()[0]);
		assertSame(_aq2.getSpecies("Ca2+"), _copy.getSpecies()[1]);
		assertEquals(_rxn.getEquation(), _copy.getEquation());
		assertEquals(_rxn.getK(300), _copy.getK(300), 0.0);
		assertEquals(310, _copy.getReferenceTemperature(), 0.0);
		assertFalse(_copy.getIsAuto());
		// the copied Solution brought its own autoprotolysis
		assertEquals(2, _cs2.getNbrReactions());
		assertTrue(new Equilibria(_cs2).solveProblem());
		// Sulfate is conserved: solid CaSO4 plus dissolved SO4 2- equals the 0.05 mol of solid
		// given at the start.
		assertEquals(0.05, _s2.getSpeciesAt(0).getMoles() + _aq2.getSpecies("SO4 2-").getMoles(), 1e-12);
	}
}

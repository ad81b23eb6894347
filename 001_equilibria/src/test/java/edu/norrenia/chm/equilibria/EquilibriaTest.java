/*
 * Builds small ChemSystems from shared ChemSpecies through helper factories (a water Solution, a
 * gypsum Solid, an acid, a CO2 Gas) and drives Equilibria over them. parse checks reactions and
 * phases and fills getMessages; solveProblem computes the equilibrium moles. Assertions then check
 * constants, balances, pH and activities against hand values. Each helper adds to the ChemSystem
 * passed in, so water must come first: its autoprotolysis becomes reaction 0 and its phase holds
 * the aqueous Species the other helpers create.
 */
package edu.norrenia.chm.equilibria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Building, checking and solving chemical systems through Equilibria.
 */
public class EquilibriaTest
{
	/**
	 * These ChemSpecies hold no amounts, so all tests share them; every test makes its own Species
	 * from them inside a fresh ChemSystem, and moles never carry over between tests.
	 */
	static final ChemSpecies H2O = new ChemSpecies("H2O", 18.015, 0, 0);
	static final ChemSpecies H = new ChemSpecies("H+", 1.008, 1, 9);
	static final ChemSpecies OH = new ChemSpecies("OH-", 17.007, -1, 3.5);
	static final ChemSpecies CASO4 = new ChemSpecies("CaSO4", 136.14, 0, 0);
	static final ChemSpecies CA = new ChemSpecies("Ca2+", 40.078, 2, 6);
	static final ChemSpecies SO4 = new ChemSpecies("SO4 2-", 96.06, -2, 4);
	static final ChemSpecies CO2 = new ChemSpecies("CO2", 44.01, 0, 0);

	/** 1 L of water, H+ and OH- (K 1e-14), added to _cs. */
	static Solution water(ChemSystem _cs)
	{
		// The Solution constructor adds only the autoprotolysis Reaction to _cs; addPhase is still
		// needed for getSpecies and Equilibria to see the phase.
		Solution _aq = new Solution("aq", _cs, H2O, H, OH, 1e-14);
		_cs.addPhase(_aq);
		return _aq;
	}

	/** Adds the Reaction _sp[0] = _sp[1] + ... of constant _K to _cs. */
	static Reaction react(ChemSystem _cs, String _label, double _K, Species... _sp)
	{
		// The first Species is the only reactant; for example, react(cs, "acid", K, HA, H+, A-)
		// gives coefficients {-1, 1, 1}.
		double[] _coef = new double[_sp.length];
		Arrays.fill(_coef, 1.0);
		_coef[0] = -1.0;
		Reaction _rxn = new Reaction(_label, _sp, _coef, _K);
		_cs.addReaction(_rxn);
		return _rxn;
	}

	/** CaSO4 (s) = Ca2+ + SO4 2-, 0.05 mol of solid over 1 L of water. */
	static Solid gypsum(ChemSystem _cs, Solution _aq)
	{
		Solid _s = new Solid("s", _cs, CASO4, 0.05);
		_cs.addPhase(_s);
		// Ca2+ and SO4 2- are created at 0 mol in the water, and the solid's single Species at
		// index 0 is the reactant.
		react(_cs, "dissolution", 4.9e-5, _s.getSpeciesAt(0), _aq.createSpecies(CA, 0), _aq.createSpecies(SO4, 0));
		return _s;
	}

	/** HA = H+ + A- (K 1.75e-5), 0.1 mol of HA in _aq. */
	static void aceticAcid(ChemSystem _cs, Solution _aq)
	{
		// getAcid returns the H+ already in the Solution, so this reaction and the autoprotolysis
		// share one H+ Species.
		react(_cs, "acid", 1.75e-5, _aq.createSpecies(new ChemSpecies("HA", 60, 0, 0), 0.1), _aq.getAcid(),
			_aq.createSpecies(new ChemSpecies("A-", 59, -1, 4.5), 0));
	}

	private static List<String> messages(Equilibria _eq)
	{
		return Arrays.asList(_eq.getMessages());
	}

	@Test
	public void buildsASystemOfSolidSolutionGasReactionsAndAHalfReaction()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = water(_cs);
		gypsum(_cs, _aq);
		Gas _g = new Gas("g", _cs);
		_cs.addPhase(_g);
		react(_cs, "henry", 0.034, _g.createSpecies(CO2, 0.01), _aq.createSpecies(CO2, 0));
		Species _fe3 = _aq.createSpecies(new ChemSpecies("Fe3+", 55.845, 3, 9), 0.001);
		Species _fe2 = _aq.createSpecies(new ChemSpecies("Fe2+", 55.845, 2, 6), 0.001);
		HalfReaction _hr = new HalfReaction("iron", new Species[] {_fe3, _fe2}, new double[] {-1, 1}, 1, 0.771);
		_cs.addHalfReaction(_hr);
		_aq.setAutoChargeBalance(true);

		Equilibria _eq = new Equilibria(_cs);
		assertTrue(_eq.parse());
		assertArrayEquals(new String[] {"no messages"}, _eq.getMessages());
		// the autoprotolysis, the dissolution and Henry's law
		assertEquals(3, _cs.getNbrReactions());
		assertTrue(_cs.getReaction(0).getIsAuto());
		// Twelve Species: H2O, H+, OH-, X+, X-, Ca2+, SO4 2-, CO2, Fe3+ and Fe2+ in aq, plus one
		// in the solid and one in the gas.
		assertEquals(12, _cs.getSpecies().length);
		// K = exp(n F E° / (RJ 298.15)) with n = 1 and E° = 0.771, checked to a relative error of
		// 1e-6.
		assertEquals(Math.exp(0.771 * PhysicalConstants.F / (PhysicalConstants.RJ * 298.15)), _hr.getK(), 1e-6 * _hr.getK());
		// 3 × 0.001 + 2 × 0.001 of cations balanced by X-
		assertEquals(0.005, _aq.getSpecies("X-").getAnalMoles(), 1e-15);
		assertEquals(0.0, _aq.getSpecies("X+").getAnalMoles(), 0.0);
		assertEquals(3, _eq.getNbrMassBalance());
		assertTrue(_eq.solveProblem());
	}

	@Test
	public void parseReportsEachFaultOfAReaction()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = water(_cs);
		Species _a = _aq.createSpecies(new ChemSpecies("A", 10, 0, 0), 0.1);
		Species _b = _aq.createSpecies(new ChemSpecies("B-", 10, -1, 4), 0);
		Species _h = _aq.getAcid();
		// A (charge 0) gives B- (charge -1), so the charges differ by 1.
		react(_cs, "unbalanced", 1.0, _a, _b);
		// OH- has coefficient 0; A = B- + H+ balances, so only the zero coefficient is reported
		// for this reaction.
		_cs.addReaction(new Reaction("zero", new Species[] {_a, _b, _h, _aq.getBase()},
			new double[] {-1, 1, 1, 0}, 1.0));
		// A is both the reactant and the last product, while charges still balance (0 = -1 + 1 +
		// 0).
		react(_cs, "twice", 1.0, _a, _b, _h, _a);
		_cs.addReaction(new Reaction("products", new Species[] {_b, _h}, new double[] {1, 1}, 1.0));
		_cs.addReaction(new Reaction("reactants", new Species[] {_b, _h}, new double[] {-1, -1}, 1.0));
		// A takes up 2 electrons to give B-; the test asserts this half-reaction is reported as
		// charge-unbalanced.
		_cs.addHalfReaction(new HalfReaction("half", new Species[] {_a, _b}, new double[] {-1, 1}, 2, 0.5));

		Equilibria _eq = new Equilibria(_cs);
		assertFalse(_eq.parse());
		List<String> _mes = messages(_eq);
		assertTrue(_mes.contains("Reaction Charges not Balanced:  unbalanced"));
		assertTrue(_mes.contains("Half-Reaction Charges not Balanced:  half"));
		assertTrue(_mes.contains("Reaction has a Species with a Stoichiometric Coefficient of Zero:  zero  OH-"));
		assertTrue(_mes.contains("Species appears Multiple Times in the same Reaction:  twice  A"));
		assertTrue(_mes.contains("Reaction does not have a Reactant  products"));
		assertTrue(_mes.contains("Reaction does not have a Product  reactants"));
		assertFalse(_mes.contains("Reaction Charges not Balanced:  zero"));
	}

	@Test
	public void parseRequiresElectroneutralityUnlessAutoChargeBalance()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = water(_cs);
		// 0.01 mol Na+ with no anion leaves aq with a net charge of +0.01 mol.
		_aq.createSpecies(new ChemSpecies("Na+", 22.99, 1, 4), 0.01);
		// an empty phase is electroneutral
		_cs.addPhase(new Gas("g", _cs));
		Equilibria _eq = new Equilibria(_cs);
		assertFalse(_eq.parse());
		assertEquals(Arrays.asList("Phase is not Electroneutral:  aq"), messages(_eq));
		// solveProblem and getMassBalance print every message, the first included
		PrintStream _out = System.out;
		ByteArrayOutputStream _buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(_buf, true));
		try
		{
			assertFalse(_eq.solveProblem());
			assertNull(_eq.getMassBalance());
		}
		finally
		{
			System.setOut(_out);
		}
		// A limit of -1 keeps trailing empty pieces, so pieces minus one counts occurrences: one
		// printed by each of the two calls.
		assertEquals(2, _buf.toString().split("Phase is not Electroneutral:  aq", -1).length - 1);

		_aq.setAutoChargeBalance(true);
		assertTrue(_eq.parse());
		// X- takes 0.01 mol to offset the Na+.
		assertEquals(0.01, _aq.getSpecies("X-").getAnalMoles(), 1e-15);
		assertTrue(_eq.solveProblem());
		assertEquals(7.0, _aq.getpH(), 0.01);
	}

	@Test
	public void parseDropsARedundantReactionAndRejectsAnInconsistentK()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = water(_cs);
		Species _a = _aq.createSpecies(new ChemSpecies("A", 10, 0, 0), 0.1);
		Species _b = _aq.createSpecies(new ChemSpecies("B", 10, 0, 0), 0);
		Species _c = _aq.createSpecies(new ChemSpecies("C", 10, 0, 0), 0.1);
		Species _d = _aq.createSpecies(new ChemSpecies("D", 10, 0, 0), 0);
		react(_cs, "r1", 10, _a, _b);
		// r2 is r1 doubled with K 100 = 10², so its K over r1's K squared is 1.0 and it is
		// reported redundant; r4 gives 25 / 5² = 1.0 likewise.
		Reaction _r2 = new Reaction("r2", new Species[] {_a, _b}, new double[] {-2, 2}, 100);
		_cs.addReaction(_r2);
		react(_cs, "r3", 5, _c, _d);
		_cs.addReaction(new Reaction("r4", new Species[] {_c, _d}, new double[] {-2, 2}, 25));
		// and half-reactions likewise
		Species _fe3 = _aq.createSpecies(new ChemSpecies("Fe3+", 55.845, 3, 9), 0);
		Species _fe2 = _aq.createSpecies(new ChemSpecies("Fe2+", 55.845, 2, 6), 0);
		Species _cu2 = _aq.createSpecies(new ChemSpecies("Cu2+", 63.546, 2, 6), 0);
		Species _cu1 = _aq.createSpecies(new ChemSpecies("Cu+", 63.546, 1, 6), 0);
		_cs.addHalfReaction(new HalfReaction("h1", new Species[] {_fe3, _fe2}, new double[] {-1, 1}, 1, 0.771));
		// h2 is h1 doubled with n = 2, so its K is h1's K squared and the ratio is again 1.0.
		_cs.addHalfReaction(new HalfReaction("h2", new Species[] {_fe3, _fe2}, new double[] {-2, 2}, 2, 0.771));
		_cs.addHalfReaction(new HalfReaction("h3", new Species[] {_cu2, _cu1}, new double[] {-1, 1}, 1, 0.153));
		_cs.addHalfReaction(new HalfReaction("h4", new Species[] {_cu2, _cu1}, new double[] {-2, 2}, 2, 0.153));

		Equilibria _eq = new Equilibria(_cs);
		assertTrue(_eq.parse());
		assertEquals(4, messages(_eq).size());
		String _mes = String.join("\n", messages(_eq));
		assertTrue(_mes.contains("Redundant Reaction:  r2  K = 1.0"));
		assertTrue(_mes.contains("Redundant Reaction:  r4  K = 1.0"));
		assertTrue(_mes.contains("Redundant Half-Reaction:  h2  K = 1.0"));
		assertTrue(_mes.contains("Redundant Half-Reaction:  h4  K = 1.0"));
		assertTrue(_eq.solveProblem());
		// All four species are neutral and share one volume, so activities equal concentrations
		// and B/A gives r1's K of 10.
		assertEquals(10.0, _b.getMoles() / _a.getMoles(), 1e-6);
		assertEquals(5.0, _d.getMoles() / _c.getMoles(), 1e-6);

		// Now 90 / 10² = 0.9, which parse rejects as inconsistent.
		_r2.setK(90);
		assertFalse(_eq.parse());
		assertTrue(String.join("\n", messages(_eq)).contains("Inconsistent Equilibrium Constant:  r2  K = 0.9"));
	}

	@Test
	public void chargeBalanceListsCationsAgainstAnions()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = water(_cs);
		Solid _s = gypsum(_cs, _aq);
		Equilibria _eq = new Equilibria(_cs);
		// Cations go on the left and anions on the right, and a coefficient is printed only where
		// the charge magnitude is not 1.
		assertEquals("H+ + X+ + 2.0 Ca2+  = OH- + X- + 2.0 SO4 2-", _eq.getChargeBalance(_aq));
		// a phase without a solvent has no charge balance
		assertNull(_eq.getChargeBalance(_s));
	}

	@Test
	public void massBalancesConserveWhatNoReactionChanges()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = water(_cs);
		gypsum(_cs, _aq);
		aceticAcid(_cs, _aq);
		Equilibria _eq = new Equilibria(_cs);
		assertEquals(3, _eq.getNbrMassBalance());
		assertEquals(Arrays.asList("0.1 mole  =  A- (aq) + HA (aq)", "0.05 mole  =  CaSO4 (s) + SO4 2- (aq)",
			"0.05 mole  =  CaSO4 (s) + Ca2+ (aq)"), Arrays.asList(_eq.getMassBalance()));
	}

	@Test
	public void solvesAnAcidInWater()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = water(_cs);
		aceticAcid(_cs, _aq);
		Species _ha = _aq.getSpecies("HA");
		Species _a = _aq.getSpecies("A-");
		// Solving x² / (0.1 - x) = 1.75e-5 on concentrations gives x ≈ 1.314e-3 mol/L and -log10 x
		// ≈ 2.881.
		assertTrue(new Equilibria(_cs).solveProblem());
		// by hand: 2.881
		assertEquals(2.881, _aq.getpH(), 5e-4);
		assertEquals(0.1, _ha.getConc() + _a.getConc(), 1e-12);
		// Here the constant is checked on activities, not concentrations.
		assertEquals(1.75e-5, _aq.getAcid().getActivity() * _a.getActivity() / _ha.getActivity(), 1e-10);
		// Proton balance: each H+ comes with one A- or one OH-.
		assertEquals(_aq.getAcid().getMoles(), _a.getMoles() + _aq.getBase().getMoles(), 1e-12);
	}

	@Test
	public void solvesAGasDissolvingInWater()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = water(_cs);
		Gas _g = new Gas("g", _cs);
		_cs.addPhase(_g);
		Species _co2g = _g.createSpecies(CO2, 0.01);
		Species _co2 = _aq.createSpecies(CO2, 0);
		react(_cs, "henry", 0.034, _co2g, _co2);
		react(_cs, "acid", 4.3e-7, _co2, _aq.getAcid(), _aq.createSpecies(new ChemSpecies("HCO3-", 61, -1, 4), 0));
		assertTrue(new Equilibria(_cs).solveProblem());
		// The partial pressure is nRT/V of the gas moles left in the 1 L Gas; CO2 is the Gas's
		// only Species, so it equals the Gas pressure.
		assertEquals(0.1330, _co2g.getPressure(), 1e-4);
		assertEquals(_co2g.getPressure(), _g.getPressure(), 0.0);
		// Henry's constant is the ratio of aqueous CO2 activity to its partial pressure.
		assertEquals(0.034, _co2.getActivity() / _co2g.getActivity(), 1e-10);
		assertEquals(4.36, _aq.getpH(), 0.01);
	}

	@Test
	public void solverSettingsTakeEffect()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = water(_cs);
		aceticAcid(_cs, _aq);
		Equilibria _eq = new Equilibria(_cs);
		_eq.setMaxInc(0.2);
		// Two iterations are not enough to converge from the start values; 500 are.
		_eq.setMaxCnt(2);
		assertFalse(_eq.solveProblem());
		_eq.setMaxCnt(500);
		assertTrue(_eq.solveProblem());
		_eq.setTolerance(1e-12);
		assertEquals(1e-12, _eq.getTolerance(), 0.0);
	}

	@Test
	public void solveSetsTheAmountsOfASystemWithoutReactions()
	{
		ChemSystem _cs = new ChemSystem();
		Solid _s = new Solid("s", _cs, CASO4, 0.05);
		_cs.addPhase(_s);
		Equilibria _eq = new Equilibria(_cs);
		assertTrue(_eq.solveProblem());
		// 13.614 g / 136.14 g/mol = 0.1 mol, which solveProblem then carries into the current
		// moles.
		_s.setMass(13.614);
		assertTrue(_eq.solveProblem());
		assertEquals(0.1, _s.getSpeciesAt(0).getMoles(), 1e-15);
	}

	@Test
	public void svdFindsTheSingularValuesOfARankDeficientMatrix() throws Exception
	{
		// svd is private, so reflection opens it; it takes the matrix, the singular values and a 3
		// by 3 matrix.
		Method _svd = Equilibria.class.getDeclaredMethod("svd", double[][].class, double[].class, double[][].class);
		_svd.setAccessible(true);
		// A·Aᵀ = [[2,1,0],[1,1,0],[0,0,0]] has eigenvalues (3 ± √5)/2 and 0, whose square roots
		// are φ, φ - 1 and 0.
		double[][] _A = {{0, 1, 1}, {0, 1, 0}, {0, 0, 0}};
		double[] _W = new double[3];
		_svd.invoke(new Equilibria(), _A, _W, new double[3][3]);
		// Sorted because the test does not rely on the order svd returns.
		Arrays.sort(_W);
		double _phi = (1 + Math.sqrt(5)) / 2;
		assertArrayEquals(new double[] {0, _phi - 1, _phi}, _W, 1e-12);
	}

	@Test
	public void solvesASolidInExcess()
	{
		ChemSystem _cs = new ChemSystem();
		Solution _aq = water(_cs);
		Solid _s = gypsum(_cs, _aq);
		assertTrue(new Equilibria(_cs).solveProblem());
		Species _ca = _aq.getSpecies("Ca2+");
		assertEquals(4.9e-5, _ca.getActivity() * _aq.getSpecies("SO4 2-").getActivity(), 1e-10);
		// Each mole of solid that dissolves gives one Ca2+, so the 0.05 mol total is conserved.
		assertEquals(0.05, _s.getSpeciesAt(0).getMoles() + _ca.getMoles(), 1e-12);
		// extended Debye-Hückel:  A = 1.1757, B = 0.3289 per Angstrom at 298.15 K in water
		assertEquals(0.3289, _aq.getEDHEb(), 1e-4);
		// 0.01638 mol/L exceeds √4.9e-5 ≈ 0.0070 because the Ksp uses activities, and activity
		// coefficients fall below 1 once the ionic strength is positive.
		assertEquals(0.01638, _ca.getConc(), 1e-5);
	}
}

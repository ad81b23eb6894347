/*
 * Builds an aqueous phase holding acetic acid over solid CaSO4 and adds the acid dissociation and
 * dissolution reactions. It then runs Equilibria.parse to report messages, the charge balance and
 * the mass balances, and finally calls solveProblem and prints every species and the pH. The
 * phases must be added to the system before their species are used in reactions.
 */
import edu.norrenia.chm.equilibria.*;

/**
 * Acetic acid in water over solid CaSO4: builds the system, checks it and solves it.
 * Run after a build:  java -cp 001_equilibria/target/classes examples/EquilibriaExample.java
 */
public class EquilibriaExample
{
	public static void main(String[] args)
	{
		ChemSystem system = new ChemSystem();

		ChemSpecies water = new ChemSpecies("H2O", 18.015, 0, 0);
		ChemSpecies hPlus = new ChemSpecies("H+", 1.008, 1, 9);
		ChemSpecies ohMinus = new ChemSpecies("OH-", 17.007, -1, 3.5);
		ChemSpecies ha = new ChemSpecies("HA", 60.052, 0, 0);
		ChemSpecies aMinus = new ChemSpecies("A-", 59.044, -1, 4.5);
		ChemSpecies caso4 = new ChemSpecies("CaSO4", 136.14, 0, 0);
		ChemSpecies ca = new ChemSpecies("Ca2+", 40.078, 2, 6);
		ChemSpecies so4 = new ChemSpecies("SO4 2-", 96.06, -2, 4);

		// The Solution takes the solvent, H+ and OH- species and the autoprotolysis constant
		// 1e-14.
		Solution aq = new Solution("aq", system, water, hPlus, ohMinus, 1e-14);
		Solid solid = new Solid("s", system, caso4, 0.05);
		system.addPhase(aq);
		system.addPhase(solid);

		Species HA = aq.createSpecies(ha, 0.1);
		Species A = aq.createSpecies(aMinus, 0.0);
		Species Ca = aq.createSpecies(ca, 0.0);
		Species SO4 = aq.createSpecies(so4, 0.0);

		// HA = H+ + A- with Ka 1.75e-5, where H+ is the species the Solution returns from getAcid.
		system.addReaction(new Reaction("acid", new Species[] {HA, aq.getAcid(), A},
			new double[] {-1, 1, 1}, 1.75e-5));
		// The solid starts at 0.05 mol and dissolves as CaSO4 = Ca2+ + SO4 2- with K 4.9e-5.
		system.addReaction(new Reaction("dissolution", new Species[] {solid.getSpeciesAt(0), Ca, SO4},
			new double[] {-1, 1, 1}, 4.9e-5));

		Equilibria eq = new Equilibria(system);
		System.out.println("parse() = " + eq.parse());
		eq.printMessages();
		System.out.println("Charge balance: " + eq.getChargeBalance(aq));
		System.out.println("Mass balances:");
		String[] mb = eq.getMassBalance();
		for (int i = 0; i < mb.length; i++)
			System.out.println(mb[i]);

		System.out.println("solveProblem() = " + eq.solveProblem());
		Species[] all = system.getSpecies();
		for (int i = 0; i < all.length; i++)
		{
			// Species in state 'd' are reported as concentrations, and all others as moles.
			if (all[i].getPhysicalState() == 'd')
				System.out.println("  " + all[i].getLabel() + " (" + all[i].getPhase().getLabel() + ")  "
					+ all[i].getConc() + " mol/L");
			else
				System.out.println("  " + all[i].getLabel() + " (" + all[i].getPhase().getLabel() + ")  "
					+ all[i].getMoles() + " mol");
		}
		System.out.println("pH = " + aq.getpH());
	}
}

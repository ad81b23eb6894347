package edu.norrenia.chm.equilibria;

import java.util.Vector;

/**
	  * Represents a solution, the dissolved phase (physical state <b>d</b>)
	  * of a protic solvent with its acid and base.
	  * @version 1.0
	  */
public class Solution extends Phase
{
	private Species solvent;
	private Species acid;
	private Species base;
	private Reaction autoprotolysis;

	/**
	  * Creates a Solution of volume 1.0 L and density 1.0 g/mL holding the
	  * solvent, its acid and base, and the X+ and X- species of the
	  * automatic charge balance, all at 0 mol.  The autoprotolysis
	  * Reaction solvent = acid + base is added to the ChemSystem.
	  * @param _label Label of the new Solution.
	  * @param _chemSystem ChemSystem for this Solution.
	  * @param _solvent ChemSpecies of the solvent, e.g. water.
	  * @param _acid ChemSpecies of the acid of the solvent, e.g. H+.
	  * @param _base ChemSpecies of the base of the solvent, e.g. OH-.
	  * @param _K Equilibrium constant of the autoprotolysis, e.g. 1e-14.
	  */
	public Solution(String _label, ChemSystem _chemSystem, ChemSpecies _solvent,
		ChemSpecies _acid, ChemSpecies _base, double _K)
	{
		this.label = _label;
		this.physState = 'd';
		this.chemSystem = _chemSystem;
		this.isProtic = true;

		// Defaults to 1 L at water density
		this.volume = 1.0;
		this.density = 1.0;

		species = new Vector();
		solvent = createSpecies(_solvent, 0.0);
		acid = createSpecies(_acid, 0.0);
		base = createSpecies(_base, 0.0);
		// species of the automatic charge balance, looked up by label
		createSpecies(new ChemSpecies("X+", 0.0, 1.0, 0.0), 0.0);
		createSpecies(new ChemSpecies("X-", 0.0, -1.0, 0.0), 0.0);

		// autoprotolysis:  solvent = acid + base
		Species[] _sp = {solvent, acid, base};
		double[] _coef = {-1.0, 1.0, 1.0};
		autoprotolysis = new Reaction("autoprotolysis", _sp, _coef, _K);
		autoprotolysis.setIsAuto(true);
		_chemSystem.addReaction(autoprotolysis);
	}

	/**
	  * Returns a copy of the Solution belonging to the specified ChemSystem,
	  * with its own autoprotolysis Reaction there.
	  * @param _chemSystem ChemSystem to which the copy belongs.
	  * @return Returns a copy of the Solution.
	  */
	public Phase copyOf(ChemSystem _chemSystem)
	{
		Solution _soln = new Solution(this.getLabel(), _chemSystem, solvent.getChemSpecies(),
			acid.getChemSpecies(), base.getChemSpecies(), autoprotolysis.getK());
		_soln.setVolume(this.getVolume());
		_soln.setDensity(this.getDensity());
		_soln.setDielectricConstant(this.getDielectricConstant());
		_soln.setAutoChargeBalance(this.getAutoChargeBalance());

		// copy Species info;  X+ and X- are ChemSpecies of their own in each Solution
		for (int i=0; i<species.size(); i++)
		{
			Species _sp = (Species) species.elementAt(i);
			Species _newSp;
			if (_sp.getLabel().equals("X+") || _sp.getLabel().equals("X-"))
				_newSp = _soln.getSpecies(_sp.getLabel());
			else
				_newSp = _soln.createSpecies(_sp.getChemSpecies(), 0.0);
			_newSp.setAnalMoles(_sp.getAnalMoles());
			_newSp.setMoles(_sp.getMoles());
		}
		return _soln;
	}

	/**
	  * Returns the acid Species of the solvent.
	  * @return Acid Species of the solvent.
	  */
	public Species getAcid()
	{
		return acid;
	}

	/**
	  * Returns the base Species of the solvent.
	  * @return Base Species of the solvent.
	  */
	public Species getBase()
	{
		return base;
	}

	/**
	  * Returns the ionic strength, ½ Σ z² c, from the current moles.
	  * @return Ionic strength in mol/L.
	  */
	public double getIonicStrength()
	{
		double _I = 0.0;
		for (int i=0; i<species.size(); i++)
		{
			Species _sp = (Species) species.elementAt(i);
			_I += _sp.getCharge() * _sp.getCharge() * _sp.getConc();
		}
		return 0.5 * _I;
	}

	/**
	  * Returns the pH, -log10 of the activity of the acid.
	  * @return pH of the Solution.
	  */
	public double getpH()
	{
		return -Math.log10(acid.getActivity());
	}

	/**
	  * Returns the pOH, -log10 of the activity of the base.
	  * @return pOH of the Solution.
	  */
	public double getpOH()
	{
		return -Math.log10(base.getActivity());
	}

	/**
	  * Returns the pressure exerted by this phase,
	  * which is the pressure of the system.
	  * @return Pressure exerted by the solution.
	  */
	public double getPressure()
	{
		return this.chemSystem.getPressure();
	}

	/**
	  * Returns the solvent Species.
	  * @return Solvent Species.
	  */
	public Species getSolvent()
	{
		return solvent;
	}

	/**
	  * Returns the volume of the Solution in L.
	  * @return Volume of the Solution in L.
	  */
	public double getVolume()
	{
		return this.volume;
	}

	/**
	  * Sets the density of the Solution in g/mL.
	  * Non-positive values are ignored.
	  * @param _density Density of the Solution in g/mL.
	  */
	public void setDensity(double _density)
	{
		if (_density <= 0.0) return;
		this.density = _density;
	}

	/**
	  * Sets the volume of the Solution from the mass at the current density.
	  * Non-positive values are ignored.
	  * @param _mass Mass of the Solution in g.
	  */
	public void setMass(double _mass)
	{
		if (_mass <= 0.0) return;
		this.volume = _mass / (1000.0 * this.density);
	}

	/**
	  * Sets the volume of the Solution in L.
	  * Non-positive values are ignored.
	  * @param _volume Volume of the Solution in L.
	  */
	public void setVolume(double _volume)
	{
		if (_volume <= 0.0) return;
		this.volume = _volume;
	}
}

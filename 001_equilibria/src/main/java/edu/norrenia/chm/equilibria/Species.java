package edu.norrenia.chm.equilibria;

/**
	  * A ChemSpecies present in one Phase.  The analytical moles are
	  * the amount put into the phase, and the current moles are
	  * the amount at equilibrium.
	  * @version 1.0
	  */
public class Species
{
	private ChemSpecies chemSpecies;
	private Phase phase;
	private double analMoles = 0.0;
	private double moles = 0.0;
	private boolean isReactive = false;
	private int index = -1;

	/**
	  * Creates a Species with no moles.
	  * @param _chemSpecies ChemSpecies of the Species.
	  * @param _phase Phase in which the Species is present.
	  */
	public Species(ChemSpecies _chemSpecies, Phase _phase)
	{
		this.chemSpecies = _chemSpecies;
		this.phase = _phase;
	}

	/**
	  * Creates a Species whose analytical and current moles
	  * are both set to _moles.
	  * @param _chemSpecies ChemSpecies of the Species.
	  * @param _phase Phase in which the Species is present.
	  * @param _moles No. of moles of the Species.
	  */
	public Species(ChemSpecies _chemSpecies, Phase _phase, double _moles)
	{
		this.chemSpecies = _chemSpecies;
		this.phase = _phase;
		this.analMoles = _moles;
		this.moles = _moles;
	}

	/**
	  * Returns the activity of the Species: the partial pressure in atm
	  * for a gas, the concentration times the extended Debye-Hückel
	  * activity coefficient for a dissolved species, and 1 otherwise.
	  * @return Activity of the Species.
	  */
	public double getActivity()
	{
		char _state = getPhysicalState();
		if (_state == 'g')
			return getPressure();
		if (_state != 'd')
			return 1.0;

		// ln(gamma) = -A z² √I / (1 + B å √I)
		double _sqrtI = Math.sqrt(phase.getIonicStrength());
		double _lnGamma = -phase.getEDHEa() * getCharge() * getCharge() * _sqrtI
			/ (1.0 + phase.getEDHEb() * chemSpecies.getIonSize() * _sqrtI);
		return Math.exp(_lnGamma) * getConc();
	}

	/**
	  * Returns the analytical moles, i.e. the amount put into the phase.
	  * @return Analytical moles of the Species.
	  */
	public double getAnalMoles()
	{
		return analMoles;
	}

	/**
	  * Returns the charge of the Species.
	  * @return Charge of the Species.
	  */
	public double getCharge()
	{
		return chemSpecies.getCharge();
	}

	/**
	  * Returns the ChemSpecies of the Species.
	  * @return ChemSpecies of the Species.
	  */
	public ChemSpecies getChemSpecies()
	{
		return chemSpecies;
	}

	/**
	  * Returns the current concentration in mol/L of the phase volume.
	  * @return Concentration in mol/L.
	  */
	public double getConc()
	{
		return moles / phase.getVolume();
	}

	/**
	  * Returns the formula weight in g/mol.
	  * @return Formula weight in g/mol.
	  */
	public double getFW()
	{
		return chemSpecies.getFW();
	}

	/**
	  * Returns true if this Species is the main acid of its Phase.
	  * @return True if this Species is the main acid of its Phase.
	  */
	public boolean getIsAcid()
	{
		return this == phase.getAcid();
	}

	/**
	  * Returns true if this Species is the main base of its Phase.
	  * @return True if this Species is the main base of its Phase.
	  */
	public boolean getIsBase()
	{
		return this == phase.getBase();
	}

	/**
	  * Returns true if this Species is the solvent of its Phase.
	  * @return True if this Species is the solvent of its Phase.
	  */
	public boolean getIsSolvent()
	{
		return this == phase.getSolvent();
	}

	/**
	  * Returns the label (name) of the Species.
	  * @return Label (name) of the Species.
	  */
	public String getLabel()
	{
		return chemSpecies.getLabel();
	}

	/**
	  * Returns the mass of the analytical moles in g.
	  * @return Mass of the Species in g.
	  */
	public double getMass()
	{
		return analMoles * getFW();
	}

	/**
	  * Returns the current (equilibrium) moles.
	  * @return Current moles of the Species.
	  */
	public double getMoles()
	{
		return moles;
	}

	/**
	  * Returns the Phase in which the Species is present.
	  * @return Phase of the Species.
	  */
	public Phase getPhase()
	{
		return phase;
	}

	/**
	  * Returns the physical state of the Species: <b>l</b> for the
	  * solvent of its phase, otherwise the state of its phase.
	  * @return Physical state of the Species.
	  */
	public char getPhysicalState()
	{
		if (getIsSolvent())
			return 'l';
		return phase.getPhysicalState();
	}

	/**
	  * Returns the pressure of the Species in atm: the partial pressure
	  * in a gas, the pressure of the system elsewhere.
	  * @return Pressure of the Species in atm.
	  */
	public double getPressure()
	{
		return phase.getPressure(moles, phase.getVolume());
	}

	/**
	  * Returns true if the Species has the same ChemSpecies as _species,
	  * in a Phase with the same label.
	  * @param _species Species to which this object is compared.
	  * @return True if the two Species are equivalent.
	  */
	public boolean isEquivalent(Species _species)
	{
		return chemSpecies.equals(_species.getChemSpecies())
			&& phase.getLabel().equals(_species.getPhase().getLabel());
	}

	/**
	  * Sets the analytical moles; the current moles are left unchanged.
	  * @param _moles Analytical moles of the Species.
	  */
	public void setAnalMoles(double _moles)
	{
		analMoles = _moles;
	}

	/**
	  * Sets the current (equilibrium) moles.
	  * @param _moles Current moles of the Species.
	  */
	public void setMoles(double _moles)
	{
		moles = _moles;
	}

	// Internal methods to package
	/** Get the index of the Species in the equations of Equilibria.
	    */
	protected int getIndex()
	{
		return index;
	}

	/**
	  * Reactive flag; true if the Species takes part in a valid Reaction.
	  * @return True if the Species is reactive.
	  */
	protected boolean getIsReactive()
	{
		return isReactive;
	}

	/** Set the index of the Species in the equations of Equilibria.
	     * @param _index Index value of the Species.
	    */
	protected void setIndex(int _index)
	{
		index = _index;
	}

	/**
	  * Set the reactive flag of the Species.
	  * @param _isReactive Flag; true if the Species is reactive.
	  */
	protected void setIsReactive(boolean _isReactive)
	{
		isReactive = _isReactive;
	}
}

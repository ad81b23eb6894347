package edu.norrenia.chm.equilibria;

import java.util.Vector;

/**
	  * Represents a solid phase.
	  * @version 1.1
	  */
public class Solid extends Phase
{
	/**
	 * Default constructor.
	 */
	public Solid() {}

	/**
	  * Creates a Solid object having default values.
	  * The defaults are: density = 1.0 g/mL, volume = 0.001 L,
	  * and the moles are set so that the mass is 1.0 g
	  * based on the FW of the ChemSpecies.
	  * @param _label Label of the new Solid.
	  * @param _chemSystem ChemSystem for this Solid.
	  * @param _chemSpecies ChemSpecies that defines this Solid.
	  */
	public Solid(String _label, ChemSystem _chemSystem,
		ChemSpecies _chemSpecies)
	{
		this.label = _label;
		this.physState = 's';
		this.chemSystem = _chemSystem;

		// Create a single species based on the main ChemSpecies
		Species _species = new Species(_chemSpecies, this);
		// Every Solid holds exactly one Species at index 0. getMass, setMass, setVolume and copyOf
		// read only that element.
		species = new Vector();
		species.addElement(_species);

		// Defaults to water density and 1 mL volume
		density = 1.0;
		// getVolume recomputes volume from mass and density and never reads this field. The
		// default 1 g is 1.0 / FW mol, for example 0.01 mol at FW 100.
		this.volume = 0.001;

		// By default the moles are such to make 1.0 g.
		_species.setAnalMoles(1.0/_species.getFW());

		this.isProtic = false;
	}

	/**
	  * Creates a Solid object with density = 1.0 g/mL and the
	  * specified number of moles; the volume is computed from
	  * the resulting mass and the density.
	  * @param _label Label of the new Solid.
	  * @param _chemSystem ChemSystem for this Solid.
	  * @param _chemSpecies ChemSpecies that defines the Solid.
	  * @param _moles Number of moles of the solid.
	  */
	public Solid(String _label, ChemSystem _chemSystem,
		ChemSpecies _chemSpecies, double _moles)
	{
		this.label = _label;
		this.physState = 's';
		this.chemSystem = _chemSystem;

		// Create a single species based on the main ChemSpecies
		Species _species = new Species(_chemSpecies, this);
		species = new Vector();
		species.addElement(_species);

		// Defaults to water density
		density = 1.0;

		_species.setAnalMoles(_moles);
		// Grams divided by 1000 times g/mL gives litres. For example 2 g at 1.0 g/mL gives 0.002
		// L.
		this.volume = _species.getMass() / (1000.0 * density);

		this.isProtic = false;
	}

	/**
	  * Returns a copy of the Solid object belonging to the specified ChemSystem.
	  * @param _chemSystem ChemSystem to which the copy belongs.
	  * @return Returns a copy of the Solid.
	  */
	public Phase copyOf(ChemSystem _chemSystem)
	{
		// The copy starts with the 1 g default, then its moles are overwritten below.
		Solid _solid = new Solid(this.getLabel(), _chemSystem, getSpeciesAt(0).getChemSpecies());
		_solid.setDensity(this.getDensity());

		// copy Species info
		Species _sp = this.getSpeciesAt(0);
		Species _newSp = _solid.getSpeciesAt(0);
		// Both analytical and current moles are copied, so the copy matches without needing a new
		// equilibrium solve.
		_newSp.setAnalMoles(_sp.getAnalMoles());
		_newSp.setMoles(_sp.getMoles());

		// copy other flag
		_solid.setAutoChargeBalance(this.getAutoChargeBalance());

		// dielectric constant
		_solid.setDielectricConstant(this.getDielectricConstant());
		return _solid;
	}


	/**
	  * Returns name and version information for this class.
	  * @return Name and version information for this class.
	  */
	public String getInfo()
	{
		return "Solid.class version 1.1  copyright 2000-2001 Alex Example";
	}

	/**
	  * Returns the main acid Species in the Phase; always null for a Solid.
	  * @return null.
	  */
	public Species getAcid()
	{
		return null;
	}

	/**
	  * Returns the main base Species in the Phase; always null for a Solid.
	  * @return null.
	  */
	public Species getBase()
	{
		return null;
	}

	/**
	  * Returns the ionic strength of the phase.
	  * In the case of the Solid class, this method does not
	  * apply and returns a 0.
	  * @return 0.
	  */
	public double getIonicStrength()
	{
		return 0.0;
	}

	/**
	  * Returns the mass of the Species of this Solid in g.
	  * @return Mass of this Solid in g.
	  */
	public double getMass()
	{
		Species _species = (Species) species.elementAt(0);
		return _species.getMass();
	}

	/**
	  * Returns the pressure exerted by this phase,
	  * which is the pressure of the system.
	  * @return Pressure exerted by the solid phase.
	  */
	public double getPressure()
	{
		return this.chemSystem.getPressure();
	}

	/**
	  * Returns the main solvent Species in the Phase; always null for a Solid.
	  * @return null.
	  */
	public Species getSolvent()
	{
		return null;
	}

	/**
	  * Returns the volume occupied by this phase in L,
	  * computed from its mass and density.
	  * @return Volume occupied by this phase in L.
	  */
	public double getVolume()
	{
		// Example: 5 g at 2.5 g/mL gives 5 / 2500 = 0.002 L.
		return this.getMass() / (1000.0 * this.density);
	}

	/**
	  * Sets the density of this solid in g/mL.
	  * Non-positive values are ignored.
	  * @param _density Density of this solid in g/mL.
	  */
	public void setDensity(double _density)
	{
		if (_density <= 0.0) return;
		this.density = _density;
	}

	/**
	  * Set the mass of this solid in g.
	  * This is accomplished by setting the total number of
	  * moles of the Species that compose this solid.
	  * Note that a negative mass is an invalid input.
	  * @param _mass Total mass in g of this solid.
	  */
	public void setMass(double _mass)
	{
		// Zero is accepted and gives zero moles; negative input is ignored.
		if (_mass < 0.0) return;

		Species _species = (Species) species.elementAt(0);
		// Example: 10 g with FW 50 gives 0.2 mol.
		_species.setAnalMoles(_mass/_species.getFW());
	}

	/**
	  * Set the volume for this solid in L.
	  * This is accomplished by setting the moles of the Species
	  * so that the mass matches the input volume at the current density.
	  * Note that a non-positive volume is an invalid input.
	  * @param _volume Total volume in L.
	  */
	public void setVolume(double _volume)
	{
		if (_volume <= 0.0) return;
		Species _species = (Species) species.elementAt(0);

		// mass corresponding to the input _volume at the current density
		double _mass = this.density * _volume * 1000.0;
		// Example: 0.002 L at 2.5 g/mL gives 5 g, which is 0.05 mol at FW 100.
		_species.setAnalMoles(_mass/_species.getFW());
	}
}

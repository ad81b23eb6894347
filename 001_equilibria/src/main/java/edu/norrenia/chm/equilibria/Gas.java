package edu.norrenia.chm.equilibria;

import java.util.Vector;

/**
	  * Represents a gas phase (physical state <b>g</b>) of ideal gases.
	  * @version 1.0
	  */
public class Gas extends Phase
{
	/**
	  * Creates an empty Gas of volume 1.0 L.  Its species are added with
	  * createSpecies or addSpecies.
	  * @param _label Label of the new Gas.
	  * @param _chemSystem ChemSystem for this Gas.
	  */
	public Gas(String _label, ChemSystem _chemSystem)
	{
		this.label = _label;
		this.physState = 'g';
		this.chemSystem = _chemSystem;
		species = new Vector();
		this.volume = 1.0;
		this.isProtic = false;
	}

	/**
	  * Returns a copy of the Gas belonging to the specified ChemSystem.
	  * @param _chemSystem ChemSystem to which the copy belongs.
	  * @return Returns a copy of the Gas.
	  */
	public Phase copyOf(ChemSystem _chemSystem)
	{
		Gas _gas = new Gas(this.getLabel(), _chemSystem);
		_gas.setVolume(this.getVolume());
		_gas.setDensity(this.getDensity());
		_gas.setDielectricConstant(this.getDielectricConstant());
		_gas.setAutoChargeBalance(this.getAutoChargeBalance());

		// copy Species info
		for (int i=0; i<species.size(); i++)
		{
			Species _sp = (Species) species.elementAt(i);
			Species _newSp = _gas.createSpecies(_sp.getChemSpecies(), _sp.getAnalMoles());
			_newSp.setMoles(_sp.getMoles());
		}
		return _gas;
	}

	/**
	  * Returns the main acid Species in the Phase; always null for a Gas.
	  * @return null.
	  */
	public Species getAcid()
	{
		return null;
	}

	/**
	  * Returns the main base Species in the Phase; always null for a Gas.
	  * @return null.
	  */
	public Species getBase()
	{
		return null;
	}

	/**
	  * Returns the ionic strength of the phase; always 0 for a Gas.
	  * @return 0.
	  */
	public double getIonicStrength()
	{
		return 0.0;
	}

	/**
	  * Returns the pressure of all the moles of this Gas in its volume.
	  * @return Pressure of the Gas in atm.
	  */
	public double getPressure()
	{
		return getPressure(getMoles(), getVolume());
	}

	/**
	  * Returns the ideal gas pressure, nRT/V, of the specified
	  * no. of moles and volume at the temperature of the ChemSystem.
	  * @param _moles No. of moles.
	  * @param _volume Volume in L.
	  * @return Pressure in atm.
	  */
	public double getPressure(double _moles, double _volume)
	{
		return _moles * R * this.chemSystem.getTemperature() / _volume;
	}

	/**
	  * Returns the main solvent Species in the Phase; always null for a Gas.
	  * @return null.
	  */
	public Species getSolvent()
	{
		return null;
	}

	/**
	  * Returns the volume of the Gas in L.
	  * @return Volume of the Gas in L.
	  */
	public double getVolume()
	{
		return this.volume;
	}

	/**
	  * Sets the density of the Gas in g/mL.
	  * Non-positive values are ignored.
	  * @param _density Density of the Gas in g/mL.
	  */
	public void setDensity(double _density)
	{
		if (_density <= 0.0) return;
		this.density = _density;
	}

	/**
	  * Sets the mass of the Gas in g by scaling the moles of its Species.
	  * Negative values, and a Gas without mass, are ignored.
	  * @param _mass Mass of the Gas in g.
	  */
	public void setMass(double _mass)
	{
		double _m = getMass();
		if (_mass < 0.0 || _m <= 0.0) return;
		scale(_mass / _m);
	}

	/**
	  * Sets the volume of the Gas in L.
	  * Non-positive values are ignored.
	  * @param _volume Volume of the Gas in L.
	  */
	public void setVolume(double _volume)
	{
		if (_volume <= 0.0) return;
		this.volume = _volume;
	}
}

package edu.norrenia.chm.equilibria;

import java.util.Vector;

/**
	  * Superclass for all phases of matter.
	  * Subclasses define phases with different properties, 
	  * and this class defines the public and protected methods
	  * which manipulate the phase and its properties.
	  * @version 2.2
	  */
public abstract class Phase implements PhysicalConstants
{
	protected String label;
	protected Vector species;
	protected ChemSystem chemSystem;
	/**
	 * Only 's' and 'l' are tested here: a phase in either state holds at most one Species, so
	 * adding a new ChemSpecies replaces whatever was there.
	 */
	protected char physState;
	protected boolean isProtic = false;
	protected double density;
	/**
	 * The setter keeps this positive, which keeps the Debye-Hückel denominators below from
	 * reaching zero.
	 */
	protected double dielectricConstant = 78.4;
	protected double volume;
	protected boolean autoChargeBalance = false;

	/**
	  * If the Species is already present in this phase,
	  * remove it then add the new object to the phase.
	  * @param _species Species to be added in this phase.
	  */
	public void addSpecies(Species _species)
	{
		// The match is by ChemSpecies equality, and only the first match is removed, even when it
		// is the last Species of the phase.
		Species _sp = getSpecies(_species.getChemSpecies());
		// already exists..then delete
		if (_sp != null)
			species.removeElement(_sp);

		// solid or liquid: only one species per phase
		if (this.getPhysicalState() == 's' || this.getPhysicalState() == 'l')
			species.removeAllElements();

		// add new Species
		species.addElement(_species);
	}

	/** If a Species with the specified ChemSpecies is not present in this phase,
	      * a Species is created and added to this phase.  If already
	      * present, it increments this Species moles total.
		 * @param _chemSpecies ChemSpecies to be added to this phase.
		 * @param _moles No. of moles of the specified ChemSpecies to be added.
		 * @return Species created and added to the phase if it wasn't
		 * already present, or the Species already a part of this phase.
		 */
	public Species addSpecies(ChemSpecies _chemSpecies, double _moles)
	{
		// Only a new ChemSpecies triggers the solid/liquid clear. An existing one keeps its
		// Species object and just gains moles.
		Species _sp = getSpecies(_chemSpecies);

		// create new Species if it doesn't exist in this Phase
		if (_sp == null)
		{
			// only one species if solid or liquid
			if (this.getPhysicalState() == 's' || this.getPhysicalState() == 'l')
				species.removeAllElements();

			_sp = new Species(_chemSpecies, this, _moles);
			species.addElement(_sp);
		}
		else
		{
			// Only analytical moles change here. For example 0.5 + 0.2 gives 0.7, while current
			// moles keep their old value.
			_sp.setAnalMoles(_sp.getAnalMoles() + _moles);
		}
		return _sp;
	}

	/**
	  * If a Species exists with a label equal to _chemSpeciesLabel
	  * then the specified number of moles will be added.
	  * Otherwise this method fails.
	  * @param _chemSpeciesLabel Label of the Species to add to.
	  * @param _moles No. of moles to add.
	  * @return Returns the Species already a part of the Phase, or null
	  * if a Species with the specified label does not exist.
	  */
	public Species addSpecies(String _chemSpeciesLabel, double _moles)
	{
		// A label alone gives nothing to build a Species from, so an unknown label returns null
		// instead of creating one.
		Species _s =  getSpecies(_chemSpeciesLabel);
		// return null if it doesn't yet exist into the phase
		if (_s == null) return null;
		_s.setAnalMoles(_s.getAnalMoles() + _moles);
		return _s;
	}

	/**
	  * Creates a number of Species and returns them in an array.
	  * If a Species with a ChemSpecies equal to an element in the _chemSpecies
	  * Array does not already exist, then a new Species is created using the
	  * corresponding ChemSpecies from _chemSpecies[] and the associated
	  * amount of moles from _moles[].  If the Species already exists, then
	  * the amount of moles in the array is added to the Species.
	  * @param _chemSpecies Array of ChemSpecies to create in the Phase.
	  * @param _moles Array of amounts of ChemSpecies in mols.
	  * @return Array of Species in the order of the input arrays; if the number
	  * of elements between the two arrays are not equal, this returns a null.
	  */
	public Species[] createSpecies(ChemSpecies[] _chemSpecies, double[] _moles)
	{
		Species[] _sp = new Species[_chemSpecies.length];
		// error: must have same number of elements
		if (_chemSpecies.length != _moles.length) return null;

		// Each pair goes through createSpecies, so repeated ChemSpecies sum their moles into one
		// Species. In a solid or liquid only the last distinct ChemSpecies stays in the phase,
		// although earlier entries of the returned array still hold the Species it displaced.
		for (int i=0; i<_chemSpecies.length; i++)
			_sp[i] = createSpecies(_chemSpecies[i], _moles[i]);
		return _sp;
	}

	/**
	  * Returns a copy of this Phase belonging to the specified ChemSystem.
	  * @param _chemSystem ChemSystem to which the copy belongs.
	  * @return Returns a copy of the Phase subclass.
	  */
	public abstract Phase copyOf(ChemSystem _chemSystem);

	/**
	  * If a Species with a corresponding ChemSpecies does not currently exist,
	  * a new Species is created using the specified ChemSpecies and amount of moles.
	  * If the Species does exit, then the amount of moles is incremented
	  * by the input amount.
	  * @param _chemSpecies ChemSpecies to create in the Phase.
	  * @param _moles Amount of ChemSpecies in mols.
	  * @return Species primarily created for use in the specific Phase subclass.
	  */
	public Species createSpecies(ChemSpecies _chemSpecies, double _moles)
	{
		// Same rules as addSpecies(ChemSpecies, double): an existing Species gains analytical
		// moles, and a new one clears a solid or liquid phase first.
		Species _sp = getSpecies(_chemSpecies);
		// create new species if it doesn't exist in this phase
		if (_sp == null)
		{
			// solid or liquid: only one species per phase
			if (this.getPhysicalState() == 's' || this.getPhysicalState() == 'l')
				species.removeAllElements();

			_sp = new Species(_chemSpecies, this, _moles);
			species.addElement(_sp);
		}
		else
		{
			_sp.setAnalMoles(_sp.getAnalMoles() + _moles);
		}
		return _sp;
	}

	/**
	  * Returns the main acid Species in the Phase.
	  * @return Returns the main acid Species in the Phase.
	  */
	public abstract Species getAcid();

	/**
	  * Returns the auto charge balance flag, which is <b>false</b> by default.
	  * @return Returns true if the charges of the ionic species
	  * will always be balanced.
	  */
	public boolean getAutoChargeBalance()
	{
		return autoChargeBalance;
	}

	/**
	  * Returns the main base Species in the Phase.
	  * @return Returns the main base Species in the Phase.
	  */
	public abstract Species getBase();

	/**
	  * Returns this Phase's associated ChemSystem object.
	  * @return Phase's associated ChemSystem object.
	  */
	public ChemSystem getChemSystem()
	{
		return this.chemSystem;
	}

	/**
	  * Returns the density of this phase in g/mL.
	  * @return Density of this phase in g/mL.
	  */
	public double getDensity()
	{
		return this.density;
	}

	/**
	  * Returns the dielectric constant.
	  * @return Returns the dielectric constant.
	  */
	public double getDielectricConstant()
	{
		return this.dielectricConstant;
	}

	/**
	  * Returns the A Debeye-Hückel constant EDHEa.
	  * @return Returns A Debeye-Hückel constant EDHEa.
	  */
	public double getEDHEa()
	{
		// Temperature comes from the owning ChemSystem, so chemSystem must be set before this is
		// called.
		double temp = this.chemSystem.getTemperature();
		double _x = Math.sqrt(2.0 * Math.PI * No * 1000.0);
		// This is qe² / (4π·perm·εr·k·T) in SI units, the Bjerrum length in metres.
		double _y = qe*qe / (4.0 * Math.PI * dielectricConstant * perm * k * temp);
		// A scales as (εr·T)^-1.5, so doubling εr at fixed T divides A by about 2.83.
		return _x * _y * Math.sqrt(_y);
	}

	/**
	  * Returns the B Debeye-Hückel constant EDHEb.
	  * @return Returns the B Debeye-Hückel constant EDHEb.
	  */
	public double getEDHEb()
	{
		double temp = this.chemSystem.getTemperature();
		// B scales as (εr·T)^-0.5, so doubling εr at fixed T divides B by about 1.41.
		return 1.60217733e-29 * Math.sqrt(2.0 * No * 1000.0 / (dielectricConstant * perm * k * temp));
	}

	/**
	  * Returns name and version information for this class.
	  * @return Name and version information for this class.
	  */
	public String getInfo()
	{
		return "Phase.class version 2.2  copyright 2000-2001 Alex Example";
	}

	/**
	  * Returns the ionic strength of the phase.
	  * @return Ionic strength of the phase.
	  */
	public abstract double getIonicStrength();

	/**
	  * Returns true if the Phase is capable of protic
	  * acid dissociation.
	  * @return Returns true if the Phase is capable of protic
	  * acid dissociation.
	  */
	public boolean getIsProtic()
	{
		return this.isProtic;
	}

	/**
	  * Returns the label (name) of the phase.
	  * @return Label (name) of the phase.
	  */
	public String getLabel()
	{
		return label;
	}

	/**
	  * Returns the total mass of this Phase in g.
	  * @return Total mass of this Phase in g.
	  */
	public double getMass()
	{
		// Sums every Species, so an empty phase gives 0.0.
		double mass = 0.0;
		for (int i=0; i<species.size(); i++)
		{
			Species _sp = (Species) species.elementAt(i);
			mass += _sp.getMass();
		}
		return mass;
	}

	/**
	  * Returns the total moles of this Phase.
	  * @return Total moles of this Phase.
	  */
	public double getMoles()
	{
		double _moles = 0.0;
		for (int i=0; i<species.size(); i++)
		{
			Species _sp = (Species) species.elementAt(i);
			// Current moles are summed, not analytical moles.
			_moles  += _sp.getMoles();
		}
		return _moles;
	}

	/**
	  * Returns the total number of Species in this Phase.
	  * @return Number of Species in the Phase.
	  */
	public int getNbrSpecies()
	{
		return species.size();
	}

	/**
	  * Returns the pH of the phase.
	  * This base implementation returns 0.
	  * @return Returns the pH of the phase.
	  */
	public double getpH()
	{
		return 0.0;
	}

	/**
	  * Returns the physical state of this Phase,
	  * e.g. <b>s</b> (solid) or <b>l</b> (liquid).
	  * @return Physical state of Phase.
	  */
	public char getPhysicalState()
	{
		return this.physState;
	}

	/**
	  * Returns the pOH of the phase.
	  * This base implementation returns 0.
	  * @return Returns the pOH of the phase.
	  */
	public double getpOH()
	{
		return 0.0;
	}

	/**
	  * Returns the pressure exerted by the phase in atm.
	  * @return Pressure exerted by the phase in atm.
	  */
	public abstract double getPressure();

	/**
	  * Returns the pressure of the phase at the specified
	  * no. of moles and volume.
	  * This implementation returns the pressure of the ChemSystem.
	  * @param _moles No. of moles of ChemSpecies in the Phase.
	  * @param _volume Volume of the Phase.
	  * @return Pressure of the phase (in atm).
	  */
	public double getPressure(double _moles, double _volume)
	{
		// Both arguments are ignored; subclasses that depend on moles or volume must override
		// this.
		return this.chemSystem.getPressure();
	}

	/**
	  * Returns the main solvent Species in the Phase.
	  * @return the main solvent Species in the Phase.
	  */
	public abstract Species getSolvent();

	/** Get a Species with a corresponding Species label _label.
	     *  If Species is not present, it returns a null.
	     * @param _label Label of the Species.
	     * @return Species or null, if the Species doesn't exist.
	     */
	public Species getSpecies(String _label)
	{
		Species s = null;
		for (int i=0; i<species.size(); i++)
		{
			Species ss = (Species) species.elementAt(i);
			// The first Species whose label is equal by equals() wins.
			if (ss.getLabel().equals(_label))
			{
				s = ss;
				break;
			}
		}
		return s;
	}

	/**
	  * Returns a Species corresponding to the specified ChemSpecies.
	  * If it does not exist, it returns a null.
	  * @param _chemSpecies ChemSpecies of the requested Species.
	  * @return Species with the corresponding ChemSpecies
	  * or null if not present.
	  */
   public Species getSpecies(ChemSpecies _chemSpecies)
   {
		Species _sp = null;
		for (int i=0; i<species.size(); i++)
		{
			Species _s = (Species) species.elementAt(i);
			// The first Species whose ChemSpecies is equal by equals() wins.
			if (_s.getChemSpecies().equals(_chemSpecies))
			{
				_sp = _s;
				break;
			}
		}
		return _sp;
   }


	/** Get an Array of all Species present in this Phase.
		 * @return Array of Species, or null if the Phase has none.
		 */
	public Species[] getSpecies()
	{
		// An empty phase gives null, not an empty array, so callers must test for null before
		// reading length.
		if (species.size() == 0) return null;
		Species[] s = new Species[species.size()];
		// The array is new on each call, but the Species in it are the phase's own objects.
		species.copyInto(s);
		return s;
	}

	/**
	  * Returns the Species at the specified index.
	  * @param _index Index of the requested Species.
	  * @return Species at the specified index, otherwise null
	  * if the index was invalid.
	  */
	public Species getSpeciesAt(int _index)
	{
		// An out-of-range index gives null instead of an exception.
		if (_index < 0 || _index >= species.size()) return null;
		return (Species) species.elementAt(_index);
	}

	/**
	  * Returns the volume occupied by the Phase in L.
	  * @return Volume occupied by the Phase in L.
	  */
	public abstract double getVolume();

	/**
	  * If the Species is present in this Phase,
	  * then this method will remove that Species.
	  * The method will return false if one tries to delete the last
	  * Species in a Phase.
	  * @param _species Species to be removed from the Phase.
	  * @return Returns true if successful in removing Species.
	  */
	public boolean removeSpecies(Species _species)
	{
		// This refuses whenever one or no Species remain, even if _species is not in this phase.
		if (getNbrSpecies() <= 1)
		{
			System.out.println("Phase.removeSpecies:  Cannot remove last Species in a Phase");
			return false;
		}

		// removeElement uses equals() and removes only the first occurrence.
		return this.species.removeElement(_species);
	}

	/**
	  * Removes a Species from the Phase based on label.
	  * If the Species is present, then it removes that Species.
	  * The method will return false if one tries to delete the last
	  * Species in a Phase.
	  * @param _label Label of the species to be removed.
	  * @return Returns true if successful in removing Species.
	  */
	public boolean removeSpecies(String _label)
	{
		if (getNbrSpecies() <= 1)
		{
			System.out.println("Phase.removeSpecies:  Cannot remove last Species in a Phase");
			return false;
		}

		for (int i=0; i<species.size(); i++)
		{
			Species s = (Species) species.elementAt(i);
			if (s.getLabel().equals(_label))
			{
				species.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	/**
	  * Scales the analytical and current moles of all Species by the factor provided.
	  * @param _factor Scaling factor.
	  */
	public void scale(double _factor)
	{
		for (int i=0; i<species.size(); i++)
		{
			Species _sp = (Species) species.elementAt(i);
			// Analytical and current moles are scaled together. A factor of 0.5 turns 0.4 and 0.3
			// mol into 0.2 and 0.15 mol.
			_sp.setAnalMoles(_factor * _sp.getAnalMoles());
			_sp.setMoles(_factor * _sp.getMoles());
		}
	}

	/**
	  * Sets the auto charge balance flag for this Phase.
	  * By default this flag is false.
	  * @param _val New value for the auto charge balance flag.
	  */
	public void setAutoChargeBalance(boolean _val)
	{
		autoChargeBalance = _val;
	}

	/**
	  * Sets the density of this Phase.
	  * @param _density Density in g/mL.
	  */
	public abstract void setDensity(double _density);


	/**
	  * Sets the dielectric constant of this phase.
	  * The default value is 78.4, which is the value for water.
	  * Non-positive values are ignored.
	  * @param _dielectricConstant Desired dielectric constant.
	  */
	public void setDielectricConstant(double _dielectricConstant)
	{
		if (_dielectricConstant > 0.0)
			this.dielectricConstant = _dielectricConstant;
	}

	/**
	  * Sets the label of this phase.
	  * @param _label Label of the phase.
	  */
	public void setLabel(String _label)
	{
		this.label = _label;
	}

	/**
	  * Sets the mass of the phase.  The implementation of this method
	  * varies with the subclass using it.
	  * @param _mass Mass of the phase.
	  */
	public abstract void setMass(double _mass);

	/**
	  * Sets the volume of the phase.  The implementation of this method
	  * varies with the subclass using it.
	  * @param _volume Volume of the phase in L.
	  */
	public abstract void setVolume(double _volume);
}

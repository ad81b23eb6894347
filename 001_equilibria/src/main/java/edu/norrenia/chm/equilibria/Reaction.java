package edu.norrenia.chm.equilibria;

/** The methods and data fields of this class support the
  * creation, management, and query on chemical reactions.
  * @version 2.2
  */
public class Reaction
{
	// Variables
	private String label;
	/**
	 * species and coef are parallel arrays. Positive coefficients are products, negative ones are
	 * reactants, and zero is treated as a product by getEquation.
	 */
	private Species[] species;
	private double[] coef;
	private double K;
	private double a = 0.0;
	private double b = 0.0;
	private double refTemperature = 298.15;
	private boolean isAuto = false;
	private boolean isHomogeneous = true;
	private Phase phase = null;
	private boolean isValid = true;
	private int index = 0;

	//  Constructors
	/**
	  * Default constructor.
	*/
	public Reaction() {}

	/**
	     * Constructs a reaction based on the specified array
	     * of species and coefficients and the equilibrium constant.
	     * @param _species Array of species (reactants and products) of the reaction.
	     * @param _coef Stoichiometric coefficients of the species. These are positive
	     * numbers for products and negative numbers for reactants.
	     * @param _K Equilibrium constant of the reaction at the reference temperature.
	     */
	public Reaction(Species[] _species, double[] _coef, double _K)
	{
		label = " ";
		// _coef must have at least as many entries as _species; any extra entries are ignored.
		int n = _species.length;
		species = new Species[n];
		coef = new double[n];
		for (int i=0; i<n; i++)
		{
			// The arrays are new, so later changes to the caller's arrays leave this Reaction
			// unchanged. The Species objects are shared.
			species[i] = _species[i];
			coef[i] = _coef[i];
		}
		K = _K;
		isAuto = false;
		// species[0] is read next, so _species must have at least one element. Homogeneity is
		// decided by Phase.equals against the first species' phase.
		setIsValid(true);

		// is the reaction homogeneous?  i.e., confined to a single phase
		// initialize to "homogeneous" and test for invalidating species
		phase = species[0].getPhase();
		isHomogeneous = true;
		for (int i=1; i<species.length; i++)
		{
			if (!phase.equals(species[i].getPhase()))
			{
				isHomogeneous = false;
				break;
			}
		}
	}

	/**
	  * Constructs a reaction based on the specified array
	  * of species and coefficients and the equilibrium constant.
	  * @param _label User-defined label (name) of the reaction.
	  * @param _species Array of species (reactants and products) of the reaction.
	  * @param _coef Stoichiometric coefficients of the species. These are positive
	  * numbers for products and negative numbers for reactants.
	  * @param _K Equilibrium constant of the reaction at the reference temperature.
	  */
	public Reaction(String _label, Species[] _species, double[] _coef, double _K)
	{
		// Same construction as the unlabeled constructor, with the same requirement of a non-empty
		// _species.
		label = _label;
		int n = _species.length;
		species = new Species[n];
		coef = new double[n];
		for (int i=0; i<n; i++)
		{
			species[i] = _species[i];
			coef[i] = _coef[i];
		}
		K = _K;
		isAuto = false;
		setIsValid(true);

		// is the reaction homogeneous?  i.e., confined to a single phase
		// initialize to "homogeneous" and test for invalidating species
		phase = species[0].getPhase();
		isHomogeneous = true;
		for (int i=1; i<species.length; i++)
		{
			if (!phase.equals(species[i].getPhase()))
			{
				isHomogeneous = false;
				break;
			}
		}
	}

	/**
	  * Returns a copy of the Reaction object whose Species are taken
	  * from the Phases of the specified ChemSystem with matching labels.
	  * Hence, when copying a ChemSystem and its Phases,
	  * this method must always be called after the creation
	  * of the Phase objects.
	  * @param _chemSystem ChemSystem with a copy of the Phases and Species
	  * that are referenced in this Reaction.
	  * @return Returns a copy of the Reaction object, or null if a
	  * corresponding Phase or Species is missing.
	  */
	public Reaction copyOf(ChemSystem _chemSystem)
	{
		Species[] _sp = new Species[species.length];
		double[] _coef = new double[coef.length];
		for (int i=0; i<species.length; i++)
		{

			// get species from copied system
			String _label = species[i].getPhase().getLabel();
			// Phases are matched by label and Species by ChemSpecies equality, so labels must be
			// unique within the target ChemSystem.
			Phase _ph = _chemSystem.getPhase(_label);
			// null if the copied system doesn't have the corresponding Phase
			if (_ph == null) return null;
			_sp[i] = _ph.getSpecies(species[i].getChemSpecies());
			// null if corresponding Species isn't present in that Phase
			if (_sp[i] == null) return null;
			_coef[i] = coef[i];
		}
		// The constructor recomputes phase and homogeneity from the copied Species. index restarts
		// at 0 and isValid restarts as true.
		Reaction _rxn = new Reaction(getLabel(), _sp, _coef, getK());
		_rxn.setReferenceTemperature(this.getReferenceTemperature());
		double[] _val = this.getTemperatureDependence();
		_rxn.setTemperatureDependence(_val[0], _val[1]);
		_rxn.setIsAuto(this.getIsAuto());
		return _rxn;
	}
	/**
	  * Get the stoichiometric coefficient for the specified species.
	  * If the species is not present in the reaction, zero is returned.
	  * Products are positive numbers and reactants are negative.
	  * @param _species Species for which the coefficient should be returned.
	  * @return Coefficient for the specified species.
	  */
	public double getCoefficient(Species _species)
	{
		double c = 0;
		for (int i=0; i<species.length; i++)
		{
			// This compares references, not isEquivalent, and returns the coefficient of the first
			// occurrence.
			if (_species == species[i])
			{
				c = coef[i];
				break;
			}
		}
		return c;
	}


	/**
	  * Get the stoichiometric coefficient for the specified species.
	  * If the species is not present in the reaction, zero is returned.
	  * Products are positive numbers, reactants are negative.
	  * @param _label String label (name) for the species used to get the coefficient.
	  * @return Coefficient for the specified species.
	  */
	public double getCoefficient(String _label)
	{
		double c = 0;
		for (int i=0; i<species.length; i++)
		{
			if (_label.equals(species[i].getLabel()))
			{
				c = coef[i];
				break;
			}
		}
		return c;
	}

	/**
	  * Get the stoichiometric coefficients for all the species of the reaction.
	  * Products are positive numbers, reactants are negative.
	  * The index in the array matches that in which the array of corresponding
	  * species was returned using the method Reaction.getSpecies().
	  * @return Array of stoichiometric coefficients of the species.
	  */
	public double[] getCoefficients()
	{
		// Returns the internal array, not a copy; writing to it changes this Reaction.
		return coef;
	}


	/**
	  * Get the equation of this reaction.
	  * @return Equation of this reaction.
	  */
	public String getEquation()
	{
		String _reactants = "";
		String _products = "";

		for (int i=0; i<species.length; i++)
		{
			if (coef[i] < 0)
			{
				if (!_reactants.equals(""))
				{
					_reactants += " + ";
				}
				// Coefficients of ±1 are omitted and others print through Double.toString. For
				// example {-2, -1, 1} with A, B, C in phase "aq" gives "2.0 A (aq) + B (aq) = C
				// (aq)".
				if (coef[i] != -1.0)
				{
					_reactants += Double.toString(-coef[i]) + " ";
				}
				_reactants += species[i].getLabel() + " (" + species[i].getPhase().getLabel() + ")";
			}
			else
			{
				if (!_products.equals(""))
				{
					_products += " + ";
				}
				if (coef[i] != 1.0)
				{
					_products += Double.toString(coef[i]) + " ";
				}
				_products += species[i].getLabel() + " (" + species[i].getPhase().getLabel() + ")";
			}
		}
		return _reactants + " = " + _products;
	}

	/**
	  * Returns name and version information for this class.
	  * @return Name and version information for this class.
	  */
	public String getInfo()
	{
		return "Reaction.class version 2.2  copyright 2000-2001 Alex Example";
	}


	/**
	  * Determine if the Reaction has been automatically generated.
	  * @return Returns true if the Reaction has been automatically generated.
	  */
	public boolean getIsAuto()
	{
		return isAuto;
	}

	/**
	  * Return true if the reaction is homogeneous, i.e., confined to a single phase.
	  * @return True if the reaction is homogeneous, i.e., confined to a single phase.
	  */
	public boolean getIsHomogeneous()
	{
		return isHomogeneous;
	}


	/**
	  * Get the equilibrium constant for this reaction at the reference temperature.
	  * The reference temperature is defined at the instantiation of this object as 25°C,
	  * but may be changed using the method Reaction.setReferenceTemperature.
	  * @return The equilibrium constant for this reaction at the reference temperature.
	  */
	public double getK()
	{
		return K;
	}


	/**
	  * Get the equilibrium constant for this reaction at the temperature K.
	  * The temperature of the associated ChemSystem is ignored.
	  * @param _temperature Temperature (in degrees K) at which the
	  * equilibrium constant is to be returned.
	  * @return Equilibrium constant at the specified temperature,
	  * or 0 if the temperature is not positive.
	  */
	public double getK(double _temperature)
	{
		// A non-positive temperature returns 0 before 1/T and log(T) are evaluated.
		if (_temperature <= 0.0) return 0.0;

		// At T = refTemperature this is 0 and K comes back unchanged. With a = 1000, b = 0, ref
		// 298.15 and T = 308.15, _ln ≈ -0.1088, so K is scaled by about 0.897.
		double _ln = a*(1/_temperature - 1/refTemperature)
			+ b * Math.log(_temperature/refTemperature);
		return K * Math.exp(_ln);
	}

	/**
	  * Get the number of species (reactants and products) of the reaction.
	  * @return Number of species in the reaction.
	  */
	public int getNbrSpecies()
	{
		return species.length;
	}

	/**
	  * Returns the Phase associated with this Reaction.
	  * If the Reaction is homogeneous, this is the single
	  * phase to which it belongs to.
	  * If the reaction is not homogeneous, the phase is
	  * that of the first species of the Reaction, and the
	  * method getIsHomogeneous() should be used to test
	  * if all species belong to the same phase.
	  * @return Associated phase of the Reaction.
	  */
	public Phase getPhase()
	{
		return phase;
	}


	/**
	  * Get -log10 of the equilibrium constant for this reaction
	  * at the reference temperature.
	  * The reference temperature is defined at the instantiation of this object as 25°C,
	  * but may be changed using the method Reaction.setReferenceTemperature.
	  * @return -log10 of the equilibrium constant for this reaction
	  * at the reference temperature.
	  */
	public double getpK()
	{
		// Only setK rejects non-positive K; the constructors store _K as given, and K = 0 gives
		// +Infinity here.
		return -Math.log(K) / Math.log(10);
	}


	/**
	  * Get -log10 of the equilibrium constant for this reaction
	  * at the temperature K.
	  * The temperature of the associated ChemSystem is ignored.
	  * @param _temperature Temperature (in degrees K) at which the
	  * equilibrium constant is to be returned.
	  * @return -log10 of the equilibrium constant for this reaction
	  * at the temperature K.
	  */
	public double getpK(double _temperature)
	{
		// A non-positive temperature makes getK return 0, so this returns +Infinity.
		return -Math.log(getK(_temperature)) / Math.log(10);
	}

	/**
	  * Get the reaction label, which is a single space when no label was given.
	  * @return Reaction label.
	  */
	public String getLabel ()
	{
		return label;
	}

	/**
	  * Get the reference temperature for the equilibrium constants.
	  * @return The reference temperature for the equilibrium constants.
	  */
	public double getReferenceTemperature()
	{
		return refTemperature;
	}

	/**
	  * Get an array of reactant and product species of the reaction.
	  * @return Array of reactant and product species of the reaction.
	  */
	public Species[] getSpecies()
	{
		// Returns the internal array, not a copy.
		return species;
	}


	/**
	  * Set the reference temperature for the equilibrium constants.
	  * Non-positive values are ignored.
	  * @param _temperature new reference temperature.
	  */
	public void setReferenceTemperature(double _temperature)
	{
		if (_temperature > 0.0)
			refTemperature = _temperature;
	}

	/**
	  * Set the temperature dependence constants a and b for this reaction.
	  * <p>
	  * ln(K<sub>T</sub>/K<sub>T<sub>ref</sub></sub>) = a(1/T - 1/T<sub>ref</sub>) + b(ln(T/T<sub>ref</sub>))
	  * <br> with T in degrees K.
	  * @param _a temperature dependence constant a.
	  * @param _b temperature dependence constant b.
	  */
	public void setTemperatureDependence(double _a, double _b)
	{
		a = _a;
		b = _b;
	}

	/**
	  * Return the temperature dependence constants a and b for this reaction.
	  * <p>
	  * ln(K<sub>T</sub>/K<sub>T<sub>ref</sub></sub>) = a(1/T - 1/T<sub>ref</sub>) + b(ln(T/T<sub>ref</sub>))
	  * <br> with T in degrees K.
	  * @return Temperature dependence constants a and b for this reaction as a
	  * two element array of double: index 0 corresponds to a, and index 1 corresponds to b.
	  */
	public double[] getTemperatureDependence()
	{
		double[] val = new double[2];
		val[0] = a;
		val[1] = b;
		return val;
	}


	/**
	  * Compares this Reaction with the input Reaction.  To return true,
	  * they must have the same equilibrium constant and temperature
	  * dependence constants, and each species of one must have an
	  * equivalent species with the same coefficient in the other.
	  * @param _rxn Reaction to which this object is compared.
	  * @return True if the two objects are equivalent.
	  */
	 public boolean isEquivalent(Reaction _rxn)
	 {
		 // need same values for K and its temperature profile
		 if (_rxn.getK() != K) return false;
		 // All comparisons are exact double equality. Reference temperature, label and isAuto are
		 // not compared.
		 double[] _KT = _rxn.getTemperatureDependence();
		 if (_KT[0] != a) return false;
		 if (_KT[1] != b) return false;

		// need same Species
		Species[] _sp = _rxn.getSpecies();
		double[] _coef = _rxn.getCoefficients();
		if (_sp.length != species.length) return false;

		// flags for Species of the comparison object not yet matched
		boolean[] sFlag = new boolean[_sp.length];
		// true marks a species of _rxn that is still unmatched. Each one can be consumed only
		// once, so duplicate species must pair up one to one.
		for (int i=0; i < sFlag.length; i++)
			sFlag[i] = true;

		// compare each element exists only once
		for (int i=0; i<species.length; i++)
		{
			boolean flag = true;
			for (int j=0; j<_sp.length; j++)
			{
				// An equivalent species whose coefficient differs is passed over and the search
				// continues with later ones.
				if (sFlag[j])
					if (species[i].isEquivalent(_sp[j]))
					{
						// found that this reactant/product does exist
						// require also equivalent stoichiometry!
						if (coef[i] != _coef[j]) continue;
						// have found a match
						sFlag[j] = false;
						flag = false;
						// Setting j to the length ends the inner loop, the same as a break.
						j = _sp.length;
					}
			}
			// was unable to find that species
			if (flag) return false;
		}

		// check that all Species of comparison object found
		for (int i=0; i<_sp.length; i++)
			if (sFlag[i]) return false;

		// Reached only when every species on both sides found a partner with an equal coefficient.
		return true;
	 }



	/**
	  * Set whether the Reaction has been automatically generated.
	  * @param _isAuto Flag for automatically generated Reaction; true if auto-generated.
	  */
	public void setIsAuto(boolean _isAuto)
	{
		isAuto = _isAuto;
	}

	/**
	  * Set the equilibrium constant for this reaction.
	  * Non-positive values are ignored.
	  * @param _K Equilibrium constant for this reaction.
	  */
	public void setK(double _K)
	{
		if (_K > 0)
			K = _K;
	}

	/**
	  * Set the reaction label.
	  * @param _label Reaction label.
	  */
	public void setLabel (String _label)
	{
		label = _label;
	}


	// Internal methods to package
	/** Get the index of the Reaction.
	    */
	protected int getIndex()
	{
		// Defaults to 0 and is not carried over by copyOf.
		return index;
	}

	/**
	  * Valid boolean flag; if set to true the Reaction is valid.
	  * @return True if the Reaction is valid.
	  */
	protected boolean getIsValid()
	{
		return isValid;
	}

	/** Set the specified index value for the Reaction.
	     * @param _index Index value of the reaction.
	    */
	protected void setIndex(int _index)
	{
		index = _index;
	}

	/**
	  * Set the valid flag of the Reaction.
	  * @param _isValid Flag; true if the Reaction is valid.
	  */
	protected void setIsValid(boolean _isValid)
	{
		isValid = _isValid;
	}
}

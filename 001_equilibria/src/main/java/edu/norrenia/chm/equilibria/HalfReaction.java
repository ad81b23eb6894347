package edu.norrenia.chm.equilibria;

/** A reduction half-reaction: a Reaction whose species take up
  * a number of electrons (equivalents).
  * @version 1.0
  */
public class HalfReaction extends Reaction implements PhysicalConstants
{
	private double equivalents;
	private double standardPotential;

	/**
	  * Constructs a half-reaction based on the specified array of species
	  * and coefficients, the electrons taken up and the standard potential.
	  * Its equilibrium constant is exp(n F E° / (RJ 298.15)).
	  * @param _label User-defined label (name) of the half-reaction.
	  * @param _species Array of species (reactants and products) of the half-reaction.
	  * @param _coef Stoichiometric coefficients of the species. These are positive
	  * numbers for products and negative numbers for reactants.
	  * @param _equivalents No. of electrons taken up.
	  * @param _standardPotential Standard reduction potential in V.
	  */
	public HalfReaction(String _label, Species[] _species, double[] _coef,
		double _equivalents, double _standardPotential)
	{
		super(_label, _species, _coef,
			Math.exp(_equivalents * F * _standardPotential / (RJ * 298.15)));
		equivalents = _equivalents;
		standardPotential = _standardPotential;
	}

	/**
	  * Returns the no. of electrons taken up.
	  * @return No. of electrons taken up.
	  */
	public double getEquivalents()
	{
		return equivalents;
	}

	/**
	  * Returns the standard reduction potential in V.
	  * @return Standard reduction potential in V.
	  */
	public double getStandardPotential()
	{
		return standardPotential;
	}
}

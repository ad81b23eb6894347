package edu.norrenia.chm.equilibria;

/**
	  * The chemical identity of a species, shared by its Species
	  * in every Phase of a ChemSystem.
	  * @version 1.0
	  */
public class ChemSpecies
{
	private String label;
	private double FW;
	private double charge;
	private double ionSize;

	/**
	  * Creates a ChemSpecies.
	  * @param _label Label (name) of the ChemSpecies, e.g. "Ca2+".
	  * @param _FW Formula weight in g/mol.
	  * @param _charge Charge, e.g. 2 for Ca2+ or -1 for OH-.
	  * @param _ionSize Ion size in Angstrom, as used in the
	  * extended Debye-Hückel equation.
	  */
	public ChemSpecies(String _label, double _FW, double _charge, double _ionSize)
	{
		this.label = _label;
		this.FW = _FW;
		this.charge = _charge;
		this.ionSize = _ionSize;
	}

	/**
	  * Returns the charge of the ChemSpecies.
	  * @return Charge of the ChemSpecies.
	  */
	public double getCharge()
	{
		return charge;
	}

	/**
	  * Returns the formula weight in g/mol.
	  * @return Formula weight in g/mol.
	  */
	public double getFW()
	{
		return FW;
	}

	/**
	  * Returns the ion size in Angstrom.
	  * @return Ion size in Angstrom.
	  */
	public double getIonSize()
	{
		return ionSize;
	}

	/**
	  * Returns the label (name) of the ChemSpecies.
	  * @return Label (name) of the ChemSpecies.
	  */
	public String getLabel()
	{
		return label;
	}
}

package edu.norrenia.chm.equilibria;

import java.util.Vector;

/**
	  * A chemical system: the phases, reactions and half-reactions
	  * that Equilibria works on, at a given temperature and pressure.
	  * @version 1.0
	  */
public class ChemSystem
{
	private Vector phases = new Vector();
	private Vector reactions = new Vector();
	private Vector halfReactions = new Vector();
	private double temperature = 298.15;
	private double pressure = 1.0;

	/**
	  * Creates an empty ChemSystem at 298.15 K and 1 atm.
	  */
	public ChemSystem() {}

	/**
	  * Adds a HalfReaction to the system.
	  * @param _halfReaction HalfReaction to be added.
	  */
	public void addHalfReaction(HalfReaction _halfReaction)
	{
		halfReactions.addElement(_halfReaction);
	}

	/**
	  * Adds a Phase to the system.
	  * @param _phase Phase to be added.
	  */
	public void addPhase(Phase _phase)
	{
		phases.addElement(_phase);
	}

	/**
	  * Adds a Reaction to the system.
	  * @param _reaction Reaction to be added.
	  */
	public void addReaction(Reaction _reaction)
	{
		reactions.addElement(_reaction);
	}

	/**
	  * Returns all HalfReactions of the system.
	  * @return Array of HalfReactions, empty if there are none.
	  */
	public HalfReaction[] getHalfReactions()
	{
		HalfReaction[] _hr = new HalfReaction[halfReactions.size()];
		halfReactions.copyInto(_hr);
		return _hr;
	}

	/**
	  * Returns the number of Phases in the system.
	  * @return Number of Phases.
	  */
	public int getNbrPhases()
	{
		return phases.size();
	}

	/**
	  * Returns the number of Reactions in the system.
	  * @return Number of Reactions.
	  */
	public int getNbrReactions()
	{
		return reactions.size();
	}

	/**
	  * Returns the Phase at the specified index.
	  * @param _index Index of the requested Phase.
	  * @return Phase at the specified index.
	  */
	public Phase getPhase(int _index)
	{
		return (Phase) phases.elementAt(_index);
	}

	/**
	  * Returns the first Phase with the specified label.
	  * @param _label Label of the requested Phase.
	  * @return Phase with that label, or null if there is none.
	  */
	public Phase getPhase(String _label)
	{
		for (int i=0; i<phases.size(); i++)
		{
			Phase _p = (Phase) phases.elementAt(i);
			if (_p.getLabel().equals(_label))
				return _p;
		}
		return null;
	}

	/**
	  * Returns all Phases of the system.
	  * @return Array of Phases, empty if there are none.
	  */
	public Phase[] getPhases()
	{
		Phase[] _p = new Phase[phases.size()];
		phases.copyInto(_p);
		return _p;
	}

	/**
	  * Returns the pressure of the system in atm, 1.0 by default.
	  * @return Pressure of the system in atm.
	  */
	public double getPressure()
	{
		return pressure;
	}

	/**
	  * Returns the Reaction at the specified index.
	  * @param _index Index of the requested Reaction.
	  * @return Reaction at the specified index.
	  */
	public Reaction getReaction(int _index)
	{
		return (Reaction) reactions.elementAt(_index);
	}

	/**
	  * Returns all Reactions of the system.
	  * @return Array of Reactions, empty if there are none.
	  */
	public Reaction[] getReactions()
	{
		Reaction[] _r = new Reaction[reactions.size()];
		reactions.copyInto(_r);
		return _r;
	}

	/**
	  * Returns every Species of every Phase, in Phase order.
	  * @return Array of Species, empty if there are none.
	  */
	public Species[] getSpecies()
	{
		Vector _vec = new Vector();
		for (int i=0; i<phases.size(); i++)
		{
			Species[] _sp = getPhase(i).getSpecies();
			// an empty Phase gives null
			if (_sp != null)
				for (int j=0; j<_sp.length; j++)
					_vec.addElement(_sp[j]);
		}
		Species[] _s = new Species[_vec.size()];
		_vec.copyInto(_s);
		return _s;
	}

	/**
	  * Returns the temperature of the system in K, 298.15 by default.
	  * @return Temperature of the system in K.
	  */
	public double getTemperature()
	{
		return temperature;
	}

	/**
	  * Sets the pressure of the system.
	  * Non-positive values are ignored.
	  * @param _pressure Pressure in atm.
	  */
	public void setPressure(double _pressure)
	{
		if (_pressure > 0.0)
			pressure = _pressure;
	}

	/**
	  * Sets the temperature of the system.
	  * Non-positive values are ignored.
	  * @param _temperature Temperature in K.
	  */
	public void setTemperature(double _temperature)
	{
		if (_temperature > 0.0)
			temperature = _temperature;
	}
}

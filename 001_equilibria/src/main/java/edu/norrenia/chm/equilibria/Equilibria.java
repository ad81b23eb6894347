package edu.norrenia.chm.equilibria;

import java.util.Vector;

public class Equilibria implements PhysicalConstants 
{

	private ChemSystem chemSystem;
	private Species[] species;
	
	private Reaction[] reactions;
	private Phase[] phases;
	private HalfReaction[] halfReactions;
	
	private Species[] uSpecies;						// unique species (to put reactions in reduced form)
	
	private Vector mes = new Vector();				// issues for display to the user

	/**
	 * A has nMB rows and nSpecies columns and is built in createEquations.
	 */
	private double[][] A;							// mtx relating analytical and equilibrium concentrations of the unique species
	private int n, nSpecies, nAcidBase, nAuto, nRxn, nUnreactive, nMB;
	
	private Phase[] CB;								// charge balance equations
	
	/**
	 * func and maxTerm have n entries and deriv is n by n. Rows are ordered mass balance, charge
	 * balance, then reaction.
	 */
	private double[] func;							// required arrays for Newton iterations
	private double[][] deriv;
	private double[] maxTerm;

	private double RES, TOL, EQNTOL, REDUNDANT_TOL;
	private int MAXCNT;
	private double MAXINC, SVDTHRESHOLD, SEED, LNMIN;

	// parameters and tolerances used during execution
	private double tol = 1.0e-5;		// tolerances to determine when results have converged
	private double eqnTol = 1.0e-8;
	private double redundantTol = 0.05;
	
	private boolean usePrevious = false;
	
	private int maxCnt = 50;			// maximum number of iterations allowed
	private double maxInc = 10;			// maximum increment allowed in lnC
	
	private double svdThreshold = 1e-30;		// 1/threshold used to see if a pivot value of the matrix should be set to zero

	
	private boolean displayIterations = false;
	private boolean displayResults = false;
	private boolean displayLinearSystem = false;
	private boolean displayTime = false;
	
public Equilibria() { }

public Equilibria( ChemSystem _chemSystem )
{
	chemSystem = _chemSystem;
	reactions = chemSystem.getReactions();
	species = chemSystem.getSpecies();
	phases = chemSystem.getPhases();
	halfReactions = chemSystem.getHalfReactions();
}

/**
 * Every reaction and half-reaction is reset to valid so that flags cleared by an earlier parse or
 * solveProblem do not persist. parse0 and parse1 both run even when the first fails, so all
 * messages are collected. setReactions always rebuilds reactions from the valid set.
 */
public boolean parse()
{
	reactions = chemSystem.getReactions();
	species = chemSystem.getSpecies();
	phases = chemSystem.getPhases();
	halfReactions = chemSystem.getHalfReactions();
	
	if( reactions != null )
		for( int i = 0; i < reactions.length; i++ )
			reactions[i].setIsValid( true );
	
	if( halfReactions != null )
		for( int i = 0; i < halfReactions.length; i++ )
			halfReactions[i].setIsValid( true );
			
	clearMessages();
	
	boolean _step0 = parse0();		// check for obvious charge imbalances, redundancies etc.
	boolean _step1 = parse1();
	setReactions();
	
	if( _step0 && _step1 )
		return true;
	
	return false;
}

public String getInfo() { return( "Equilibria.class" + " version 2.3" + "  copyright 2000-2001  Sample Author" ); }

public void clearMessages() { mes = new Vector(); }

/**
 * Returns "cations  = anions" for the given phase, omitting coefficients of magnitude 1 and
 * skipping neutral species. It returns null when the phase has no solvent or is not in chemSystem.
 */
public String getChargeBalance( Phase _soln )
{
	if( _soln.getSolvent() == null )
		return( null );
		
	reactions = chemSystem.getReactions();
	species = chemSystem.getSpecies();
	phases = chemSystem.getPhases();
	halfReactions = chemSystem.getHalfReactions();
	
	String _cation = "";
	String _anion = "";

	for( int i = 0; i < chemSystem.getNbrPhases(); i++ )
	{
		Phase _p = chemSystem.getPhase( i );
		
		if( _p.equals( _soln) )
		{
			Species[] _sp = _p.getSpecies();
			
			for( int j = 0; j < _sp.length; j++ )
			{
				double _charge = _sp[j].getCharge();
				
				if( _charge < 0 )					// anion
				{
					if( ! _anion.equals( "" ) )
						_anion += " + ";
						
					if( _charge != -1 )
						_anion += Double.toString( -_charge ) + " ";
					
					_anion += _sp[j].getLabel();
				}
				else if( _charge > 0 )				// cation
				{
					if( ! _cation.equals( "" ) )
						_cation += " + ";
						
					if( _charge != 1 )
						_cation += Double.toString( _charge  ) + " ";

					_cation += _sp[j].getLabel();
				}
			}
			
			return( _cation + "  = " + _anion );
		}
	}
	
	System.out.println( "Equilibria.getChargeBalance:  Invalid Phase" );
	
	return( null );
}

/**
 * Returns one string per mass balance: the total analytical moles of the conserved combination,
 * then the combination itself. A row whose total is negative is printed with all signs flipped so
 * the total is non-negative. It returns null on a parse or build failure.
 */
public String[] getMassBalance()
{
	reactions = chemSystem.getReactions();
	species = chemSystem.getSpecies();
	phases = chemSystem.getPhases();
	halfReactions = chemSystem.getHalfReactions();
	
	if( ! parse() )		// looking for an generating messages
	{
		System.out.println( "Equilibria.getMassBalance:  Problems found in the Chemical System;  Cannot return mass balance equations." );
		String[] _mes = getMessages();
	
		for( int i = 0; i < _mes.length; i++ )
			System.out.println( _mes[i] );
			
		return( null );
	}
	
	if( ! createEquations() )
	{
		System.out.println( "Equilibria.getMassBalance:  Error creating equations" );
		return( null );
	}
	
	String[] mb = new String[nMB];
	
	for( int i = 0; i < nMB; i++ )
	{
		String _rt = "  ";
		double _anal = 0;
		double _sgn = 1;
		
		for( int j = 0; j < nSpecies;  j++ )
			_anal += A[i][j] * uSpecies[j].getAnalMoles();
		
		if( _anal < 0 )
		{
			_anal = Math.abs( _anal );
			_sgn = -1;
		}
		
		for( int j = 0; j < nSpecies;  j++ )
		{
			double _c = _sgn * A[i][j];
			
			if( _c != 0 )
			{
				if( _c > 0 && ! _rt.equals( "  " ) )
					_rt += " + ";
				else if( _c < 0 )
					_rt += " - ";
					
				_c = Math.abs( _c );
				
				if( _c != 1 )
					_rt += Double.toString( _c ) + " ";
											
				_rt += uSpecies[j].getLabel() + " (" + uSpecies[j].getPhase().getLabel() + ")";
			}
		}

		mb[i] = Double.toString( _anal ) + " mole  =" + _rt;
		
	}
	return( mb );
}

/**
 * When mes is empty, the placeholder is added to mes itself and stays there until clearMessages.
 */
public String[] getMessages()
{
	if( mes.size() == 0 )
		mes.addElement( "no messages" );
	
	String[] _mes = new String[mes.size()];
	mes.copyInto( _mes );
	
	return( _mes );
}

public double getMinValue()
{
	// Equals the lower clamp of -700 on ln(moles) in solve.
	return( Math.exp( -700 ) );
}

public int getNbrMassBalance()
{
	reactions = chemSystem.getReactions();
	species = chemSystem.getSpecies();
	phases = chemSystem.getPhases();
	halfReactions = chemSystem.getHalfReactions();
	
	if( ! parse() )		// looking for an generating messages
	{
		System.out.println( "Equilibria.getNbrMassBalance:  Problems found in the Chemical System;  Cannot return mass balance equations." );
		String[] _mes = getMessages();
	
		for( int i = 0; i < _mes.length; i++ )
			System.out.println( _mes[i] );
			
		return( 0 );
	}
	
	if( ! createEquations() )
	{
		System.out.println( "Equilibria.getNbrMassBalance:  Error creating equations" );
		return( 0 );
	}

	return( nMB );
}

public double getTolerance()
{
	return( tol );
}

public void printMessages()
{
	String[] _mes = getMessages();

	for( int i = 0; i < _mes.length; i++ )
		System.out.println( _mes[i] );
}

public void setChemicalSystem( ChemSystem _chemSystem )
{
	chemSystem = _chemSystem;
	reactions = chemSystem.getReactions();
	species = chemSystem.getSpecies();
	phases = chemSystem.getPhases();
	halfReactions = chemSystem.getHalfReactions();
}

public void setDisplayIterations( boolean _displayIterations )
{
	displayIterations = _displayIterations;
}

public void setDisplayLinearSystem( boolean _displayLinearSystem )
{
	displayLinearSystem = _displayLinearSystem;
}

public void setDisplayResults( boolean _displayResults )
{
	displayResults = _displayResults;
}

public void setDisplayTime( boolean _displayTime )
{
	displayTime = _displayTime;
}

public void setEquationTolerance( double _eqnTol )
{
	if( _eqnTol > 0 )
		eqnTol = _eqnTol;
}

public void setMaxCnt( int _maxCnt )
{
	if( _maxCnt > 0 )
		maxCnt = _maxCnt;
}

public void setMaxInc( double _maxInc )
{
	if( _maxInc > 0 )
		maxInc = _maxInc;
}

public void setRedundantTolerance( double _tol )
{
	if( _tol > 0 )
		redundantTol = _tol;
}

public void setSVDThreshold( double _svdThreshold )
{
	if( _svdThreshold > 0 )
		svdThreshold = _svdThreshold;
}

public void setTolerance( double _tol )
{
	if( _tol > 0 )
		tol = _tol;
}

public void setUsePrevious( boolean _usePrevious )
{
	usePrevious = _usePrevious;
}

/**
 * Parses, builds the equations, removes species that can only be zero, then solves. Whenever
 * checkSpecies returns an array, the system is reparsed and the equations are rebuilt, even if no
 * species was flagged.
 */
public boolean solveProblem()
{
	long time = 0;
	
	if( displayTime )
		time = System.currentTimeMillis();

	reactions = chemSystem.getReactions();
	species = chemSystem.getSpecies();
	phases = chemSystem.getPhases();
	halfReactions = chemSystem.getHalfReactions();
	
	if( ! parse() )		// looking for an generating messages
	{
		System.out.println( "Equilibria.solveProblem:  Problems found in the Chemical System;  Problem cannot be Solved." );
		String[] _mes = getMessages();
	
		for( int i = 0; i < _mes.length; i++ )
			System.out.println( _mes[i] );
			
		return( false );
	}
	
	if( ! createEquations() )
	{
		System.out.println( "Equilibria.solveProblem:  Error creating equations" );
		return( false );
	}

	boolean[] idx = checkSpecies();				// look for required species with no reaction constraints

	if( idx != null )
	{
		// A flagged species is fixed at zero, and every reaction containing any flagged species is
		// invalidated. The reparse below drops those reactions.
		for( int i = 0; i < nSpecies; i++ )		// automatically set them to zero and eliminate any pertinent reactions
			if( idx[i] )
			{
				uSpecies[i].setMoles( 0 );
			
				for( int j = 0; j < reactions.length; j++ )
				{
					Species[] _sp = reactions[j].getSpecies();
		
					outerloop:
					for( int k = 0; k < _sp.length; k++ )
						for( int l = 0; l < nSpecies; l++ )
							if( _sp[k].equals( uSpecies[l] ) && idx[l] )
							{
								reactions[j].setIsValid( false );
								break outerloop;
							}
				}
			}
		
		if( ! parse1() )
		{
			System.out.println( "Equilibria.solveProblem:  Problems found in the Chemical System;  Problem cannot be Solved." );
			String[] _mes = getMessages();
		
			for( int i = 0; i < _mes.length; i++ )
				System.out.println( _mes[i] );
				
			return( false );
		}

		setReactions();
						
		if( ! createEquations() )		// recreate the equations with the new set of reactions
		{
			System.out.println( "Equilibria.solveProblem:  Error creating equations" );
			return( false );
		}
	}
	
	boolean converged = solve();

	if( ! converged )
	{
		System.out.println( "Equilibria.solveProblem:  Solution may not be valid." );
		return( false );
	}
	
	if( displayTime )
	{
		time = System.currentTimeMillis() - time;
		double tm = time / 1000.0;
		System.out.println( "Equilibria.solveProblem execution time = " + tm + " sec" );
	}
	
	return( true );
}

/**
 * Builds uSpecies, the mass-balance matrix A and the Newton work arrays from the current species,
 * reactions and phases. It returns false when some non-autoprotolysis reaction column has no
 * nonzero entry left among the unused rows.
 */
protected boolean createEquations()
{
	// Indices are reset to -1 so that a species or reaction left out of this build is never taken
	// as a member of uSpecies. calc relies on index >= 0 for that.
	for( int i = 0; i < species.length; i++ )
		species[i].setIndex( -1 );
		
	for( int i = 0; i < reactions.length; i++ )
		reactions[i].setIndex( -1 );

		
	// find the acid/base relationships
	
	nAuto = 0;										// number of autoprotolysis reactions to track
	
	Vector _vec = new Vector();
	Vector _vecP = new Vector();					// vector of phases with acid/base relationships
	
	for( int i = 0; i < phases.length; i++ )
		if( phases[i].getIsProtic() )
		{
			_vec.addElement( phases[i].getAcid() );
			_vec.addElement( phases[i].getBase() );
			_vecP.addElement( phases[i] );
			nAuto++;
		}
					
	// create the acid/base conservation equations
			
	nAcidBase = 2 * nAuto;								// set number of conservation equations (unique forms)
	CB = new Phase[nAuto];
	_vecP.copyInto( CB );								// copy the vector to the array;  this is for the charge balance conditions
	
	// set and place the uSpecies in the array

	nSpecies = 0;
	
	for( int i = 0; i < species.length; i++ )			// reactive species go ahead of the acid/base forms
		if( species[i].getIsSolvent() )
			species[i].setIsReactive( false );					// the solvent is never treated as reactive
		else if( species[i].getIsReactive() && ! species[i].getIsAcid() && ! species[i].getIsBase() )
		{
			// Insertion at 0 puts each reactive species ahead of the acid and base forms already
			// in _vec. Reactive species therefore occupy indices 0..nSpecies-1 in reverse order of
			// species, and the acid/base pairs follow in protic-phase order.
			_vec.insertElementAt( species[i], 0 );
			nSpecies++;
		}
		
	uSpecies = new Species[nSpecies + nAcidBase];
	_vec.copyInto( uSpecies );

	for( int i = 0; i < nSpecies + nAcidBase; i++ )
		uSpecies[i].setIndex( i );
		
	// create the tableau for the equilibrium mass balance conditions
	
	double[][] _A = new double[nSpecies][nSpecies];
	
	// _A starts as the identity and receives the same row operations as _V.
	for( int i = 0; i < nSpecies; i++ )
	{
		for( int j = 0; j < nSpecies; j++ )
			_A[i][j] = 0;
						
		_A[i][i] = 1;
	}

	nRxn = reactions.length;
	int _nRxn = nRxn - nAuto;
	double[][] _V = new double[nSpecies][_nRxn];
	
	int _iRxn = 0;
	
	for( int i = 0; i < nRxn; i++ )
		if( ! reactions[i].getIsAuto() )
		{
			for( int j = 0; j < nSpecies; j++ )
				_V[j][_iRxn] = reactions[i].getCoefficient( uSpecies[j] );
			
			_iRxn++;
		}
		
	int[] _p = new int[nSpecies];
	
	for( int i = 0; i < nSpecies; i++ )
		_p[i] = i;
				
	// Gauss-Jordan elimination on the reaction columns, with rows permuted through _p. Once each
	// column is cleared from every row but its pivot row, the rows _p[_nRxn..] have zero
	// coefficient for every reaction. Their _A rows are therefore combinations of amounts that no
	// reaction changes. Example: species A and B with A → B give _V = [-1; 1], and row B becomes
	// [1, 1], the balance A + B.
	for( int i = 0; i < _nRxn; i++ )
	{
		for( int ii = i + 1; _V[_p[i]][i] == 0 && ii < nSpecies; ii++ )
		{
			int _ii = _p[i];
			_p[i] = _p[ii];
			_p[ii] = _ii;
		}
		
		if( _V[_p[i]][i] == 0 )
		{
			System.out.println( "Equilibria.createEquations:  Cannot find pivot for variable " + i );
			return( false );
		}
		
		for( int j = 0; j < nSpecies; j++ )
			if( j != _p[i] )
			{
				double _tmp = _V[j][i] / _V[_p[i]][i];
				
				for( int jj = 0; jj < nSpecies; jj++ )
					_A[j][jj] -= _tmp * _A[_p[i]][jj];
					
				for( int jj = 0; jj < _nRxn; jj++ )
					_V[j][jj] -= _tmp * _V[_p[i]][jj];
			}
	}
	
	// One mass balance remains per unique species not used as a reaction pivot. For example, 5
	// species and 3 such reactions give 2.
	nMB = nSpecies - _nRxn;							// the number of mass balance equations
	A = new double[nMB][nSpecies];
	
	for( int i = 0; i < nMB; i++ )
		for( int j = 0; j < nSpecies; j++ )
			A[i][j] = _A[_p[i+_nRxn]][j];

	n = nSpecies + nAcidBase;						// the number of unique species
	
	func = new double[n];
	deriv = new double[n][n];
	maxTerm = new double[n];
	
	if( n != nMB + nAuto + nRxn )
	{
		System.out.println( "Equilibria.createEquations:  Inconsistent numbers of variables and equations" );
		System.out.println( "nSpecies = " + nSpecies + "  nAcidBase = " + nAcidBase );
		System.out.println( "nMB = " + nMB + "  nAuto = " + nAuto + "  nRxn = " + nRxn );
		System.out.println( "n = " + n );
		return( false );
	}
	
	return( true );
}

/**
 * Newton iteration in the logarithms of the uSpecies amounts. Each pass solves deriv·step = -func
 * through an SVD pseudo-inverse, tests convergence on that step, then applies the step to
 * ln(moles). It returns false when the loop ends unconverged or when any singular value had to be
 * zeroed, even if the tolerances were met.
 */
protected boolean solve()
{
	boolean converged = false;
	boolean cnOkay = false;
	int nCN = 0;
	int _w = -1;
	int cnt = 0;
	
	double[][] _M = new double[n][n];
	double[][] _V = new double[n][n];
	
	double[] _W = new double[n];
	double[] _b = new double[n];
	double[] _bb = new double[n];
	
	// Unique species start from their analytical amounts unless usePrevious keeps the last result.
	// Zero is replaced by 1e-9 because the iteration works in ln(moles). All other species are
	// fixed at their analytical amounts.
	for( int i = 0; i < species.length; i++ )		// intialize the moles array of the species
	{
		if( getIndex( uSpecies, species[i] ) >= 0 )
		{
			if( ! usePrevious )
				species[i].setMoles( species[i].getAnalMoles() );

			if( species[i].getMoles() == 0 )
				species[i].setMoles( 1e-9 );
		}
		else
			species[i].setMoles( species[i].getAnalMoles() );
	}

	// With no unique species there is nothing to solve.
	if( nSpecies + nAcidBase == 0 )
		return( true );

	while( ! converged && cnt < maxCnt )
	{
		cnt++;
		calc();
		
		for( int i = 0; i < n; i++ )
		{
			for( int j = 0; j < n; j++ )
				_M[i][j] = deriv[i][j];
			
			_b[i] = -func[i];
		}

		if( displayLinearSystem )
		{
			for( int i = 0; i < n; i++ )
			{
				for( int j = 0; j < n; j++ )
					System.out.print( _M[i][j] + " " );
					
				System.out.println( "= " + _b[i] );
			}
		}
			
		svd( _M, _W, _V );
		
		// use a heuristic approach to determine whether the problem is too sensitive to errors
	
		cnOkay = false;
		nCN = 0;
		
		while( ! cnOkay )
		{
			double _cn = -1;
			double _val = -1;
			
			for( _w = 0; _w < n; _w++ )
				if( _W[_w] != 0 )
				{
					_cn = Math.abs( _W[_w] );
					_val = Math.abs( _W[_w] );
					break;
				}
			
			if( _cn < 0 )
			{
				System.out.println( "Equilibria.solve:  All diagonal elements are zero" );
				return( false );
			}
				
			for( int i = 1; i < n; i++ )
				if( _W[i] != 0 )
				{
					if( Math.abs( _W[i] ) > _cn )
						_cn = Math.abs( _W[i] );
						
					if( Math.abs( _W[i] ) < _val )
					{
						_val = Math.abs( _W[i] );
						_w = i;
					}
				}
				
			// The ratio of the largest to the smallest nonzero singular value. If it exceeds
			// 1/svdThreshold (1e30 by default), the smallest is zeroed and the test repeats.
			// Example: W = {1e20, 1e-12, 1} gives 1e32, so 1e-12 is zeroed; the next ratio is
			// 1e20, which is accepted.
			_cn /= _val;
			
			if( displayLinearSystem )
				System.out.println( "Iteration " + cnt + "  condition number = " + _cn + "  [" + _w + "  " + _val + "]" );
			
			if( _cn * svdThreshold > 1 )
			{
				_W[_w] = 0;
				nCN++;
			}
			else
				cnOkay = true;
		}
		
		// svd left U in _M, so this forms (Uᵀb)_i / W_i. A zeroed singular value gives a zero
		// component, which drops that direction from the step.
		for( int i = 0; i < n; i++ )
		{
			double _val = 0;
			
			if( _W[i] > 0 )
			{
				for( int j = 0; j < n; j++ )
					_val += _M[j][i] * _b[j];
			
				_val /= _W[i];
			}

			_bb[i] = _val;
		}
		
		// Step = V times the vector above. This is the least-squares Newton increment in
		// ln(moles).
		for( int i = 0; i < n; i++ )
		{
			double _val = 0;
			
			for( int j = 0; j < n; j++ )
				_val += _V[i][j] * _bb[j];
				
			_b[i] = _val;
		}
				
		// Both tests must hold. Every step component must be within tol, and every residual within
		// eqnTol of its maxTerm. The step is checked before it is applied, and it is still applied
		// below.
		converged = true;
		
		for( int i = 0; i < n; i++ )
			if( Math.abs( _b[i] ) > tol )
				converged = false;
		
		for( int i = 0; i < n; i++ )
		{
			double _sum = 0;
			
			// Relative residual test. Example: maxTerm 2.0 with eqnTol 1e-8 accepts |func| up to
			// 2e-8.
			if( maxTerm[i] * eqnTol < Math.abs( func[i] ) )
				converged = false;
		}

		for( int i = 0; i < n; i++ )
		{
			double _val = uSpecies[i].getMoles();
			
			// A non-positive amount is treated as ln = -700 so that the logarithm is defined.
			if( _val <= 0 )
				_val = -700;
			else
				_val = Math.log( _val );
			
			// The step is capped at ±maxInc in ln units. With the default 10, one pass changes an
			// amount by at most a factor of e^10 ≈ 22026.
			if( Math.abs( _b[i] ) <= maxInc )
				_val += _b[i];
			else
				if( _b[i] < 0 )
					_val -= maxInc;
				else
					_val += maxInc;
			
			// ln is held within ±700 because exp above about 709.78 overflows a double.
			if( _val < -700 )
				_val = -700;
			else if( _val > 700 )
				_val = 700;

			uSpecies[i].setMoles( Math.exp( _val ) );
		}
			
		if( displayIterations )
		{
			System.out.println( "Equilibria.solve:  Values after iteration " + cnt );
			
			for( int i = 0; i < uSpecies.length; i++ )
			{
				System.out.print( "   " + uSpecies[i].getLabel() + " (" + uSpecies[i].getPhase().getLabel() + ")" 
						+ "   increment = " + _b[i] );
					
				if( uSpecies[i].getPhysicalState() == 'g' )
					System.out.print( "   pressure = " + uSpecies[i].getPressure() + " atm" );
				else if( uSpecies[i].getPhysicalState() == 'd' )
					System.out.print( "   concentration = " + uSpecies[i].getConc() + " mole/L" );
				else
					System.out.print( "   amount = " + uSpecies[i].getMoles() + " moles" );
				
				System.out.println( "  f[" + i + "] = " + func[i] + "  (" + maxTerm[i] + ")" );
			}
		}
	}
			
	if( ! converged )
		System.out.println( "Equilibria.solve:  Maximum number of iterations exceeded without reaching a solution" );
		
	if( displayResults )
	{
		System.out.println( "Equilibria.solve:  Solution obtained after " + cnt + " iterations" );
		
		for( int i = 0; i < species.length; i++ )
		{
			System.out.print( "   " + species[i].getLabel() + " (" + species[i].getPhase().getLabel() + ")" );
			
			if( species[i].getPhysicalState() == 'g' )
				System.out.println( "   " + species[i].getPressure() + " atm" );
			else if( species[i].getPhysicalState() == 'd' )
				System.out.println( "   " + species[i].getConc() + " mole/L" );
			else
				System.out.println( "   " + species[i].getMoles() + " mole" );
		}
	}
	
	// A zeroed singular value means part of the step was discarded, so the result is reported as
	// not converged.
	if( nCN > 0 )
	{
		System.out.println( "Equilibria.solve:  Solution converged with zeroed pivots" );
		converged = false;
	}
			
	return( converged );
}

private void printArray( double[][] a )
{
	for( int i = 0; i < a.length; i++ )
	{
		for( int j = 0; j < a[0].length; j++ )
			System.out.print( " " + a[i][j] );
				
		System.out.println( " " );
	}
}

private void printArray( double[][] a, double[] b )
{
	for( int i = 0; i < a.length; i++ )
	{
		for( int j = 0; j < a[0].length; j++ )
			System.out.print( " " + a[i][j] );
				
		System.out.println( " * " + b[i] );
	}
}

private void printArray( double[][] a, int[] pr, int[] pc )
{
	for( int i = 0; i < pr.length; i++ )
	{
		for( int j = 0; j < pc.length; j++ )
			if( a[pr[i]][pc[j]] >= 0 )
				System.out.print( "  " + a[pr[i]][pc[j]] );
			else
				System.out.print( " " + a[pr[i]][pc[j]] );
				
		System.out.println( " " );
	}
}

private void printSpecies( Species[] s )
{
	for( int i = 0; i < s.length; i++ )
		System.out.println( " " + s[i].getLabel() );
}

/**
 * Fills func and deriv for one Newton step. Rows 0..nMB-1 are mass balances. The next nAuto rows
 * are charge balances, one per phase in CB. The last nRxn rows are reaction rows, one per entry of
 * reactions. Derivatives are taken with respect to ln(moles) of uSpecies, so a term c·moles
 * differentiates to c·moles and a term c·ln(activity) to c. maxTerm[i] sums the term magnitudes of
 * row i and sets the scale for the residual test in solve.
 */
private void calc()
{
	// calculate a precision-conserving representation of the mass balance equations

	for( int i = 0; i < nMB; i++ )
	{
		func[i] = 0;
		double _sum = 0;
	
		for( int j = 0; j < nSpecies; j++ )
		{
			// This is zero when the conserved combination of current amounts equals that of the
			// analytical amounts.
			func[i] += A[i][j] * ( uSpecies[j].getAnalMoles() - uSpecies[j].getMoles() );

			deriv[i][j] = -A[i][j] * uSpecies[j].getMoles();
			
			_sum += Math.abs( A[i][j] ) * ( uSpecies[j].getAnalMoles() + uSpecies[j].getMoles() );
		}
			
		maxTerm[i] = _sum;
	}
	
	// calculate a precision-conserving representation of the charge balance equations

	for( int i = 0; i < nAuto; i++ )
	{
		func[i+nMB] = 0;
		double _sum = 0;
		
		for( int j = 0; j < n; j++ )
			deriv[i+nMB][j] = 0;
		
		Species[] _sp = CB[i].getSpecies();
		
		for( int j = 0; j < _sp.length; j++ )
		{
			double _charge = _sp[j].getCharge();
			
			if( _charge != 0 )
			{
				func[i+nMB] += _charge * _sp[j].getMoles();
				_sum += Math.abs( _charge * _sp[j].getMoles() );
				
				// Species outside uSpecies still add their charge to the residual but are held
				// fixed, so they get no derivative entry.
				if( _sp[j].getIndex() >= 0 )
					deriv[i+nMB][_sp[j].getIndex()] = _charge * _sp[j].getMoles();
			}
		}
			
		maxTerm[i+nMB] = _sum;
	}

	// calculate a coefficient-rigorous representation of the reaction equations
	
	for( int i = 0; i < nRxn; i++ )
	{
		// The row is ln Q - ln K, which is zero at equilibrium.
		func[i+nMB+nAuto] = -Math.log( reactions[i].getK( chemSystem.getTemperature() ) );		// - ln K
		
		double _sum = Math.abs( Math.log( reactions[i].getK( chemSystem.getTemperature() ) ) );

		for( int j = 0; j < n; j++ )
			deriv[i+nMB+nAuto][j] = 0;

		Species[] _sp = reactions[i].getSpecies();
		
		// Only gas and dissolved species enter the quotient; species in any other physical state
		// add nothing to the row. Their getIndex() must be non-negative, because -1 would index
		// outside deriv.
		for( int j = 0; j < _sp.length; j++ )
			if( _sp[j].getPhysicalState() == 'g' )
			{
				func[i+nMB+nAuto] += reactions[i].getCoefficient( _sp[j] ) * Math.log( _sp[j].getActivity() );
				_sum += Math.abs( reactions[i].getCoefficient( _sp[j] ) * Math.log( _sp[j].getActivity() ) );
				deriv[i+nMB+nAuto][_sp[j].getIndex()] = reactions[i].getCoefficient( _sp[j] );
			}
			else if( _sp[j].getPhysicalState() == 'd' )
			{
				func[i+nMB+nAuto] += reactions[i].getCoefficient( _sp[j] ) * Math.log( _sp[j].getActivity() );
				_sum += Math.abs( reactions[i].getCoefficient( _sp[j] ) * Math.log( _sp[j].getActivity() ) );
				deriv[i+nMB+nAuto][_sp[j].getIndex()] = reactions[i].getCoefficient( _sp[j] );
			}

		maxTerm[i+nMB+nAuto] = _sum;
	}
}

private int getIndex( Object[] _array, Object _target )
{
	for( int i = 0; i < _array.length; i++ )
		if( _array[i].equals( _target ) )
			return( i );

	return( -1 );
}

/**
 * Rebuilds reactions from chemSystem, keeping only valid ones in chemSystem order. The result may
 * be empty.
 */
private void setReactions()
{
	int _i = 0;

	// count valid reactions from the parsed chemical system
	
	for( int i = 0; i < chemSystem.getNbrReactions(); i++ )
		if( chemSystem.getReaction( i ).getIsValid() )
			_i++;
		
	reactions = new Reaction[_i];
		
	// copy the valid reactions to the equilibria array
	
	_i = 0;
	
	for( int i = 0; i < chemSystem.getNbrReactions(); i++ )
		if( chemSystem.getReaction( i ).getIsValid() )
			reactions[_i++] = chemSystem.getReaction( i );
}

/**
 * Phase-one simplex test of the mass balances A·x = A·anal with x ≥ 0. The returned array covers
 * the first nSpecies uSpecies. true marks a species with no positive analytical amount whose
 * largest feasible value is zero. It returns null when an artificial variable cannot be removed or
 * a maximum comes out negative.
 */
private boolean[] checkSpecies()
{
	// look for uSpecies with no reactions that impose a constraint

	int _n = nSpecies - nMB;					// really the number of reaction constraints
	int _ptr = 0;
	boolean[] _cs = new boolean[nSpecies];
	boolean _csFlag = false;
	int[] _f = new int[nSpecies];
	int[] _b = new int[nMB];
	
	for( int j = 0; j < nSpecies; j++ )
		_f[j] = j;
	
	for( int j = 0; j < nMB; j++ )
		_b[j] = -j - 1;
	
	// Tableau convention shared with simplex: each row's basic variable equals the last column
	// plus the sum of each row entry times that column's nonbasic variable. _f labels the columns
	// and _b the rows. Species are 0..nSpecies-1 and artificials are -1, -2, ..., so each
	// artificial row starts as a_k = A·anal - A·x.
	double[][] _T = new double[nMB+1][nSpecies+1];

	for( int k = 0; k < nMB; k++ )
	{
		_T[k][nSpecies] = 0;
		
		for( int j = 0; j < nSpecies; j++ )
		{
			_T[k][j] = -A[k][j];				// negated 'A'
			
			_T[k][nSpecies] += A[k][j] * uSpecies[j].getAnalMoles();
		}

		// Rows are negated so that every right-hand side is non-negative. This makes x = 0 with
		// the artificials basic a feasible start.
		if( _T[k][nSpecies] < 0 )
			for( int j = 0; j <= nSpecies; j++ )
				_T[k][j] = -_T[k][j];
	}

	// The objective row is minus the sum of the artificial rows. Its value reaches zero only when
	// every artificial is zero.
	for( int j = 0; j <= nSpecies; j++ )	// set the final (w) row of the tableau
		_T[nMB][j] = -_T[0][j];
		
	for( int j = 1; j < nMB; j++ )
		for( int k = 0; k <= nSpecies; k++ )
			_T[nMB][k] = _T[nMB][k] - _T[j][k];

	simplex( _T, _f, _b, true );			// given this initial tabelau, find a feasible condition

	for( int ii = 0; ii < nMB; ii++ )		// look for artificial (negative index) basic variables that are not at a zero level
	{
		// An artificial still basic is pivoted out on a nonzero species column, and only if its
		// right-hand side is zero. The variable values therefore do not change.
		if( _b[ii] < 0 )
		{
			// call the pivot routine, putting the artificial variable at the beginning and
			// looking for a legitimate pivot column elsewhere
			
			int _pt = -1;

			for( int j = 0; j < nSpecies; j++ )
				if( _f[j] >= 0 && _T[ii][j] != 0 && _T[ii][nSpecies] == 0 )
				{
					_pt = j;
					break;
				}
			
			if( _pt < 0 )
			{
				System.out.println( "Equilibria.checkSpecies:  Cannot eliminate artificial variables" );
				return( null );
			}

			// 'pivot' based on location determined above
			
			double _tmp = _T[ii][_pt];
			
			for( int j = 0; j < nMB; j++ )
				if( j != ii && _T[j][_pt] != 0 )
				{
					double _tmpz = _T[j][_pt] / _tmp;

					for( int k = 0; k <= nSpecies; k++ )
						_T[j][k] = _T[j][k] - _tmpz * _T[ii][k];

					_T[j][_pt] = _tmpz;
				}
			
			for( int j = 0; j <= nSpecies; j++ )
				_T[ii][j] = _T[ii][j] / -_tmp;

			_T[ii][_pt] = 1 / _tmp;

			int jj = _f[_pt];
			_f[_pt] = _b[ii];
			_b[ii] = jj;
		}
	}

	// The reduced tableau keeps only species columns. _n = nSpecies - nMB of them are nonbasic
	// once every artificial has left the basis.
	double[][] _TT = new double[nMB+1][_n+1];
	int[] _ff = new int[_n];
	int[] _bb = new int[nMB];
	
	_ptr = 0;
	
	for( int j = 0; j < nSpecies; j++ )
		if( _f[j] >= 0 )
		{
			for( int k = 0; k < nMB; k++ )
				_TT[k][_ptr] = _T[k][j];
			
			_ff[_ptr++] = _f[j];
		}
		
	for( int j = 0; j < nMB; j++ )
		_TT[j][_n] = _T[j][nSpecies];
		
	for( int j = 0; j < nMB; j++ )
		_bb[j] = _b[j];

	_T = new double[nMB+1][_n+1];
	_f = new int[_n];
	_b = new int[nMB];
	
	// Only species without a positive analytical amount are tested. Each test restarts from the
	// reduced tableau and maximizes that species alone. The objective is a unit entry on its
	// column when it is nonbasic, or a copy of its row when it is basic.
	for( int i = 0; i < nSpecies; i++ )
		if( uSpecies[i].getAnalMoles() > 0 )	// keep anything that currently meets its constraint
		{
		}
		else
		{
			// copy everything over
		
			for( int j = 0; j <= _n; j++ )
				for( int k = 0; k < nMB; k++ )
					_T[k][j] = _TT[k][j];

			for( int j = 0; j < _n; j++ )
				_f[j] = _ff[j];
				
			_ptr = -1;
			
			for( int j = 0; j < nMB; j++ )
			{
				_b[j] = _bb[j];
				
				if( _b[j] == i )
					_ptr = j;
			}
				
			if( _ptr < 0 )						// basic variable is not a constrained species
			{
				for( int j = 0; j < _n; j++ )
					if( _f[j] == i )
						_T[nMB][j] = 1;
					else
						_T[nMB][j] = 0;
						
				_T[nMB][_n] = 0;
			}
			else
				for( int j = 0; j <= _n; j++ )
					_T[nMB][j] = _T[_ptr][j];

			simplex( _T, _f, _b, false );

			// if the '_rs' falls to zero, the constraint for species[i] is sufficiently honored

			if( _T[nMB][_n] == 0 )		// max lbd = 0 --> is a feasible condition
			{
				_csFlag = true;
				_cs[i] = true;
			}
			else if( _T[nMB][_n] < 0 )	// max lbd < 0 --> problems
			{
				System.out.println( "Equilibria.checkSpecies:  Negative amount" );
				return( null );
			}
			else						// lbd not reduced to zero;  mark as ok
			{
				_cs[i] = false;
			}
		}
	
	return( _cs );
}

/**
 * Maximizes the last row of _T using the tableau convention described in checkSpecies, pivoting in
 * place and swapping labels in _f and _b. When _flag is set, zero-valued artificial rows are
 * pivoted out first. It stops when no usable pivot remains, or after nSpecies + nMB improving
 * pivots. It also stops on an unbounded objective, which it signals by setting the objective value
 * to 1.
 */
private void simplex( double[][] _T, int[] _f, int[] _b, boolean _flag )
{
	// the simplex algorithm that solves the linear optimization problem

	int cnt = 0;
	int maxCnt = nSpecies + nMB;		// limit on the number of pivot iterations
	int _n = _f.length;

	int _pc;
	int _pr;
	int _prTmp;
	int _pts = 0;

	double _max;
	
	int _ptc;
	int _ptr;

	int[][] _ex = new int[nSpecies][nSpecies];
	int _maxEx = 2;						// simple strategy to try to eliminate cycling;
										// cycling that occurs may not be solvable by extending this value
	
	// initialize the structure variables
	
	for( int i = 0; i < nSpecies; i++ )
	{
		for( int j = 0; j < nSpecies; j++ )
			_ex[i][j] = 0;
	}

	while( cnt < maxCnt )
	{
		if( _flag )							// look for zero-value artificial variables to eliminate
		{
			_ptr = 0;						// non-negative if an artificial variable is present at zero value
			_ptc = 0;
			
			while( _ptr >= 0 && _ptc >= 0 )
			{
				_ptr = -1;
				_ptc = -1;
				
				for( int i = 0; i < nMB; i++ )
				{
					if( _b[i] < 0 )
						_ptc = i;

					if( _T[i][_n] == 0 && _b[i] < 0 )
						_ptr = i;
				}
						
				if( _ptc < 0 )
					return;
				else if( _ptr < 0 )
					continue;

				_ptc = 0;					// 'pivot' in any manner on this row (skip artificial variables)

				for( int i = 0; i < _n; i++ )
					if( _T[_ptr][i] != 0 && _f[i] >= 0 )
					{
						_ptc = i;
						break;
					}

				if( _ptc >= 0 )
				{
					double _tmp = _T[_ptr][_ptc];

					for( int i = 0; i <= nMB; i++ )
						if( i != _ptr && _T[i][_ptc] != 0 )
						{
							double _tmpz = _T[i][_ptc] / _tmp;

							// The right-hand side column is skipped because this row's right-hand
							// side is zero, so the pivot cannot change it.
							for( int j = 0; j < _n; j++ )
								_T[i][j] = _T[i][j] - _tmpz * _T[_ptr][j];

							_T[i][_ptc] = _tmpz;
						}

					for( int j = 0; j < _n; j++ )
						_T[_ptr][j] = _T[_ptr][j] / -_tmp;

					_T[_ptr][_ptc] = 1 / _tmp;

					int i = _f[_ptc];						// interchange basis row and column variables
					_f[_ptc] = _b[_ptr];
					_b[_ptr] = i;

					_ex[Math.abs( _b[_ptr] )][Math.abs( _f[_ptc] )]++;
					_ex[Math.abs( _f[_ptc] )][Math.abs( _b[_ptr] )]++;
				}
			}
		}
		
	 	// look for a positive or neutral (lambda - beta*c) with a positive value of beta
		
		_pc = -1;									// pct represents the pivot column;
		_prTmp = -1;
		_pr = -1;									// pr represents the pivot row
		_max = 0;

		for( int i = 0; i < _n; i++ )				// search for the pivot column
			if( _T[nMB][i] <= 0 )
			{
			}
			else
			{
				double _tmpMin = -1;

				for( int j = 0; j < nMB; j++ )
					if( _T[j][i] >= 0 )				// find the minimum ratio
					{
					}
					else
					{
						// A negative entry limits how far the column variable can rise before that
						// row's basic variable reaches zero, namely rhs / -entry. Multiplying by
						// the objective coefficient gives the gain, and the smallest gain over the
						// rows is the one allowed. Example: rhs 4, entry -2 and objective
						// coefficient 3 give 6.
						double _tmp = -_T[j][_n] * _T[nMB][i] / _T[j][i];

						if( _tmpMin < 0 )
						{
							_tmpMin = _tmp;
							_prTmp = j;
						}
						else if( _tmp < _tmpMin )
						{
							_tmpMin = _tmp;
							_prTmp = j;
						}
					}

				if( _tmpMin < 0 )		// unboundedness of the objective function
				{
					_T[nMB][_n] = 1;
					return;
				}
				else if( _tmpMin >= _max )
				{
					_max = _tmpMin;
					_pc = i;
					_pr = _prTmp;
				}
			}

		// if no pivot column is found go with any feasible pivot represented by a negative artificial variable

		if( _pc == -1 )
		{
			_ptr = -1;												// non-negative if an artificial variable is present
					
			for( int i = 0; i < nMB; i++ )
				if( _T[i][_n] == 0 )
				{
					_ptr = i;
					break;
				}
				
			if( _ptr < 0 )
				return;

			_ptc = -1;

			// Pivots on a zero right-hand-side row change no values. _ex counts how often each
			// pair of labels has been exchanged, and a pair is skipped after more than _maxEx
			// exchanges to limit cycling.
			for( int i = 0; i < _n; i++ )
				if( _ex[Math.abs( _b[_ptr] )][Math.abs( _f[i] )] > _maxEx )	// check for excessive cycling
				{
				}
				else if( _T[_ptr][i] != 0 )
				{
					_ptc = i;
					break;
				}				

			if( _ptc < 0 )
			{
				return;
			}

			double _tmp = _T[_ptr][_ptc];

			for( int i = 0; i <= nMB; i++ )
				if( i != _ptr && _T[i][_ptc] != 0 )
				{
					double _tmpz = _T[i][_ptc] / _tmp;

					for( int j = 0; j < _n; j++ )
						_T[i][j] = _T[i][j] - _tmpz * _T[_ptr][j];

					_T[i][_ptc] = _tmpz;
				}

			for( int j = 0; j < _n; j++ )
				_T[_ptr][j] = _T[_ptr][j] / -_tmp;

			_T[_ptr][_ptc] = 1 / _tmp;

			// interchange basis row and column variables

			int i = _f[_ptc];
			_f[_ptc] = _b[_ptr];
			_b[_ptr] = i;

			_ex[Math.abs( _b[_ptr] )][Math.abs( _f[_ptc] )]++;
			_ex[Math.abs( _f[_ptc] )][Math.abs( _b[_ptr] )]++;

			continue;
		}

		// update the tableau from the pivot

		// pivot on the row and column selected

		double _pivot = _T[_pr][_pc];
		double[] _pivCol = new double[nMB+1];

		for( int i = 0; i <= nMB; i++ )
			_pivCol[i] = _T[i][_pc];

		// The pivot row is solved for the entering variable: dividing by -pivot and setting the
		// pivot cell to 1/pivot expresses it through the leaving variable. The other rows then
		// substitute it in.
		for( int i = 0; i <= _n; i++ )
			_T[_pr][i] = _T[_pr][i] / -_pivot;

		for( int i = 0; i <= nMB; i++ )
			if( i != _pr && _T[i][_pc] != 0 )
			{
				_max = _T[i][_pc];

				for( int j = 0; j <= _n; j++ )
					_T[i][j] = _T[i][j] + _max * _T[_pr][j];
			}

		for( int i = 0; i <= nMB; i++ )
			if( i == _pr )
				_T[i][_pc] = 1 / _pivot;
			else
			{
				_T[i][_pc] = _pivCol[i] / _pivot;
			}

		// interchange basis row and column variables

		int j = _f[_pc];
		_f[_pc] = _b[_pr];
		_b[_pr] = j;

		// increment the iteration counter

		cnt++;
	}
}

/**
 * Singular value decomposition.  Calculates the SVD of a real square nxn matrix.  The input matrix <code>A</code>
 * is overwritten with <code>U</code>, and the output expresses <code>A = U*W*(V<sup>T</sup>)</code>.
 *
 * @param	_A - input matrix containing real data
 * @param	_W - diagonal matrix of singular values of <code>A</code>
 * @param	_V - matrix such that <code>A = U*W*V<sup>T</sup></code>
 */
private void svd( double[][] _A, double[] _W, double[][] _V )
{
	int li = 0;
	int nmi = 0;
			
	double anorm = 0;
	double g = 0;
	double scale = 0;

	int _n = _A.length;
			
	double[] rv1 = new double[_n];									// superdiagonal elements of the bidiagonal form

	for( int i = 0; i < _n; i++ )
		rv1[i] = 0;

	//---------------------------------------------------------------------------------------------------------------------------------------
	// Householder bidiagonalization

	double z = 0;
	double y = 0;
	double x = 0;
	double s = 0;
	double h = 0;
	double f = 0;
	double c = 0;

	for( int i = 0; i < _n; i++ )
	{
		// left-hand reduction

		li = i + 1;
		rv1[i] = scale * g;

		g = 0;
		s = 0;
		scale = 0;

		// elementary Householder reflectors

		if( i < _n )
		{
			for( int k = i; k < _n; k++ )
				scale += Math.abs( _A[k][i] );

			if( scale != 0 )
			{
				for( int k = i; k < _n; k++ )
				{
					_A[k][i] /= scale;
					s += _A[k][i] * _A[k][i];
				}

				f = _A[i][i];

				if( f >= 0 )
					g = -Math.sqrt( s );
				else
					g = Math.sqrt( s );

				h = f * g - s;
				_A[i][i] = f - g;

				if( i != _n - 1 )
				{
					for( int j = li; j < _n; j++ )
					{
						s = 0;

						for( int k = i; k < _n; k++ )
							s += _A[k][i] * _A[k][j];

						f = s / h;

						for( int k = i; k < _n; k++ )
							_A[k][j] += f * _A[k][i];
					}
				}

				for( int k = i; k < _n; k++ )
					_A[k][i] *= scale;
			}
		}

		_W[i] = scale * g;

		// right-hand reduction

		g = 0;
		s = 0;
		scale = 0;

		// elementary Householder reflectors

		if( i < _n - 1 )
		{
			for( int k = li; k < _n; k++ )
				scale += Math.abs( _A[i][k] );

			if( scale != 0 )
			{
				for( int k = li; k < _n; k++ )
				{
					_A[i][k] /= scale;
					s += _A[i][k] * _A[i][k];
				}

				f = _A[i][li];

				if( f >= 0 )
					g = -Math.sqrt( s );
				else
					g = Math.sqrt( s );

				h = f * g - s;
				_A[i][li] = f - g;

				for( int k = li; k < _n; k++ )
					rv1[k] = _A[i][k] / h;

				if( i < _n - 1 )
				{
					for( int j = li; j < _n; j++ )
					{
						s = 0;

						for( int k = li; k < _n; k++ )
							s += _A[j][k] * _A[i][k];

						for( int k = li; k < _n; k++ )
							_A[j][k] += s * rv1[k];
					}
				}

				for( int k = li; k < _n; k++ )
					_A[i][k] *= scale;
			}
		}

		// anorm is the largest |diagonal| + |superdiagonal|. Below, x + anorm == anorm marks x as
		// negligible relative to the matrix.
		anorm = Math.max( anorm, Math.abs( _W[i] ) + Math.abs( rv1[i] ) );
	}

	// accumulation of right-hand transformations

	for( int i = _n - 1; i >= 0; i-- )
	{
		if( i < _n - 1 )
		{
			if( g != 0 )
			{
				for( int j = li; j < _n; j++ )
					_V[j][i] = _A[i][j] / _A[i][li] / g;

				for( int j = li; j < _n; j++ )
				{
					s = 0;

					for( int k = li; k < _n; k++ )
						s += _A[i][k] * _V[k][j];

					for( int k = li; k < _n; k++ )
						_V[k][j] += s * _V[k][i];
				}
			}

			for( int j = li; j < _n; j++ )
				_V[j][i] = _V[i][j] = 0;
		}

		_V[i][i] = 1;
		g = rv1[i];
		li = i;
	}

	// accumulation of left-hand transformations

	for( int i = _n - 1; i >= 0; i-- )
	{
		li = i + 1;
		g = _W[i];

		if( i < _n - 1 )
			for( int j = li; j < _n; j++ )
				_A[i][j] = 0;

		if( g != 0 )
		{
			g = 1 / g;

			if( i < _n - 1 )
			{
				for( int j = li; j < _n; j++ )
				{
					s = 0;

					for( int k = li; k < _n; k++ )
						s += _A[k][i] * _A[k][j];

					f = s / _A[i][i] * g;

					for( int k = i; k < _n; k++ )
						_A[k][j] += f * _A[k][i];
				}
			}

			for( int j = i; j < _n; j++ )
				_A[j][i] *= g;
		}
		else
			for( int j = i; j < _n; j++ )
				_A[j][i] = 0;

		_A[i][i] += 1;
	}

	//---------------------------------------------------------------------------------------------------------------------------------------
	// diagonalization of the bidiagonal form

	for( int k = _n - 1; k >= 0; k-- )                  //// loop over singular values

	{
		for( int its = 1; its <= 30; its++ )            //// loop over allowed iterations
		{
			boolean flag = true;

			for( li = k; li >= 0; li-- )				// test for splitting
			{
				nmi = li - 1;

				if( Math.abs( rv1[li] ) + anorm == anorm )
				{
					flag = false;
					break;
				}

				if( Math.abs( _W[nmi] ) + anorm == anorm )
					break;
			}

			if( flag )
			{
				c = 0;
				s = 1;
					
				for( int i = li; i <= k; i++ )                 	//// cancellation of rv1[li], if li > 0
				{
					f = s * rv1[i];
					rv1[i] = c * rv1[i];

					if( Math.abs( f ) + anorm != anorm )
					{
						g = _W[i];
						h = pythag( f, g );
						_W[i] = h;
						h = 1 / h;
						c = g * h;
						s = -f * h;

						for( int j = 0; j < _n; j++ )
						{
							y = _A[j][nmi];
							z = _A[j][i];
							_A[j][nmi] = y * c + z * s;
							_A[j][i] = z * c - y * s;
						}
					}
					else
						break;
				}
			}

			z = _W[k];

			if( li == k )
			{
				// A negative singular value is made positive by flipping the matching column of V.
				// solve skips any W that is not positive.
				if( z < 0 )                      	//// make singular value non-negative
				{
					_W[k] = -z;

					for( int j = 0; j < _n; j++ )
						_V[j][k] = -_V[j][k];
				}

				break;
			}

			// After 30 QR sweeps on one singular value, the partly diagonalized values are left in
			// _A, _W and _V.
			if( its == 30 )
			{
				// report the failure and return whatever has been computed so far

				System.out.println( "Equilibria.svd:  Failed to converge before maximum number of iterations exceeded" );
				return;
			}

			x = _W[li];                  			//// shift from bottom 2X2 minor
			nmi = k - 1;
			y = _W[nmi];
			g = rv1[nmi];
			h = rv1[k];
			f = ( ( y - z ) * ( y + z ) + ( g - h ) * ( g + h ) ) / ( 2 * h * y );
			g = pythag( f, 1.0d );

			double _tmp = g;

			if( f < 0 )
				_tmp= -g;

			f = ( ( x - z ) * ( x + z ) + h * ( ( y / ( f + _tmp ) ) - h ) ) / x;

			// next QR transformation

			s = 1;
			c = 1;

			for( int j = li; j <= nmi; j++ )
			{
				int i = j + 1;
				g = rv1[i];
				y = _W[i];
				h = s * g;
				g = c * g;

				z = pythag( f, h );
				rv1[j] = z;
				c = f / z;
				s = h / z;
				f = x * c + g * s;
				g = g * c - x * s;
				h = y * s;
				y *= c;

				for( int jj = 0; jj < _n; jj++ )
				{
					x = _V[jj][j];
					z = _V[jj][i];
					_V[jj][j] = x * c + z * s;
					_V[jj][i] = z * c - x * s;
				}

				z = pythag( f, h );
				_W[j] = z;

				// rotation is left unchanged when z is zero

				if( z != 0 )
				{
					z = 1 / z;
					c = f * z;
					s = h * z;
				}

				f = c * g + s * y;
				x = c * y - s * g;

				for( int jj = 0; jj < _n; jj++ )
				{
					y = _A[jj][j];
					z = _A[jj][i];
					_A[jj][j] = y * c + z * s;
					_A[jj][i] = z * c - y * s;
				}
			}

			rv1[li] = 0;
			rv1[k] = f;
			_W[k] = x;
		}
	}
}

/**
 * Computes <code>sqrt( a<sup>2</sup> + b<sup>2</sup> )</code> without destructive overflow or underflow.
 *
 * @param	_a - value for <code>a</code>
 * @param	_b - value for <code>b</code>
 */
private double pythag( double _a, double _b )
{
	// Scaling by the larger magnitude avoids squaring it. Example: (3e200, 4e200) gives 5e200,
	// whereas squaring directly would overflow to infinity.
	double at = Math.abs( _a );
	double bt = Math.abs( _b );
	double ct;

	if( at > bt )
	{
		ct = bt / at;
		return( at * Math.sqrt( 1 + ct * ct ) );
	}
	else if( bt != 0 )
	{
		ct = at / bt;
			
		return( bt * Math.sqrt( 1 + ct * ct ) );
	}
	else
		return 0;
}

private void printTableau( String _label, double[][] _T, int[] _b, int[] _f )
{
	int nr = _b.length;
	int nc = _f.length;
	
	System.out.println( "\n" + _label );
	
	System.out.print( "    " );

	for( int i = 0; i < nc; i++ )
		System.out.print( _f[i] + "  " );
		
	System.out.println();
	
	for( int i = 0; i <= nr; i++ )
	{
		if( i < nr )
			System.out.print( _b[i] + "  " );
		else
			System.out.print( "    " );
				
		for( int j = 0; j <= nc; j++ )
			System.out.print( _T[i][j] + "  " );
			
		System.out.println();
			
	}
}

private boolean parse0()
{

	// looks for any sort of inconsistent charge in a reaction

	int nR;
	
	if( reactions == null )
		nR = 0;
	else
		nR = reactions.length;

	int nHR;
	
	if( halfReactions == null )
		nHR = 0;
	else
		nHR = halfReactions.length;
	
	if( nR == 0 && nHR == 0 )
		return( true );
		
	// this first section of code checks for inconsistent/unbalanced charge within a given reaction

	boolean reply = true;

	for( int i = 0; i < nR; i++ )
	{
		double tmp = 0;
		
		Species[] _s = reactions[i].getSpecies();
		double[] _c = reactions[i].getCoefficients();
		
		for( int j = 0; j < _s.length; j++ )
			tmp += _c[j] * _s[j].getCharge();
		
		if( tmp != 0 )
		{
			mes.addElement( new String( "Reaction Charges not Balanced:  " + reactions[i].getLabel() ) );
			reply = false;
		}
	}
	
	// this section of code checks for inconsistent/unbalanced charge within a given half-reaction

	for( int i = 0; i < nHR; i++ )
	{
		// A half-reaction's electron equivalents count toward its charge sum.
		double tmp = halfReactions[i].getEquivalents();
		
		Species[] _s = halfReactions[i].getSpecies();
		double[] _c = halfReactions[i].getCoefficients();
		
		for( int j = 0; j < _s.length; j++ )
			tmp += _c[j] * _s[j].getCharge();
		
		if( tmp != 0 )
		{
			mes.addElement( new String( "Half-Reaction Charges not Balanced:  " + halfReactions[i].getLabel() ) );
			reply = false;
		}
	}

	// this section of code checks for reactions with no reactant of product on one side

	for( int i = 0; i < nR; i++ )
	{
		Species[] _s = reactions[i].getSpecies();
		double[] _c = reactions[i].getCoefficients();

		boolean hasReactant = false;						// pessimistic reasoning
		boolean hasProduct = false;

		for( int j = 0; j < _s.length; j++ )
		{
			if( _c[j] < 0 )
				hasReactant = true;
			else if( _c[j] > 0 )
				hasProduct = true;
			else
			{
				mes.addElement( new String( "Reaction has a Species with a Stoichiometric Coefficient of Zero:  " 
						+ reactions[i].getLabel() + "  " + _s[j].getLabel() ) );
				reply = false;
			}

			// while we're at it, look for species that appear more than once

			for( int k = j + 1; k < _s.length; k++ )
				if( _s[j].equals( _s[k] ) )
				{
					mes.addElement( new String( "Species appears Multiple Times in the same Reaction:  " 
							+ reactions[i].getLabel() + "  " + _s[j].getLabel() ) );
					reply = false;
				}
		}

		if( ! hasReactant )
		{
			mes.addElement( new String( "Reaction does not have a Reactant  " + reactions[i].getLabel() ) );
			reply = false;
		}

		if( ! hasProduct )
		{
			mes.addElement( new String( "Reaction does not have a Product  " + reactions[i].getLabel() ) );
			reply = false;
		}
	}

	// this section of code checks for half-reactions with no reactant of product on one side

	for( int i = 0; i < nHR; i++ )
	{
		Species[] _s = halfReactions[i].getSpecies();
		double[] _c = halfReactions[i].getCoefficients();

		boolean hasReactant = false;						// pessimistic reasoning
		boolean hasProduct = false;

		for( int j = 0; j < _s.length; j++ )
		{
			if( _c[j] < 0 )
				hasReactant = true;
			else if( _c[j] > 0 )
				hasProduct = true;
			else
			{
				mes.addElement( new String( "Half-Reaction has a Species with a Stoichiometric Coefficient of Zero:  " 
						+ halfReactions[i].getLabel() + "  " + _s[j].getLabel() ) );
				reply = false;
			}

			// while we're at it, look for species that appear more than once

			for( int k = j + 1; k < _s.length; k++ )
				if( _s[j].equals( _s[k] ) )
				{
					mes.addElement( new String( "Species appears Multiple Times in the same Half-Reaction:  " 
							+ halfReactions[i].getLabel() + "  " + _s[j].getLabel() ) );
					reply = false;
				}
		}

		if( ! hasReactant )
		{
			mes.addElement( new String( "Half-Reaction does not have a Reactant  " + halfReactions[i].getLabel() ) );
			reply = false;
		}

		if( ! hasProduct )
		{
			mes.addElement( new String( "Half-Reaction does not have a Product  " + halfReactions[i].getLabel() ) );
			reply = false;
		}
	}

	// check each phase for electroneutrality;  dissolved phases may be balanced automatically when requested
	
	for( int i = 0; i < phases.length; i++ )
	{
		double tmp = 0;
		
		// X+ and X- are cleared first so that a previous correction is not counted in the
		// imbalance. With auto charge balance on, a positive excess is assigned to X- and a
		// negative one to X+, and the phase then passes. Imbalances up to 1e-15 are ignored.
		if( phases[i].getPhysicalState() == 'd' )			// track the charge imbalance between auto-generated species
			{
				Species _cation = phases[i].getSpecies( "X+" );
				Species _anion = phases[i].getSpecies( "X-" );
				
				_cation.setAnalMoles( 0 );
				_anion.setAnalMoles( 0 );
				
				Species[] _s = phases[i].getSpecies();
				
				for( int j = 0; j < _s.length; j++ )
					tmp += _s[j].getAnalMoles() * _s[j].getCharge();

				if( Math.abs( tmp ) > 1e-15 && phases[i].getAutoChargeBalance() )
				{
					if( tmp > 0 )
						_anion.setAnalMoles( tmp );
					else
						_cation.setAnalMoles( Math.abs( tmp ) );

					tmp = 0;
				}
			}
		else
		{
			Species[] _s = phases[i].getSpecies();

			for( int j = 0; _s != null && j < _s.length; j++ )
				tmp += _s[j].getAnalMoles() * _s[j].getCharge();
		}
		
		if( Math.abs( tmp ) > 1e-15 )
			{
				mes.addElement( new String( "Phase is not Electroneutral:  " + phases[i].getLabel() ) );
				reply = false;
			}
	}

	return( reply );
}

private boolean parse1()
{

	// this method handles a chemical system that contains a minimum number of reactions and
	// half-reactions to fully and rigorously describe all species and their relative equilibrium
	// concentrations;  redundant reactions are eliminated and those with an inconsistent equilibrium
	// constant generate an error condition

	boolean reply = true;

	// copy all of the valid reactions and halfreactions for processing

	int nHR = 0;
	int nR = 0;

	if( reactions == null )
		nR = 0;
	else
		for( int i = 0; i < reactions.length; i++ )
			if( reactions[i].getIsValid() )
				nR++;

	if( halfReactions == null )
		nHR = 0;
	else
		for( int i = 0; i < halfReactions.length; i++ )
			if( halfReactions[i].getIsValid() )
				nHR++;
				
	if( nR == 0 && nHR == 0 )
		return( true );

	double[][] a = new double[nR+nHR][species.length];
	double[]   K = new double[nR+nHR];
	double[]   eq = new double[nR+nHR];
	int[]      pr = new int[nR+nHR];
	int[]      ps = new int[species.length];

	Reaction[] _rxn = new Reaction[nR];
	HalfReaction[] _hrxn = new HalfReaction[nHR];

	// first copy all of the valid reactions

	if( nR > 0 )
	{
		int imax = 0;

		for( int i = 0; i < reactions.length; i ++ )
		{
			if( reactions[i].getIsValid() )
				_rxn[imax++] = reactions[i];
		}

	}

	// now copy all of the valid half-reactions

	if( nHR > 0 )
	{
		int imax = 0;

		for( int i = 0; i < halfReactions.length; i ++ )
			if( halfReactions[i].getIsValid() )
				_hrxn[imax++] = halfReactions[i];
	}

	int imax = nR;
	int jmax = species.length;

	// construct the basic tableau

	for( int i = 0; i < nR; i++ )
	{
		pr[i] = i;

		for( int j = 0; j < species.length; j++ )
			a[i][j] = _rxn[i].getCoefficient( species[j] );

		K[i] = _rxn[i].getK();
		eq[i] = 0;
	}

	for( int i = 0; i < nHR; i++ )
	{
		pr[i+imax] = i + imax;

		for( int j = 0; j < species.length; j++ )
			a[i+imax][j] = _hrxn[i].getCoefficient( species[j] );

		// K = exp( n e E / kT )
		K[i+imax] = Math.exp( _hrxn[i].getEquivalents() * qe * _hrxn[i].getStandardPotential() / ( k * 298.15 ) );

		eq[i+imax] = -_hrxn[i].getEquivalents();
	}

	for( int j = 0; j < species.length; j++ )
	{
		ps[j] = j;
		species[j].setIsReactive( true );
	}
	
	// species that appear in no reaction are marked unreactive and moved past 'jmax'

	for( int j = 0; j < jmax; j++ )
	{
		boolean test = true;

		for( int i = 0; i < imax; i++ )
			if( a[pr[i]][ps[j]] == 0 )
			{
			}
			else
			{
				test = false;
				break;
			}

		if( test )
		{
			int k = ps[j];
			species[k].setIsReactive( false );
			ps[j] = ps[jmax-1];
			ps[jmax-1] = k;
			jmax--;
			j--;
		}
	}

	// use Gaussian elimination to reduce the tableau

	double tmp;

	for( int i = 0; i < imax; i++ )					// gaussian elimination;  i = row;
	{
		// if the diagonal element is zero, switch rows/columns to fill in the
		// diagonal;  if no nonzero element is found, move the row past 'imax'
	
		if( a[pr[i]][ps[i]] == 0 )
		{
			boolean test = true;

			for( int k = i + 1; k < imax; k++ )
			{
				if( a[pr[k]][ps[i]] == 0 )
				{
				}
				else
				{
					int m = pr[k];
					pr[k] = pr[i];
					pr[i] = m;

					test = false;
					break;
				}
			}

			if( test )
			{
				test = true;
				
				for( int j = i + 1; j < jmax; j++ )
				{
					if( a[pr[i]][ps[j]] == 0 )
					{
					}
					else								// interchange rows/columns
					{
						int m = ps[j];
						ps[j] = ps[i];
						ps[i] = m;
	
						test = false;
						break;
					}
				}
				
				if( test )                          // all variables are zero
				{
					int m = pr[i];

					for( int k = i; k < imax - 1; k++ )
						pr[k] = pr[k+1];

					imax--;
					pr[imax] = m;
					i--;
					continue;
				}
			}
		}

		tmp = a[pr[i]][ps[i]];
		
		for( int j = i; j < jmax; j++ )				// scale the row
			a[pr[i]][ps[j]] /= tmp;
			
		// Row operations are mirrored on K in multiplicative form. Scaling a row by 1/t raises K
		// to the power 1/t, and subtracting temp times row i divides by K_i^temp. Example: A = B
		// with K = 10 and 2A = 2B with K = 100 reduce to a zero row with K = 100 / 10^2 = 1.
		K[pr[i]] = Math.pow( K[pr[i]], 1 / tmp );

		for( int k = i + 1; k < imax; k++ )			// reduce all subsquent rows
		{
			double temp = a[pr[k]][ps[i]];

			for( int j = i; j < jmax; j++ )
				a[pr[k]][ps[j]] -= temp * a[pr[i]][ps[j]];

			K[pr[k]] /= Math.pow( K[pr[i]], temp );
		}
	}

	// remove the coefficients and redundant values as applicable from the reaction matrix,
	// looking for equilibrium constants that do not change the coefficient matrix

	for( int i = 0; i < nR; i++ )					// final check for redundant reactions
	{
		boolean test = true;

		for( int j = 0; j < jmax; j++ )
			if( a[pr[i]][ps[j]] == 0 )
			{
			}
			else
			{
				test = false;
				break;
			}

		if( test )
		{
			// An all-zero row means the reaction is a combination of others. Its reduced K must
			// lie within redundantTol of 1 (default 0.05). If the second reaction in the example
			// had K = 90, the reduced K would be 0.9, which is reported as inconsistent and makes
			// parse1 return false.
			if( Math.abs( K[pr[i]] - 1.0 ) < redundantTol )
			{
				mes.addElement( new String( "Redundant Reaction:  " + _rxn[pr[i]].getLabel() + "  K = " + K[pr[i]] ) );
				_rxn[pr[i]].setIsValid( false );
			}
			else
			{
				mes.addElement( new String( "Redundant Reaction with an Inconsistent Equilibrium Constant:  " 
						+ _rxn[pr[i]].getLabel() + "  K = " + K[pr[i]] ) );
				reply = false;
			}
		}
	}

	// only if half-reactions are present to consider, proced:  eliminate the independent reactions from each of the
	// half-reactions and reduce the remaining half-reaction tableau to find redundant half-reactions

	if( nHR > 0 )
	{
		int rmax;
		
		// rmax counts the nonzero pivots found for the reactions.
		for( rmax = 0; rmax < nR; rmax++ )
			if( a[pr[rmax]][ps[rmax]] == 0 )
				break;
				
		// Reaction pivots are eliminated from each half-reaction row. eq needs no update here
		// because reaction rows carry eq = 0.
		for( int i = 0; i < rmax; i++ )
		{
			for( int j = nR; j < nR + nHR; j++ )
			{
				double temp = a[pr[j]][ps[i]] / a[pr[i]][ps[i]];

				for( int k = 0; k < jmax; k++ )
					a[pr[j]][ps[k]] -= temp * a[pr[i]][ps[k]];

				K[pr[j]] /= Math.pow( K[pr[i]], temp );
			}
		}
		
		// the half-reaction rows start at 'nR' and their pivot columns start at 'rmax'

		imax = nHR;
		jmax = species.length;

		for( int i = 0; i < imax; i++ )				// gaussian elimination;  i = row;
		{
			// if the diagonal element is zero, switch rows/columns to fill in the
			// diagonal;  if no nonzero element is found, move the row past 'imax'

			if( a[pr[i+nR]][ps[i+rmax]] == 0 )
			{
				boolean test = true;

				for( int k = i + 1; k < imax; k++ )
					if( a[pr[k+nR]][ps[i+rmax]] == 0 )
					{
					}
					else
					{
						int m = pr[k+nR];
						pr[k+nR] = pr[i+nR];
						pr[i+nR] = m;

						test = false;
						break;
					}

				if( test )
				{
					test = true;

					for( int j = i + rmax + 1; j < jmax; j++ )
						if( a[pr[i+nR]][ps[j]] == 0 )
						{
						}
						else					// interchange rows/columns
						{
							int m = ps[j];
							ps[j] = ps[i+rmax];
							ps[i+rmax] = m;

							test = false;
							break;
						}

					if( test )					// all variables are zero
					{
						int m = pr[i+nR];

						for( int k = i; k < imax - 1; k++ )
							pr[k+nR] = pr[k+1+nR];

						imax--;
						pr[imax+nR] = m;
						i--;
						continue;
					}

				}
			}

			tmp = a[pr[i+nR]][ps[i+rmax]];

			for( int j = i + rmax; j < jmax; j++ )		// scale the row
				a[pr[i+nR]][ps[j]] /= tmp;

			K[pr[i+nR]] = Math.pow( K[pr[i+nR]], 1 / tmp );

			for( int k = i + 1; k < imax; k++ )		// reduce all subsquent rows
			{
				double temp = a[pr[k+nR]][ps[i+rmax]];

				for( int j = i + rmax; j < jmax; j++ )
					a[pr[k+nR]][ps[j]] -= temp * a[pr[i+nR]][ps[j]];

				// eq follows the electron equivalents of each combined half-reaction alongside K.
				eq[pr[k+nR]] -= temp * eq[pr[i+nR]];
				K[pr[k+nR]] /= Math.pow( K[pr[i+nR]], temp );
			}

		}	// end for( int i = 0; i < imax; i++ )				// gaussian elimination;  i = row;

		// remove the coefficients and redundant values as applicable from the half-reaction matrix,
		// looking for equilibrium constants that do not change the coefficient matrix

		for( int i = 0; i < nHR; i++ )				// final check for redundant reactions
		{
			boolean test = true;

			for( int j = 0; j < jmax; j++ )
				if( a[pr[i+nR]][ps[j]] == 0 )
				{
				}
				else
				{
					test = false;
					break;
				}

			if( test )
			{
				if( Math.abs( K[pr[i+nR]] - 1.0 ) < redundantTol )
				{
					mes.addElement( new String( "Redundant Half-Reaction:  " + _hrxn[pr[i+nR]-nR].getLabel() + "  K = " 
							+ K[pr[i+nR]] ) );
					_hrxn[pr[i+nR]-nR].setIsValid( false );
				}
				else
				{
					mes.addElement( new String( "Redundant Half-Reaction with an Inconsistent K:  " + _hrxn[pr[i+nR]-nR].getLabel() 
							+ "  K = " + K[pr[i+nR]] ) );
					reply = false;
				}
			}
		}

	}	// end if( nHR > 0 )

	return( reply );
}

} // end Class Equilibria

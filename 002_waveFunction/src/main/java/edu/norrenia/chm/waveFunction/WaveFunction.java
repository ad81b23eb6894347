package edu.norrenia.chm.waveFunction;

/**
 * Every subclass here returns a new length-2 array with the real part first and a zero imaginary
 * part.
 */
abstract public class  WaveFunction{

	/**
	 * Defaults to 0 and is visible within the package; nothing checks that IDs are distinct.
	 */
	int id=0;

	/**
		returns a radius for the given _fraction; implementations return a fixed
		largest radius when _fraction is not between 0 and 1.
	*/
	public abstract double getMaxR(double _fraction);
	
	/**
		returns the value of the wave function at the spherical coordinates (r,theta,phi).
		@return An array contaning the real [0] and imaginary [1] parts of the wave function, respectively.
	*/
	public abstract double[] getValue(double _r, double _theta, double _phi);
	
	/**
		returns the value of the wave function at the cartesian coordinates (x,y,z).
		@return An array contaning the real [0] and imaginary [1] parts of the wave function, respectively.
	*/
	public abstract double[] getValueXYZ(double x, double y, double z);

	/**
		get the ID of this wave function, used for distinction of different instances
	*/
	public int getID(){
		return id;
	}
	
	/**
		set the ID for this instance of the wave function
	*/
	public void setID(int _id){
		id=_id;
	}
}

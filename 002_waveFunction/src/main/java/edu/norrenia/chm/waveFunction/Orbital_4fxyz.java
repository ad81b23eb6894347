package edu.norrenia.chm.waveFunction;

/**
 * This class is a subclass of WaveFunction, see the WaveFunction API.<p>
 * Orbital_4fxyz class: A wave function object for 4fxyz orbitals.<p>
 *
 * @see WaveFunction
 */
public class Orbital_4fxyz extends WaveFunction{

	/**
		returns a radius that grows as _fraction gets smaller, for 0 < _fraction < 1;
		otherwise it returns the (arbitrary) largest radius r=39.
	*/
	public double getMaxR(double _fraction){
		if (_fraction>0 && _fraction < 1) {
			// 0.01 gives about 45.5, which is above the 39 used for out-of-range input.
			return 4*(-Math.log(_fraction) + 4*(1+Math.log(4.0)*0.50));
		} else {
			return 39.0;
		}
	}
	
	/**
		returns the value of the wave function at the spherical coordinates (r,theta,phi).
	*/
	public double[] getValue(double _r, double _theta, double _phi){
		double[] _val=new double[2];
		double x,y,z;
		// calculate cartesian coordinates from spherical coordinates
		x=_r*Math.sin(_theta)*Math.cos(_phi);
		y=_r*Math.sin(_theta)*Math.sin(_phi);
		z=_r*Math.cos(_theta);

		// Vanishes on all three coordinate planes and has no radial node.
		_val[0]=0.0006362011874*x*y*z*Math.exp(-_r/4);
		// Every object here returns 0 for the imaginary part, and the caller gets a new array on
		// each call.
		_val[1]=0;
		return _val;
		}
	/**
		returns the value of the wave function at cartesian coordinates (x,y,z).
	*/
	public double[] getValueXYZ(double x, double y, double z){
		double[] _val=new double[2];
		double _r;
		// Calculate spherical radius:
		_r=Math.sqrt(x*x+y*y+z*z);

		_val[0]=0.0006362011874*x*y*z*Math.exp(-_r/4);
		_val[1]=0;
		return _val;
		}
}

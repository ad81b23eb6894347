package edu.norrenia.chm.waveFunction;

/**
 * This class is a subclass of WaveFunction, see the WaveFunction API.<p>
 * Orbital_4f5z3_3zr2 class: A wave function object for 4f5z3-3zr2 orbitals.<p>
 *
 * @see WaveFunction
 */
public class Orbital_4f5z3_3zr2 extends WaveFunction{

	/**
		returns a radius that grows as _fraction gets smaller, for 0 < _fraction < 1;
		otherwise it returns the (arbitrary) largest radius r=39.
	*/
	public double getMaxR(double _fraction){
		if (_fraction>0 && _fraction < 1) {
			// For _fraction near 1 the result tends to about 27.1; it passes 39 once _fraction
			// drops below about 0.051.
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
		// Only z is needed, so the value does not depend on _phi.
		double z;
		// calculate cartesian coordinates from spherical coordinates
		z=_r*Math.cos(_theta);

		// Zero where z=0 or where 5z²=3r², that is cos²θ=3/5.
		_val[0]=0.00008213322012*(5*z*z-3*_r*_r)*z*Math.exp(-_r/4);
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

		_val[0]=0.00008213322012*(5*z*z-3*_r*_r)*z*Math.exp(-_r/4);
		_val[1]=0;
		return _val;
		}
}

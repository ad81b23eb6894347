package edu.norrenia.chm.waveFunction;

/**
 * This class is a subclass of WaveFunction, see the WaveFunction API.<p>
 * Orbital_4f5yz2_yr2 class: A wave function object for 4f5yz2-yr2 orbitals.<p>
 *
 * @see WaveFunction
 */
public class Orbital_4f5yz2_yr2 extends WaveFunction{

	/**
		returns a radius that grows as _fraction gets smaller, for 0 < _fraction < 1;
		otherwise it returns the (arbitrary) largest radius r=39.
	*/
	public double getMaxR(double _fraction){
		if (_fraction>0 && _fraction < 1) {
			// The endpoints 0 and 1 are excluded, so -ln never sees zero; both endpoints and NaN
			// return 39.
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
		double y,z;
		// calculate cartesian coordinates from spherical coordinates
		y=_r*Math.sin(_theta)*Math.sin(_phi);
		z=_r*Math.cos(_theta);

		// Vanishes where y=0 or 5z²=r², and there is no radial node.
		_val[0]=0.0001005922401*(5*z*z-_r*_r)*y*Math.exp(-_r/4);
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

		// Kept identical to the spherical path so both give one value at one point.
		_val[0]=0.0001005922401*(5*z*z-_r*_r)*y*Math.exp(-_r/4);
		_val[1]=0;
		return _val;
		}
}

package edu.norrenia.chm.waveFunction;

/**
 * This class is a subclass of WaveFunction, see the WaveFunction API.<p>
 * Orbital_4dyz class: A wave function object for 4dyz orbitals.<p>
 *
 * @see WaveFunction
 */
public class Orbital_4dyz extends WaveFunction{

	/**
		returns a radius that grows as _fraction gets smaller, for 0 < _fraction < 1;
		otherwise it returns the (arbitrary) largest radius r=39.
	*/
	public double getMaxR(double _fraction){
		if (_fraction>0 && _fraction < 1) {
			// The constant 4*(1+0.5*ln 4) is about 6.773 and is added to -ln(_fraction); 0.5 gives
			// 4*(0.693+6.773)≈29.9.
			return 4*(-Math.log(_fraction) + 4*(1+Math.log(4.0)*0.50));
		} else {
			// Reached for 0, 1, NaN and anything outside the range; the other branch exceeds 39
			// below about 0.051.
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

		// Zero on the y=0 and z=0 planes and at r=12.
		_val[0]=0.00763441424843*(1-_r/12)*y*z*Math.exp(-_r/4);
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

		_val[0]=0.00763441424843*(1-_r/12)*y*z*Math.exp(-_r/4);
		_val[1]=0;
		return _val;
		}
}

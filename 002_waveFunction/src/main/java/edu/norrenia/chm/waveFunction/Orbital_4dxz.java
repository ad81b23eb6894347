package edu.norrenia.chm.waveFunction;

/**
 * This class is a subclass of WaveFunction, see the WaveFunction API.<p>
 * Orbital_4dxz class: A wave function object for 4dxz orbitals.<p>
 *
 * @see WaveFunction
 */
public class Orbital_4dxz extends WaveFunction{

	/**
		returns a radius that grows as _fraction gets smaller, for 0 < _fraction < 1;
		otherwise it returns the (arbitrary) largest radius r=39.
	*/
	public double getMaxR(double _fraction){
		if (_fraction>0 && _fraction < 1) {
			// Near 1 the result tends to 4*6.773≈27.1, while 0.01 gives about 45.5, so 39 is not
			// an upper bound. NaN and the ends 0 and 1 return 39.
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
		double x, z;
		// calculate cartesian coordinates from spherical coordinates
		x=_r*Math.sin(_theta)*Math.cos(_phi);
		z=_r*Math.cos(_theta);

		_val[0]=0.00763441424843*(1-_r/12)*x*z*Math.exp(-_r/4);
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

		// This must match getValue term for term; the sign flips at r=12, at x=0 and at z=0.
		_val[0]=0.00763441424843*(1-_r/12)*x*z*Math.exp(-_r/4);
		_val[1]=0;
		return _val;
		}
}

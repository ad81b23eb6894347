package edu.norrenia.chm.waveFunction;

/**
 * This class is a subclass of WaveFunction, see the WaveFunction API.<p>
 * Orbital_d2sp3 class: A hybridized wave function object for s, d and p orbitals.<p>
 *
 * @see WaveFunction
*/
public class Orbital_d2sp3 extends WaveFunction{

	/**
		returns a radius that grows as _fraction gets smaller, for 0 < _fraction < 1;
		otherwise it returns the (arbitrary) largest radius r=25.
	*/
	public double getMaxR(double _fraction){
		if (_fraction>0 && _fraction < 1) {
			// Uses 3*(1+0.7*ln 3)≈5.307. Near 1 this tends to 15.9, 0.1 gives
			// 3*(2.303+5.307)≈22.8, and below about 0.048 the result exceeds 25.
			return 3*(-Math.log(_fraction) + 3*(1+Math.log(3.0)*0.70));
		} else {
			return 25.0;
		}
	}
	
	/**
		returns the value of the wave function at the spherical coordinates (r,theta,phi).
	*/
	public double[] getValue(double _r, double _theta, double _phi){
		double[] _val=new double[2];
		double z;
		// calculate cartesian coordinates from spherical coordinates
		z=_r*Math.cos(_theta);

		// Only z and r are used, so the value is symmetric about the z axis; at the origin it is
		// 0.04432691979.
		_val[0]=(0.04432691979-0.02955127986*_r+0.00328347554*_r*_r
			-0.04179182100*z+0.00696530350*z*_r
			+0.001641737776*(3*z*z-_r*_r))*Math.exp(-_r/3);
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

		_val[0]=(0.04432691979-0.02955127986*_r+0.00328347554*_r*_r
			-0.04179182100*z+0.00696530350*z*_r
			+0.001641737776*(3*z*z-_r*_r))*Math.exp(-_r/3);
		_val[1]=0;
		return _val;
		}
}

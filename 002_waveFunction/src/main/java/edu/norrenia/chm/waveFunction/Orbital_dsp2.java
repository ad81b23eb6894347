package edu.norrenia.chm.waveFunction;

/**
 * This class is a subclass of WaveFunction, see the WaveFunction API.<p>
 * Orbital_dsp2 class: A hybridized wave function object for s, d and p orbitals.<p>
 * @see WaveFunction
*/
public class Orbital_dsp2 extends WaveFunction{

	/**
		returns a radius that grows as _fraction gets smaller, for 0 < _fraction < 1;
		otherwise it returns the (arbitrary) largest radius r=25.
	*/
	public double getMaxR(double _fraction){
		if (_fraction>0 && _fraction < 1) {
			// 0, 1, NaN and out-of-range values return 25; 0.1 gives about 22.8 and 0.01 about
			// 29.7.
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
		double y,z;
		// calculate cartesian coordinates from spherical coordinates
		y=_r*Math.sin(_theta)*Math.sin(_phi);
		z=_r*Math.cos(_theta);

		// Needs y and z but not x; the constant term makes the value 0.054289168 at the origin.
		// These coefficients must match the cartesian version.
		_val[0]=((0.054289168-0.036192778*_r+0.004021419*_r*_r
			-0.04179182100*z+0.00696530350*z*_r
			+0.002462606669*(z*z-y*y)))*Math.exp(-_r/3);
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

		_val[0]=((0.054289168-0.036192778*_r+0.004021419*_r*_r
			-0.04179182100*z+0.00696530350*z*_r
			+0.002462606669*(z*z-y*y)))*Math.exp(-_r/3);
		_val[1]=0;
		return _val;
		}
}

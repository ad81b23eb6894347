package edu.norrenia.chm.waveFunction;

/**
 * This class is a subclass of WaveFunction, see the WaveFunction API.<p>
 * Orbital_dsp3ax class: A hybridized wave function object for s, d and p orbitals.<p>
 * @see WaveFunction
*/
public class Orbital_dsp3ax extends WaveFunction{

	/**
		returns a radius that grows as _fraction gets smaller, for 0 < _fraction < 1;
		otherwise it returns the (arbitrary) largest radius r=25.
	*/
	public double getMaxR(double _fraction){
		if (_fraction>0 && _fraction < 1) {
			// For _fraction near 1 the result tends to about 15.9; below about 0.048 it passes 25.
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

		// Depends on z and r only, so it is symmetric about the z axis, and the origin value is
		// 0.054289168. The cartesian path repeats this expression.
		_val[0]=((0.054289168-0.036192778*_r+0.004021419*_r*_r
			-0.04179182100*z+0.00696530350*z*_r
			-0.00142178662*(3*z*z-_r*_r))*Math.exp(-_r/3));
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
			-0.00142178662*(3*z*z-_r*_r))*Math.exp(-_r/3));
		_val[1]=0;
		return _val;
		}
}

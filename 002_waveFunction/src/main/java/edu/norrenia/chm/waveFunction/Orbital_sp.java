package edu.norrenia.chm.waveFunction;

/**
 * This class is a subclass of WaveFunction, see the WaveFunction API.<p>
 * Orbital_sp class: A hybridized wave function object for s and p orbitals.<p>
 *
 * @see WaveFunction
 */
public class Orbital_sp extends WaveFunction{

	/**
		returns a radius that grows as _fraction gets smaller, for 0 < _fraction < 1;
		otherwise it returns the (arbitrary) largest radius r=11.
	*/
	public double getMaxR(double _fraction){
		if (_fraction>0 && _fraction < 1) {
			// Uses 2*(1+0.7*ln 2)≈2.970. Near 1 the result tends to 5.94, 0.1 gives about 10.5,
			// and below about 0.08 it exceeds 11.
			return 2*(-Math.log(_fraction) + 2*(1+Math.log(2.0)*0.70));
		} else {
			return 11.0;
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

		// The origin value is about 0.141. Along +z the factor 2-2r vanishes at r=1, while along
		// -z it stays 2.
		_val[0]=0.0705236979436*(2-_r-z)*Math.exp(-_r/2);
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

		_val[0]=0.0705236979436*(2-_r-z)*Math.exp(-_r/2);
		_val[1]=0;
		return _val;
		}
}

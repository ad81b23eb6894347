package edu.norrenia.chm.waveFunction;

/**
 * This class is a subclass of WaveFunction, see the WaveFunction API.<p>
 * Orbital_dsp3eq class: A hybridized wave function object for s, d and p orbitals.<p>
 * @see WaveFunction
*/
public class Orbital_dsp3eq extends WaveFunction{

	/**
		returns a radius that grows as _fraction gets smaller, for 0 < _fraction < 1;
		otherwise it returns the (arbitrary) largest radius r=25.
	*/
	public double getMaxR(double _fraction){
		if (_fraction>0 && _fraction < 1) {
			// Same rule as the other exp(-r/3) objects: NaN, 0 and 1 give 25, and 0.5 gives
			// 3*(0.693+5.307)=18.0.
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
		double x,z;
		// calculate cartesian coordinates from spherical coordinates
		x=_r*Math.sin(_theta)*Math.cos(_phi);
		z=_r*Math.cos(_theta);

		// Uses x and z but not y; its z coefficients differ from the axial version, and the origin
		// value is 0.04432691979.
		_val[0]=(0.04432691979-0.02955127986*_r+0.00328347554*_r*_r
			-0.04825703814*z+0.008042839697*z*_r
			+0.001160883914*(3*x*x-_r*_r))*Math.exp(-_r/3);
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
			-0.04825703814*z+0.008042839697*z*_r
			+0.001160883914*(3*x*x-_r*_r))*Math.exp(-_r/3);
		_val[1]=0;
		return _val;
		}
}

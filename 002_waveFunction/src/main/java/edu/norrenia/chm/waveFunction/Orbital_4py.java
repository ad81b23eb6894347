package edu.norrenia.chm.waveFunction;

/**
 * This class is a subclass of WaveFunction, see the WaveFunction API.<p>
 * Orbital_4py class: A wave function object for 4py orbitals.<p>
 * @see WaveFunction
 */
public class Orbital_4py extends WaveFunction{


	/**
		returns a radius that grows as _fraction gets smaller, for 0 < _fraction < 1;
		otherwise it returns the (arbitrary) largest radius r=39.
	*/
	public double getMaxR(double _fraction){
		if (_fraction>0 && _fraction < 1) {
			// For _fraction below about 0.051 this branch returns more than the 39 used for
			// out-of-range input.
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
		double y;
		// calculate cartesian coordinates from spherical coordinates
		y=_r*Math.sin(_theta)*Math.sin(_phi);

		// Same radial factor as the x version, with nodes near r=5.53 and 14.47; only y is
		// converted, and the angles must be in radians.
		_val[0]=0.0394239456565*(1+_r*(-0.25+_r/80))*y*Math.exp(-_r/4);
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

		_val[0]=0.0394239456565*(1+_r*(-0.25+_r/80))*y*Math.exp(-_r/4);
		_val[1]=0;
		return _val;
		}
}

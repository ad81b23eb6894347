package edu.norrenia.chm.waveFunction;

/**
 * This class is a subclass of WaveFunction, see the WaveFunction API.<p>
 * Orbital_4dxy class: A wave function object for 4dxy orbitals.<p>
 *
 * @see WaveFunction
 */
public class Orbital_4dxy extends WaveFunction{

	/**
		returns a radius that grows as _fraction gets smaller, for 0 < _fraction < 1;
		otherwise it returns the (arbitrary) largest radius r=39.
	*/
	public double getMaxR(double _fraction){
		// Zero, one, NaN and values outside (0,1) fall through to 39. For example, 0.1 gives
		// 4*(2.303+6.773)≈36.3, and below about 0.051 the result passes 39.
		if (_fraction>0 && _fraction < 1) {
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
		double x, y;
		// calculate cartesian coordinates from spherical coordinates
		x=_r*Math.sin(_theta)*Math.cos(_phi);
		y=_r*Math.sin(_theta)*Math.sin(_phi);

		// The sign flips at r=12 and wherever x or y is zero; the angles are in radians.
		_val[0]=0.00763441424843*(1-_r/12)*x*y*Math.exp(-_r/4);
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

		_val[0]=0.00763441424843*(1-_r/12)*x*y*Math.exp(-_r/4);
		_val[1]=0;
		return _val;
		}
}

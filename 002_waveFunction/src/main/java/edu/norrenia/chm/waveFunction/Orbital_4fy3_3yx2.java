package edu.norrenia.chm.waveFunction;

/**
 * This class is a subclass of WaveFunction, see the WaveFunction API.<p>
 * Orbital_4fy3_3yx2 class: A wave function object for 4fy3-3yx2 orbitals.<p>
 *
 * @see WaveFunction
 */
public class Orbital_4fy3_3yx2 extends WaveFunction{

	/**
		returns a radius that grows as _fraction gets smaller, for 0 < _fraction < 1;
		otherwise it returns the (arbitrary) largest radius r=39.
	*/
	public double getMaxR(double _fraction){
		if (_fraction>0 && _fraction < 1) {
			// Values at or outside 0 and 1, and NaN, return 39; 0.5 gives about 29.9.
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
		double x,y;
		// calculate cartesian coordinates from spherical coordinates
		x=_r*Math.sin(_theta)*Math.cos(_phi);
		y=_r*Math.sin(_theta)*Math.sin(_phi);

		// Zero where y=0 or y²=3x²; z enters only through r.
		_val[0]=0.0001298640236*y*(3*x*x-y*y)*Math.exp(-_r/4);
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

		// Kept identical to the getValue formula so the two coordinate paths agree.
		_val[0]=0.0001298640236*y*(3*x*x-y*y)*Math.exp(-_r/4);
		_val[1]=0;
		return _val;
		}
}

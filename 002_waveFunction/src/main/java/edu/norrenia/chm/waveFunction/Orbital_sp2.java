package edu.norrenia.chm.waveFunction;

/**
 * This class is a subclass of WaveFunction, see the WaveFunction API.<p>
 * Orbital_sp2 class: A hybridized wave function object for s and p orbitals.<p>
 *
 * @see WaveFunction
 */
public class Orbital_sp2 extends WaveFunction{

	/**
		returns a radius that grows as _fraction gets smaller, for 0 < _fraction < 1;
		otherwise it returns the (arbitrary) largest radius r=11.
	*/
	public double getMaxR(double _fraction){
		if (_fraction>0 && _fraction < 1) {
			// NaN, 0, 1 and values outside the range return 11.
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

		// The origin value is 0.0997355701015*2/√3≈0.115. On the +z axis the factor (2-r)/√3-2r/√6
		// becomes zero near r=0.83; the angles are in radians.
		_val[0]=0.0997355701015*((2-_r)/Math.sqrt(3)-2*z/Math.sqrt(6))*Math.exp(-_r/2);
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

		_val[0]=0.0997355701015*((2-_r)/Math.sqrt(3)-2*z/Math.sqrt(6))*Math.exp(-_r/2);
		_val[1]=0;
		return _val;
		}
}

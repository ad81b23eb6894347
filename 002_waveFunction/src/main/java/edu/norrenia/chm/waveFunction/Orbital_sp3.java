package edu.norrenia.chm.waveFunction;

/**
 * This class is a subclass of WaveFunction, see the WaveFunction API.<p>
 * Orbital_sp3 class: A hybridized wave function object for s and p orbitals.<p>
 *
 * @see WaveFunction
 */
public class Orbital_sp3 extends WaveFunction{

	/**
		returns a radius that grows as _fraction gets smaller, for 0 < _fraction < 1;
		otherwise it returns the (arbitrary) largest radius r=11.
	*/
	public double getMaxR(double _fraction){
		if (_fraction>0 && _fraction < 1) {
			// Near 1 the result tends to about 5.94; 0.01 gives 2*(4.605+2.970)≈15.2, above the 11
			// used for out-of-range input.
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

		// At the origin this is 0.0997355701015; on the +z axis 2-r-√3r is zero at
		// r=2/(1+√3)≈0.73.
		_val[0]=0.0997355701015*(2-_r-z*Math.sqrt(3))*Math.exp(-_r/2)/2;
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

		_val[0]=0.0997355701015*(2-_r-z*Math.sqrt(3))*Math.exp(-_r/2)/2;
		_val[1]=0;
		return _val;
		}
}

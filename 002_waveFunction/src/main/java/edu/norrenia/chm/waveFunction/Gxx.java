package edu.norrenia.chm.waveFunction;

/**
 * Normalized Gaussian dxx.
 */
class Gxx extends WaveFunction {
    // alpha is the inverse length scale parameter (scalar)
    private double alpha = 1.0;
    // scale is the scale of the function. (scalar).
    private double scale = 1.0;
    // the normalized Gaussian dxx type constant.
    private double constant = 1.0;
    // the exponential term constant.
    private double exp = 1.0; 

    /**
     * Create a Gaussian dxx type function.
     * dxx:  normalized
     */
    public Gxx() {
	this(1.0, 1.0);
    }

    /**
     * Create a Gaussian dxx type function.
     * @param _alpha the arbitrary angular momentum dependent length scale
     * @param _scale the arbitrary scale
     * dxx:  normalized
     */
    public Gxx(double _alpha, double _scale) {
	// A non-positive alpha or scale falls back to 1.0, so the constant and exponent stay positive.
	if (_alpha > 0) {
	    alpha = _alpha;
	} else {
	    alpha = 1.0;
        }
	if (_scale > 0) {
	    scale = _scale;
	} else {
	    scale = 1.0;
        }
        double tmp = Math.pow(alpha*scale*scale, 7.0);
        double pi3 = Math.PI*Math.PI*Math.PI;
	// With a = alpha*scale^2 = 1, constant = (2048/(9*pi^3))^0.25 ≈ 1.646. It grows as a^1.75.
	constant = Math.pow(2048*tmp/(9*pi3), 0.25);
	exp = alpha*scale*scale;
    }

    /** 
     * Get the "starting" maximum 3 dimensional r.  This value guarantees that 
     * x*x*exp(-exp*r^2) is outside the fraction parameter.
     * @param fraction the fraction that should be encapsulated.
     */
    public double getMaxR(double fraction) {
	// Outside (0,1) the log is undefined or non-negative, so a fixed 1.0 is returned.
	if ((fraction <= 0) || (fraction >= 1)) {
	    return 1.0;
        }
	// The 1.0 keeps r^2 past 1/exp, where r^2*exp(-exp*r^2) peaks. A fraction of 0.01 with exp 1
	// gives about 2.368.
	return Math.sqrt( (1.-Math.log(fraction))/exp );
    }


    /** 
     * Get the value of the dxx function at a given polar location.  This is an
     * inherited function.
     */
    public double[] getValue(double r, double theta, double phi) {
	double[] val = new double[2];
	double x = r*Math.sin(theta)*Math.cos(phi);
	val[0] = constant*x*x*Math.exp(-exp*r*r);
        val[1] = 0.0;
	return val;
    }

    /** 
     * Get the value of the dxx function at a given Cartesian location.  This is 
     * an inherited function.
     */
    public double[] getValueXYZ(double x, double y, double z) {
	double[] val = new double[2];
	double r2 = x*x + y*y + z*z;
	val[0] = constant*x*x*Math.exp(-exp*r2);
        val[1] = 0.0;
	return val;
    }
}

package edu.norrenia.chm.waveFunction;

/**
 * Normalized Gaussian s.
 */
class Gs extends WaveFunction {
    // alpha is the inverse length scale parameter (scalar)
    private double alpha = 1.0;
    // scale is the scale of the function. (scalar).
    private double scale = 1.0;
    // the normalized Gaussian s type constant.
    private double constant = 1.0;
    // the exponential term constant.
    private double exp = 1.0;

    /**
     * Create a Gaussian s type function.
     * s:  normalized
     */
    public Gs() {
	this(1.0, 1.0);
    }

    /**
     * Create a Gaussian s type function.
     * @param _alpha the arbitrary angular momentum dependent length scale
     * @param _scale the arbitrary scale
     * s:  normalized
     */
    public Gs(double _alpha, double _scale) {
	// A non-positive alpha or scale falls back to 1.0, which keeps constant and exp positive.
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
	// With alpha = scale = 1, constant = (2/pi)^0.75 ≈ 0.712 and exp = 1. Scale enters squared, so
	// scale 2 makes exp four times larger.
	constant = Math.pow(2.0*alpha*scale*scale/Math.PI, 0.75);
	exp = alpha*scale*scale;
    }

    /** 
     * Get the "starting" maximum 3 dimensional r.   As s starts at the maximum
     * value at r=0, the fraction parameter is used to determine the maximum 
     * r.
     * @param fraction the fraction that should be encapsulated.
     */
    public double getMaxR(double fraction) {
	// Outside (0,1) the log is undefined or non-negative, so a fixed 1.0 is returned instead.
	if ((fraction <= 0) || (fraction >= 1)) {
	    return 1.0;
        }
	// This solves exp(-exp*r^2) = fraction for r. A fraction of 0.01 with exp 1 gives about 2.146.
	return Math.sqrt( -Math.log(fraction)/exp );
    }

    /** 
     * Get the value of the s function at a given polar location.  This is an
     * inherited function.
     */
    public double[] getValue(double r, double theta, double phi) {
	double[] val = new double[2];
	val[0] = constant*Math.exp(-exp*r*r);
        val[1] = 0.0;
	return val;
    }

    /** 
     * Get the value of the s function at a given Cartesian location.  This is 
     * an inherited function.
     */
    public double[] getValueXYZ(double x, double y, double z) {
	double[] val = new double[2];
	double r2 = x*x + y*y + z*z;
	val[0] = constant*Math.exp(-exp*r2);
        val[1] = 0.0;
	return val;
    }

}

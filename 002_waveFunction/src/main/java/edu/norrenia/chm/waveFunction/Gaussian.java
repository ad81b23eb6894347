package edu.norrenia.chm.waveFunction;

/**
 * A Gaussian function.  A Gaussian function is a set of n normalized Gaussian
 * basic functions ( e.g. for s, G = (2a*m^2/pi)^3/4 * exp(-a*m^2*r^2) ), each with
 * a coefficient, displaced from the origin by a common offset.  The shape of the
 * Gaussian set can be s, px, py, pz, dxx, dzz, dyy, dxy, dyz or dxz.  A Gaussian
 * is the weighted sum of its n basic functions.
 */
public class Gaussian extends WaveFunction{
    // n is the number of Gaussian basic functions in the set.
    private int n = 1;
    // geo is the geometry fo the Gaussian set shape
    //      0:  s       5:  dxy
    //      1:  px  6:  dxz
    //      2:  py  7:  dyy
    //      3:  pz  8:  dyz
    //      4:  dxx 9:  dzz
    private int geo = 0;
    // origin of the Gaussian set
    private double x0 = 0.0;
    private double y0 = 0.0;
    private double z0 = 0.0;
    // g are the basic normalized wave functions.
    private WaveFunction[] g = null;
    // c are the coefficients to the basic wavefunctions.
    private double[] c = null;

    /** 
     * Create a Gaussian basic wave function.  This default function creates an
     * s type function.
     */
    public Gaussian() {
	// createArrays must run before setFunction, which writes into g and c. Here n keeps its
	// default of 1.
	createArrays();
	geo = 0;
	setFunction(0, 1.0, 1.0, 1.0);
    }

    /** 
     * Create a Gaussian basic wave function.  This function creates n gaussian
     * basic functions.  The first one has all parameters set to 1.0.
     * @param nbr the number of basic functions; values below 1 give 1.
     * @param geometry the geometry of the combined Gaussian set of functions.  
     */
    public Gaussian(int nbr, String geometry) {
	// n is fixed before createArrays because the arrays are sized from it. A count below 1 becomes
	// 1, so the set is never empty.
	if (nbr > 0) {
	    n = nbr;
	} else {
	    n = 1;
	}
	createArrays();
	// setGeometry must come before setFunction, which picks the basic type from geo. Only slot 0
	// is set here; the other slots stay Gs(1.0, 1.0) with coefficient 0.
	setGeometry(geometry);
	setFunction(0, 1.0, 1.0, 1.0);
    }

    /** 
     * Create a Gaussian wave function.  This function creates n Gaussian
     * basic functions, sets the parameters of the first one, and combines them
     * to match the desired geometry.
     * @param nbr the number of basic functions; values below 1 give 1.
     * @param geometry the geometry of the combined Gaussian set of functions.  
     * Geometries are:  x, y, z, xx, xy, xz, yy, yz, zz; anything else gives s.
     * @param alpha the arbitrary inverse length scale.
     * @param scale the arbitrary scale factor.
     * @param coef the arbitrary coefficient of the basic.
     */
    public Gaussian(int nbr, String geometry, double alpha, double scale, double coef) {
	if (nbr > 0) {
	    n = nbr;
	} else {
	    n = 1;
	}
	createArrays();
	setGeometry(geometry);
	setFunction(0, alpha, scale, coef);
    }

    /** 
     * Get the "starting" maximum 3 dimensional r.  This is the largest maximum r
     * of the basic functions plus the distance of the origin offset.
     * @param percent the fraction that should be encapsulated.
     */
    public double getMaxR(double percent) {
	// Slots never passed to setFunction still count here as Gs(1.0, 1.0), although their
	// coefficient of 0 adds nothing to the value.
	double maxr = 0.0;
	double tmp;
	for (int i=0; i<n; i++) {
	    tmp = g[i].getMaxR(percent);
	    if (tmp > maxr) maxr = tmp;
	}
	// Basics are centred on (x0,y0,z0), so the offset distance is added to the largest basic
	// radius. A basic radius of 2.0 with origin (3,4,0) gives 2.0+5.0 = 7.0.
	return maxr+Math.sqrt(x0*x0+y0*y0+z0*z0);
    }


    /** 
     * Get the value of the Gaussian set at a given polar location.  This is an
     * inherited function.
     */
    public double[] getValue(double r, double theta, double phi) {
	double[] wf;
	double x, y, z;
	double[] val = new double[2];
	val[0] = val[1] = 0.0;
	// The polar point is turned into Cartesian and shifted by the origin, because the basics are
	// evaluated about the offset centre, not about zero.
	x = r*Math.sin(theta)*Math.cos(phi) - x0;
	y = r*Math.sin(theta)*Math.sin(phi) - y0;
	z = r*Math.cos(theta) - z0;
	for (int i=0; i<n; i++) {
	    wf = g[i].getValueXYZ(x, y, z);
	    // Only the real part is summed; val[1] is always 0.
	    val[0] += c[i]*wf[0];
	}
	return val;
    }

    /** 
     * Get the value of the Gaussian set at a given Cartesian location.  This is 
     * an inherited function.
     */
    public double[] getValueXYZ(double x, double y, double z) {
	double[] wf;
	double _x, _y, _z;
	double[] val = new double[2];
	val[0] = val[1] = 0.0;
	_x = x - x0;
	_y = y - y0;
	_z = z - z0;
	for (int i=0; i<n; i++) {
	    wf = g[i].getValueXYZ(_x, _y, _z);
	    val[0] += c[i]*wf[0];
	}
	return val;
    }

    /** 
     * Set the basic functions.
     * @param id the index to the basic function.
     * @param alpha the arbitrary inverse length scale.
     * @param scale the arbitrary scale factor.
     * @param coef the arbitrary coefficient of the basic.
     */
    public void setFunction(int id, double alpha, double scale, double coef) {
	// An out-of-range id only prints a message and leaves g and c unchanged.
	if ((id >= 0) && (id < n)) {
	    // Basics already built keep their type, so a later change of geo affects only later calls.
	    switch(geo) {
	    case 0:
		g[id] = new Gs(alpha, scale);
		break;
	    case 1:
		g[id] = new Gx(alpha, scale);
		break;
	    case 2:
		g[id] = new Gy(alpha, scale);
		break;
	    case 3:
		g[id] = new Gz(alpha, scale);
		break;
	    case 4:
		g[id] = new Gxx(alpha, scale);
		break;
	    case 5:
		g[id] = new Gxy(alpha, scale);
		break;
	    case 6:
		g[id] = new Gxz(alpha, scale);
		break;
	    case 7:
		g[id] = new Gyy(alpha, scale);
		break;
	    case 8:
		g[id] = new Gyz(alpha, scale);
		break;
	    case 9:
		g[id] = new Gzz(alpha, scale);
		break;
	    // geo only ever holds 0 to 9, so this arm is not reached.
	    default:
		g[id] = new Gs(alpha, scale);
		break;
	    }
	    c[id] = coef;
        } else {
	    System.out.println("G.addFunction:  Invalid function id");
        }
    }

    /** 
     * Set the origin of the function.
     * @param r the starting r offset.
     * @param theta the starting theta offset.
     * @param phi the starting phi offset.
     */
    public void setOrigin(double r, double theta, double phi) {
	// theta is measured from +z and phi around the z axis. For example, r=2, theta=pi/2, phi=0
	// gives (2, 0, 0).
	x0 = r*Math.sin(theta)*Math.cos(phi);
	y0 = r*Math.sin(theta)*Math.sin(phi);
	z0 = r*Math.cos(theta);
    }


    /** 
     * Set the origin of the function.
     * @param x the starting x offset.
     * @param y the starting y offset.
     * @param z the starting z offset.
     */
    public void setOriginXYZ(double x, double y, double z) {
	x0 = x;
	y0 = y;
	z0 = z;
    }


    /**
     * Create the arays of the Gaussian components.
     */
    protected void createArrays() {
	g = new WaveFunction[n];
	c = new double[n];
	for (int i = 0; i<n; i++) {
	    // A zero coefficient means an unset slot adds nothing to the summed value.
	    g[i] = new Gs(1.0, 1.0);
	    c[i] = 0.0;
	}
    }


    /**
     * Set the geometry id.
     * @param geometry the String desriptor of the geomtry.
     */
    protected void setGeometry(String geometry) {
	// geometry must not be null. Matching is exact and case-sensitive, so "X" or "px" fall through
	// to s.
	if (geometry.equals("x")) {
	    geo = 1;
	} else if (geometry.equals("y")) {
	    geo = 2;
	} else  if (geometry.equals("z")) {
	    geo = 3;
        } else if (geometry.equals("xx")) {
	    geo = 4;
        } else if (geometry.equals("xy")) {
	    geo = 5;
	} else  if (geometry.equals("xz")) {
	    geo = 6;
 	} else if (geometry.equals("yy")) {
	    geo = 7;
	} else  if (geometry.equals("yz")) {
	    geo = 8;
 	} else if (geometry.equals("zz")) {
	    geo = 9;
        } else {
	    geo = 0;
        }
    }



}

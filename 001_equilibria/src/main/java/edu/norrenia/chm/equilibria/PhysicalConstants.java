package edu.norrenia.chm.equilibria;

/**
	  * Access to physical constants.<br>
	  * <table>
	  *  <tr> <td>R (atm L mol<sup>-1</sup> K<sup>-1</sup>)</td> <td>0.08205783</td> </tr>
	  *  <tr> <td>k (J K<sup>-1</sup>)</td>                      <td>1.380658E-23  </td> </tr>
	  *  <tr> <td>No (mol<sup>-1</sup>)</td>                     <td>6.0221367E23  </td> </tr>
	  *  <tr> <td>perm (C<sup>2</sup> N<sup>-1</sup> m<sup>-2</sup>)</td> <td>8.854187817E-12</td> </tr>
	  *  <tr> <td>qe (C)</td>                                    <td>1.60217733E-19</td> </tr>
	  *  <tr> <td>F (C mol<sup>-1</sup>)</td>                    <td>96485.3089890101</td> </tr>
	  *  <tr> <td>RJ (J K<sup>-1</sup> mol<sup>-1</sup>)</td>    <td>8.3145112119486</td> </tr>
	  * </table>
	  *
	  * <p>Add "implements PhysicalConstants" to the class definition line
	  * to use the constants by name, such as R, No or k, in your class.
	  */

public interface PhysicalConstants
 {
	/**
	 * R uses atm·L units; RJ is the same constant in J. For example 8.3145112 / 101.325 J per
	 * L·atm ≈ 0.0820578.
	 */
	double R = 8.205783E-2;
	double k = 1.380658E-23;
	double No = 6.0221367E+23;
	double perm = 8.854187817E-12;
	double qe = 1.60217733E-19;
	/**
	 * F = No · qe, so 6.0221367E23 × 1.60217733E-19 ≈ 96485.31.
	 */
	double F = 96485.3089890101;
	/**
	 * RJ = No · k, so 6.0221367E23 × 1.380658E-23 ≈ 8.31451.
	 */
	double RJ = 8.3145112119486;
}

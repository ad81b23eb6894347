/*
 * Evaluates two orbitals and a two-function Gaussian set at the same point in spherical and
 * Cartesian form and prints the results. This shows that getValue and getValueXYZ agree and what
 * getMaxR(0.01) returns for each.
 */
import edu.norrenia.chm.waveFunction.*;

/**
 * Evaluates a hydrogen-like orbital, a hybrid orbital and a set of Gaussian functions.
 * Run after a build:  java -cp 002_waveFunction/target/classes examples/WaveFunctionExample.java
 */
public class WaveFunctionExample
{
	public static void main(String[] args)
	{
		double r = 6.0, theta = 0.9, phi = 0.7;
		// The spherical point is converted to x, y, z so that both evaluation methods are read at
		// the same place.
		double x = r * Math.sin(theta) * Math.cos(phi);
		double y = r * Math.sin(theta) * Math.sin(phi);
		double z = r * Math.cos(theta);
		System.out.println("point (r, theta, phi) = (" + r + ", " + theta + ", " + phi + ") = (x, y, z) = ("
			+ x + ", " + y + ", " + z + ")");

		WaveFunction[] orbitals = { new Orbital_4fxyz(), new Orbital_sp3() };
		for (int i = 0; i < orbitals.length; i++)
		{
			WaveFunction wf = orbitals[i];
			System.out.println(wf.getClass().getSimpleName() + ":  spherical " + wf.getValue(r, theta, phi)[0]
				+ ",  Cartesian " + wf.getValueXYZ(x, y, z)[0] + ",  getMaxR(0.01) = " + wf.getMaxR(0.01));
		}

		// Two s Gaussians with exponents 1.0 and 0.5 and weights 0.6 and 0.4, centred at (0, 0,
		// 1), so the point (0, 0, 1.5) lies 0.5 from the centre.
		Gaussian g = new Gaussian(2, "s", 1.0, 1.0, 0.6);
		g.setFunction(1, 0.5, 1.0, 0.4);
		g.setOriginXYZ(0.0, 0.0, 1.0);
		System.out.println("Gaussian set at (0, 0, 1.5): " + g.getValueXYZ(0.0, 0.0, 1.5)[0]
			+ ",  getMaxR(0.01) = " + g.getMaxR(0.01));
	}
}

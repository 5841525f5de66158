/*
 * Models one theoretical fragment ion: a named m/z value in one of six ion series, with a
 * pseudo-random intensity and a mass that modifications can shift. Position and terminus are
 * derived from the name and the series.
 */
package fr.lanvatia.pept2msms;

import java.util.Random;

public class Peak{
	public enum TYPE {a,b,c,x,y,z};
	private String Name; // b1, y4, etc.
	private double Mass; // theoretical mz
	private double Intensity;
	private int charge = 1;
	/**
	 * The fixed seed makes intensities repeat from run to run, with each peak taking the next
	 * value in creation order.
	 */
	private static Random GENERATOR = new Random(1014);
	
	private TYPE Type;
	private double Mod = 0;
	
	public Peak(String name, double mz, TYPE type){
		Intensity = GENERATOR.nextDouble();
		this.Name = name;
		this.Mass = mz;
		this.Type = type;
	}
	
	public String getName(){
		return this.Name;
	}
	
	public double getMass(){
		return this.Mass;
	}
	
	public double getIntensity(){
		return this.Intensity;
	}
	
	public TYPE getType(){
		return this.Type;
	}
	
	/**
	 * The a, b and c series are N-terminal; x, y and z fall to the default branch.
	 */
	public boolean nter(){
		switch (this.Type){
			case a: return true;
			case b: return true;
			case c: return true;
			default: return false;
		}
	}
	
	public int getPosition(){
		// Keeps only the digits, so "y4" gives 4 and "b12" gives 12; a name with no digit gives
		// -1.
		String postext = this.Name.replaceAll("[^0-9]","");
	  if (postext.length() > 0) {return Integer.parseInt(postext);}
	  else {return -1;}
	}
	
	public void apply_mod(double mod){
		// Shifts add up, and the running total is kept apart from the mass.
		this.Mod += mod;
		this.Mass += mod;
	}
}

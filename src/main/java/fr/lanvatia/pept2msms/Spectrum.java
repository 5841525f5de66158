package fr.lanvatia.pept2msms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Spectrum{
	private static final double PROTON = 1.007276;
	private static final double H2O = 18.010565;
	private static final double CO = 27.994915;
	private static final double NH3 = 17.026549;
	private static final double CO_H2 = 25.979265; // CO - H2
	/**
	 * Monoisotopic residue masses; 'm' is oxidised methionine.
	 */
	private static final HashMap<Character, Double> RESIDUES = new HashMap<Character, Double>();
	static {
		RESIDUES.put('G', 57.02146);
		RESIDUES.put('A', 71.03711);
		RESIDUES.put('S', 87.03203);
		RESIDUES.put('P', 97.05276);
		RESIDUES.put('V', 99.06841);
		RESIDUES.put('T', 101.04768);
		RESIDUES.put('C', 103.00919);
		RESIDUES.put('L', 113.08406);
		RESIDUES.put('I', 113.08406);
		RESIDUES.put('N', 114.04293);
		RESIDUES.put('D', 115.02694);
		RESIDUES.put('Q', 128.05858);
		RESIDUES.put('K', 128.09496);
		RESIDUES.put('E', 129.04259);
		RESIDUES.put('M', 131.04049);
		RESIDUES.put('H', 137.05891);
		RESIDUES.put('F', 147.06841);
		RESIDUES.put('R', 156.10111);
		RESIDUES.put('Y', 163.06333);
		RESIDUES.put('W', 186.07931);
		RESIDUES.put('m', 147.03540);
	}
	
	private String Peptide;
	private List<Peak> Peaks = new ArrayList<Peak>();
	
	public Spectrum(String peptide){
		this.Peptide = peptide;
		ions(Peak.TYPE.b);
		ions(Peak.TYPE.y);
	}
	
	/**
	 * Adds the singly charged ions of one series, positions 1 to length-1.
	 */
	public void ions(Peak.TYPE type){
		// Only positions 1 to length-1 are used, so a peptide of one residue or fewer yields no
		// peaks.
		for (int i = 1; i < Peptide.length(); i++){
			// N-terminal ions hold the first i residues, C-terminal ions the last i.
			double nter = mass(Peptide.substring(0, i)) + PROTON;
			double cter = mass(Peptide.substring(Peptide.length() - i)) + H2O + PROTON;
			double mz;
			switch (type){
				case a: mz = nter - CO; break;
				case b: mz = nter; break;
				case c: mz = nter + NH3; break;
				// An x ion is a y ion plus CO minus H2: x1 of PEPTIDE is 148.0604 + 25.9793 =
				// 174.0397.
				case x: mz = cter + CO_H2; break;
				case y: mz = cter; break;
				default: mz = cter - NH3; break;
			}
			Peaks.add(new Peak(type.toString() + i, mz, type));
		}
	}
	
	private static double mass(String residues){
		double sum = 0;
		for (char residue : residues.toCharArray()){
			// A character that is not a key of RESIDUES makes get return null, and unboxing that
			// null throws NullPointerException.
			sum += RESIDUES.get(residue);
		}
		return sum;
	}
	
	/**
	 * Shifts every peak whose fragment holds the residue that the shift follows; `position` residues
	 * stand before the shift, 0 being the N-terminus.
	 */
	public void add_mod(double mod, int position){
		for (Peak peak : Peaks){
			int i = peak.getPosition();
			// For PEPMTIDE at position 4, b4 and y5 hold the M and are shifted, while b3 and y4
			// are not. Position 0 shifts every N-terminal ion and no C-terminal one.
			if (peak.nter() ? i >= position : i > Peptide.length() - position){
				peak.apply_mod(mod);
			}
		}
	}
	
	public List<Peak> get_peaks(){
		// The live list is returned, so shifts made by add_mod show through it.
		return this.Peaks;
	}
}

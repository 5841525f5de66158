/*
 * Command-line entry point that builds a theoretical MS/MS peak list for a peptide and writes it
 * to a tab-separated file. The options give the sequence, the output path and extra a, x, c or z
 * series. The sequence is stripped to residue letters for Spectrum, while signed mass shifts are
 * extracted with their offsets and passed to add_mod after the series are built. Each peak is
 * written as mass, intensity and name, under a header line that echoes the input.
 */
package fr.lanvatia.pept2msms;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class start {

  private static String SEP = "\t";
  private static final DecimalFormat DEFAULT_DF = new DecimalFormat("0.0000");

  public static void main(String[] args) {

    CommandLineParser parser = new DefaultParser();

    Options options = new Options();

    options.addOption("p", true, "peptide sequence +/- mods (e.g. 'VHNAGHM+15.99491VPM+15.99491DQPK')");
    options.addOption("o", true, "theoretical MS/MS output file with, at least, b and y ions");
    options.addOption("h", false, "This help");
    options.addOption("a", false, "add a ions");
    options.addOption("x", false, "add x ions");
    options.addOption("c", false, "add c ions");
    options.addOption("z", false, "add z ions");

    String sequence = "", path = "";
    boolean a = false, x = false, c = false, z = false;

    HelpFormatter formatter = new HelpFormatter();

    try {
      // parse the command line arguments
      CommandLine line = parser.parse(options, args);
      if (line.hasOption("p")) {
        sequence = line.getOptionValue("p");
      }
      if (line.hasOption("o")) {
        path = line.getOptionValue("o");
      }
      if (line.hasOption("h")) {
        formatter.printHelp("pept2msms", options);
      }
      if (line.hasOption("a")) {
        a = true;
      }
      if (line.hasOption("x")) {
        x = true;
      }
      if (line.hasOption("c")) {
        c = true;
      }
      if (line.hasOption("z")) {
        z = true;
      }
      // Help is printed when no option is given at all.
      if (line.getOptions().length == 0) {
        formatter.printHelp("pept2msms", options);
      }
    } catch (ParseException exp) {
      // oops, something went wrong
      System.err.println("Parsing failed.  Reason: " + exp.getMessage());
    }

    // Keeps uppercase letters and lowercase m, so "VHNAGHM+15.99491VPM" becomes "VHNAGHMVPM".
    String peptide = sequence.replaceAll("[^A-Zm]", "");
    
    // Both a peptide and an output path are needed; otherwise the program ends with nothing
    // written.
    if (!peptide.equals("") & !path.equals("")) {
    	
    	// find positions and values of modifications
    		HashMap<Integer, String> mods = new HashMap<Integer, String>();
    		String seq = sequence;
    		String regmod = "[+-][0-9]+\\.?[0-9]*";
    		Pattern patmod = Pattern.compile(regmod);
    		Matcher matcher = patmod.matcher(seq);
    		// Each shift is removed before the search restarts, so its start offset counts only
    		// the residues before it: "VHNAGHM+15.99491VPM+15.99491DQPK" gives keys 7 and 10.
    		while (matcher.find()) {
    			// A shift that directly follows another gets the same key and replaces it.
    			mods.put(matcher.start(), matcher.group());
    			seq = seq.replaceFirst(regmod, "");
    			matcher = patmod.matcher(seq);
    		} 
    	
      Spectrum spectrum = new Spectrum(peptide);
      if (a) spectrum.ions(Peak.TYPE.a);
      if (x) spectrum.ions(Peak.TYPE.x);
      if (c) spectrum.ions(Peak.TYPE.c);
      if (z) spectrum.ions(Peak.TYPE.z);
      
      // HashMap iteration order is unspecified, so the shifts are applied in no fixed order.
      for (int m : mods.keySet()){
      	// parseDouble accepts the leading sign, so "-17.03" becomes a negative shift.
      	spectrum.add_mod(Double.parseDouble(mods.get(m)), m);
      }
      
      // try-with-resources closes the file even when a write fails.
      try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"))) {
				bw.write("# " + sequence);
				bw.newLine();
				for (Peak peak : spectrum.get_peaks()) {
					// DecimalFormat built from a pattern uses the default locale's decimal
					// separator.
					bw.write(DEFAULT_DF.format(peak.getMass()) + SEP + DEFAULT_DF.format(peak.getIntensity()) + SEP + peak.getName());
					bw.newLine();
				}
      }catch (IOException exio) {
      	// oops, something went wrong
        System.err.println("Unable to write file.  Reason: " + exio.getMessage());
      }

    }
  }
}

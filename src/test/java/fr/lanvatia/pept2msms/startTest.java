/*
 * Tests run start.main with "-p sequence -o file", read the tab-separated file back and compare
 * the m/z text written for each peak name. run builds the arguments in a temporary folder, checks
 * the "# sequence" header and maps each later line's third field to its first. printed redirects
 * standard output and error into one buffer for the command-line error cases.
 */
package fr.lanvatia.pept2msms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class startTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** Runs the program on the sequence and options, and returns the m/z written for each peak name. */
  private HashMap<String, String> run(String sequence, String... options) throws Exception {
    File out = folder.newFile();
    // The four fixed arguments come first, so the extra options are copied in from index 4.
    String[] args = new String[options.length + 4];
    args[0] = "-p";
    args[1] = sequence;
    args[2] = "-o";
    args[3] = out.getPath();
    System.arraycopy(options, 0, args, 4, options.length);
    start.main(args);
    List<String> lines = Files.readAllLines(out.toPath());
    assertEquals("# " + sequence, lines.get(0));
    HashMap<String, String> peaks = new HashMap<String, String>();
    for (String line : lines.subList(1, lines.size())) {
      String[] fields = line.split("\t");
      // The peak name is the third tab field and the m/z is the first; a repeated name would keep
      // only its last line.
      peaks.put(fields[2], fields[0]);
    }
    return peaks;
  }

  /** Runs the program and returns what it printed to standard output and error. */
  private String printed(String... args) {
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer));
    System.setErr(new PrintStream(buffer));
    // The finally block restores both streams even when main throws, so later tests print
    // normally.
    try {
      start.main(args);
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    return buffer.toString();
  }

  @Test
  public void writesBAndYIons() throws Exception {
    HashMap<String, String> peaks = run("PEPTIDE");
    // A 7-residue peptide gives 6 b and 6 y ions.
    assertEquals(12, peaks.size());
    // b1 is P plus a proton: 97.05276 + 1.007276 = 98.060036, written as 98.0600.
    assertEquals("98.0600", peaks.get("b1"));
    assertEquals("227.1026", peaks.get("b2"));
    // y1 is E plus water plus a proton: 129.04259 + 18.010565 + 1.007276 = 148.0604.
    assertEquals("148.0604", peaks.get("y1"));
    assertEquals("703.3145", peaks.get("y6"));
  }

  @Test
  public void addsAXCAndZIons() throws Exception {
    HashMap<String, String> peaks = run("PEPTIDE", "-a", "-x", "-c", "-z");
    // Six series of 6 ions give 36 peaks.
    assertEquals(36, peaks.size());
    assertEquals("199.1077", peaks.get("a2"));
    assertEquals("244.1292", peaks.get("c2"));
    assertEquals("174.0397", peaks.get("x1"));
    assertEquals("131.0339", peaks.get("z1"));
  }

  @Test
  public void shiftsThePeaksThatHoldTheModifiedResidue() throws Exception {
    // +42.0106 at the N-terminus (position 0), +15.9949 on the M (position 4) of PEPMTIDE.
    HashMap<String, String> peaks = run("+42.0106PEPM+15.9949TIDE");
    // Unmodified b1 98.0600 plus the N-terminal 42.0106 gives 140.0706.
    assertEquals("140.0706", peaks.get("b1"));
    assertEquals("366.1660", peaks.get("b3"));
    assertEquals("513.2014", peaks.get("b4"));
    // y3 (IDE) and y4 (TIDE) lack both shifted residues, so they keep their unmodified masses,
    // while y5 adds M and 15.9949.
    assertEquals("376.1714", peaks.get("y3"));
    assertEquals("477.2191", peaks.get("y4"));
    assertEquals("624.2545", peaks.get("y5"));
  }

  @Test
  public void reportsCommandLineErrors() {
    assertTrue(printed("-h").contains("usage: pept2msms"));
    assertTrue(printed().contains("usage: pept2msms"));
    assertTrue(printed("-p", "PEPTIDE", "-q").startsWith("Parsing failed."));
    // A valid run without -o prints nothing.
    assertEquals("", printed("-p", "PEPTIDE"));
    String missing = new File(folder.getRoot(), "missing/out.tsv").getPath();
    // The parent folder does not exist, so writing fails.
    assertTrue(printed("-p", "PEPTIDE", "-o", missing).startsWith("Unable to write file."));
  }
}

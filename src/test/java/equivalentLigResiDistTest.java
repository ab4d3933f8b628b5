import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class equivalentLigResiDistTest {
  
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  
  @Test
  public void scoresEquivalentResidueLigandDistances() throws Exception {
    // Needs PyMOL through PYMOL_HOME. Every superposition is an identity. The saved file gives
    // the CAs of HIS 2, GLU 3 and the template's ASP 3, each 3 A from ATP; each pairs with the
    // template residue 1 A further out (its last atom, CB), 4 A from ATP. GOL lies 20 A away
    String dir = fixture.copy(tmp.getRoot());
    assertExampleScores(dir);
  }
  
  @Test
  public void readsEightColumnZAndSuperpositionWithoutTer() throws Exception {
    // the example 104 A down z, so that z fills all eight columns, and a superposition of the
    // template's block alone, without TER: the same scores
    String dir = fixture.copy(tmp.getRoot());
    fixture.movez(dir + "1abcA_lig.pdb", 0, -104, 13);
    fixture.movez(dir + "query.pdb", 0, -104, 8);
    fixture.movez(dir + "TM.sup1_all", 0, -104, 8);
    assertExampleScores(dir);
  }
  
  // three differences of 1 over three residues
  static void assertExampleScores(String dir) {
    equivalentLigResiDist dist =
      new equivalentLigResiDist(dir, "templates.txt", dir + "site.txt", "query.pdb", "cluster.txt");
    // Each equivalent residue lies 4 A from ATP against 3 A, which is a difference of 1.
    assertEquals(1f, dist.getmeandistancedifference(), 1e-4);
    // Expected e^-1, about 0.3679, for the mean difference of 1.
    assertEquals((float) Math.exp(-1), dist.getmeanqscore(), 1e-4);
  }
  
  @Test
  public void failedRunGivesNaN() throws Exception {
    // the template's records end before the element column that keys the ligand atoms: the run
    // fails, and reports no score
    String dir = fixture.copy(tmp.getRoot());
    Path pdb = new File(dir + "1abcA_lig.pdb").toPath();
    List<String> lines = Files.readAllLines(pdb);
    // Cutting every line to 66 columns drops the element column.
    lines.replaceAll(l -> l.substring(0, Math.min(l.length(), 66)));
    Files.write(pdb, lines);
    equivalentLigResiDist dist =
      new equivalentLigResiDist(dir, "templates.txt", dir + "site.txt", "query.pdb", "cluster.txt");
    // NaN is how a failed run reports no score.
    assertTrue(Float.isNaN(dist.getmeandistancedifference()));
    assertTrue(Float.isNaN(dist.getmeanqscore()));
  }
  
}

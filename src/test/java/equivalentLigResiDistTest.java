import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class equivalentLigResiDistTest {
  
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  
  @Test
  public void scoresEquivalentResidueLigandDistances() throws Exception {
    // Needs PyMOL through PYMOL_HOME. Every superposition is an identity. The saved file gives
    // the CAs of HIS 2, GLU 3 and the template's ASP 3, each 3 A from ATP; each pairs with the
    // template residue 1 A further out (its last atom, CB), 4 A from ATP. GOL lies 20 A away:
    // three differences of 1 over three residues
    String dir = fixture.copy(tmp.getRoot());
    equivalentLigResiDist dist =
      new equivalentLigResiDist(dir, "templates.txt", dir + "site.txt", "query.pdb", "cluster.txt");
    assertEquals(1f, dist.getmeandistancedifference(), 1e-4);
    assertEquals((float) Math.exp(-1), dist.getmeanqscore(), 1e-4);
  }
  
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class equivalentResidueTypeAnalysisTest {
  
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  
  @Test
  public void scoresEquivalentResidues() throws Exception {
    // 2xyzB has no TM.sup2_all and is skipped. In 1abcA the pocket HIS 2 and GLU 3 pair with
    // HIS 2 and ASP 3 of the contacts ALA 1, HIS 2, ASP 3
    String dir = fixture.copy(tmp.getRoot());
    assertExampleScores(dir);
  }
  
  @Test
  public void readsEightColumnZAndModelBlockWithoutClosingTer() throws Exception {
    // The template's block moves 101 A down z and the model's block 100 A, so that z fills all
    // eight columns, and the model's block loses its closing TER. HIS 2 still pairs with HIS 2
    // and GLU 3 with ASP 3, each 1 A away: the example's scores
    String dir = fixture.copy(tmp.getRoot());
    // Keeping 16 lines drops the model block's closing TER.
    fixture.movez(dir + "TM.sup1_all", 0, -101, 16);
    fixture.movez(dir + "TM.sup1_all", 9, 1, 16);
    assertExampleScores(dir);
  }
  
  // identity 1/3, and BLOSUM62 (8 + 2 - 4 for the gap) / 3 positions = 2, rescaled (2 + 4) / 15 = 0.4
  static void assertExampleScores(String dir) {
    equivalentResidueTypeAnalysis eq =
      new equivalentResidueTypeAnalysis(dir, "templates.txt", dir + "site.txt", "query.pdb", "cluster.txt");
    // Only HIS-HIS is identical out of the three contacts.
    assertEquals(1f / 3, eq.getmeanequiresiscore(), 1e-6);
    assertEquals(0.4f, eq.getnormalizedmeanequiblossscore(), 1e-6);
  }
  
  @Test
  public void failedRunGivesNaN() throws Exception {
    // without any TER the model's block can't be found: the run fails, and reports no score
    String dir = fixture.copy(tmp.getRoot());
    // dz 0 leaves coordinates alone. Only the cut to 8 lines acts, removing every TER.
    fixture.movez(dir + "TM.sup1_all", 0, 0, 8);
    equivalentResidueTypeAnalysis eq =
      new equivalentResidueTypeAnalysis(dir, "templates.txt", dir + "site.txt", "query.pdb", "cluster.txt");
    assertTrue(Float.isNaN(eq.getmeanequiresiscore()));
    assertTrue(Float.isNaN(eq.getnormalizedmeanequiblossscore()));
  }
  
}

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class equivalentResidueTypeAnalysisTest {
  
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  
  @Test
  public void scoresEquivalentResidues() throws Exception {
    // 2xyzB has no TM.sup2_all and is skipped. In 1abcA the pocket HIS 2 and GLU 3 pair with
    // HIS 2 and ASP 3 of the contacts ALA 1, HIS 2, ASP 3: identity 1/3, and BLOSUM62
    // (8 + 2 - 4 for the gap) / 3 positions = 2, rescaled (2 + 4) / 15 = 0.4
    String dir = fixture.copy(tmp.getRoot());
    equivalentResidueTypeAnalysis eq =
      new equivalentResidueTypeAnalysis(dir, "templates.txt", dir + "site.txt", "query.pdb", "cluster.txt");
    assertEquals(1f / 3, eq.getmeanequiresiscore(), 1e-6);
    assertEquals(0.4f, eq.getnormalizedmeanequiblossscore(), 1e-6);
  }
  
}

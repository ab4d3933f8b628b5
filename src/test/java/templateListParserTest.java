/*
 * Checks that templateListParser keeps only the listed templates that the cluster file names, in
 * the list's order, each with _lig appended.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class templateListParserTest {
  
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  
  @Test
  public void keepsClusteredTemplatesInListOrder() throws Exception {
    // the list holds 1abcA 3defC 2xyzB, the cluster file 2xyzB 1abcA
    String dir = fixture.copy(tmp.getRoot());
    templateListParser parser = new templateListParser(dir, "templates.txt", "query.pdb", "cluster.txt");
    // 3defC is dropped because the cluster file lacks it, and the cluster file's own order is
    // ignored.
    assertEquals("[1abcA_lig, 2xyzB_lig]", parser.getrelevantTemplateVect().toString());
  }
  
}

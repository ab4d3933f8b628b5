import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class proLigContactsTest {
  
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  
  @Test
  public void contactsWithinFourAngstromsAndNoWater() throws Exception {
    // ALA 1 lies 3.9 A from ATP and GLY 4 4.1 A; a water lies 1.9 A from GLY 4; GOL touches nothing
    String dir = fixture.copy(tmp.getRoot());
    proLigContacts contacts = new proLigContacts(dir + "1abcA_lig.pdb");
    // ALA 1 at 3.9 A is in and GLY 4 at 4.1 A is out. GOL and the water give no entry, and
    // residues appear in file order.
    assertEquals("{[1 ALA, 2 HIS, 3 ASP]=ATP}", contacts.getresultshash().toString());
  }
  
}

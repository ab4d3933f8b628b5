import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.Vector;

/*
*this class picks the templates whose ligands lie in the predicted binding-site cluster
*/

public class templateListParser {
  
  Vector relevantTemplateVect = new Vector();
  
  /**
   * Reads the template IDs of dir + templatelist and keeps, in that order, those that dir +
   * clusterfile names, as "<id>_lig". The query is not needed to choose them.
   */
  public templateListParser(String dir, String templatelist, String query, String clusterfile) {
    
    try {
      
      // Both files are read before any ID is kept, so a missing file leaves the result empty.
      Vector clustervect = readIds(dir + clusterfile);
      Vector templatevect = readIds(dir + templatelist);
      
      for(int t=0; t<templatevect.size(); t++) {
	String id = (String) templatevect.elementAt(t);
	// Order follows the template list, not the cluster file. A template listed twice is kept
	// twice, and contains scans the whole cluster list each time.
	if(clustervect.contains(id))
	  relevantTemplateVect.add(id + "_lig");
      }
      
    }
    catch (Exception e) {System.out.println("Error executing templateListParser! "+e);}
  }
  
  // white space separated IDs of a file
  Vector readIds(String file) throws Exception {
    
    Vector ids = new Vector();
    BufferedReader br = new BufferedReader(new FileReader(file));
    String line = br.readLine();
    while(line != null) {
      StringTokenizer st = new StringTokenizer(line);
      while(st.hasMoreTokens())
	ids.add(st.nextToken());
      line = br.readLine();
    }
    br.close();
    return ids;
  }
  
  public Vector getrelevantTemplateVect() {
    return relevantTemplateVect;
  }
  
}

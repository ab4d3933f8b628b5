import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.Vector;

/*
*this class reads the ligand types and binding-site residues of a model
*/

public class ligTypeVariation_V2 {
  
  Vector typeVect = new Vector();
  Vector resiVect = new Vector();
  Vector bsresiVect = new Vector();
  
  /**
   * Each non-empty line is a ligand type followed by its contact residues, e.g.
   * "ATP [12 HIS, 45 GLU]": the types go in typeVect, the residue numbers in bsresiVect and the
   * residue names, in step with them, in resiVect.
   */
  public ligTypeVariation_V2(String file) {
    
    try {
      
      BufferedReader br = new BufferedReader(new FileReader(file));
      String line = br.readLine();
      while(line != null) {
	
	line = line.trim();
	if(line.length() > 0) {
	  
	  StringTokenizer st = new StringTokenizer(line," ");
	  String type = st.nextToken();
	  typeVect.add(type);
	  
	  // Splitting the rest of the line at ",[]" turns " [12 HIS, 45 GLU]" into " ", "12 HIS" and "
	  // 45 GLU". A piece with a number but no name throws, and the catch below keeps only what was
	  // read before it.
	  StringTokenizer st2 = new StringTokenizer(line.substring(type.length()),",[]");
	  while(st2.hasMoreTokens()) {
	    StringTokenizer st3 = new StringTokenizer(st2.nextToken()," ");
	    // Skips pieces that hold only blanks, such as the space between the type and "[".
	    if(st3.hasMoreTokens()) {
	      bsresiVect.add(st3.nextToken());
	      resiVect.add(st3.nextToken());
	    }
	  }
	}
	line = br.readLine();
      }
      br.close();
      
    }
    catch (Exception e) {System.out.println("Error executing ligTypeVariation_V2! "+e);}
  }
  
  public Vector gettypeVect() {
    return typeVect;
  }
  
  public Vector getresiVect() {
    return resiVect;
  }
  
  public Vector getbsresiVect() {
    return bsresiVect;
  }
  
}

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

/*
*this class finds the protein residues in contact with each ligand of a PDB file
*/

public class proLigContacts {
  
  /**
   * One entry per ligand with contacts: the key lists its contact residues as
   * "[resnum resname, resnum resname, ...]", the value is the ligand's residue name.
   */
  Hashtable resultshash = new Hashtable();
  
  public proLigContacts(String pdbfile) {
    
    try {
      
      // ATOM records are the protein, HETATM records other than water are ligands, one ligand
      // per residue name, chain and number (columns 18-27)
      Vector proteinvect = new Vector();
      Vector ligandvect = new Vector();
      Hashtable ligandatomshash = new Hashtable();
      
      BufferedReader br = new BufferedReader(new FileReader(pdbfile));
      // Both files are written beside the input. They take the ATOM and non-water HETATM records
      // in input order.
      PrintWriter tempout = new PrintWriter(new FileWriter(pdbfile + "_lig_temp.pdb"));
      PrintWriter hetout = new PrintWriter(new FileWriter(pdbfile + "_hetatm.out"));
      
      String line = br.readLine();
      while(line != null) {
	
	if(line.startsWith("ATOM")) {
	  proteinvect.add(line);
	  tempout.println(line);
	}
	
	// Columns 18-20 hold the residue name. A HETATM record shorter than 27 columns throws before
	// any contact is found, which leaves resultshash empty.
	if(line.startsWith("HETATM") && !line.substring(17,20).trim().equals("HOH")) {
	  String ligand = line.substring(17,27);
	  // ligandvect keeps the order in which ligands are first seen, so ligands are scanned in file
	  // order.
	  if(!ligandatomshash.containsKey(ligand)) {
	    ligandvect.add(ligand);
	    ligandatomshash.put(ligand, new Vector());
	  }
	  ((Vector) ligandatomshash.get(ligand)).add(line);
	  tempout.println(line);
	  hetout.println(line);
	}
	
	line = br.readLine();
      }
      br.close();
      tempout.close();
      hetout.close();
      
      // a residue is in contact when any of its atoms lies within 4.0 Angstroms of the ligand
      for(int l=0; l<ligandvect.size(); l++) {
	
	String ligand = (String) ligandvect.elementAt(l);
	Vector ligatoms = (Vector) ligandatomshash.get(ligand);
	Vector contactvect = new Vector();
	
	for(int p=0; p<proteinvect.size(); p++) {
	  
	  String atom = (String) proteinvect.elementAt(p);
	  // The key is "resnum resname", e.g. "2 HIS". The chain is not in it, so equal numbers and
	  // names on two chains count as one residue.
	  String residue = atom.substring(22,26).trim() + " " + atom.substring(17,20).trim();
	  
	  // Stops once the residue is listed, so each residue appears once, in the order of its first
	  // atom in the file.
	  for(int a=0; a<ligatoms.size() && !contactvect.contains(residue); a++) {
	    if(distance(atom, (String) ligatoms.elementAt(a)) <= 4.0)
	      contactvect.add(residue);
	  }
	}
	
	// Ligands without contacts are left out. Two ligands with the same contact list share one key,
	// and the later name replaces the earlier one.
	if(contactvect.size() > 0)
	  resultshash.put(contactvect.toString(), ligand.substring(0,3).trim());
      }
      
    }
    catch (Exception e) {System.out.println("Error executing proLigContacts! "+e);}
  }
  
  // distance between the atoms of two PDB records, from their coordinate columns
  double distance(String atom1, String atom2) {
    
    double d = 0.0;
    // c = 30, 38, 46 reads x, y and z from columns 31-38, 39-46 and 47-54. For example, (0,0,0)
    // and (3,4,0) give 5.
    for(int c=30; c<54; c+=8) {
      // A blank or non-numeric field throws here, and the constructor's catch ends the run.
      double diff = new Double(atom1.substring(c,c+8).trim()).doubleValue()
	- new Double(atom2.substring(c,c+8).trim()).doubleValue();
      d += diff * diff;
    }
    return Math.sqrt(d);
  }
  
  public Hashtable getresultshash() {
    return resultshash;
  }
  
}

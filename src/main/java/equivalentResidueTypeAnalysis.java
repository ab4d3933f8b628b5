/*
 * Scores how well the residues lining a binding site in a superposed structure match the
 * ligand-contact residues of each relevant template, and reports the means over all templates. The
 * constructor does everything in order: it loads the BLOSUM62 resource into per-column tables,
 * then for each template it gathers ligand contacts from the template's PDB file, reads the two
 * chains of the matching overlay file, and pairs every binding-site residue with its nearest
 * contact residue. Each pair adds to an identity count and a BLOSUM62 sum. Per-template fractions
 * and mean substitution scores pile up in two vectors whose means the getters expose afterwards.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/*
*this class computes the equivalent residue identity and BLOSUM62 scores
*/

public class equivalentResidueTypeAnalysis {
  
  /**
   * One Float per template that reached scoring: the fraction of positions whose paired residues
   * are identical. Filled in the same iteration as equiBlossVect, so both vectors stay the same
   * length.
   */
  Vector equiResiVect =  new Vector();
  /**
   * One Float per scored template: its gap-penalised BLOSUM62 sum divided by the number of
   * positions, before any rescaling.
   */
  Vector equiBlossVect =  new Vector(); 
  float meanequiresiscore = 0.0f;
  float meanequiblossscore = 0.0f;
  /**
   * The mean from meanequiblossscore mapped through (x + 4) / 15, so a mean of -4 gives 0 and a
   * mean of 11 gives 1.
   */
  float normalizedmeanequiblossscore = 0.0f;
  /**
   * One table per matrix column, keyed by the row's residue letter and holding the score as its
   * unparsed String, so resiAhash.get(r) is the entry for row r in column A.
   */
  Hashtable resiAhash = new Hashtable();
  Hashtable resiRhash = new Hashtable(); 
  Hashtable resiNhash = new Hashtable(); 
  Hashtable resiDhash = new Hashtable(); 
  Hashtable resiChash = new Hashtable(); 
  Hashtable resiQhash = new Hashtable(); 
  Hashtable resiEhash = new Hashtable(); 
  Hashtable resiGhash = new Hashtable(); 
  Hashtable resiHhash = new Hashtable(); 
  Hashtable resiIhash = new Hashtable(); 
  Hashtable resiLhash = new Hashtable(); 
  Hashtable resiKhash = new Hashtable(); 
  Hashtable resiMhash = new Hashtable(); 
  Hashtable resiFhash = new Hashtable(); 
  Hashtable resiPhash = new Hashtable(); 
  Hashtable resiShash = new Hashtable(); 
  Hashtable resiThash = new Hashtable(); 
  Hashtable resiWhash = new Hashtable(); 
  Hashtable resiYhash = new Hashtable(); 
  Hashtable resiVhash = new Hashtable(); 
  Hashtable resiBhash = new Hashtable(); 
  Hashtable resiJhash = new Hashtable(); 
  Hashtable resiZhash = new Hashtable(); 
  Hashtable resiXhash = new Hashtable(); 
  Hashtable resi_hash = new Hashtable();
  
  /**
   * Does all the work in the constructor. It reads BLOSUM62, scores every relevant template and
   * leaves the means in the fields. Any exception is printed, and both scores are then NaN.
   */
  public equivalentResidueTypeAnalysis(String templatedir,
                                       String indexfile,
                                       String interfaceDist,
                                       String silicogenreslist,
                                       String silicogenligandstruct) {
    
    // Any exception from parsing, file access or the helper classes lands in the catch below, so a
    // single bad file ends the whole run rather than just one template.
    try {
      
      System.out.println("Calculating Identity and Rescaled BLOSUM62 scores");
      //	 read the blosum matrix into hashtables
      
      InputStream is = equivalentResidueTypeAnalysis.class.getResourceAsStream("/BLOSUM62.dat"); 
      // The resource is looked up at the classpath root.
      BufferedReader hbr = new BufferedReader(new InputStreamReader(is));     
      
         
       String hin = hbr.readLine();

	 do {
	  
	  // A comment line is replaced at once by the line after it, so that line is checked and
	  // parsed in this same pass.
	  if(hin.startsWith("#")) {
	    hin = hbr.readLine();
	  }
	  
	  // Lines that begin with three spaces are skipped as well. Any other line must hold a row
	  // label followed by 25 scores in the column order used below, or nextToken throws.
	  if(!hin.startsWith("#") && !hin.startsWith("   ")) {
	    	    
	    StringTokenizer st = new StringTokenizer(hin," ");
	    
	    String resi1 = st.nextToken();
	    String resi1scoreA = st.nextToken();
	    resiAhash.put(resi1,resi1scoreA);
	    String resi1scoreR = st.nextToken();
	    resiRhash.put(resi1,resi1scoreR);
	    String resi1scoreN = st.nextToken();
	    resiNhash.put(resi1,resi1scoreN);
	    String resi1scoreD = st.nextToken();
	    resiDhash.put(resi1,resi1scoreD);
	    String resi1scoreC = st.nextToken();
	    resiChash.put(resi1,resi1scoreC);
	    String resi1scoreQ = st.nextToken();
	    resiQhash.put(resi1,resi1scoreQ);
	    String resi1scoreE = st.nextToken();
	    resiEhash.put(resi1,resi1scoreE);
	    String resi1scoreG = st.nextToken();
	    resiGhash.put(resi1,resi1scoreG);
	    String resi1scoreH = st.nextToken();
	    resiHhash.put(resi1,resi1scoreH);
	    String resi1scoreI = st.nextToken();
	    resiIhash.put(resi1,resi1scoreI);
	    String resi1scoreL = st.nextToken();
	    resiLhash.put(resi1,resi1scoreL);
	    String resi1scoreK = st.nextToken();
	    resiKhash.put(resi1,resi1scoreK);
	    String resi1scoreM = st.nextToken();
	    resiMhash.put(resi1,resi1scoreM);
	    String resi1scoreF = st.nextToken();
	    resiFhash.put(resi1,resi1scoreF);
	    String resi1scoreP = st.nextToken();
	    resiPhash.put(resi1,resi1scoreP);
	    String resi1scoreS = st.nextToken();
	    resiShash.put(resi1,resi1scoreS);
	    
	    String resi1scoreT = st.nextToken();
	    resiThash.put(resi1,resi1scoreT);
	    
	    String resi1scoreW = st.nextToken();
	    resiWhash.put(resi1,resi1scoreW);
	    
	    String resi1scoreY = st.nextToken();
	    resiYhash.put(resi1,resi1scoreY);
	    
	    String resi1scoreV = st.nextToken();
	    resiVhash.put(resi1,resi1scoreV);
	    
	    String resi1scoreB = st.nextToken();
	    resiBhash.put(resi1,resi1scoreB);
	    
	    String resi1scoreJ = st.nextToken();
	    resiJhash.put(resi1,resi1scoreJ);
	    
	    String resi1scoreZ = st.nextToken();
	    resiZhash.put(resi1,resi1scoreZ);
	    
	    String resi1scoreX = st.nextToken();
	    resiXhash.put(resi1,resi1scoreX);
	    
	    String resi1score_ = st.nextToken();
	    resi_hash.put(resi1,resi1score_);
	    
	  }
	  
	  // The loop stops only when readLine returns null at the end of the resource.
	  hin = hbr.readLine();
	  
	}
	
	while(hin !=null);
	
	hbr.close();
	
       //now read the template list parser
       
       templateListParser silicovect = new templateListParser(templatedir,indexfile,silicogenreslist,silicogenligandstruct);
       // Each entry is a template name used as a file base name under templatedir.
       Vector tmplist = silicovect.getrelevantTemplateVect();
       
       // Counts loop passes before the file check, so xc always equals q + 1, even for templates
       // skipped further down.
       int xc = 0;
       
       for(int q=0; q<tmplist.size(); q++) {
	 
	 // Both tables are rebuilt for each template, keyed by "resno letter" with a "x y z"
	 // coordinate string as the value.
	 Hashtable tpligcontactshash = new Hashtable();
	 Hashtable tpresicontactshash = new Hashtable();
	 Vector tpligcvect = new Vector();
	 Vector tpresicvect = new Vector();
	 
	 
	 xc++;
	 
	 String tmplatename = (String) tmplist.elementAt(q);
	 
	 
	 // templatedir is joined directly to the name, with no separator added.
	 proLigContacts ct = new proLigContacts(templatedir+tmplatename+".pdb");
	 
	 // Only the keys of this table are read below; its values are ignored.
	 Hashtable hligandresults = ct.getresultshash();
	 
	 // lets take a look at the ligand contacts of this silicogen structure that we are
	  //evaluating
	  
	  int indexwbs = tmplatename.lastIndexOf("_");
	  // Cuts the name at its last underscore, so "1abc_A" becomes "1abc". A name with no
	  // underscore makes substring throw, and both scores end up NaN.
	  String tmplte = tmplatename.substring(0,indexwbs);
	  tmplatename = tmplte+"_bs.out";
	  
	  /************************************************************************************
	  *here we parse the space separated ligand vector out of the contact hashtable
	  *information
	  *************************************************************************************/
	  Enumeration enumlig = hligandresults.keys();
	  while(enumlig.hasMoreElements()) {
	    
	     String ligpairs = (String) enumlig.nextElement();
	     
	     // A key such as "[12 ALA, 15 GLY]" splits into "12 ALA" and " 15 GLY". Each piece then
	     // gives a residue number and a three-letter code.
	     StringTokenizer st2 = new StringTokenizer(ligpairs,",[]");
	     
	     while(st2.hasMoreTokens()) {
	       
	       String ligelement = st2.nextToken();
	       
	       StringTokenizer st3 = new StringTokenizer(ligelement," ");
	       
	       String resinum = st3.nextToken();
	       String tlc = st3.nextToken();
	       
	       tpligcvect.add(resinum);
	       tpresicvect.add(tlc);
	     }
	  }
	  
	  
	  
	  //let's find the exact positions of the ligands per template
          
          
          String tmfile = "TM.sup"+xc+"_all";
          // The overlay file name carries the template's 1-based list position. With no such file,
          // the template adds nothing to either score vector.
          File templatefile = new File(templatedir+"/"+tmfile);
          if(!templatefile.exists()) {
	    continue;
	  }
          
	  
	  
	  FileReader ligfr = new FileReader(templatedir+tmfile);
	  BufferedReader ligbr = new BufferedReader(ligfr);     
	   
	  String ligin = ligbr.readLine();
	  
	  // Stays empty until a "REMARK Chain 1" line appears, so ATOM lines before it are ignored.
	  String parent = "";
	  
	  // Reads the first chain up to its first TER line. If no TER comes, readLine returns null and
	  // startsWith throws.
	  do {
	    
	    //first find the parent
	     
	    if(ligin.startsWith("REMARK Chain 1")) {
	      // A line like "REMARK Chain 1:1abc_A.pdb" splits into "REMARK Chain 1", "1abc_A" and
	      // "pdb". The second token, cut at its last underscore, becomes the parent that is
	      // compared with tmplte.
	      StringTokenizer parentst = new StringTokenizer(ligin,":.");
	      String nextelement = parentst.nextToken();
	      String targetparent = parentst.nextToken();
	      int ind = targetparent.lastIndexOf("_");
	      parent = targetparent.substring(0,ind);
	    }
	    
	    
	   //now find the ATOMS that belong to the correct ligand of interest
	    
	    if(ligin.startsWith("ATOM") && parent.equals(tmplte)) {
	      
	      StringTokenizer ligst = new StringTokenizer(ligin," ");
	      
	      String at = ligst.nextToken();
	      String atno = ligst.nextToken();
	      String elno = ligst.nextToken();
	      String tlc = ligst.nextToken();
	      String resno = ligst.nextToken();
	      
	      // The x, y and z fields come from fixed PDB ATOM columns 31-38, 39-46 and 47-54 (0-based
	      // 30 to 54). A shorter line throws.
	      String f1 = ligin.substring(30,38).trim();
	      String f2 = ligin.substring(38,46).trim();
	      String f3 = ligin.substring(46,54).trim();
	      
	      threeToOneAAConversion tolc = new threeToOneAAConversion(tlc);
	      
	      
	      
	      String tlcone = tolc.getTLC();
	      
	      for(int w=0; w<tpligcvect.size(); w++) {
	     
	       String rs = (String) tpligcvect.elementAt(w);
	      
	       if(resno.equals(rs)) {
	        	// Every atom of a residue writes to the same key, so the coordinates kept are
	        	// those of that residue's last matching atom.
	        	tpligcontactshash.put(resno+" "+tlcone,f1+" "+f2+" "+f3);	 
		}

	     }
	   
	  }
	  
	  ligin = ligbr.readLine();
	  
	}

      	while(!ligin.startsWith("TER"));
	
      	while(ligin.startsWith("CONECT")) {
	  ligin = ligbr.readLine();
	}
	  

      	// Starts on the TER line that ended the first loop and reads the next chain up to the
      	// following TER or the end of the file.
      	do {
	  
	 // If chain 1 was not this template, no binding-site residues are gathered, and the template
	 // scores with an empty binding-site table.
	 if(!parent.equals(tmplte)) {
	  	break;
	 } 
	  
	 if(ligin.startsWith("ATOM") && parent.equals(tmplte)) {
	      
	      StringTokenizer ligst = new StringTokenizer(ligin," ");
	      
	      String at = ligst.nextToken();
	      String atno = ligst.nextToken();
	      String elno = ligst.nextToken();
	      String tlc = ligst.nextToken();
	      String resno = ligst.nextToken();
	      
	      String f1 = ligin.substring(30,38).trim();
	      String f2 = ligin.substring(38,46).trim();
	      String f3 = ligin.substring(46,54).trim();
	      
	      threeToOneAAConversion tolc = new threeToOneAAConversion(tlc);
	      
	      String tlcone = tolc.getTLC();
	      
	      //locate the residues lining the pocket
	      ligTypeVariation_V2 bs = new ligTypeVariation_V2(interfaceDist);
	      Vector equivtypevect = bs.gettypeVect();
	      Vector equivresivect = bs.getresiVect();
	      Vector bsresivect = bs.getbsresiVect();
	     
	      //we have found a pocket lining residue
	      for(int w=0; w<bsresivect.size(); w++) {
	     
	       String rs = (String) bsresivect.elementAt(w);
	      
	       if(resno.equals(rs)) {
	        	// As in the first chain, the last atom of each matching residue sets the stored
	        	// coordinates.
	        	tpresicontactshash.put(resno+" "+tlcone,f1+" "+f2+" "+f3); 
		}

	     }
	    
	   
	 }
	  
	  ligin = ligbr.readLine();
	  
	}

     while(ligin != null && !ligin.startsWith("TER"));
	 
     ligbr.close();
	   
        
     //ok lets find the best match per binding site residue in the 3D overlay
	    Enumeration resiligenum = tpresicontactshash.keys();
	    
	    // These three totals restart for each template.
	    double inttotal = 0.0;
	    float identicalresicount = 0.0f;
	    float blossum_correct_alignment = 0.0f;
	    while(resiligenum.hasMoreElements()) {
	    
	     double frdtotal = 0.0;
	     double rep = 0.0;
	     String repres = "";
	    
	     String residue = (String) resiligenum.nextElement();
	    
	     StringTokenizer st4 = new StringTokenizer(residue," ");
	    
	     st4.nextToken();
	     // The key "resno letter" yields the binding-site residue's one-letter code.
	     String receres = st4.nextToken();
	    
	     Enumeration ligenum = tpligcontactshash.keys();
	    
	     while(ligenum.hasMoreElements()) {
	     
	      StringTokenizer st5 = new StringTokenizer(residue," ");
	      
	      st5.nextToken();
	      st5.nextToken();
	     
	      // The binding-site residue's own coordinates are parsed again on each inner pass; they
	      // don't change within this loop.
	      String presicval = (String) tpresicontactshash.get(residue);
	     
	      StringTokenizer presicst = new StringTokenizer(presicval," ");
	      
	      String resiX = presicst.nextToken();
	      float rx = new Float(resiX).floatValue();
	      String resiY = presicst.nextToken();
	      float ry = new Float(resiY).floatValue();
	      String resiZ = presicst.nextToken();
	      float rz = new Float(resiZ).floatValue();
	      

	      String lg = (String) ligenum.nextElement();
	      
	      StringTokenizer st6 = new StringTokenizer(lg," ");
	      
	      st6.nextToken();
	      String ligres = st6.nextToken();
	      
	      String ligval = (String) tpligcontactshash.get(lg);
	      
	      StringTokenizer ligst = new StringTokenizer(ligval," ");
	      
	      String ligX = ligst.nextToken();
	      float lx = new Float(ligX).floatValue();
	      String ligY = ligst.nextToken();
	      float ly = new Float(ligY).floatValue();
	      String ligZ = ligst.nextToken();
	      float lz = new Float(ligZ).floatValue();
	      
	      // Plain Euclidean distance between the two stored atom positions.
	      double d = Math.sqrt((lx-rx)*(lx-rx) + (ly-ry)*(ly-ry) + (lz-rz)*(lz-rz)); //Angstroms
	      
	      //using FRD score
	      float alpha = 3.0f; //decay value
	      // Decays with distance: d = 0 gives 1, d = 3 gives 0.5 and d = 6 gives 0.2.
	      double fd = 1.0 / (1.0 + ((d/alpha)*(d/alpha)));
	      
	      // Because fd falls as d grows, the highest fd picks the nearest contact residue. On a
	      // tie the strict > keeps whichever the hashtable enumerated first. With no contacts,
	      // repres stays "" and the pair counts for neither identity nor BLOSUM.
	      if(fd > frdtotal) {
		frdtotal = fd;
		rep = d;
		repres = ligres;
	      }
	     
	    }
	    
	    inttotal += frdtotal;
	   //compare the residues from the predicted overlay structure and the target receptor structure
	   //identity
	    if(receres.equals(repres))
	      identicalresicount++;
	      
	     //now let's use the BLOSUM62 hashtables to compare
	     
	     //row A - get the score from BLOSUM62 matrix
	     if(receres.equals("A")) {
	      
	      // The loop amounts to looking up row repres in this column, adding
	      // BLOSUM62[repres][receres] to the running sum. A repres that is empty or not a row
	      // label adds nothing.
	      Enumeration raenum = resiAhash.keys();
	    
	      while(raenum.hasMoreElements()) {
		String r = (String) raenum.nextElement();
		String blossumscor = (String) resiAhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    // The same lookup repeats for each further letter. Since receres is a single string, at
	    // most one branch runs for a residue.
	    if(receres.equals("R")) {
	      
	      Enumeration rrenum = resiRhash.keys();
	    
	      while(rrenum.hasMoreElements()) {
		String r = (String) rrenum.nextElement();
		String blossumscor = (String) resiRhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    if(receres.equals("N")) {
	      
	      Enumeration rnenum = resiNhash.keys();
	    
	      while(rnenum.hasMoreElements()) {
		String r = (String) rnenum.nextElement();
		String blossumscor = (String) resiNhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    if(receres.equals("D")) {
	      
	      Enumeration rdenum = resiDhash.keys();
	    
	      while(rdenum.hasMoreElements()) {
		String r = (String) rdenum.nextElement();
		String blossumscor = (String) resiDhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    if(receres.equals("C")) {
	      
	      Enumeration rcenum = resiChash.keys();
	    
	      while(rcenum.hasMoreElements()) {
		String r = (String) rcenum.nextElement();
		String blossumscor = (String) resiChash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    if(receres.equals("Q")) {
	      
	      Enumeration rqenum = resiQhash.keys();
	    
	      while(rqenum.hasMoreElements()) {
		String r = (String) rqenum.nextElement();
		String blossumscor = (String) resiQhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    if(receres.equals("E")) {
	      
	      Enumeration reenum = resiEhash.keys();
	    
	      while(reenum.hasMoreElements()) {
		String r = (String) reenum.nextElement();
		String blossumscor = (String) resiEhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    if(receres.equals("G")) {
	      
	      Enumeration rgenum = resiGhash.keys();
	    
	      while(rgenum.hasMoreElements()) {
		String r = (String) rgenum.nextElement();
		String blossumscor = (String) resiGhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    
	    if(receres.equals("H")) {
	      
	      Enumeration rhenum = resiHhash.keys();
	    
	      while(rhenum.hasMoreElements()) {
		String r = (String) rhenum.nextElement();
		String blossumscor = (String) resiHhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    if(receres.equals("I")) {
	      
	      Enumeration rienum = resiIhash.keys();
	    
	      while(rienum.hasMoreElements()) {
		String r = (String) rienum.nextElement();
		String blossumscor = (String) resiIhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    if(receres.equals("L")) {
	      
	      Enumeration rlenum = resiLhash.keys();
	    
	      while(rlenum.hasMoreElements()) {
		String r = (String) rlenum.nextElement();
		String blossumscor = (String) resiLhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    if(receres.equals("K")) {
	      
	      Enumeration rkenum = resiKhash.keys();
	    
	      while(rkenum.hasMoreElements()) {
		String r = (String) rkenum.nextElement();
		String blossumscor = (String) resiKhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    if(receres.equals("M")) {
	      
	      Enumeration rmenum = resiMhash.keys();
	    
	      while(rmenum.hasMoreElements()) {
		String r = (String) rmenum.nextElement();
		String blossumscor = (String) resiMhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    if(receres.equals("F")) {
	      
	      Enumeration rfenum = resiFhash.keys();
	    
	      while(rfenum.hasMoreElements()) {
		String r = (String) rfenum.nextElement();
		String blossumscor = (String) resiFhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    if(receres.equals("P")) {
	      
	      Enumeration rpenum = resiPhash.keys();
	    
	      while(rpenum.hasMoreElements()) {
		String r = (String) rpenum.nextElement();
		String blossumscor = (String) resiPhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    if(receres.equals("S")) {
	      
	      Enumeration rsenum = resiShash.keys();
	    
	      while(rsenum.hasMoreElements()) {
		String r = (String) rsenum.nextElement();
		String blossumscor = (String) resiShash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    if(receres.equals("T")) {
	      
	      Enumeration rtenum = resiThash.keys();
	    
	      while(rtenum.hasMoreElements()) {
		String r = (String) rtenum.nextElement();
		String blossumscor = (String) resiThash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    } 
	    
	    if(receres.equals("W")) {
	      
	      Enumeration rwenum = resiWhash.keys();
	    
	      while(rwenum.hasMoreElements()) {
		String r = (String) rwenum.nextElement();
		String blossumscor = (String) resiWhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    }
	    
	    if(receres.equals("Y")) {
	      
	      Enumeration ryenum = resiYhash.keys();
	    
	      while(ryenum.hasMoreElements()) {
		String r = (String) ryenum.nextElement();
		String blossumscor = (String) resiYhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    }
	    
	    if(receres.equals("V")) {
	      
	      Enumeration rvenum = resiVhash.keys();
	    
	      while(rvenum.hasMoreElements()) {
		String r = (String) rvenum.nextElement();
		String blossumscor = (String) resiVhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }
	     
	    }
	    
	    
	    // The ambiguity codes B, J, Z and X have branches like the standard residues. A receptor
	    // code with no branch adds nothing to the sum.
	    if(receres.equals("B")) {
	      
	      Enumeration rbenum = resiBhash.keys();
	    
	      while(rbenum.hasMoreElements()) {
		String r = (String) rbenum.nextElement();
		String blossumscor = (String) resiBhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }	     
	    
	    }
	    
	    if(receres.equals("J")) {
	      
	      Enumeration rjenum = resiJhash.keys();
	    
	      while(rjenum.hasMoreElements()) {
		String r = (String) rjenum.nextElement();
		String blossumscor = (String) resiJhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }	     
	    
	    }
	    
	    if(receres.equals("Z")) {
	      
	      Enumeration rzenum = resiZhash.keys();
	    
	      while(rzenum.hasMoreElements()) {
		String r = (String) rzenum.nextElement();
		String blossumscor = (String) resiZhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }	     
	    
	    }
	    
	    if(receres.equals("X")) {
	      
	      Enumeration rxenum = resiXhash.keys();
	    
	      while(rxenum.hasMoreElements()) {
		String r = (String) rxenum.nextElement();
		String blossumscor = (String) resiXhash.get(r);
		float i = new Float(blossumscor).floatValue();
		if(repres.equals(r))
		  blossum_correct_alignment = blossum_correct_alignment + i;
	     }	     
	    
	    }
	    
	    
	    
	   
		
	}
	
	//number of positions: the larger of the two contact sets
	float numpositions = 0.0f;
	// Uses the larger set as the number of positions. With 4 contacts, 6 binding-site residues and
	// 3 identities, ident is 3 / 6 = 0.5. If both sets are empty, 0f / 0f gives NaN, and it
	// carries into the mean.
	if(tpligcontactshash.size() > tpresicontactshash.size())
	 numpositions = tpligcontactshash.size();
	else
	 numpositions = tpresicontactshash.size();
	 
	//normalized identical residues score
	float ident = identicalresicount / numpositions;
	 
	//gap count and gap penalty for the BLOSUM62 score
	float numpositions2 = 0.0f;
	float gapcount = 0.0f;
	float gappenalty = 0.0f;
	// Gaps are counted as the difference in set sizes, not as unpaired residues. Equal sizes give
	// no penalty, even when some pairs mismatch.
	if(tpligcontactshash.size() > tpresicontactshash.size()) {
	 numpositions2 = tpligcontactshash.size();
	 gapcount = numpositions2 - tpresicontactshash.size();
	 gappenalty = -4.0f * gapcount;
	}
	else {
	 numpositions2 = tpresicontactshash.size();
	 gapcount = numpositions2 - tpligcontactshash.size();
	 gappenalty = -4.0f * gapcount;
	}

	// The penalty is added before dividing. A sum of 12 with 2 gaps becomes 12 - 8 = 4.
	blossum_correct_alignment = blossum_correct_alignment + gappenalty;
	 
	// The divisor is the number of positions, gaps included: with 5 and 3 residues, gapcount is
	// 2, the penalty is -8 and the divisor is 5.
	float normalized_blossum62 = blossum_correct_alignment / numpositions2; //mean subs score
	
	//normalized blossum62 score
	float norm = (normalized_blossum62 + 4.0f) / 10.0f;
	 
	// The raw mean substitution score is stored here, not a 0-to-1 value. Rescaling happens once,
	// after all templates.
	equiBlossVect.add(new Float(normalized_blossum62));
	equiResiVect.add(new Float(ident));
	
	 
       }
       
       //get the mean equivalent residue scores
       
       int pc = 0;
       // pc counts the identity entries, and both means divide by it. That works because both
       // vectors grow together. With no template scored, pc is 0 and both means are NaN.
       float totalequiresi = 0.0f;
       float totalequiblossum = 0.0f;
       for(int i=0; i<equiResiVect.size(); i++) {
	 Float identityscores = (Float) equiResiVect.elementAt(i);
	 pc++;
	 totalequiresi += identityscores.floatValue();
       }
       
       meanequiresiscore = totalequiresi / pc; 
       
       
       for(int i=0; i<equiBlossVect.size(); i++) {
	 Float blossumscores = (Float) equiBlossVect.elementAt(i);
	 totalequiblossum += blossumscores.floatValue(); 
       }
       
       meanequiblossscore = totalequiblossum / pc; 
       
       // Example: a mean of 1.0 gives (1 + 4) / 15 = 0.333. This mapping divides by 15, a wider
       // range than the per-template formula above.
       normalizedmeanequiblossscore = (meanequiblossscore + 4.0f) / 15.0f;
       
       
	 
       System.out.println("Finished calculating Identity and Rescaled BLOSUM62 scores");
	
    }
    catch (Exception e) {
      System.out.println("Error executing equivalentResidueTypeAnalysis! "+e);
      // Only the two values the getters return are set to NaN here.
      meanequiresiscore = Float.NaN;
      normalizedmeanequiblossscore = Float.NaN;
    }
  }
  
  /**
   * Returns the mean identity fraction set by the constructor, or NaN if scoring failed or no
   * template was scored.
   */
  public float getmeanequiresiscore() {
    return meanequiresiscore;
  }
  
  /**
   * Returns the rescaled mean BLOSUM62 score, NaN under the same conditions as the identity mean.
   */
  public float getnormalizedmeanequiblossscore() {
    return normalizedmeanequiblossscore;
  }
  
   /**
    * Needs five arguments, in the constructor's order. Fewer throw ArrayIndexOutOfBoundsException
    * before any work starts.
    */
   public static void main(String[] args) {
  
     equivalentResidueTypeAnalysis eq = new equivalentResidueTypeAnalysis(args[0],
                                                                          args[1],
                                                                          args[2],
                                                                          args[3],
                                                                          args[4]);

    float normalizedresinum = eq.getmeanequiresiscore();
    float normalizedblossum = eq.getnormalizedmeanequiblossscore();
    // Prints the two results. NaN shows up as "NaN" in the output.
    System.out.println("Mean identity score: " + normalizedresinum + "  Normalized mean BLOSUM62 score: " + normalizedblossum);
  }
  
}

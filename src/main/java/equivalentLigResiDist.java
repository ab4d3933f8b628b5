/*
 * Scores how well the ligand-contacting residues of the query structure (the fasta argument,
 * superposed by PyMOL) line up with those of each template, then averages the scores over
 * templates. The constructor does all the work. For each template from templateListParser it takes
 * contact residue numbers from proLigContacts, runs PyMOL against the template's TM.sup file and
 * reads three PDB-style files into hashtables of space-joined coordinate strings. Each query
 * binding-site CA is paired with its nearest template residue, and the closest distances of both
 * residues to the ligand's HETATM points are compared. Per-template values fill the two vectors,
 * whose means the getters return; any exception sets both to NaN.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Computes scores for equivalent residue ligand distances between a profile and its templates.
 */


public class equivalentLigResiDist 
{
	Runtime runtime = Runtime.getRuntime();
	/**
	 * Holds the most recently started PyMOL process; it is reassigned for each template that needs
	 * an alignment.
	 */
	Process process = null;
	/**
	 * Mean, over the templates that contribute, of each template's average absolute difference
	 * between the paired residues' closest ligand distances.
	 */
	float meandistancedifference;
	/**
	 * Mean over the same templates of each template's average exp(-difference), so 1 means equal
	 * distances and the value falls toward 0 as they diverge.
	 */
	float meanqscore;
	/**
	 * One Double per contributing template; it is filled in step with the next vector, so the two
	 * always have the same size.
	 */
	Vector equivligandresivect = new Vector();
	Vector qscoreequivligandresivect = new Vector();

    /**
     * Results are computed here, so the getters are ready right after construction. Several reads
     * join dirpath directly to a file name, so dirpath must end with a path separator.
     */
    public equivalentLigResiDist(String dirpath, String template, String ligtypefile, String fasta, String clustfile)
    {
        try
        {
		System.out.println("Calculating Equivalent Residue Ligand Distance score");
		
		// get template file parser
		Vector getalltemplatevect = new templateListParser(dirpath,template,fasta, clustfile).getrelevantTemplateVect();
		System.out.println(getalltemplatevect);
		// The counter is 1-based and counts every template, including ones skipped later, because
		// it selects the TM.sup<n>_all file for the template at the same position.
		int templatecounter = 0;
		
		// process templates one at a time
		for (int templatesize=0;templatesize<getalltemplatevect.size();templatesize++)
		{
			// Fresh tables for each template keep one template's residues out of the next
			// template's scores.
			Hashtable everytargreshash = new Hashtable();
			Hashtable everyprofresiligkeyhash = new Hashtable();
			Hashtable everyligreshash = new Hashtable();
			Hashtable gettargpairhash = new Hashtable();
			Vector getligresivect = new Vector();
			Vector getresipairvect = new Vector();
			templatecounter++;
			String getfiletemp = (String) getalltemplatevect.elementAt(templatesize);
			
			String ligandfile = getfiletemp + "_lig_temp.pdb";

			// get template protein
			proLigContacts prolig = new proLigContacts(dirpath + getfiletemp + ".pdb");
			Hashtable getresultshash = prolig.getresultshash();
		
			// The template name up to its last underscore is the base for the derived file names,
			// e.g. "abc_X" gives "abc". A name with no underscore makes substring throw, which
			// ends the run with NaN results.
			int rindex = getfiletemp.lastIndexOf("_");
			String substr = getfiletemp.substring(0,rindex);
			String pocketfile = substr + "_bs.out";
		
			// if contact residues present
			if (getresultshash.size() > 0)
			{
					// Each contact key is split on commas and brackets into pairs, and each pair
					// is split on spaces. The first token goes to getligresivect, which later
					// selects template residues by number, and the second goes to getresipairvect.
					Enumeration getligandpairs = getresultshash.keys();
					while (getligandpairs.hasMoreElements())
					{
						String getligpair = (String) getligandpairs.nextElement();
						StringTokenizer getpair = new StringTokenizer(getligpair,",[]");
						while(getpair.hasMoreTokens())
						{
							String gettoken = getpair.nextToken();
							StringTokenizer ligandnumber = new StringTokenizer(gettoken, " ");
							String getligand = ligandnumber.nextToken();
							String getamino = ligandnumber.nextToken();
							getligresivect.add(getligand);
							getresipairvect.add(getamino);
						}
					}
				// superposed structure for this template
				String getstdoutquery = "TM.sup" + templatecounter + "_all";
				
				String ligtempfile = substr + "_lig.pdb" + "_lig_temp.pdb";
				// This is ligtempfile without its .pdb extension, which matches the object name
				// PyMOL gives that file on loading, so the align command can refer to it.
				String ligdownalign = substr + "_lig.pdb" + "_lig_temp";
				String getallfile = "";
				
				// continue only if the superposed structure exists
				File superposedFile = new File(dirpath + "/" + getstdoutquery);
				// A template without a superposition file adds nothing to the vectors, so it does
				// not count toward the means.
				if (superposedFile.exists())
				{
					String querybase;
					// querybase must match the PyMOL object name of the query file: "query.pdb"
					// becomes "query", and any other name is used unchanged.
					if (fasta.endsWith(".pdb"))
					{
						int lastind = fasta.lastIndexOf(".");
						querybase = fasta.substring(0,lastind);
					}
					else
					{
						querybase = fasta;
					}
					
					// aligning ligands using pymol
					String pymolscript = 
						"load " + getstdoutquery + ", " + getstdoutquery + ", format=pdb ; " +
						"align " + querybase + ", " + getstdoutquery + " ; " +
						"align " + ligdownalign + ", " + getstdoutquery + " ; ";
					String fileext = ".pdb";
					// For example, base "abc" and query "q" save to "abc_q_lig.pdb" inside
					// dirpath.
					String ligandtargfilesave = substr + "_" + querybase + "_lig"+ fileext;
					pymolscript += " save " + ligandtargfilesave;
					
					File getlig = new File(dirpath + "/" + ligandtargfilesave);
					// If the saved file already exists it is reused and PyMOL is not run again.
					if (!getlig.exists())
					{
					
					// execute pymol directly, so that file names are not parsed by a shell
					String pymolhome = System.getenv("PYMOL_HOME") == null ? "" : System.getenv("PYMOL_HOME") + "/";
					// The arguments go straight to the executable without a shell. "-c" runs PyMOL
					// without a GUI, and "-d" loads the superposition as PDB, which PyMOL can't tell
					// from its name, and executes the align and save commands after the two files load.
					ProcessBuilder execpymol = new ProcessBuilder(pymolhome + "pymol", "-c", fasta, ligtempfile, "-d", pymolscript);
					// Running in dirpath lets the relative names in the arguments and script
					// resolve, and the logs land there as well.
					execpymol.directory(new File(dirpath));
					execpymol.redirectOutput(new File(dirpath, "runpymol.out.log"));
					execpymol.redirectError(new File(dirpath, "runpymol.err.log"));
					process = execpymol.start();
					// Waiting for exit ensures the saved file is complete before it is read. A run
					// that saves nothing shows up as a FileNotFoundException on the read below,
					// which gives NaN results.
					process.waitFor();
					process.destroy();
					
					}
					
					// read aligned profile ligand
					String alignedbindfile = dirpath + ligandtargfilesave;
					FileReader alignedbindfr = new FileReader(alignedbindfile);
					BufferedReader alignedbindbr = new BufferedReader(alignedbindfr);
					String alignedbreadline;
					alignedbreadline = alignedbindbr.readLine();
					while (alignedbreadline != null)
					{
						if (alignedbreadline.startsWith("ATOM"))
						{
							StringTokenizer tokenatom = new StringTokenizer(alignedbreadline," ");
							// These are fixed PDB columns for atom name, residue name, residue
							// number and x, y, z. An ATOM line shorter than 54 characters throws
							// and ends the run.
							String atom = alignedbreadline.substring(13,17).trim();
							String res = alignedbreadline.substring(18,21).trim();
							String resnum = alignedbreadline.substring(23,28).trim();
							String alignedbindx = alignedbreadline.substring(30,38).trim();
							String alignedbindy = alignedbreadline.substring(38,46).trim();
							String alignedbindz = alignedbreadline.substring(46,54).trim();
							ligTypeVariation_V2 lig = new ligTypeVariation_V2(ligtypefile);
							lig.gettypeVect();
							lig.getresiVect();
							// Binding-site residues come from ligtypefile and are compared as
							// strings with the trimmed residue number, so "12" and "012" would not
							// match.
							Vector getbsresivect = lig.getbsresiVect();
							// Keeping only CA atoms gives one point per binding-site residue.
							if (atom.equals("CA"))
							{
								// keep CA atoms of binding site residues
								for (int alllig=0;alllig<getbsresivect.size();alllig++)
								{
									String getbsligresi = (String) getbsresivect.elementAt(alllig);
									if (resnum.equals(getbsligresi))
									{
										// Keys are "residue-number residue-name" and values are "x
										// y z". The pairing loop below splits the key into two
										// tokens, and the comparison loop splits key plus value into
										// five.
										everyprofresiligkeyhash.put(getbsligresi + " " + res, alignedbindx + " " + alignedbindy + " " + alignedbindz);
									}
								}
							}
						
						}
					
						alignedbreadline = alignedbindbr.readLine();
						if (alignedbreadline == null)
						{
							break;
						}
					}	
					
					alignedbindbr.close();

					// dealing with output of hetatm
					FileReader fr1 = new FileReader(dirpath + getfiletemp + ".pdb" + "_" + "hetatm.out");
					BufferedReader br1 = new BufferedReader(fr1);
					String readline;
					readline = br1.readLine();
					while (readline != null)
					{
						if (readline.startsWith("HETATM"))
						{
							// Entries are keyed by component name and element, so atoms of the
							// same element in one component collapse to the last one read; for
							// example, three carbons of one ligand leave a single C point. Each
							// HETATM line must be at least 78 characters long.
							String compname = readline.substring(17,20).trim();
							String ele = readline.substring(76,78).trim().toUpperCase();
							String comelekey = compname + " " + ele;
							String hetxval = readline.substring(30,38).trim();
							String hetyval = readline.substring(38,46).trim();
							String hetzval = readline.substring(46,54).trim();
							everyligreshash.put(comelekey,hetxval + " " + hetyval + " " + hetzval + " " + ele);
						}
						readline = br1.readLine();
						if (readline == null)
						{
							break;
						}
					}				
					
					br1.close();
					
					// read the superposed template atoms up to the first TER or the end of the file
					FileReader fr = new FileReader(dirpath + getstdoutquery);
					BufferedReader br = new BufferedReader(fr);
					String fileinput1;
					fileinput1 = br.readLine();
					while (fileinput1 != null)
					{
						if (fileinput1.startsWith("ATOM"))
						{
							String atomnum = fileinput1.substring(5,11).trim();
							String resname = fileinput1.substring(17,20).trim().toUpperCase();
							String resinum = fileinput1.substring(22,26).trim();
							String profxval = fileinput1.substring(30,38).trim();
							String profyval = fileinput1.substring(38,46).trim();
							String profzval = fileinput1.substring(46,54).trim();
							// A template residue is kept if its number equals the first token of
							// any contact pair.
							for (int getres1=0;getres1<getligresivect.size();getres1++)
							{
								String res1 = (String) getligresivect.elementAt(getres1);
								if (resinum.equals(res1))
								{
									// Only records whose residue number matches a number taken
									// from the contact pairs are kept, and a repeated key keeps
									// the last coordinates read.
									everytargreshash.put(resinum + " " + resname, profxval + " " + profyval + " " + profzval);
								}
							}
						}
						fileinput1 = br.readLine();
						// TER is tested after the next line is read, so the TER line itself is
						// never parsed and reading stops after the first chain.
						if(fileinput1 != null && fileinput1.startsWith("TER"))
						{
							break;
						}
						
					}
				
				br.close();
				
	        	// alpha sets where a score halves: 1/(1+(d/3)^2) is 1 at d=0, 0.5 at d=3 and 0.2
	        	// at d=6. A higher score therefore always means a shorter distance.
	        	float alpha = 3.00f;
	        	double totalscore = 0.0;
	        	
	        	// If any of the three tables is empty, the template adds nothing to the vectors
	        	// and is left out of the means rather than counted as zero.
	        	if (everytargreshash.size() > 0 && everyprofresiligkeyhash.size() > 0 && everyligreshash.size() > 0)
	        	{
	        		// pair every profile binding site residue with its closest template residue
	        		Enumeration getbindatoms = everyprofresiligkeyhash.keys();
	                while (getbindatoms.hasMoreElements())
	        		{
	        			// bestscore starts at 0 and every finite distance scores above 0, so
	        			// mindist is set whenever the template table has entries.
	        			double bestscore = 0.0;
	        			String mindist = "";
	        			String profresval = "";
	        			String singleresiatom = (String) getbindatoms.nextElement();
	        			StringTokenizer m = new StringTokenizer(singleresiatom," ");
	        			String qresi = m.nextToken();
	        			String qatom = m.nextToken();
	        			Enumeration getmindist = everytargreshash.keys();
	        			
	        				while (getmindist.hasMoreElements())
	        				{
	        					StringTokenizer settokenchar = new StringTokenizer(singleresiatom," ");
	        					settokenchar.nextToken();
	        					settokenchar.nextToken();
	        					
	        					String levelvalue1 = (String) everyprofresiligkeyhash.get(singleresiatom);
	        					StringTokenizer leveldistsstoken1 = new StringTokenizer(levelvalue1," ");
		        				String distx1 = leveldistsstoken1.nextToken();
		        				float xval1 = new Float(distx1);
		        				String disty1 = leveldistsstoken1.nextToken();
		        				float yval1 = new Float(disty1);
		        				String distz1 = leveldistsstoken1.nextToken();
		        				float zval1 = new Float(distz1);
		        				// The pair key joins the profile key and its coordinates into five
		        				// space-separated tokens, e.g. "45 LYS 1.0 2.0 3.0".
		        				profresval = singleresiatom + " " + levelvalue1;
	        					
	        					String minbind = (String) getmindist.nextElement();
	        					StringTokenizer bindsite = new StringTokenizer(minbind," ");
	        					String tresi = bindsite.nextToken();
	        					String tresiname = bindsite.nextToken();
	        					
	        					String minbindvalue = (String) everytargreshash.get(minbind);
	        					StringTokenizer leveldistsstoken5 = new StringTokenizer(minbindvalue," ");
		        				String distx5 = leveldistsstoken5.nextToken();
		        				float xval5 = new Float(distx5);
		        				String disty5 = leveldistsstoken5.nextToken();
		        				float yval5 = new Float(disty5);
		        				String distz5 = leveldistsstoken5.nextToken();
		        				float zval5 = new Float(distz5);
			        			
			        			double distance = Math.sqrt (((xval5-xval1)*(xval5-xval1)) +
			    				 ((yval5-yval1)*(yval5-yval1)) +
			    				 ((zval5-zval1)*(zval5-zval1)));
			        			
			        			double score = 1.0 / (1.0 + (distance / alpha) * (distance / alpha));
			        				// find the best distance
			        				if (score > bestscore)
			        				{
			        					bestscore = score;
			        					mindist = minbind + " " + minbindvalue;
			        				}
	        				}
	        				
	        				totalscore += bestscore;
	        				// Several profile residues may pair with the same template residue,
	        				// and each profile residue keeps its own entry.
	        				gettargpairhash.put(profresval,mindist);
	        		}

	        double allscoredifferencesum = 0.0;
	        double allsqscoresum = 0.0;
	        double allbestscoresum = 0.0;
	        double alltargbestscoresum = 0.0;
	        
	        // compare ligand distances of each profile residue and its paired template residue
	        Enumeration everyclust = gettargpairhash.keys();
        	while (everyclust.hasMoreElements())
			{
				double profbestscore = 0.0;
				double profdistance = 0.0;
				double targbestscore = 0.0;
				double targdistance = 0.0;
				String clustindex = (String) everyclust.nextElement();
				StringTokenizer tempindex = new StringTokenizer(clustindex," ");
				tempindex.nextToken();
				tempindex.nextToken();
				
				Enumeration getbindligatoms = everyligreshash.keys();
				// Both residues of the pair are scanned against every ligand point, and each keeps
				// its own closest distance.
				while (getbindligatoms.hasMoreElements())
				{
					StringTokenizer tempindex1 = new StringTokenizer(clustindex," ");
					String ligres = tempindex1.nextToken();
					String ligatom = tempindex1.nextToken();
					String clustx = tempindex1.nextToken();
					float clusxval = new Float(clustx);
					String clusty = tempindex1.nextToken();
					float clusyval = new Float(clusty);
					String clustz = tempindex1.nextToken();
					float cluszval = new Float(clustz);
					
					String clusttet = (String) gettargpairhash.get(clustindex);
					StringTokenizer tempindex2 = new StringTokenizer(clusttet," ");
					String clustresindex = tempindex2.nextToken();
					String clustresi = tempindex2.nextToken();
					String tcx = tempindex2.nextToken();
					float txcval = new Float(tcx);
					String tcy = tempindex2.nextToken();
					float tycval = new Float(tcy);
					String tcz = tempindex2.nextToken();
					float tzcval = new Float(tcz);
					
					String bindligatom = (String) getbindligatoms.nextElement();
					StringTokenizer bindligtoken = new StringTokenizer(bindligatom," ");
					bindligtoken.nextToken();
					bindligtoken.nextToken();
    				String levelvalue4 = (String) everyligreshash.get(bindligatom);
    				StringTokenizer leveldistsstoken4 = new StringTokenizer(levelvalue4," ");
    				String distx4 = leveldistsstoken4.nextToken();
    				float xval4 = new Float(distx4);
    				String disty4 = leveldistsstoken4.nextToken();
    				float yval4 = new Float(disty4);
    				String distz4 = leveldistsstoken4.nextToken();
    				float zval4 = new Float(distz4);
    				String bindligandatom = leveldistsstoken4.nextToken().toUpperCase();
					
    				// template residue to ligand atom
					double distqtot = Math.sqrt (((txcval - xval4)*(txcval - xval4)) + 
							((tycval - yval4)*(tycval - yval4)) +
							((tzcval - zval4)*(tzcval - zval4)));
					double targscore = 1.0 / (1.0 + (distqtot / alpha) * (distqtot / alpha));
					if (targscore > targbestscore)
					{
						targbestscore = targscore;
						targdistance = distqtot;
					}
					
					// profile residue to ligand atom
					double distreftot = Math.sqrt (((clusxval - xval4)*(clusxval - xval4)) + 
							((clusyval - yval4)*(clusyval - yval4)) +
							((cluszval - zval4)*(cluszval - zval4)));
					double profscore = 1.0 / (1.0 + (distreftot / alpha) * (distreftot / alpha));
					if (profscore > profbestscore)
					{
						profbestscore = profscore;
						profdistance = distreftot;
					}
				}
				
				allbestscoresum += profbestscore;
				alltargbestscoresum += targbestscore;
				//difference in distance scores
				double distscorediffterm = Math.abs(targdistance - profdistance);
				double qnorm = Math.exp(-distscorediffterm);
				allscoredifferencesum += distscorediffterm;
				allsqscoresum += qnorm;
			}
        	
			// The sums are divided by the larger table size, not by the pair count, so unmatched
			// template residues pull both averages down; for example, 3 pairs with 5 template
			// residues divide by 5.
			float getrescount = Math.max(everytargreshash.size(), everyprofresiligkeyhash.size());
			double getclustscoredivi = (allscoredifferencesum/getrescount);
			double allqscoresumdivi = allsqscoresum/getrescount;
						
			equivligandresivect.add(getclustscoredivi);
			qscoreequivligandresivect.add(allqscoresumdivi);
			}
		
		}
		
	}
		}
		
		// Both vectors have the same size, so one count serves both means. With no contributing
		// template the count is 0 and float division gives NaN rather than an exception.
		int meandistdiffcount = 0;
		float equivdifferencesum = 0;
		for (int epsdist=0;epsdist<equivligandresivect.size();epsdist++)
		{
			Double getdistdiff = (Double) equivligandresivect.elementAt(epsdist);
			meandistdiffcount++;
			// The sum is kept as a float, so each Double is rounded as it is added.
			equivdifferencesum = (float) (equivdifferencesum + getdistdiff);
		}
		
		meandistancedifference = equivdifferencesum/meandistdiffcount;
		
		float qscoresum = 0;
		for (int qscdist=0;qscdist<qscoreequivligandresivect.size();qscdist++)
		{
			Double getqscoresum = (Double) qscoreequivligandresivect.elementAt(qscdist);
			qscoresum = (float) (qscoresum + getqscoresum);
		}
		
		meanqscore = qscoresum/meandistdiffcount;
		
		System.out.println("Finished calculating Equivalent Residue Ligand Distance score");
		
		
		}
	
		catch (Exception e)
		{
			// Any failure, such as a missing file, an interrupted wait or a malformed line,
			// replaces both results with NaN.
			System.out.println("Error executing equivalentLigResiDist! " + e);
			meandistancedifference = Float.NaN;
			meanqscore = Float.NaN;
		}
			
	
    }
   
    public float getmeandistancedifference()
	{
		return meandistancedifference;
	}
    
    public float getmeanqscore()
    {
    	return meanqscore;
    }
    
    /**
     * The arguments are, in order: directory, template list, ligand type file, query structure and
     * cluster file. Fewer than five throws before the constructor runs.
     */
    public static void main(String args[])
    {
    	equivalentLigResiDist get = new equivalentLigResiDist(args[0],args[1],args[2],args[3],args[4]);
    	float meandistdiff = get.getmeandistancedifference();
    	float meanq = get.getmeanqscore();
    	System.out.println("Mean distance difference: " + meandistdiff + "  Mean q-score: " + meanq);
    }


	
}

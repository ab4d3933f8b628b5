/*
*this class converts a three-letter amino acid code into its one-letter code
*/

public class threeToOneAAConversion {
  
  // the 20 standard amino acids, then ASX and GLX, in step with their one-letter codes
  static String[] three = {"ALA","ARG","ASN","ASP","CYS","GLN","GLU","GLY","HIS","ILE","LEU",
                           "LYS","MET","PHE","PRO","SER","THR","TRP","TYR","VAL","ASX","GLX"};
  static String one = "ARNDCQEGHILKMFPSTWYVBZ";
  
  /**
   * Stays "X" for any code not in the table. The match is case-sensitive, so "his" also gives X.
   */
  String tlc = "X";
  
  public threeToOneAAConversion(String code) {
    for(int i=0; i<three.length; i++) {
      if(three[i].equals(code))
	tlc = one.substring(i,i+1);
    }
  }
  
  public String getTLC() {
    return tlc;
  }
  
}

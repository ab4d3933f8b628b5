/*
 * Parses a whitespace-separated string of numbers into floats keyed by zero-based position, then
 * returns them by index.
 */
import java.util.Hashtable;
import java.util.StringTokenizer;

public class Pattern 
{
    Hashtable pathash= new Hashtable();
    String type;
    String patString;
    float next;
    
    public Pattern(String st)
    {
	patString=st;
	int x=0;
        StringTokenizer tokensofpat = new StringTokenizer(patString);
        while(tokensofpat.hasMoreTokens()==true)
	    {
		// Each token must parse as a float, or new Float throws NumberFormatException and
		// construction stops.
		next= new Float(tokensofpat.nextToken());
		pathash.put(new Integer(x),new Float(next));
		x++;
	    }
    }
    String getPatternString()
    {
	return patString;
    }
    float getPatternFloat()
    {
	// On an empty pattern the lookup returns null, so floatValue() throws NullPointerException.
	next=((Float)pathash.get(new Integer(0))).floatValue(); 
	return next;
    }
    float getValue(int x)
    {
	// Valid x runs from 0 to size()-1; e.g. "1 2.5" stores keys 0 and 1.
	next=((Float)pathash.get(new Integer(x))).floatValue(); 
	return next;
    }
    int size()
    {
	return pathash.size();
    }

    boolean checkValues()
    {
	return true;
    }
}

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

/*
*copies the example inputs into a folder, since the programs write their outputs beside them
*/

public class fixture {
  
  static String copy(File dir) throws Exception {
    // The resource must be a plain directory: inside a jar the URI is not a file, and File rejects
    // it.
    File example = new File(fixture.class.getResource("/example").toURI());
    for(File f : example.listFiles())
      Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
    // The trailing "/" lets callers join folder and file names by plain concatenation.
    return dir.getPath() + "/";
  }
  
  // keeps the first keep lines of a file and moves the z of its atom records from line from on by dz
  static void movez(String file, int from, double dz, int keep) throws Exception {
    Path path = new File(file).toPath();
    // Throws if the file has fewer than keep lines.
    List<String> lines = Files.readAllLines(path).subList(0, keep);
    for(int i=from; i<keep; i++) {
      String l = lines.get(i);
      if(l.startsWith("ATOM") || l.startsWith("HETATM"))
	lines.set(i, l.substring(0,46) + String.format(Locale.ROOT, "%8.3f", Double.parseDouble(l.substring(46,54)) + dz) + l.substring(54));
    }
    Files.write(path, lines);
  }
  
}

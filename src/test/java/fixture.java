import java.io.File;
import java.nio.file.Files;

/*
*copies the example inputs into a folder, since the programs write their outputs beside them
*/

public class fixture {
  
  static String copy(File dir) throws Exception {
    File example = new File(fixture.class.getResource("/example").toURI());
    for(File f : example.listFiles())
      Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
    return dir.getPath() + "/";
  }
  
}

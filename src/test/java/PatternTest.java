/*
 * Expects a Pattern built from one line "1.5 2 -3" to hold three numbers, each reachable by index.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PatternTest {
  
  @Test
  public void readsLineOfNumbersByIndexAndCount() {
    Pattern p = new Pattern("1.5 2 -3");
    assertEquals(3, p.size());
    assertEquals(1.5f, p.getPatternFloat(), 0f);
    assertEquals(-3f, p.getValue(2), 0f);
  }
  
}

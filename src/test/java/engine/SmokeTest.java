package engine;
import org.junit.Test;
import System.Interface.syzj.R;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void app() throws Exception {
    assertEquals("syzj", RuntimeEnvironment.getApplication().getString(R.string.app_name));
  }
}

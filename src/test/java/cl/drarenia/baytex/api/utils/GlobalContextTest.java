/*
 * Checks that reading the context after it is set to null throws IllegalStateException.
 */
package cl.drarenia.baytex.api.utils;

import org.junit.Test;

public class GlobalContextTest {

    @Test(expected = IllegalStateException.class)
    public void getBeforeSetThrows() {
        GlobalContext.set(null);
        GlobalContext.get();
    }
}

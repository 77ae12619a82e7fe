/*
 * Unit tests that pin InfoFormatter's ID-number check and its masking of names and ID numbers,
 * each case one input with its expected answer.
 */
package sdk.core.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InfoFormatterTest {

    @Test
    public void idNumberNeedsItsFormABirthDateAndTheCheckCharacter() {
        assertTrue(InfoFormatter.isValidIdCard("110101199003074477"));
        assertTrue(InfoFormatter.isValidIdCard("11010519491231002X"));
        // Differs from the first valid number only in its last character, so only the check
        // character fails.
        assertFalse("wrong check character", InfoFormatter.isValidIdCard("110101199003074478"));
        assertFalse("no 30 February", InfoFormatter.isValidIdCard("110101199002304475"));
        assertFalse("17 characters", InfoFormatter.isValidIdCard("11010119900307447"));
        assertFalse("a letter inside", InfoFormatter.isValidIdCard("1101011990030744X7"));
    }

    @Test
    public void masksKeepTheFirstCharacterOfTheNameAndFourAtEachEndOfTheId() {
        // All eight characters after the first, the space included, become asterisks.
        assertEquals("Z********", InfoFormatter.maskName("Zhang San"));
        // Four kept at each end of the 18 characters, so ten are masked.
        assertEquals("1101**********4477", InfoFormatter.maskIdCard("110101199003074477"));
    }
}

/*
 * Pins down Random.GenFromInt as a fixed mapping from an int to a float, and GenFromString as
 * GenFromInt applied to a sum over the string's characters.
 */
package myutils.math.rand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class RandomTest {
    @Test
    public void genFromIntMapsIntoZeroToOne() {
        // GenFromInt(0) is about 0.3591, so any change to the mapping breaks this.
        assertEquals(0.3591f, Random.GenFromInt(0), 1e-4f);
        assertEquals(Random.GenFromInt(12345), Random.GenFromInt(12345), 0f);
        assertNotEquals(Random.GenFromInt(1), Random.GenFromInt(2), 1e-6f);
    }

    @Test
    public void orderCountsUnderSixteenCharactersOnly() {
        assertEquals(Random.GenFromInt(0), Random.GenFromString(""), 0f);
        // For "ab" the expected seed is 'a' + ('b' << 1) = 97 + 196 = 293, so the second character
        // is shifted and order matters.
        assertEquals(Random.GenFromInt('a' + ('b' << 1)), Random.GenFromString("ab"), 0f);
        assertNotEquals(Random.GenFromString("ab"), Random.GenFromString("ba"), 1e-6f);

        String sixteen = "abcdefghijklmnop";
        // At sixteen characters, order no longer matters: the expected seed is the plain character
        // sum.
        assertEquals(Random.GenFromString(sixteen),
                Random.GenFromString(new StringBuilder(sixteen).reverse().toString()), 0f);
        int sum = 0;
        for (char c : sixteen.toCharArray())
            sum += c;
        assertEquals(Random.GenFromInt(sum), Random.GenFromString(sixteen), 0f);
    }
}

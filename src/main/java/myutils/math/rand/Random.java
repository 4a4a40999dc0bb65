/*
 * Derives a repeatable float in 0..1 from a long or a string.
 */
package myutils.math.rand;

public class Random 
{	
    public final static float GenFromInt(long n)
    {
        n = (n << 13) ^ n;
        // The mask keeps the hash non-negative, and dividing by 2^30 scales it to about 0..2, so x
        // falls in about -1..1.
        float x = 1.0f - ((n * (n * n * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0f;
        
        // map from range -1..1 to 0..1
        x = (x * 0.5f) + 0.5f;
        return x;
    }
    
    public final static float GenFromString(String str2mix)
    {
        // mixed data
        long mix = 0;

        // generate 'sucessful' mixed data
        int len = str2mix.length();
        // Short strings weight each char by its index, so order counts; long ones just sum chars,
        // so anagrams collide.
        if(len < 16)
        {
        	for (int i = 0; i < len; i++) 
        	{
        		mix += ((long) str2mix.charAt(i)) << (i&31);
        	}
        }
        else
        {
        	for (int i = 0; i < len; i++) 
        	{
        		mix += str2mix.charAt(i);
        	}
        }

        return GenFromInt(mix);
    }   
}

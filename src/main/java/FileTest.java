/**
 * Splits "abc.exe" on literal dots and prints each part with its index.
 */
public class FileTest
{
    public static void main(String[] args)
    {
        String[] sA = "abc.exe".split("\\.");
        for (int i = 0; i < sA.length; i++)
        {
            System.out.println("sA " + i + " = " + sA[i]);
        }

    }
}

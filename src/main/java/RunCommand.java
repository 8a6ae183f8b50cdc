/*
 * Writes a helper batch script to the temp directory once, when the class loads, then runs it with
 * a directory-listing command and echoes the child's standard output. The script gathers its
 * arguments into one variable and runs them, so shell built-ins such as dir can be started through
 * Runtime.exec.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class RunCommand
{
    /**
     * An anonymous class lets this field initializer use try/catch. On IOException the path is
     * still returned, even though the file may be absent or incomplete.
     */
    private static final String BAT_FILE_NAME = new Object()
    {
        String getTempPath()
        {
            String s = System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + "a.bat";
            BufferedWriter out;
            try
            {
                out = new BufferedWriter(new FileWriter(s));

                out.write(  "@echo off\r\n" +
                            "set ARGS=\r\n" +
                            ":loop\r\n" +
                            "if [%1] == [] goto endloop\r\n" +
                            "set ARGS=%ARGS% %1\r\n" +
                            "shift\r\n" +
                            "goto loop\r\n" +
                            ":endloop\r\n" +
                            "%args%" );
                out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return s;
        }
    }.getTempPath();


    public static void main(String[] args)
    {
        try
        {
            String wholeCommand = BAT_FILE_NAME + " dir /ad/s d:\\bea";
            System.out.println(wholeCommand);
            Process child = Runtime.getRuntime().exec(wholeCommand);
            int c;
            InputStream in = child.getInputStream();
            // The loop ends when the child closes its output stream and read returns -1.
            while ((c = in.read()) != -1)
            {
                System.out.print((char) c);
            }
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }
}

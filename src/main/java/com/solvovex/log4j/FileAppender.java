package com.solvovex.log4j;

import java.io.File;

/**
 * Shared by the file appenders of this package.
 */
public class FileAppender
{
  /**
   * Creates the missing parent folders of a log file, so that log4j can open it.
   */
  public static class Helper
  {
    public static void makePath(String filename)
    {
      if (filename == null)
        return;
      File parent = new File(filename.trim()).getAbsoluteFile().getParentFile();
      if (parent != null && !parent.exists())
        parent.mkdirs();
    }
  }
}

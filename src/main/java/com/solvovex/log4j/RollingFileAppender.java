/*
 * Passes each file name through FileAppender.Helper.makePath before log4j's size-based rolling
 * appender takes it through super.setFile.
 */
package com.solvovex.log4j;

public class RollingFileAppender extends org.apache.log4j.RollingFileAppender
{
  public RollingFileAppender()
  {
  }

  public void setFile(String filename)
  {
    FileAppender.Helper.makePath(filename);
    super.setFile(filename);
  }

}

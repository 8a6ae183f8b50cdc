/*
 * Runs FileAppender.Helper.makePath on each file name before log4j's daily rolling appender
 * receives it through super.setFile.
 */
package com.solvovex.log4j;

public class DailyRollingFileAppender extends org.apache.log4j.DailyRollingFileAppender
{
  public void setFile(String filename)
  {
    FileAppender.Helper.makePath(filename);
    super.setFile(filename);
  }

}

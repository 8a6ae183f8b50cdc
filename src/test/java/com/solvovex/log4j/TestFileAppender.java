/*
 * Configures the library's two file appenders through PropertyConfigurator, with log files in
 * subfolders of a fresh temp directory that do not exist yet, logs one line and checks that both
 * files received it. Each appender therefore has to create its missing folders.
 */
package com.solvovex.log4j;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Both appenders open a log file in a folder that does not exist yet.
 */
public class TestFileAppender extends TestCase {
    public void testAppendersCreateTheFolder() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        File rolling = new File(dir, "new/rolling.log");
        File daily = new File(dir, "other/deep/daily.log");
        Properties p = new Properties();
        // Logger "appenders" at INFO writes to both r and d.
        p.setProperty("log4j.logger.appenders", "INFO, r, d");
        p.setProperty("log4j.appender.r", RollingFileAppender.class.getName());
        p.setProperty("log4j.appender.r.File", rolling.getPath());
        p.setProperty("log4j.appender.r.layout", "org.apache.log4j.SimpleLayout");
        p.setProperty("log4j.appender.d", DailyRollingFileAppender.class.getName());
        p.setProperty("log4j.appender.d.File", daily.getPath());
        p.setProperty("log4j.appender.d.layout", "org.apache.log4j.SimpleLayout");
        PropertyConfigurator.configure(p);

        Logger.getLogger("appenders").info("into a new folder");
        // Removing the appenders closes them before the files are read.
        Logger.getLogger("appenders").removeAllAppenders();

        assertTrue(new String(Files.readAllBytes(rolling.toPath())).contains("into a new folder"));
        assertTrue(new String(Files.readAllBytes(daily.toPath())).contains("into a new folder"));
    }
}

/*
 * Collects heap sizes, classpath, main class and arguments, then starts a child JVM from the
 * running JVM's own java binary in the chosen working directory. The child's stderr goes to this
 * process's stderr, while its stdout stays a pipe read through the returned Process.
 */
package com.syvabex.common;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 현재 JVM 의 java 로 자식 JVM 프로세스를 실행한다.
 */
public class JavaProcessBuilder {
	private int startingHeapSizeInMegabytes = 0;
	private int maximumHeapSizeInMegabytes = 0;
	private String workingDirectory = ".";
	private List<String> classpathEntries = new ArrayList<String>();
	private String mainClass = null;
	private List<String> arguments = new ArrayList<String>();

	public void setStartingHeapSizeInMegabytes(int size) {
		this.startingHeapSizeInMegabytes = size;
	}

	public void setMaximumHeapSizeInMegabytes(int size) {
		this.maximumHeapSizeInMegabytes = size;
	}

	public void setWorkingDirectory(String workingDirectory) {
		this.workingDirectory = workingDirectory;
	}

	public void addClasspathEntry(String classpathEntry) {
		this.classpathEntries.add(classpathEntry);
	}

	public void setMainClass(String mainClass) {
		this.mainClass = mainClass;
	}

	public void addArgument(String argument) {
		this.arguments.add(argument);
	}

	public Process startProcess() throws IOException {
		List<String> cmd = new ArrayList<String>();
		// java.home points at the running runtime, so the child runs on the same Java
		// installation.
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		// Zero or negative heap sizes leave the JVM defaults in place; 512 gives -Xms512m.
		if (startingHeapSizeInMegabytes > 0)
			cmd.add("-Xms" + startingHeapSizeInMegabytes + "m");
		if (maximumHeapSizeInMegabytes > 0)
			cmd.add("-Xmx" + maximumHeapSizeInMegabytes + "m");
		// Entries are joined with the platform path separator, ':' on Unix and ';' on Windows.
		if (!classpathEntries.isEmpty()) {
			cmd.add("-cp");
			cmd.add(String.join(File.pathSeparator, classpathEntries));
		}
		// mainClass must be set first, because a null element makes ProcessBuilder.start throw
		// NullPointerException.
		cmd.add(mainClass);
		cmd.addAll(arguments);

		return new ProcessBuilder(cmd).directory(new File(workingDirectory))
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
	}
}

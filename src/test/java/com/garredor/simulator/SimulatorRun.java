/*
 * Lets tests call the simulator on inline text: run writes the text to a file, and main captures
 * what is printed.
 */
package com.garredor.simulator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Runs StaticWorkflowSimulator.main and returns what it prints.
 */
public class SimulatorRun {

	// on a workflow written to a temporary file
	public static String run(String scheduler, String workflow) throws Exception {
		Path file = Files.createTempFile("workflow", ".txt");
		Files.writeString(file, workflow);
		try {
			return main(scheduler, file.toString());
		} finally {
			// Runs even when the simulator throws, so no temporary file is left behind.
			Files.delete(file);
		}
	}

	public static String main(String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			StaticWorkflowSimulator.main(args);
		} finally {
			// Restored in finally, so a failing run does not leave System.out captured for later
			// tests.
			System.setOut(out);
		}
		return buffer.toString();
	}
}

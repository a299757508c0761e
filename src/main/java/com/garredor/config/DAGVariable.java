/*
 * Loads the dag.properties resource once, on the first getInstance call, and keeps it for the life
 * of the process. Each getter looks up its key and parses the text again on every call, so a
 * missing or malformed key fails at that call, not at load time.
 */
package com.garredor.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The settings in dag.properties on the class path.
 */
public class DAGVariable {

	/**
	 * getInstance creates this under its lock, so the file is read at most once.
	 */
	private static DAGVariable instance;

	private Properties properties = new Properties();

	private DAGVariable() {
		try (InputStream in = DAGVariable.class.getResourceAsStream("/dag.properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized DAGVariable getInstance() {
		if (instance == null)
			instance = new DAGVariable();
		return instance;
	}

	public long getRandomSeed() {
		return Long.parseLong(properties.getProperty("randomSeed"));
	}

	public float getFitnessWeight() {
		return Float.parseFloat(properties.getProperty("fitnessWeight"));
	}

	public float getEFTWeight() {
		return Float.parseFloat(properties.getProperty("EFTWeight"));
	}

	public float getRemainingTimeWeight() {
		// Reads the key remainingTime, not a key named after the getter.
		return Float.parseFloat(properties.getProperty("remainingTime"));
	}
}

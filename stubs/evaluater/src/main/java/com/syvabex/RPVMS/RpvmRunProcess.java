/*
 * STAND-IN for the maker's pricing evaluator (RpvmRunProcess), which is a separate product and
 * is not available here. It only speaks the line protocol that ProcessAnalyser and
 * ProcessStreamReader use on its stdin/stdout, so that RPVMds can be run and tested:
 *   start           -> "^___^..."
 *   getPID          -> "[PID]<pid>"
 *   isAlive         -> "[A]"
 *   ***exit         -> exits
 *   P_ID@input@methods@version -> "[^R^]TRUE@v1,...,v12@@0", measure k asked for = input * k, the rest 0
 *   input not a number         -> "[^E^]FALSE@-101@[ERR:-101]input is not a number"
 * It prices nothing for real.
 */
package com.syvabex.RPVMS;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RpvmRunProcess {

	public static void main(String[] args) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		reply("^___^ RpvmRunProcess stand-in start");

		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.equals("***exit")) {
				break;
			} else if (line.equals("getPID")) {
				reply("[PID]" + ProcessHandle.current().pid());
			} else if (line.equals("isAlive")) {
				reply("[A]");
			} else if (!line.isEmpty()) {
				reply(evaluate(line.split("@", -1)));
			}
		}
		System.exit(0);
	}

	// P_ID@input@methods@version
	static String evaluate(String[] f) {
		double input;
		try {
			input = Double.parseDouble(f[1].trim());
		} catch (Exception e) {
			return "[^E^]FALSE@-101@[ERR:-101]input is not a number";
		}

		double[] v = new double[12];
		if (f.length > 2) {
			for (String m : f[2].split(",")) {
				try {
					int k = Integer.parseInt(m.trim());
					if (k >= 1 && k <= 12)
						v[k - 1] = input * k;
				} catch (NumberFormatException ignored) {
					// not a measure number: left 0
				}
			}
		}

		StringBuilder sb = new StringBuilder("[^R^]TRUE@");
		for (int i = 0; i < v.length; i++)
			sb.append(i == 0 ? "" : ",").append(v[i]);
		return sb.append("@@0").toString();
	}

	static void reply(String s) {
		System.out.println(s);
		System.out.flush();
	}
}

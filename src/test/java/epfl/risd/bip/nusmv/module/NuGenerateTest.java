/*
 * Runs NuGenerate with a strategy base path on the example model. It checks both the .smv output
 * and the five strategy files written as base_s1.sere to base_s5.sere.
 */
package epfl.risd.bip.nusmv.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NuGenerateTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each strategy file must open with a comment header, and only the text from grsequence on is
	 * returned for comparison.
	 */
	private String body(String base, int n) throws IOException{
		String text = Files.readString(new File(base + "_s" + n + ".sere").toPath());
		assertTrue(text, text.startsWith("-- strategy of the form:\n"));
		return text.substring(text.indexOf("grsequence{\n"));
	}

	@Test
	public void writesModelAndStrategies() throws IOException{
		File out = new File(folder.getRoot(), "out.smv");
		String base = new File(folder.getRoot(), "pc").getPath();
		new NuGenerate("examples/ProducerConsumer.bip", out, base, new NuVisitorImplementation1());

		String smv = Files.readString(out.toPath());
		// Input variables of main are printed as the first VAR lines, so no IVAR section appears.
		assertFalse(smv, smv.contains("IVAR"));
		assertTrue(smv, smv.contains("MODULE main\nVAR\n\tinteraction : {pass, sync};\n\tprod : Producer("));

		// Both components hold a port of each connector, so their groups are the same in any order.
		String seq = "{interaction = pass;interaction = sync}";
		String paral = "{interaction = pass | interaction = sync}";
		String atoms = "{interaction = pass}[*];{interaction = sync}[*]";
		// Forms 1 to 5 are: looped sequences, plain sequences, per-atom loops, looped parallels
		// and plain parallels. Each is given once per component inside an outer [*].
		assertEquals("grsequence{\n{" + seq + "[*];" + seq + "[*]}[*]\n};\n", body(base, 1));
		assertEquals("grsequence{\n{" + seq + ";" + seq + "}[*]\n};\n", body(base, 2));
		assertEquals("grsequence{\n{" + atoms + ";" + atoms + "}[*]\n};\n", body(base, 3));
		assertEquals("grsequence{\n{" + paral + "[*];" + paral + "[*]}[*]\n};\n", body(base, 4));
		assertEquals("grsequence{\n{" + paral + ";" + paral + "}[*]\n};\n", body(base, 5));
	}
}

/*
 * Runs the translator end to end, through Test1.main and through NuGenerate with
 * NuVisitorImplementation1, and checks the written .smv text against a stored file or for specific
 * fragments. Each test works in its own temporary folder. NuSyntax.Infinite is a static switch
 * that tests set explicitly, and the @After hook resets it.
 */
package epfl.risd.bip.nusmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import epfl.risd.bip.nusmv.api.NuSyntax;
import epfl.risd.bip.nusmv.module.NuGenerate;
import epfl.risd.bip.nusmv.module.NuVisitorImplementation1;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Test1Test {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * NuSyntax.Infinite is static and shared by all tests, so it is reset after each one to keep
	 * number modes from leaking between tests.
	 */
	@After
	public void restoreInfinite(){
		NuSyntax.Infinite = false;
	}

	/**
	 * Writes the model text to model.bip, runs NuGenerate into model.smv and returns that output.
	 * Each test can call it only once, since newFile fails on a name that already exists.
	 */
	private String translate(String model) throws IOException{
		File in = folder.newFile("model.bip");
		Files.writeString(in.toPath(), model);
		File out = folder.newFile("model.smv");
		new NuGenerate(in.getPath(), out, new NuVisitorImplementation1());
		return Files.readString(out.toPath());
	}

	@Test
	public void writesTheExampleModel() throws IOException{
		File out = folder.newFile("out.smv");
		Test1.main(new String[]{"examples/ProducerConsumer.bip", out.getPath()});
		String expected = Files.readString(Path.of("src/test/resources/ProducerConsumer.smv"));
		// The written file must equal the stored reference plus one trailing newline.
		assertEquals(expected + "\n", Files.readString(out.toPath()));
	}

	@Test
	public void finiteModelUsesSignedWords() throws IOException{
		NuSyntax.Infinite = false;
		String smv = translate(Files.readString(Path.of("examples/ProducerConsumer.bip")));
		assertTrue(smv, smv.contains("\tx : signed word[32];\n"));
		assertTrue(smv, smv.contains("place = IDLE & x = 0sd32_0\n"));
		assertTrue(smv, smv.contains("put_enabled := (place = FULL & (x < 0sd32_10));"));
		assertTrue(smv, smv.contains("prod : Producer(0sd32_3, "));
	}

	/**
	 * Assignments run in order, after the down action; a port in two connectors fires for either,
	 * a port in none never; a variable that two down actions write takes the firing one's value.
	 */
	@Test
	public void actionsAndConnectorsFollowTheRules() throws IOException{
		NuSyntax.Infinite = true;
		String smv = translate("package P\n"
				+ "  port type V(int v)\n"
				+ "  connector type Pair(V a, V b)\n"
				+ "    define a b\n"
				+ "    on a b down { b.v = a.v + 1; a.v = b.v; }\n"
				+ "  end\n"
				+ "  atom type A()\n"
				+ "    data int x\n"
				+ "    data int y\n"
				+ "    export port V p(x)\n"
				+ "    export port V q(y)\n"
				+ "    place S\n"
				+ "    initial to S do { x = 1; y = x * 2; }\n"
				+ "    on p from S to S do { y = x; x = y + 1; }\n"
				+ "  end\n"
				+ "  compound type T()\n"
				+ "    component A c()\n"
				+ "    component A d()\n"
				+ "    connector Pair k1(c.p, d.p)\n"
				+ "    connector Pair k2(d.p, c.p)\n"
				+ "  end\n"
				+ "end\n");
		// The initial action assigns in order: x becomes 1, then y = x * 2 reads that 1, giving (1
		// * 2).
		assertTrue(smv, smv.contains("\tplace = S & x = 1 & y = (1 * 2)\n"));
		assertTrue(smv, smv.contains("(p -> (place = S & next(place) = S & next(x) = (x_down + 1) & next(y) = x_down))"));
		// Port q is in no connector and has no transition, so it is never enabled and can never
		// fire.
		assertTrue(smv, smv.contains("\tq_enabled := FALSE;\n"));
		assertTrue(smv, smv.contains("(q -> FALSE)"));
		// For k1 (a=c.p, b=d.p), c.x ends as (c.x + 1); for k2 (a=d.p, b=c.p), b.v = a.v + 1 gives
		// c.x = (d.x + 1). No down action writes y, so it passes as c.y.
		assertTrue(smv, smv.contains("c : A(interaction = k1 | interaction = k2, FALSE, "
				+ "case interaction = k1 : (c.x + 1); interaction = k2 : (d.x + 1); TRUE : c.x; esac, c.y);"));
		// Connector type Pair has no guard, so only the two ports' enabled flags are required.
		assertTrue(smv, smv.contains("(interaction = k1 -> (c.p_enabled & d.p_enabled))"));
	}

	@Test
	public void missingModelFileEndsInError() throws IOException{
		File out = folder.newFile("out.smv");
		try{
			Test1.main(new String[]{"examples/NoSuchModel.bip", out.getPath()});
			fail("no error");
		}catch(Error e){
			// Any Error passes as long as its message names the missing path.
			assertTrue(e.getMessage(), e.getMessage().contains("examples/NoSuchModel.bip"));
		}
	}
}

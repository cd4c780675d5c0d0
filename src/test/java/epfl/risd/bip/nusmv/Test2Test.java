/*
 * Runs Test2.main on the example model and checks fragments of the generated C text. It also
 * checks that a model with an unknown name stops with an Error carrying the file and line.
 */
package epfl.risd.bip.nusmv;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Test2Test {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesTheExampleProgram() throws IOException{
		File out = folder.newFile("out.c");
		Test2.main(new String[]{"examples/ProducerConsumer.bip", out.getPath()});
		String c = Files.readString(out.toPath());
		// Events are listed per component with ports in declaration order, and each atom variable
		// becomes a global named component_variable.
		assertTrue(c, c.startsWith("enum bip_event{\nprod_put,\nprod_go,\ncons_get,\ncons_go};\nint prod_x;\nint cons_y;\n"));
		assertTrue(c, c.contains("void notify_wait_3(int,enum bip_event,int,enum bip_event,int,enum bip_event);\n"));
		assertTrue(c, c.contains("void BIP_THREAD_prod()\n{\nenum bip_event bip_e;\nint prod_step = 3;\nprod_x = 0;\n"));
		assertTrue(c, c.contains("case prod_go : { prod_x = (prod_x + prod_step);  goto FULL;}\n"));
		// A port with two transitions gets one if per transition; every brace that opens closes.
		assertTrue(c, c.contains("case cons_go : { if((cons_total < 20)) {  goto WAIT ; } \n"
				+ "if((cons_total >= 20)) { cons_total = 0; goto WAIT ; } \n} "));
		assertTrue(c, c.contains("case cons_get : { cons_total = (cons_total + cons_y); ;  goto WAIT ;\n} }\n"));
		// Counts every opening and closing brace in the whole text; the two counts must be equal.
		assertTrue(c, c.chars().filter(ch -> ch == '{').count() == c.chars().filter(ch -> ch == '}').count());
		assertTrue(c, c.contains("void Interaction_pass(enum bip_event e1,enum bip_event e2){\nassume((prod_x > 0));cons_y = prod_x;  }\n"));
		assertTrue(c, c.contains("void Interaction_sync(enum bip_event e1,enum bip_event e2){}\n"));
		assertTrue(c, c.contains("sensitive(BIP_THREAD_cons,cons_go);\n"));
		assertTrue(c, c.contains("Interaction_pass(prod_put,cons_get);\nInteraction_sync(prod_go,cons_go);\nstart_simulation(); \nreturn 0;\n}\n"));
	}

	@Test
	public void undeclaredNameEndsInErrorWithFileAndLine() throws IOException{
		File in = folder.newFile("bad.bip");
		String model = Files.readString(Path.of("examples/ProducerConsumer.bip"));
		// Renaming step in one assignment leaves stepp undeclared, which parsing rejects.
		Files.writeString(in.toPath(), model.replace("x = x + step;", "x = x + stepp;"));
		try{
			Test2.main(new String[]{in.getPath(), folder.newFile("out.c").getPath()});
			fail("no error");
		}catch(Error e){
			assertTrue(e.getMessage(), e.getMessage().startsWith(in.getPath() + ":21: "));
			assertTrue(e.getMessage(), e.getMessage().contains("stepp"));
		}
	}
}

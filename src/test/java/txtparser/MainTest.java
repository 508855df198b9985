/*
 * Tests Main end to end by running it on a call dump in a temporary folder and checking both the
 * cleaned file and the printed messages. clean writes the dump and reads the result back, while
 * run launches the child JVM and stores its combined output in the shared printed field, which
 * tests read only after run.
 */
package txtparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private String printed;
	
	@Test
	public void cleansDumpIntoPairs() throws Exception{
		// Seeds clean.txt with longer text so the exact three-line check fails if old content is
		// left behind.
		Files.write(path("clean.txt"), "old text that is longer than the new pairs\nand more\n".getBytes(StandardCharsets.UTF_8));
		
		List<String> pairs = clean(Arrays.asList("C:pkg.A pkg.D",
				"M:pkg.A:m() (M)pkg.B:n()",
				"M:pkg.A:m() (M)pkg.B:o()",
				"M:pkg.A:m() (M)pkg.A:p()",
				"M:pkg.Outer$Inner:run() (I)pkg.A:m()",
				"M:pkg.B:n() (S)java.lang.String:valueOf(int)",
				"M:pkg.B:n() (O)pkg.D:q()"));
		
		// The class line, the A-to-A call and the String call give no pair, Outer$Inner becomes
		// Outer, and the repeated A-to-B pair appears once, in first-seen order.
		assertEquals(Arrays.asList("A B", "Outer A", "B D"), pairs);
		assertTrue(printed, printed.contains("7 lines read from dump.txt"));
		assertTrue(printed, printed.contains("3 lines written to clean.txt"));
	}
	
	@Test
	public void skipsLinesHoldingFilterWords() throws Exception{
		// Filter words are passed as one comma-separated argument, and any line containing test or
		// Log is expected to be dropped.
		List<String> pairs = clean(Arrays.asList("M:pkg.A:m() (M)pkg.B:n()",
				"M:pkg.A:m() (M)pkg.Log:info()",
				"M:pkg.test.T:t() (M)pkg.A:m()"), "test,Log");
		
		assertEquals(Arrays.asList("A B"), pairs);
	}
	
	@Test
	public void reportsMissingArgumentsAndInput() throws Exception{
		run("only-one-argument");
		assertTrue(printed, printed.contains("Too few file path arguments provided."));
		
		// A missing input file is reported as text, and run still expects exit code zero.
		run(path("missing.txt").toString(), path("out.txt").toString());
		assertTrue(printed, printed.contains("Could not find file"));
	}
	
	private Path path(String name){
		return folder.getRoot().toPath().resolve(name);
	}
	
	/**
	 * Writes the dump as UTF-16 to dump.txt and runs the program on it into clean.txt, returning
	 * the lines written.
	 */
	private List<String> clean(List<String> dump, String... filterWords) throws Exception{
		Files.write(path("dump.txt"), dump, StandardCharsets.UTF_16);
		List<String> args = new ArrayList<String>(Arrays.asList(path("dump.txt").toString(), path("clean.txt").toString()));
		args.addAll(Arrays.asList(filterWords));
		
		run(args.toArray(new String[0]));
		return Files.readAllLines(path("clean.txt"), StandardCharsets.UTF_8);
	}
	
	/**
	 * Runs Main in a child JVM, as a user would and so that its System.exit ends only that JVM.
	 */
	private void run(String... args) throws IOException, InterruptedException{
		List<String> command = new ArrayList<String>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), Main.class.getName()));
		command.addAll(Arrays.asList(args));
		
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// All output is read before waitFor so the child cannot block on a full pipe, and stderr
		// is merged so error messages land in printed too.
		printed = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(printed, 0, process.waitFor());
	}
}

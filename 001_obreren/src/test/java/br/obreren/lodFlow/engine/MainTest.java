/*
 * Runs the LD-WPO workflow engine's main method on the sample OWL file and checks what it prints.
 * The run helper captures standard output. The tests check that the steps run in order, that a
 * step writing a large error stream does not stop the run, and what is printed for a wrong
 * workflow IRI and for missing arguments.
 */
package br.obreren.lodFlow.engine;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class MainTest {

	/**
	 * The path is relative to the working directory, so the tests expect to run from the project
	 * folder.
	 */
	private static final String SAMPLE = "../data/ldwpo-sample.owl";
	private static final String PROJECT = "<http://lod.obreren.br/ldwpo/project_qualisbrasil>";
	private static final String EXECUTION = "<http://lod.obreren.br/ldwpo/workflowExecution_qualisbrasil>";

	/**
	 * Redirects System.out to a UTF-8 buffer and restores it in finally, so a failing main does
	 * not leave later tests writing into the buffer.
	 */
	private static String run(String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			Main.main(args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	@Test
	public void runsTheStepsInWorkflowOrder() throws Exception {
		String log = run(SAMPLE, PROJECT, EXECUTION);
		int extract = log.indexOf("\t\tstep 1: extracting the Qualis spreadsheet");
		// The sample's transform step runs an ls command that fails, and the engine prints its
		// error output.
		int transform = log.indexOf("an error occurs:\n\nls: cannot access");
		int load = log.indexOf("\t\tstep 3: loading the triples");
		// The run goes on to the load step after the failed transform, in workflow order.
		assertTrue(log, 0 < extract && extract < transform && transform < load);
		assertTrue(log, log.endsWith("</html>\n"));
	}

	/**
	 * The timeout turns a hang into a test failure. The step here writes 50000 lines to its error
	 * stream.
	 */
	@Test(timeout = 60000)
	public void runsOnPastAStepThatWritesMuchToItsErrorStream() throws Exception {
		File owl = File.createTempFile("ldwpo", ".owl");
		owl.deleteOnExit();
		String sample = new String(Files.readAllBytes(Paths.get(SAMPLE)), "UTF-8");
		// Copies the sample with the failing ls command replaced by a perl one-liner that prints
		// "x" lines to its error stream.
		Files.write(owl.toPath(), sample.replace("ls /qualis-spreadsheet-not-downloaded",
				"perl -e print(STDERR\"x\\n\"x50000)").getBytes("UTF-8"));
		String log = run(owl.getPath(), PROJECT, EXECUTION);
		int errors = log.indexOf("an error occurs:\n\nx\nx\n");
		// The error lines appear before step 3, so the run went on past this step.
		assertTrue(0 < errors && errors < log.indexOf("\t\tstep 3: loading the triples"));
	}

	@Test
	public void saysSoWhenTheWorkflowIsNotOfTheProject() throws Exception {
		// Passes the workflow's IRI where an execution IRI is expected.
		String log = run(SAMPLE, PROJECT, "<http://lod.obreren.br/ldwpo/workflow_qualisbrasil>");
		assertTrue(log, log.contains("Project and/or Workflow does not exists!!!"));
	}

	@Test
	public void printsTheUsageWhenArgumentsAreMissing() throws Exception {
		// Only two arguments are given, so main prints the usage line.
		assertTrue(run(SAMPLE, PROJECT).contains("Use: java -jar lodflowEngine.jar"));
	}
}

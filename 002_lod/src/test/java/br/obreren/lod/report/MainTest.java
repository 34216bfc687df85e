/*
 * Runs the report's main method on the sample OWL file and checks the printed text. One test
 * checks the project's fields, its workflow, the numbered steps in chain order and the execution
 * dates. The other checks the output for a project IRI that has no triples in the file. The
 * messages are the ones ProjectReportViewController.previewPressed prints.
 */
package br.obreren.lod.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

	/**
	 * The path is relative to the working directory.
	 */
	private static final String SAMPLE = "../data/ldwpo-sample.owl";

	/**
	 * Captures System.out as UTF-8 and restores it in finally, even if main throws.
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
	public void reportsTheProjectItsWorkflowAndTheStepsInOrder() throws Exception {
		// The project is given in angle brackets, the form getObjects places directly into its
		// SPARQL query as the subject.
		String report = run(SAMPLE, "<http://lod.obreren.br/ldwpo/project_qualisbrasil>");
		assertTrue(report, report.contains("Name: QualisBrasil\n"));
		assertTrue(report, report.contains("Goal: Query the Qualis ratings with SPARQL\n"));
		assertTrue(report, report.contains("WORKFLOW <http://lod.obreren.br/ldwpo/workflow_qualisbrasil>\n  Name: Qualis to RDF\n"));
		// The numbers 1 to 3 follow the firstLdwStep then nextStep chain, not the order the
		// objects are sorted in. Each step's Name and Command lines are indented under it.
		int extract = report.indexOf("1. <http://lod.obreren.br/ldwpo/step_extract>\n       Name: Extract\n"
				+ "       Command: echo step 1: extracting the Qualis spreadsheet\n");
		int transform = report.indexOf("2. <http://lod.obreren.br/ldwpo/step_transform>\n       Name: Transform\n");
		int load = report.indexOf("3. <http://lod.obreren.br/ldwpo/step_load>\n       Name: Load\n");
		assertTrue(report, 0 < extract && extract < transform && transform < load);
		// The dates are printed in their lexical form, Started before Ended.
		assertTrue(report, report.contains("    Started: 2015-03-02T10:00:00\n    Ended: 2015-03-02T10:05:00\n"));
	}

	@Test
	public void saysSoWhenTheProjectIsNotInTheFile() throws Exception {
		// The test compares the whole output, so nothing else is printed when the project has no
		// triples.
		assertEquals("Project does not exist!!!\n", run(SAMPLE, "<http://lod.obreren.br/ldwpo/project_unknown>"));
	}
}

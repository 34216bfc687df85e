/*
 * Command-line entry point. It parses an ontology file into a Jena ontology model, gives that
 * model to ProjectReportViewController, sets the project name and calls previewPressed. The usage
 * text shows the report going to standard output, which the caller redirects to a file.
 */
package br.obreren.lod.report;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Main {

	public static void main(String[] args) throws IOException {

		// With fewer than two arguments it prints usage and returns without opening any file.
		if (args.length < 2) {
			printInfo();
			return;
		}

		String ontologyFile = args[0];
		String reportName = args[1];
		
		InputStream in = new FileInputStream(new File(ontologyFile));

		// OWL model reading..
		Model model = ModelFactory.createOntologyModel();
		// The finally block closes the stream even if parsing throws.
		try {
			// No base URI is passed for resolving relative IRIs in the file.
			model.read(in, null);
		} finally {
			in.close();
		}
		
		//report stuff
		ProjectReportViewController reportGenerator = new ProjectReportViewController(model);
		// The project must be set before previewPressed, which produces the report.
		reportGenerator.setProject(reportName);
		reportGenerator.previewPressed();
	}
	
	public static void printInfo() {
		System.out.println("#########################################");
		System.out.println("Use: java -jar reportgen.jar \"<ontology-file>\" \"<project-ontology>\" > <report-file>");
		System.out.println("   e.g. java -jar reportgen.jar \"LinkedDataProjectOntology.owl\" \"ldpo:project_qualisbrasil\" > reportQualisBrasil.txt");
		System.out.println("\n Open <report-file> in an editor");
	}
}

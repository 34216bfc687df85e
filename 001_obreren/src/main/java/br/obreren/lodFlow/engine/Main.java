package br.obreren.lodFlow.engine;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lodflow Engine: this is an example of how to run workflow created as a RDF
 * instances according to an LD-WPO RDF schema. A workflow is a sequence of
 * executable steps. Each step can be connected to another as a flow is
 * implemented.
 */
public class Main {

	/**
	 * Workflow engine to execute a sequence of steps described in an LD-WPO
	 * instances according to a path described in a workflow. It requires 3
	 * arguments: 1. the RDF file (OWL format). 2. the name of a project
	 * description of a workflow (as a proper URI of the instances in the owl
	 * file). 3. a name of a workflow description (as a proper URI of the
	 * instances in the owl file).
	 * 
	 * @param args
	 *            command-line arguments described above (run without any
	 *            argument to print the information about the running):
	 *            (1)RDF file, (2) project URI and (3) workflow URI, e.g,
	 *            "LinkedDataProjectOntologyWithTestInstances.owl" 
	 *            			"ldpo:project_limes_workflowExample",
	 *            			"ldpo:example_Limes_Scientific_Workflow"
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		if (args.length < 3) {
			printInfo();
			return;
		}
		/*
		 * The first required argument is the OWL file that have to contains a
		 * Linked Data Workflow Description (LD-WPO) instances
		 * "LinkedDataProjectOntologyWithTestInstances.owl" .
		 */
		String ontologyFile = args[0];
		/*
		 * Define the project URI, e.g. "ldpo:project_limes_workflowExample".
		 */
		String projectName = args[1];
		/*
		 * Define the workflow that had been planed which will be executed, e.g.
		 * "ldpo:example_Limes_Scientific_Workflow" as the second argument.
		 */
		String workflowName = args[2];
		
		/*
		 * Read OWL file
		 */
		InputStream in = new FileInputStream(new File(ontologyFile));

		/* create a Model (Jena) on memory to navigate over the model */
		Model model = ModelFactory.createOntologyModel();
		try {
			model.read(in, null);
		} finally {
			/*
			 *  close the stream file
			 */
			in.close();
		}

		/*
		 * create a workflow execution controller
		 */
		ProjectWorkflowViewController workflowExecution = 
				new ProjectWorkflowViewController(model);
		/*
		 * set the project of the workflow to run
		 */
		workflowExecution.setProject(projectName);
		/*
		 * set the workflow to run
		 */
		workflowExecution.setWorkflow(workflowName);
		/*
		 * run the workflow (an html report is shown to be redirected to log
		 * file)
		 */
		workflowExecution.workflowPressed();
	}

	/**
	 * Prints a basic information about how to use the LDWorkflowEngine
	 */
	public static void printInfo() {
		System.out.println("\n################################################################################");
		System.out.println("Use: java -jar lodflowEngine.jar \"<ontology-file>\" \"<project>\" \"<workflow>\" > <log-file>");
		System.out.println("  e.g. java -jar ldStackWorkflow.jar \"LinkedDataProjectOntologyWithTestInstances.owl\" \"ldpo:project_limes_workflowExample\" \"ldpo:example_Limes_Scientific_Workflow\" > workflowLimes.log");
		System.out.println("\n Open <log-report-file> in an editor");
		System.out.println("################################################################################\n\n");
	}
}

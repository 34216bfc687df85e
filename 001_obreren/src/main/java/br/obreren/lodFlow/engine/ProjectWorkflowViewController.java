package br.obreren.lodFlow.engine;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.sparql.engine.http.QueryEngineHTTP;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

/**
 * This class presents the graphical user interface to the workflow engine
 * defined in an RDF instances according to an LD-WPO RDF schema. A workflow is
 * a sequence of executable steps. Each step can be connected to another as a
 * flow is implemented.
 */
@ManagedBean
@SessionScoped
public class ProjectWorkflowViewController implements Serializable {
	
	String PREFIX = "PREFIX rdf:  <http://www.w3.org/1999/02/22-rdf-syntax-ns#>\n"
			+ "PREFIX owl:  <http://www.w3.org/2002/07/owl#>\n"
			+ "PREFIX xsd:  <http://www.w3.org/2001/XMLSchema#>\n"
			+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>\n"
			+ "PREFIX ldwpo: <http://ldwpo.aksw.org/terms/1.0/>\n";

	String GRAPH = "http://ldwpo.aksw.org/terms/1.0/";
	String TEMP = "http://lod.obreren.br/QualisBrasil/";
	String project;
	String workflow;

	String COMMAND = "ldwpo:command";
	String CONTRIBUTOR = "ldwpo:contributor";
	String CREATOR = "ldwpo:creator";
	String DESCRIPTION = "ldwpo:description";
	String ENDEDDATE = "ldwpo:endedDate";
	String FIRSTLDWSTEP = "ldwpo:firstLdwStep";
	String FIRSTLDWSTEPEXECUTION = "ldwpo:firstLdwStepExecution";
	String FORMAT = "ldwpo:format";
	String GOAL = "ldwpo:goal";
	String HOMEPAGE = "ldwpo:homepage";
	String INPUTDATASET = "ldwpo:inputDataset";
	String LDWSTEP = "ldwpo:ldwStep";
	String LICENSE = "ldwpo:license";
	String LOCATION = "ldwpo:location";
	String MESSAGE = "ldwpo:message";
	String NAME = "ldwpo:name";
	String NEXTSTEP = "ldwpo:nextStep";
	String OUTPUTDATASET = "ldwpo:outputDataset";
	String PARAMETER = "ldwpo:parameter";
	String PARAMETERVALUE = "ldwpo:parameterValue";
	String LDWORKFLOW = "ldwpo:ldWorkflow";
	String LDWSTEPEXECUTION = "ldwpo:ldwStepExecution";
	String LDWORKFLOWEXECUTION = "ldwpo:ldWorkflowExecution";
	String POSTCONDITION = "ldwpo:postcondition";
	String PRECONDITION = "ldwpo:precondition";
	String PREVIOUSSTEP = "ldwpo:previousStep";
	String REPORT = "ldwpo:report";
	String SCRIPT = "ldwpo:script";
	String STAGE = "ldwpo:stage";
	String STATUS = "ldwpo:status";
	String STARTEDDATE = "ldwpo:startedDate";
	String TASK = "ldwpo:task";
	String TOOL = "ldwpo:tool";
	String TOOLCONFIGURATION = "ldwpo:toolConfiguration";
	String VALUE = "ldwpo:value";
	Model model;

	/** @param model RDF instances (reading) used by a workflow to be run */
	public ProjectWorkflowViewController(Model model) {
		this.model = model;
	}

	/** The container's constructor for the managed bean: an empty model, with no project yet. */
	public ProjectWorkflowViewController() {
		this(ModelFactory.createDefaultModel());
	}

	/**
	 * @return the URI project of the planned project that has to contain some workflows
	 */
	public String getProject() {
		return project;
	}

	/**
	 * @return the URI workflow that has to be executed
	 */
	public String getWorkflow() {
		return workflow;
	}

	/**
	 * @param project the project URI of the planned project that has to contain some workflows
	 */
	public void setProject(String project) {
		this.project = project;
	}

	/**
	 * @param workflow URI workflow that has to be executed
	 */
	public void setWorkflow(String workflow) {
		this.workflow = workflow;
	}

	/**
	 * This function run a workflow. It basically gets a first linked data step of the workflow
	 * planned that is executed, and then gets all steps linked by a linked data workflow
	 * (ldwpo) that is counted by a quantity of executed steps.
	 */
	public void workflowPressed() {

		// get a list of workflow ready to be executed
		List<String> workflowList = getListResources(
			new StringBuilder("SELECT DISTINCT ?executedworkflow WHERE { ")
				.append(getProject())
				.append(" ").append(LDWORKFLOW).append(" ?plannedworkflow . ")
				.append("?plannedworkflow ").append(LDWORKFLOWEXECUTION).append(" ?executedworkflow . ")
				.append("FILTER (?executedworkflow =  ").append(getWorkflow()).append(")")
				.append("} ORDER BY ?executedworkflow").toString(),
			"?executedworkflow");
		
		String reportStart = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">\n"
				+ "<html>\n"
				+ "  <head>\n"
				+ "    <meta content=\"text/html; charset=UTF-8\" http-equiv=\"content-type\">\n"
				+ "    <title>Linked Data Workflow Report (generated by ldProjectWork 0.1)</title>\n"
				+ "  </head>\n"
				+ "  <body>\n"
				+ "    <table style=\"text-align: left; width: 100%;\" border=\"1\" cellpadding=\"1\" cellspacing=\"0\">\n"
				+ "      <tbody>\n"
				+ "        <tr>\n"
				+ "          <td>\n";
		System.out.print(reportStart);
		
		if (workflowList.size() > 0) {

			Iterator<String> i = workflowList.iterator();
			int countWorkflow=0;
			double totalDiff=0;
			
			/*
			 * It is prepared to support multiple workflows, however only one
			 * workflow from a first implementation is executed.
			 */
			while (i.hasNext()) {
				String executedworkflow = i.next();

				System.out.println(new StringBuilder("\nWORKFLOW - ")
					.append(executedworkflow.substring(executedworkflow.lastIndexOf("/") + 1))
					.append("<br>").toString());
				System.out.println("================================================================================<br>");

				try {
					// Initial step to be executed
					String step = getResource("<" + executedworkflow + ">",
							FIRSTLDWSTEPEXECUTION);
					System.out.println("First step: " + step);
					do {
						Date startedDate = new Date();
						// print the started date of the next step.
						System.out.println(new StringBuilder("\n<br>Executed workflow: ")
						.append(executedworkflow.substring(executedworkflow.lastIndexOf("/") + 1))
						.append("\n<br>Executed step: ").append(step.substring(step.lastIndexOf("/") + 1))
						.append("<br>").toString());

						executeCommandStep(step);

						step = getStep(step, executedworkflow);

						Date endedDate = new Date();
						double internalDiff = endedDate.getTime() - startedDate.getTime();
						System.out.println(new StringBuilder("\n<br><font color=\"red\"> difference time: ")
								.append(internalDiff).append("</font>\n<br>").toString());
						System.out.println(new StringBuilder("\n<br>started date: ")
								.append(startedDate).append("\n<br>").toString());
						System.out.println(new StringBuilder("\n<br>ended date: ")
								.append(endedDate).append("\n<br>").toString());
						totalDiff += internalDiff;

					} while (step != null);
					System.out.println(new StringBuilder("\n<br>Total: ")
							.append(totalDiff).append("\n<br>").toString());
				} catch (Exception e) {
					// a workflow that fails is reported, and the next one is run
					System.out.println(new StringBuilder("exception happened - here's what I know: ")
						.append(e.toString()).append("<br>").toString());
				}
				countWorkflow++;

			}

		} else {
			System.out.println("Project and/or Workflow does not exists!!!");
		}

		String reportEnd = "          </td>\n"
				+ "        </tr>\n"
				+ "      </tbody>\n"
				+ "    </table>\n"
				+ "  </body>\n"
				+ "</html>\n";
		System.out.printf(reportEnd);

	}


	/**
	 * This function get a next step from a current step assumed as revised.
	 * 
	 * @param step URI current step to be run (revised).
	 * @param workflow URI current workflow to be run.
	 * @return next step to be run (revised)
	 */

	private String getStep(String step, String workflow) {
		// get the steps that follow the current one in the workflow
		List<String> commandList = getListResources(
			new StringBuilder("\nSELECT DISTINCT ?step WHERE { \n  <")
				.append(step).append("> ").append(NEXTSTEP).append(" ?step . ")
				.append("\n  <").append(workflow).append("> ").append(LDWSTEPEXECUTION).append(" ?step . ")
				.append("\n} ORDER BY ?step").toString(),
			"?step");

		if (commandList.size() > 0) {
			Iterator<String> i = commandList.iterator();
			String nextStep = null;

			while (i.hasNext()) {
				nextStep = i.next();

			}
			return nextStep;
		}
		return null;

	}



	/**
	 * This function get a command of based on an implementation task of a step according to an LD-WPO previously stated.
	 *  
	 * 
	 * @param step URI to be run.
	 */
	private void executeCommandStep(String step) {

		// get the commands of the planned step
		List<String> commandList = getListLiterals(
			new StringBuilder("SELECT DISTINCT ?command WHERE { \n")
				.append("?planningstep rdf:type ldwpo:LDWStep . \n")
				.append("?planningstep ").append(LDWSTEPEXECUTION).append(" <").append(step).append("> . ")
				.append("\n?planningstep ").append(COMMAND).append(" ?command .")
				.append("\n} ORDER BY ?command").toString(),
			"?command");

		if (commandList.size() > 0) {
			String command = commandList.get(0);

			// get the planned step of the executed step
			List<String> planningStepList = getListResources(
				new StringBuilder("SELECT DISTINCT ?planningstep WHERE { \n")
					.append("?planningstep rdf:type ldwpo:LDWStep . \n")
					.append("?planningstep ").append(LDWSTEPEXECUTION).append(" <").append(step).append("> . ")
					.append("\n}").toString(),
				"?planningstep");
			
			String planningStep = planningStepList.get(0);

			System.out.println(new StringBuilder("Planning step : ")
				.append(planningStep.substring(planningStep.lastIndexOf("/") + 1))
				.append("\nCommand: ").append(command).append("<br>").toString());

			// run command
			execute(command);

		}

	}

	/**
	 * This function execute command.
	 *  
	 * 
	 * @param command command line to be run.
	 */
	
	private void execute(String command) {

		Process p;
		try {
			p = Runtime.getRuntime().exec(command);
			// the command gets no input: one that reads it sees its end at once
			p.getOutputStream().close();

			BufferedReader stdInput = new BufferedReader(
					new InputStreamReader(p.getInputStream()));

			// the error stream is drained while the output is read, so that a command that writes
			// much to it does not block on a full pipe
			InputStream errorStream = p.getErrorStream();
			ByteArrayOutputStream errorBytes = new ByteArrayOutputStream();
			Thread errorReader = new Thread(() -> {
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = errorStream.read(buffer)) != -1;) {
						errorBytes.write(buffer, 0, n);
					}
					errorStream.close();
				} catch (IOException e) {
					// what was read until then is printed
				}
			});
			errorReader.start();

			String s;
			if ((s = stdInput.readLine()) != null) {

				System.out.println("\toutput of the command:");
				System.out.println(new StringBuilder("\t\t").append(s).toString());
				while ((s = stdInput.readLine()) != null) {
					System.out.println(new StringBuilder("\t\t").append(s).toString());
				}
			} else {
				System.out.println("\toutput of the command: no output");
			}
			stdInput.close();
			errorReader.join();

			BufferedReader stdError = new BufferedReader(new InputStreamReader(
					new ByteArrayInputStream(errorBytes.toByteArray())));
			if ((s = stdError.readLine()) != null) {

				System.out.println("\n an error occurs:\n");
				System.out.println(s);
				while ((s = stdError.readLine()) != null) {
					System.out.println(s);
				}
			}
			p.waitFor();

		} catch (IOException | InterruptedException e) {
			System.out.println(new StringBuilder("exception happened - here's what I know: ")
				.append(e.toString()).toString());
		}

	}

	/**
	 * This function get an object from a triple (using a basic SPARQL query) given a subject and predicate (Jena). 
	 * 
	 * 
	 * 
	 * @param subject of a RDF triple stated in an LD-WPO instances.
	 * @param predicate of a RDF triple stated in an LD-WPO instances.
	 */	

	private String getLiteral(String subject, String predicate) {
		Query query = QueryFactory.create(
			new StringBuilder(PREFIX).append("SELECT ?object WHERE {")
				.append(subject).append(" ").append(predicate).append(" ?object .}").toString(),
			GRAPH);

		QueryExecution qe = QueryExecutionFactory.create(query, model);

		ResultSet results = qe.execSelect();
		QuerySolution solution = results.nextSolution();

		return solution.get("?object").asLiteral().getValue().toString();
	}

	/**
	 * This function obtains a date value from a triple given a subject and predicate (Jena), which the triple
	 * is defined in the LD-WPO RDFs schema according to specific RDF format.
	 * 
	 * @param subject of a RDF triple stated in an LD-WPO instances.
	 * @param predicate of a RDF triple stated in an LD-WPO instances.
	 */
	private String getDate(String subject, String predicate) {
		Query query = QueryFactory.create(
			new StringBuilder(PREFIX).append("SELECT ?object WHERE {")
				.append(subject).append(" ").append(predicate).append(" ?object .}").toString(),
			GRAPH);

		QueryExecution qe = QueryExecutionFactory.create(query, model);

		ResultSet results = qe.execSelect();
		QuerySolution solution = results.nextSolution();

		String date = solution.get("?object").asLiteral().toString();

		return date.substring(0, date.indexOf("^"));
	}

	/**
	 * This function obtains a resource value from a triple given a subject and
	 * predicate (Jena).
	 * 
	 * @param subject
	 *            according to Jena library about its understanding.
	 * @param predicate
	 *            according to Jena library about its understanding.
	 */
	private String getResource(String subject, String predicate) {
		Query query = QueryFactory.create(
			new StringBuilder(PREFIX).append("SELECT ?object WHERE {")
				.append(subject).append(" ").append(predicate).append(" ?object .}").toString(),
			GRAPH);

		QueryExecution qe = QueryExecutionFactory.create(query, model);

		// Assumption: it always succeeds
		
		ResultSet results = qe.execSelect();

		QuerySolution solution = results.nextSolution();
		qe.close();

		return solution.get("object").asResource().toString();
	}

	/**
	 * This function get a resource (using a given SPARQL query) and
	 * resource variable name (Jena).
	 * 
	 * @param query
	 *            SPARQL query according to Jena library about its understanding.
	 * @param object
	 *            name of a resource variable (e.g. <code>" ?artifact"</code>).
	 */
	private List<String> getListResources(String query, String object) {

		Query sparqlQuery = QueryFactory.create(new StringBuilder(PREFIX).append(query).toString());

		QueryExecution qe = QueryExecutionFactory.create(sparqlQuery,
				model);

		ResultSet results = qe.execSelect();

		List<String> resourceList = new ArrayList<String>();

		while (results.hasNext()) {
			QuerySolution solution = results.nextSolution();
			resourceList.add(solution.get(object).asResource().toString());
		}
		qe.close();

		return resourceList;
	}

	/**
	 * This function get literals (using a given SPARQL query) and
	 * literal variable name (Jena).
	 * 
	 * @param query
	 *            SPARQL query according to Jena library about its understanding.
	 * @param object
	 *            name of a literal variable (e.g. <code>" ?command"</code>).
	 */
	private List<String> getListLiterals(String query, String object) {
		Query sparqlQuery = QueryFactory.create(new StringBuilder(PREFIX).append(query).toString());

		QueryExecution qe = QueryExecutionFactory.create(sparqlQuery,
				model);

		ResultSet results = qe.execSelect();

		List<String> literalList = new ArrayList<String>();

		while (results.hasNext()) {
			QuerySolution solution = results.nextSolution();

			literalList.add(solution.get(object).asLiteral().getValue().toString());
		}
		qe.close();

		return literalList;
	}

	/**
	 * count the number of triples in a repository
	 */
	private String getCount() {

		String stringQuery = "PREFIX qb: <http://lod.obreren.br/QualisBrasil/>"
				+ "SELECT (count(*) as ?nt) "
				+ "WHERE {  {    GRAPH qb: {?s ?p ?o}  }}";
		Query query = QueryFactory.create(stringQuery);

		QueryEngineHTTP qexec = new QueryEngineHTTP(
				"http://localhost:8890/sparql", query);

		ResultSet results = qexec.execSelect();
		QuerySolution solution = results.nextSolution();
		return solution.get("?nt").asLiteral().getValue().toString();
	}
}

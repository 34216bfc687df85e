package br.obreren.lod.report;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

/**
 * This class presents a plain-text report of a linked data project described in RDF instances
 * according to an LD-WPO RDF schema: the project, its planned workflows with their steps in order,
 * and the executions of each workflow.
 */
@ManagedBean
@SessionScoped
public class ProjectReportViewController implements Serializable {

	String PREFIX = "PREFIX ldwpo: <http://ldwpo.aksw.org/terms/1.0/>\n";

	String GRAPH = "http://ldwpo.aksw.org/terms/1.0/";
	String project;

	String COMMAND = "ldwpo:command";
	String DESCRIPTION = "ldwpo:description";
	String ENDEDDATE = "ldwpo:endedDate";
	String FIRSTLDWSTEP = "ldwpo:firstLdwStep";
	String GOAL = "ldwpo:goal";
	String NAME = "ldwpo:name";
	String NEXTSTEP = "ldwpo:nextStep";
	String LDWORKFLOW = "ldwpo:ldWorkflow";
	String LDWORKFLOWEXECUTION = "ldwpo:ldWorkflowExecution";
	String STARTEDDATE = "ldwpo:startedDate";
	Model model;

	/** @param model RDF instances (reading) of the project to be reported */
	public ProjectReportViewController(Model model) {
		this.model = model;
	}

	/** The container's constructor for the managed bean: an empty model, with no project yet. */
	public ProjectReportViewController() {
		this(ModelFactory.createDefaultModel());
	}

	/**
	 * @param project the project URI (as a proper URI of the instances) to be reported
	 */
	public void setProject(String project) {
		this.project = project;
	}

	/**
	 * This function prints the report of the project on the standard output.
	 */
	public void previewPressed() {
		if (getObjects(project, "?predicate").isEmpty()) {
			System.out.println("Project does not exist!!!");
			return;
		}
		System.out.println("PROJECT " + project);
		System.out.println("================================================================================");
		printValues("Name: ", project, NAME);
		printValues("Description: ", project, DESCRIPTION);
		printValues("Goal: ", project, GOAL);

		for (String workflow : getObjects(project, LDWORKFLOW)) {
			System.out.println("\nWORKFLOW " + workflow);
			printValues("  Name: ", workflow, NAME);
			printValues("  Description: ", workflow, DESCRIPTION);
			System.out.println("  Steps:");
			List<String> steps = getObjects(workflow, FIRSTLDWSTEP);
			for (int count = 1; !steps.isEmpty(); count++) {
				String step = steps.get(0);
				System.out.println("    " + count + ". " + step);
				printValues("       Name: ", step, NAME);
				printValues("       Command: ", step, COMMAND);
				steps = getObjects(step, NEXTSTEP);
			}
			for (String execution : getObjects(workflow, LDWORKFLOWEXECUTION)) {
				System.out.println("  Execution " + execution);
				printValues("    Started: ", execution, STARTEDDATE);
				printValues("    Ended: ", execution, ENDEDDATE);
			}
		}
	}

	private void printValues(String label, String subject, String predicate) {
		for (String value : getObjects(subject, predicate)) {
			System.out.println(label + value);
		}
	}

	/**
	 * This function gets the objects of the triples of a subject and predicate (Jena): a literal
	 * as its lexical form, a resource as <URI>, so that it can be queried as a subject again.
	 */
	private List<String> getObjects(String subject, String predicate) {
		Query query = QueryFactory.create(
			new StringBuilder(PREFIX).append("SELECT DISTINCT ?object WHERE {")
				.append(subject).append(" ").append(predicate).append(" ?object .} ORDER BY ?object").toString(),
			GRAPH);

		QueryExecution qe = QueryExecutionFactory.create(query, model);
		ResultSet results = qe.execSelect();

		List<String> objectList = new ArrayList<String>();
		while (results.hasNext()) {
			RDFNode object = results.nextSolution().get("object");
			objectList.add(object.isLiteral() ? object.asLiteral().getLexicalForm() : "<" + object + ">");
		}
		qe.close();
		return objectList;
	}
}

package br.obreren.lod.controller;

import br.obreren.lod.services.Constantes;

import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.sparql.engine.http.QueryEngineHTTP;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Fills the option lists of the controllers' selects from a SPARQL SELECT on the local endpoint.
 */
public class ControllerUtils {

	/**
	 * One item per row, in result order: the value is the idVar binding (an IRI) and the label the
	 * value of the labelVar literal.
	 */
	public static List<SelectItem> getList(String queryString, String idVar, String labelVar) {
		List<SelectItem> list = new ArrayList<SelectItem>();
		QueryEngineHTTP qexec = new QueryEngineHTTP(Constantes.LOCAL_SPARQL, QueryFactory.create(queryString));
		qexec.setTimeout(180000L, 180000L);
		try {
			ResultSet consulta = qexec.execSelect();
			while (consulta.hasNext()) {
				QuerySolution linha = consulta.nextSolution();
				list.add(new SelectItem(linha.get(idVar).asResource().toString(),
						linha.get(labelVar).asLiteral().getValue().toString()));
			}
		} finally {
			qexec.close();
		}
		return list;
	}

	/**
	 * As above, with one item whose value and label are both first at the head of the list: the
	 * controllers' "no filter" option.
	 */
	public static List<SelectItem> getList(String queryString, String idVar, String labelVar, String first) {
		List<SelectItem> list = getList(queryString, idVar, labelVar);
		list.add(0, new SelectItem(first, first));
		return list;
	}
}

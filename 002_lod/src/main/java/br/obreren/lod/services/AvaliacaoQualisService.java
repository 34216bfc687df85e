/*
 * Runs one SPARQL SELECT in the constructor against the local endpoint and turns each result row
 * into an AvaliacaoQualis kept in a list. Callers then read that finished list through the getter;
 * no later query runs.
 */
package br.obreren.lod.services;

import br.obreren.lod.domain.AvaliacaoQualis;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.sparql.engine.http.QueryEngineHTTP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class AvaliacaoQualisService implements Serializable {
	private List<AvaliacaoQualis> listAvaliacaoQualis;
	
	public AvaliacaoQualisService(String queryString) {
		listAvaliacaoQualis = new ArrayList<AvaliacaoQualis>();
		// GRAPH_URI is passed as the base URI, so relative IRIs in the query resolve against it.
		Query query = QueryFactory.create(queryString, Constantes.GRAPH_URI);
		QueryEngineHTTP qexec = new QueryEngineHTTP(Constantes.LOCAL_SPARQL, query);
		// Both read and connect timeouts are 180000 ms, three minutes.
		qexec.setTimeout(180000, 180000);
		try {
			ResultSet consulta = qexec.execSelect();
			QuerySolution linha;
			while (consulta.hasNext()) {
				linha = consulta.nextSolution();
				// Each row must bind all six variables to literals, or construction fails with an
				// exception.
				AvaliacaoQualis avaliacao = new AvaliacaoQualis(linha.get("ISSN").asLiteral().getValue().toString(),
						linha.get("nomePeriodico").asLiteral().getValue().toString(),
						linha.get("idCNPq").asLiteral().getValue().toString(),
						linha.get("nomeArea").asLiteral().getValue().toString(),
						linha.get("anoQualis").asLiteral().getValue().toString(),
						linha.get("qualisPeriodico").asLiteral().getValue().toString());
				listAvaliacaoQualis.add(avaliacao);
				System.out.println(avaliacao);
			}
		} finally {
			qexec.close();
		}
	}

	public List<AvaliacaoQualis> getListAvaliacaoQualis() {
		return listAvaliacaoQualis;
	}
}

/*
 * Prints the query, runs it as a SPARQL SELECT in the constructor against SINA_SPACE_SPARQL and
 * builds one ProducaoPeriodico per result row, printing each. Unlike the Qualis service, it sets
 * no base URI and no timeout.
 */
package br.obreren.lod.services;

import br.obreren.lod.domain.ProducaoPeriodico;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.sparql.engine.http.QueryEngineHTTP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class ProducaoPeriodicoService implements Serializable {

	private List<ProducaoPeriodico> listProducaoPeriodico;

	public ProducaoPeriodicoService(String queryString) {
		System.out.println(queryString);
		listProducaoPeriodico = new ArrayList<ProducaoPeriodico>();
		Query query = QueryFactory.create(queryString);
		QueryEngineHTTP qexec = new QueryEngineHTTP(
				Constantes.SINA_SPACE_SPARQL, query);
		try {
			ResultSet consulta = qexec.execSelect();
			QuerySolution linha;
			while (consulta.hasNext()) {
				linha = consulta.nextSolution();
				// Every row must bind labelGrupo, labelArea, labelAno, labelQualis and referencia
				// to literals, passed as strings in that order.
				ProducaoPeriodico producao = new ProducaoPeriodico(linha.get(
						"labelGrupo").asLiteral().getValue().toString(), linha
						.get("labelArea").asLiteral().getValue().toString(),
						linha.get("labelAno").asLiteral().getValue().toString(),
						linha.get("labelQualis").asLiteral().getValue().toString(),
						linha.get("referencia").asLiteral().getValue().toString());
				listProducaoPeriodico.add(producao);
				System.out.println(producao);
			}
		} finally {
			// Closing in finally releases the query execution even when a row fails to convert.
			qexec.close();
		}
	}

	public List<ProducaoPeriodico> getListProducaoPeriodico() {
		return listProducaoPeriodico;
	}
}

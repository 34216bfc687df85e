/*
 * Runs a SPARQL SELECT on the local endpoint while it is being built and maps each result row to
 * an AvaliacaoQualis, which getListAvaliacaoQualis then returns. The query string must select
 * ISSN, nomePeriodico, idCNPq, nomeArea, anoQualis and qualisPeriodico as literals.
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

public class AvaliacaoQualisService implements Serializable {

    private List<AvaliacaoQualis> listAvaliacaoQualis = new ArrayList<AvaliacaoQualis>();

    public AvaliacaoQualisService(String queryString) {

        // Constantes.GRAPH_URI is passed as the base IRI, so relative IRIs in the query resolve
        // against it.
        Query query = QueryFactory.create(queryString, Constantes.GRAPH_URI);
        QueryEngineHTTP qexec = new QueryEngineHTTP(Constantes.LOCAL_SPARQL, query);
        // Both timeouts are set to 180000 ms, that is three minutes.
        qexec.setTimeout(180000L, 180000L);
        try {
            ResultSet consulta = qexec.execSelect();

            while (consulta.hasNext()) {
                QuerySolution linha = consulta.nextSolution();
                // An unbound variable makes get return null, and a non-literal value makes
                // asLiteral throw, so one such row ends the whole load.
                AvaliacaoQualis avaliacao = new AvaliacaoQualis(
                        linha.get("ISSN").asLiteral().getValue().toString(),
                        linha.get("nomePeriodico").asLiteral().getValue().toString(),
                        linha.get("idCNPq").asLiteral().getValue().toString(),
                        linha.get("nomeArea").asLiteral().getValue().toString(),
                        linha.get("anoQualis").asLiteral().getValue().toString(),
                        linha.get("qualisPeriodico").asLiteral().getValue().toString()
                );
                listAvaliacaoQualis.add(avaliacao);
                System.out.println(avaliacao);
            }
        } finally {
            // Runs even when a row fails to map, so the HTTP connection is released in every case.
            qexec.close();
        }
    }

    public List<AvaliacaoQualis> getListAvaliacaoQualis() {
        return listAvaliacaoQualis;
    }
}

/*
 * Sends the query text it is given to the local SPARQL endpoint in its constructor and turns each
 * result row into a ProducaoPeriodico. The constructor blocks until all rows are read, and the
 * list is complete before getListProducaoPeriodico can be called. The variable names read here
 * must match the SELECT clause built by the controller.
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

public class ProducaoPeriodicoService implements Serializable {

    private List<ProducaoPeriodico> listProducaoPeriodico = new ArrayList<ProducaoPeriodico>();

    public ProducaoPeriodicoService(String queryString) {
        // Parsed with no base IRI, so the query must use absolute or prefixed IRIs.
        Query query = QueryFactory.create(queryString);
        QueryEngineHTTP qexec = new QueryEngineHTTP(Constantes.LOCAL_SPARQL, query);
        // Both timeouts are set to three minutes (180000 ms).
        qexec.setTimeout(180000L, 180000L);
        try {
            ResultSet consulta = qexec.execSelect();

            while (consulta.hasNext()) {
                QuerySolution linha = consulta.nextSolution();
                // Each column must be bound to a literal; an unbound or IRI value throws, and the
                // rows read before it are lost with the failed constructor.
                ProducaoPeriodico producao = new ProducaoPeriodico(
                        linha.get("labelGrupo").asLiteral().getValue().toString(),
                        linha.get("labelArea").asLiteral().getValue().toString(),
                        linha.get("labelAno").asLiteral().getValue().toString(),
                        linha.get("labelQualis").asLiteral().getValue().toString(),
                        linha.get("referencia").asLiteral().getValue().toString()
                );
                listProducaoPeriodico.add(producao);
                System.out.println(producao);
            }
        } finally {
            // Closing in finally releases the connection even when mapping throws.
            qexec.close();
        }
    }

    public List<ProducaoPeriodico> getListProducaoPeriodico() {
        return listProducaoPeriodico;
    }
}

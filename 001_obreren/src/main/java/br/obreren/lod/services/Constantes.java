package br.obreren.lod.services;

public class Constantes {
    /**
     * Used as the base IRI when parsing queries, not as an endpoint.
     */
    public static final String GRAPH_URI = "http://lod.research.example/QualisBrasil1/";
    public static final String LOCAL_SPARQL = "http://localhost:8890/sparql";
    /**
     * The endpoint of the production chart's SCOVO items; the system property sina.space.sparql
     * points it elsewhere, e.g. at the local Virtuoso.
     */
    public static final String SINA_SPACE_SPARQL = System.getProperty("sina.space.sparql",
            "http://space.sina.aksw.org/sparql");
}

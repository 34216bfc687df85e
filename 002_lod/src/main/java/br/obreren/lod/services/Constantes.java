/*
 * Endpoint and graph addresses shared by the services; both SPARQL constants hold one local
 * address.
 */
package br.obreren.lod.services;

public class Constantes {

	public static final String GRAPH_URI = "http://lod.obreren.br";
	public static final String LOCAL_SPARQL = "http://localhost:8890/sparql";
	public static final String SINA_SPACE_SPARQL = "http://localhost:8890/sparql";

}

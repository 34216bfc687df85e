/*
 * JSF session bean behind a search page for journal publications held as RDF. On construction,
 * init fills four drop-down lists (year, area, group, qualis) by handing SPARQL queries to
 * ControllerUtils.getList. The chosen values sit in ano, area, grupo and qualis for the whole
 * session. When previewPressed runs, getQuery joins group, professor, article and evaluation
 * triples, and setFiltersQuerySubset adds a FILTER for each chosen value. The result list comes
 * from ProducaoPeriodicoService and replaces listProducaoPeriodico.
 */
package br.obreren.lod.controller;

import br.obreren.lod.domain.ProducaoPeriodico;
import br.obreren.lod.services.ProducaoPeriodicoService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.model.SelectItem;

@ManagedBean
@SessionScoped
public class ProducaoPeriodicosViewController implements Serializable{
	
	/**
	 * Sentinel passed to every getList call and compared against each selection in
	 * setFiltersQuerySubset; a selection equal to it adds no condition.
	 */
	private String INICIO_SELECAO = "Selecionar todos";
    private String ano, area, grupo, qualis;
    private List<SelectItem> selectItemAno, selectItemArea, selectItemGrupo, selectItemQualis;
    private List<ProducaoPeriodico> listProducaoPeriodico;
    /**
     * Replaced by a new instance on each previewPressed, so it holds no state between previews.
     */
    private ProducaoPeriodicoService service;
    
    /**
     * Lists start empty so the page can render before init runs or a preview is made.
     */
    public ProducaoPeriodicosViewController(){
        selectItemAno       = new ArrayList();
        selectItemArea      = new ArrayList();
        selectItemGrupo     = new ArrayList();
        selectItemQualis    = new ArrayList(); 
        listProducaoPeriodico = new ArrayList();
    }
    
    /**
     * Runs once per session bean, after construction, so the four queries are sent once per user
     * session rather than once per request.
     */
    @PostConstruct
    public void init() {
        setSelectItemAno();
        setSelectItemArea();
        setSelectItemGrupo();
        setSelectItemQualis();
    }

    public List<SelectItem> getSelectItemAno() {
        return selectItemAno;
    }
    
    public List<SelectItem> getSelectItemArea() {
        return selectItemArea;
    }
    
    public List<SelectItem> getSelectItemQualis() {
        return selectItemQualis;
    }
    
    public void setSelectItemAno(){
    	// Sorted by the year resource's IRI, newest first, not by its label.
    	selectItemAno = ControllerUtils.getList(
    		"PREFIX qb: <http://lod.obreren.br/QualisBrasil/>" +
        	"PREFIX dc: <http://purl.org/dc/elements/1.1/>" +
        	"PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>" + 
        	"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" +
        	
        	"SELECT DISTINCT ?id ?label WHERE {" +
        	"  ?s qb:temAno ?id ." +
        	"  ?id rdf:value ?label ." +
        	"}" +
        	"ORDER BY DESC(?id)", "id", "label", INICIO_SELECAO);
    }
    
    public void setSelectItemArea(){
    	// Area and qualis lists sort by label, unlike years (IRI, descending) and groups (IRI,
    	// ascending).
    	selectItemArea = ControllerUtils.getList(
        	"PREFIX qb: <http://lod.obreren.br/QualisBrasil/>" +
        	"PREFIX dc: <http://purl.org/dc/elements/1.1/>" +
        	"PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>" + 
        	"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" +
        	
        	"SELECT DISTINCT ?id ?label WHERE {" +        	
        	"  ?subAreas qb:temArea ?id." +        	
        	"  ?id dc:title ?label." +
        	"} ORDER BY ?label", "id", "label", INICIO_SELECAO);
    }
    
    public void setSelectItemQualis(){
    	selectItemQualis = ControllerUtils.getList(
            "PREFIX qb: <http://lod.obreren.br/QualisBrasil/>" +
            "PREFIX dc: <http://purl.org/dc/elements/1.1/>" +
            "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>" +
            "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" +

            "SELECT DISTINCT ?id ?label WHERE {" +
            "  ?s qb:temQualis ?id." +
            "  ?id rdf:value ?label ." +
            "} ORDER BY ?label", "id", "label", INICIO_SELECAO);
    }
    
    /**
     * As in the other three lists, INICIO_SELECAO comes first. A group is any subject that has a
     * dc:contributor.
     */
    public void setSelectItemGrupo(){
    	selectItemGrupo = ControllerUtils.getList(
            "PREFIX pp: <http://lod.obreren.br/ProducaoPeriodicos/>" +
    		"PREFIX dc: <http://purl.org/dc/elements/1.1/>" +
            "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>" +
            "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" +

            "SELECT DISTINCT ?id ?label WHERE {" +
            "  ?id dc:contributor ?Professor ." +
            "  ?id dc:title ?label ." +
            "} ORDER BY ?id", "id", "label", INICIO_SELECAO);
    }
    
    /**
     * ano, area, grupo and qualis must all be set first, since setFiltersQuerySubset calls equals
     * on each of them.
     */
    public void previewPressed(){
        service            = new ProducaoPeriodicoService(getQuery());
        setListProducaoPeriodico(service.getListProducaoPeriodico());
    }
    
    /**
     * Builds the query in order: prefixes, select, triple patterns, optional filter, then the
     * closing brace and ordering.
     */
    private String getQuery() {
        //Prefixes
        String prefixes =   "PREFIX pp: <http://lod.obreren.br/ProducaoPeriodicos/>\n" +
                            "PREFIX qb: <http://lod.obreren.br/QualisBrasil/>\n" +
                            "PREFIX dc: <http://purl.org/dc/elements/1.1/>\n" +
                            "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>\n" +
                            "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>";
        //Select
        String selectedColumns = "SELECT DISTINCT ?labelGrupo ?labelArea ?labelAno ?labelQualis ?referencia";
        // Where clause
        String whereClauses = " WHERE {\n" +
                "  ?Grupo     dc:contributor  ?Professor   .\n" +
                "  ?Professor pp:temArtigo    ?Artigo      .\n" +
                "  ?Artigo    pp:temAvaliacao ?Avaliacao   .\n" +
                "  ?Avaliacao qb:temAno       ?Ano         .\n" +
                "  ?Avaliacao qb:temArea      ?Area        .\n" +
                "  ?Avaliacao qb:temQualis    ?Qualis      .\n" +
                "  ?Avaliacao qb:temPeriodico ?Periodico   .\n" +
                "  ?Artigo    dc:identifier   ?referencia  .\n" +
                "  ?Grupo     dc:title        ?labelGrupo  .\n" +
                "  ?Area      dc:title        ?labelArea   .\n" +
                "  ?Ano       rdf:value       ?labelAno    .\n" +
                "  ?Qualis    rdf:value       ?labelQualis .";
        //filters
        String filters =  setFiltersQuerySubset();
        // The closing brace ends the WHERE block opened in whereClauses, so the filter text lands
        // inside it; ordering uses the year and qualis resources, not their labels.
        String order   =  "\n  }\nORDER BY DESC(?Ano) ?Qualis";
        
        // Writes the full query to standard output before returning it.
        System.out.println(prefixes+selectedColumns+whereClauses+filters+order);
        
        //final query
        return (prefixes+selectedColumns+whereClauses+filters+order);
    }
    
    /**
     * Returns "" when all four fields equal INICIO_SELECAO, so the query then has no FILTER.
     */
    private String setFiltersQuerySubset(){
        String filter = "";
        if(!getGrupo().equals(INICIO_SELECAO) || !getArea().equals(INICIO_SELECAO)
        || !getAno().equals(INICIO_SELECAO)   || !getQualis().equals(INICIO_SELECAO)){
            // Before each later condition, the code compares the text with this exact opening
            // string to tell whether a condition came earlier and " &&" is needed.
            filter += "\n  FILTER (\n    ";
            //Grupo
            if(!getGrupo().equals(INICIO_SELECAO)){
                // Grupo is checked first, so it never needs a leading " &&".
                filter += "?Grupo = <"+toIri(getGrupo())+">";
            }
            //Area
            if(!getArea().equals(INICIO_SELECAO)){
                if(!filter.equals("\n  FILTER (\n    ")){
                    filter += " &&\n    " ;
                }
                // E.g. area x and year y chosen, the others not: "\n  FILTER (\n    ?Area = <x>
                // &&\n    ?Ano =  <y>)".
                filter += "?Area = <"+toIri(getArea())+">";
            }
            //Ano
            if(!getAno().equals(INICIO_SELECAO)){
                if(!filter.equals("\n  FILTER (\n    ")){
                    filter += " &&\n    " ;
                }
                filter += "?Ano =  <"+toIri(getAno())+">";
            }
            //Qualis
            if(!getQualis().equals(INICIO_SELECAO)){
                if(!filter.equals("\n  FILTER (\n    ")){
                    filter += " &&\n    " ;
                }
                filter += "?Qualis = <"+toIri(getQualis())+">";
            }
            // Reached only if at least one condition was added, so the FILTER is never empty.
            filter += ")";
        }
        return filter;
    }
    
    // Removes characters that are not allowed inside a SPARQL IRI reference
    private String toIri(String value){
        return value.replaceAll("[<>\"{}|^`\\\\\\s]", "");
    }
    
    //Getters and Setters
    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getQualis() {
        return qualis;
    }

    public void setQualis(String qualis) {
        this.qualis = qualis;
    }

    public List<ProducaoPeriodico> getListProducaoPeriodico() {
        return listProducaoPeriodico;
    }

    public void setListProducaoPeriodico(List<ProducaoPeriodico> listProducaoPeriodico) {
        this.listProducaoPeriodico = listProducaoPeriodico;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

	public List<SelectItem> getSelectItemGrupo() {
		return selectItemGrupo;
	}
}
